/*
 * Runs a storm for a while, drops the client, clears the manager state, and rejoins, then checks
 * that one update packet restores that state. The phase and remaining time are derived from the
 * start packet's duration and the elapsed ticks. After a stop, a fresh join must receive nothing.
 */
package com.FenraNo.DesertStorms.logic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.FenraNo.DesertStorms.TestWorld;
import com.FenraNo.DesertStorms.network.StartSandstormPacket;
import com.FenraNo.DesertStorms.network.UpdateSandstormPacket;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** Job 5: a player logging in mid-storm is sent its phase, angle and remaining time. */
class JoinSyncTest {
    @Test
    void playerJoiningMidStormGetsPhaseAngleAndRemainingTime() {
        TestWorld world = TestWorld.create();
        world.startStorm();
        world.ticks(1300);
        StartSandstormPacket start = world.received(StartSandstormPacket.class).get(0);
        TestWorld.MC.disconnect();
        // These resets wipe the state read back below, so the asserts can only pass through the
        // join packet.
        SandstormManager.setActive(false);
        SandstormManager.setPhase(SandstormPhase.PHASE_1);
        SandstormManager.setAngle(0.0F);
        SandstormManager.setDuration(0);
        // These 50 server ticks also count toward the storm's elapsed time.
        for (int i = 0; i < 50; i++) {
            world.server.tickServer();
        }
        // For a duration of 3000, the phase index is 1350 * 5 / 3000 = 2, which is PHASE_3, and
        // 1650 ticks remain.
        ServerPlayer joined = TestWorld.MC.joinWorld(world.server, 0.5, 64, 0.5, 4);

        // The storm began on the warning's last tick, 1350 ticks ago; each phase is a fifth of it.
        SandstormPhase phase = SandstormPhase.values()[1350 * 5 / start.duration()];
        int remaining = start.duration() - 1350;
        // The joining player receives exactly this one payload.
        assertEquals(List.of(new UpdateSandstormPacket(phase, start.angle(), remaining)), joined.receivedPayloads());
        assertTrue(SandstormManager.isActive());
        assertEquals(phase, SandstormManager.getPhase());
        assertEquals(remaining, SandstormManager.getRemainingTime());
        // Unlike the dome's unit wind, this vector is scaled by the phase's wind strength.
        Vec3 wind = SandstormManager.getCurrentWindVec();
        double radians = Math.toRadians(start.angle());
        assertEquals(Math.cos(radians) * phase.getWindStrength(), wind.x, 1e-6);
        assertEquals(Math.sin(radians) * phase.getWindStrength(), wind.z, 1e-6);

        world.command(joined.createCommandSourceStack(), "/sandstorm stop");
        TestWorld.MC.disconnect();
        // With no storm running, a joining player receives no payloads.
        assertTrue(TestWorld.MC.joinWorld(world.server, 0.5, 64, 0.5, 4).receivedPayloads().isEmpty());
    }
}
