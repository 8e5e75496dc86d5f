/*
 * Runs /sandstorm start and stop from two sources and checks return codes, messages and packets. A
 * permission-0 guest is refused outright and nothing is sent. The player's own source can start
 * once, is refused during both the warning and the active storm, and can stop once. Every message
 * is recorded with a +/- success prefix, so one list compare checks both the order and the
 * outcome.
 */
package com.FenraNo.DesertStorms.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.FenraNo.DesertStorms.TestWorld;
import com.FenraNo.DesertStorms.logic.SandstormManager;
import com.FenraNo.DesertStorms.network.StopSandstormPacket;
import com.FenraNo.DesertStorms.network.StormWarningPacket;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;

import org.junit.jupiter.api.Test;

/** Job 3: /sandstorm start and stop, their answers, and the operator requirement. */
class SandstormCommandTest {
    @Test
    void startAndStopAnswerAndRefuseRepeatsAndNonOperators() {
        TestWorld world = TestWorld.create();
        // Permission level 0 must fail with return code 0, a failure message, no storm and no
        // payloads.
        CommandSourceStack guest = new CommandSourceStack(world.server, world.player, 0);
        assertEquals(0, world.command(guest, "/sandstorm start"));
        assertFalse(guest.messages().get(0).success());
        assertFalse(SandstormManager.isStormRunning());
        assertTrue(world.player.receivedPayloads().isEmpty());

        CommandSourceStack source = world.player.createCommandSourceStack();
        assertEquals(1, world.command(source, "/sandstorm start"));
        // A second start while the warning is still running is already refused.
        assertEquals(0, world.command(source, "/sandstorm start"));
        world.ticks(200);
        assertTrue(SandstormManager.isActive());
        assertEquals(0, world.command(source, "/sandstorm start"));
        assertEquals(1, world.command(source, "/sandstorm stop"));
        assertEquals(0, world.command(source, "/sandstorm stop"));
        assertEquals(List.of("+A sandstorm is coming.", "-A sandstorm is already running.",
                "-A sandstorm is already running.", "+The sandstorm has ended.", "-There is no sandstorm to stop."),
                source.messages().stream().map(m -> (m.success() ? "+" : "-") + m.text().getString()).toList());
        // Refused starts and stops send nothing, so exactly one warning packet and one stop packet
        // arrive.
        assertEquals(1, world.received(StormWarningPacket.class).size());
        assertEquals(1, world.received(StopSandstormPacket.class).size());
        assertFalse(SandstormManager.isActive());
    }
}
