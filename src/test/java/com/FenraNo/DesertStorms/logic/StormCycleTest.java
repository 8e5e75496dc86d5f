/*
 * Drives the storm cycle one server tick at a time and checks every payload the player receives.
 * After a commanded start, each tick's new packets are checked as they arrive: the start at tick
 * 200, each phase change against elapsed time, and each lightning flash followed by its shake. The
 * loop ends when a stop packet arrives, and totals for phases, updates, pulses and lightning are
 * then checked. The second test ticks the server with no command, and the first warning must fall
 * between the minimum and maximum cooldown.
 */
package com.FenraNo.DesertStorms.logic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.FenraNo.DesertStorms.TestWorld;
import com.FenraNo.DesertStorms.network.LightningFlashPacket;
import com.FenraNo.DesertStorms.network.LightningShakePacket;
import com.FenraNo.DesertStorms.network.PhaseChangePacket;
import com.FenraNo.DesertStorms.network.StartSandstormPacket;
import com.FenraNo.DesertStorms.network.StopSandstormPacket;
import com.FenraNo.DesertStorms.network.StormVisualPulsePacket;
import com.FenraNo.DesertStorms.network.StormWarningPacket;
import com.FenraNo.DesertStorms.network.UpdateSandstormPacket;

import java.util.List;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

import org.junit.jupiter.api.Test;

/** Job 2: the storm cycle on the server tick, by command and by itself, reaching the client. */
class StormCycleTest {
    /** A seed whose storm has lightning. */
    private static final long LIGHTNING_SEED = 5L;

    @Test
    void commandedStormRunsWarningPhasesGustsLightningAndStop() {
        // Using a fixed seed makes the storm's random choices repeat on each run.
        TestWorld world = TestWorld.create(LIGHTNING_SEED);
        world.command("/sandstorm start");
        List<CustomPacketPayload> log = world.player.receivedPayloads();
        StormWarningPacket warning = assertInstanceOf(StormWarningPacket.class, log.get(0));
        assertEquals(200, warning.duration());
        // During the warning the storm is not yet active.
        assertFalse(SandstormManager.isActive());

        int tick = 0;
        int lightning = 0;
        while (!(log.get(log.size() - 1) instanceof StopSandstormPacket)) {
            // Only packets received since the last tick are examined, so each one is checked once.
            int seen = log.size();
            world.ticks(1);
            assertTrue(++tick <= 5000);
            for (int i = seen; i < log.size(); i++) {
                CustomPacketPayload packet = log.get(i);
                if (packet instanceof StartSandstormPacket) {
                    assertEquals(200, tick);
                    assertTrue(SandstormManager.isActive());
                } else if (packet instanceof PhaseChangePacket change) {
                    // Each phase takes a fifth of the storm.
                    int duration = world.received(StartSandstormPacket.class).get(0).duration();
                    // For a duration of 3000 at tick 800, (800 - 200) * 5 / 3000 = 1, which is
                    // PHASE_2.
                    assertEquals(change.phase().ordinal(), (tick - 200) * 5 / duration);
                    assertEquals(change.phase(), SandstormManager.getPhase());
                } else if (packet instanceof LightningFlashPacket) {
                    lightning++;
                    assertTrue(SandstormManager.getPhase().ordinal() >= 3);
                    // The flash is always immediately followed by its shake packet.
                    assertInstanceOf(LightningShakePacket.class, log.get(i + 1));
                }
            }
        }

        StartSandstormPacket start = assertInstanceOf(StartSandstormPacket.class, log.get(1));
        // The start packet carries PHASE_1 and the warning's angle.
        assertEquals(new StartSandstormPacket(SandstormPhase.PHASE_1, warning.angle(), start.duration()), start);
        assertTrue(start.duration() >= 2400 && start.duration() <= 4800);
        // The stop comes exactly one storm duration after the start at tick 200.
        assertEquals(200 + start.duration(), tick);
        assertEquals(List.of(SandstormPhase.PHASE_2, SandstormPhase.PHASE_3, SandstormPhase.PHASE_4,
                SandstormPhase.PHASE_5), world.received(PhaseChangePacket.class).stream().map(p -> p.phase()).toList());
        List<UpdateSandstormPacket> updates = world.received(UpdateSandstormPacket.class);
        // For a duration of 3000, (3000 - 1) / 100 gives 29 updates, each with a remaining time a
        // multiple of 100 below the start's.
        assertEquals((start.duration() - 1) / 100, updates.size());
        assertTrue(updates.stream().allMatch(u -> (start.duration() - u.duration()) % 100 == 0));
        assertFalse(world.received(StormVisualPulsePacket.class).isEmpty());
        assertTrue(lightning > 0);
        assertEquals(1, world.received(StopSandstormPacket.class).size());
        assertFalse(SandstormManager.isActive());
    }

    @Test
    void stormBeginsByItselfWithinTheCooldown() {
        TestWorld world = TestWorld.create();
        // MIN_COOLDOWN 6000 and MAX_COOLDOWN 18000 ticks.
        for (int i = 1; i < 6000; i++) {
            world.server.tickServer();
        }
        assertTrue(world.received(StormWarningPacket.class).isEmpty());
        // The loop stops at the first warning, so at most one can be counted.
        for (int i = 6000; i <= 18000 && world.received(StormWarningPacket.class).isEmpty(); i++) {
            world.server.tickServer();
        }
        assertEquals(1, world.received(StormWarningPacket.class).size());
    }
}
