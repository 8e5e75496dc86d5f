package com.FenraNo.DesertStorms.client.render;

import static com.mojang.blaze3d.vertex.BufferUploader.*;
import static org.junit.jupiter.api.Assertions.*;

import com.FenraNo.DesertStorms.TestWorld;
import com.FenraNo.DesertStorms.client.ClientStormSettings;
import com.FenraNo.DesertStorms.logic.SandstormManager;
import com.FenraNo.DesertStorms.logic.SandstormPhase;
import com.FenraNo.DesertStorms.network.PacketHandler;
import com.FenraNo.DesertStorms.network.PhaseChangePacket;
import com.mojang.blaze3d.vertex.MeshData;

import java.util.List;
import java.util.stream.IntStream;

import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** Job 17: storm debris spawns upwind, is drawn as coloured cuboids within its budget and drifts downwind. */
class StormDebrisRendererTest {
    /** The kinds' first-cuboid colours (one per piece), then the other parts'. */
    private static final List<Integer> MAIN = List.of(0x744822, 0x68401E, 0x5B4D30, 0x655C4E, 0xB79253, 0x704822);
    private static final List<Integer> PARTS = List.of(0x7A4D23, 0x6F5C37, 0x7E5326, 0x623D1D, 0x885B2A);

    @Test
    void debrisSpawnsUpwindIsDrawnColouredWithinBudgetAndDriftsDownwind() {
        TestWorld world = TestWorld.create();
        world.command("/sandstorm start");
        ClientStormSettings.get().fadeInSeconds = 0;
        resetCounts();
        for (int i = 0; i < 400 && lastDrawn("storm_debris") == null; i++) {
            world.ticks(1);
            world.frame();
        }
        Vec3 wind = SandstormManager.getCurrentWindVec().normalize();
        // Fresh pieces are drawn where they spawned, 14 to 32 blocks upwind.
        for (double upwind : along(wind)) {
            assertTrue(upwind > -32.6 && upwind < -13.4);
        }

        world.ticks(200);
        PacketHandler.sendToAll(new PhaseChangePacket(SandstormPhase.PHASE_5));
        int most = 0;
        for (int i = 0; i < 60; i++) {
            world.ticks(1);
            world.frame();
            MeshData mesh = lastDrawn("storm_debris");
            assertEquals(0, mesh.vertexCount() % 24);
            int pieces = 0;
            for (int k = 0; k < mesh.vertexCount(); k++) {
                var v = mesh.vertices().get(k);
                assertEquals(255, v.a());
                int rgb = v.r() << 16 | v.g() << 8 | v.b();
                // Each cuboid's second face is unshaded.
                assertTrue(k % 24 != 4 || MAIN.contains(rgb) || PARTS.contains(rgb));
                pieces += k % 24 == 4 && MAIN.contains(rgb) ? 1 : 0;
            }
            most = Math.max(most, pieces);
        }
        // In phase 5 at full strength the whole budget is reached, never passed.
        assertEquals(ClientStormSettings.getDebrisMaxObjects(), most);

        double[] before = along(wind);
        TestWorld.MC.renderFrame(1.0F);
        double[] after = along(wind);
        double moved = 0;
        for (int c = 0; c < before.length; c++) {
            assertTrue(after[c] >= before[c]); // equal if spawned this tick
            moved += after[c] - before[c];
        }
        assertTrue(moved > 0);

        ClientStormSettings.get().debris = false;
        world.ticks(1);
        resetCounts();
        world.frame();
        assertNull(lastDrawn("storm_debris"));
    }

    /** How far downwind of the camera each cuboid last drawn is centred. */
    private static double[] along(Vec3 wind) {
        List<MeshData.Vertex> v = lastDrawn("storm_debris").vertices();
        return IntStream.range(0, v.size() / 24).mapToDouble(c -> v.subList(c * 24, c * 24 + 24).stream()
                .mapToDouble(p -> p.x() * wind.x + p.z() * wind.z).sum() / 24).toArray();
    }
}
