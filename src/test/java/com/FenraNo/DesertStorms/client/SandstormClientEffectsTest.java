/*
 * Checks the client's storm state and the HUD line the storm draws. A storm is started by command
 * and the client is ticked through the 200-tick warning. The HUD text from frame() is then
 * compared with the phase and a mm:ss countdown derived from the remaining ticks. Start,
 * phase-change and stop packets are also sent straight to the client to set the phase, duration
 * and active flag. A second test stops the storm during the warning.
 */
package com.FenraNo.DesertStorms.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.FenraNo.DesertStorms.TestWorld;
import com.FenraNo.DesertStorms.logic.SandstormManager;
import com.FenraNo.DesertStorms.logic.SandstormPhase;
import com.FenraNo.DesertStorms.network.PacketHandler;
import com.FenraNo.DesertStorms.network.PhaseChangePacket;
import com.FenraNo.DesertStorms.network.StartSandstormPacket;
import com.FenraNo.DesertStorms.network.StopSandstormPacket;

import java.util.List;

import org.junit.jupiter.api.Test;

/** Job 8: the client's storm state from the packets and the HUD line from the lang file. */
class SandstormClientEffectsTest {
    @Test
    void hudShowsWarningThenPhaseAndCountdownOnlyNearTheDesert() {
        TestWorld world = TestWorld.create();
        world.command("/sandstorm start");
        world.ticks(100);
        // Halfway through the 200-tick warning only the approach line is drawn.
        assertEquals(List.of("A sandstorm is approaching..."), world.frame().drawnText());
        world.ticks(100);
        // The client counts down from the start tick on, 20 ticks to a second.
        int left = world.received(StartSandstormPacket.class).get(0).duration() - 1;
        assertEquals(left, SandstormManager.getRemainingTime());
        // Minutes are left / 1200 and seconds left / 20 % 60, since 1200 ticks make a minute.
        assertEquals(List.of(String.format("Sandstorm - Phase 1 - %02d:%02d", left / 1200, left / 20 % 60)),
                world.frame().drawnText());

        PacketHandler.sendToClient(world.player, new StartSandstormPacket(SandstormPhase.PHASE_2, 0, 2500));
        // 2500 ticks: 2500 / 1200 = 2 minutes and 2500 / 20 % 60 = 125 % 60 = 5 seconds.
        assertEquals(List.of("Sandstorm - Phase 2 - 02:05"), world.frame().drawnText());
        world.ticks(20);
        // Twenty client ticks take exactly 20 off the packet's duration.
        assertEquals(2480, SandstormManager.getRemainingTime());
        PacketHandler.sendToClient(world.player, new PhaseChangePacket(SandstormPhase.PHASE_4));
        // A phase change keeps the countdown: 2480 / 20 = 124 seconds, shown as 02:04.
        assertEquals(List.of("Sandstorm - Phase 4 - 02:04"), world.frame().drawnText());

        TestWorld.MC.player.setPos(300.5, 64, 0.5);
        // At x 300 the player is far outside the desert, which spans 64 blocks either way, so no
        // HUD line is drawn.
        assertEquals(List.of(), world.frame().drawnText());
        PacketHandler.sendToClient(world.player, new StopSandstormPacket());
        // The stop packet alone clears the client's active flag.
        assertFalse(SandstormManager.isActive());
    }

    @Test
    void stopDuringTheWarningEndsTheWarning() {
        TestWorld world = TestWorld.create();
        world.command("/sandstorm start");
        world.ticks(100);
        world.command("/sandstorm stop");
        // The warning had 100 more ticks to run; cancelled, it fades out well before that.
        world.ticks(70);
        assertEquals(List.of(), world.frame().drawnText());
    }
}
