package com.FenraNo.DesertStorms.client.render;

import static com.FenraNo.DesertStorms.client.DistantStormTracker.*;
import static com.FenraNo.DesertStorms.client.render.StormSurfaceCache.getCells;
import static com.mojang.blaze3d.vertex.BufferUploader.*;
import static org.junit.jupiter.api.Assertions.*;

import com.FenraNo.DesertStorms.TestWorld;
import com.FenraNo.DesertStorms.client.ClientStormSettings;
import com.FenraNo.DesertStorms.client.render.StormSurfaceCache.StormCell;
import com.mojang.blaze3d.vertex.MeshData;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

/** Job 16: distant storm front tracking, its billboards and the storm surface cell cache. */
class DistantStormFrontTest {
    @Test
    void plainsPlayerTracksNearestDesertAndSeesBillboardsOverIt() {
        TestWorld world = TestWorld.create();
        TestWorld.MC.player.setPos(160.5, 64, 0.5);
        world.player.setPos(160.5, 64, 0.5);
        world.startStorm();
        // Samples 16 apart from block x 160: x 64, the desert's edge, is 96 blocks west.
        assertEquals(new BlockPos(64, 64, 0), getClosestDesert());
        assertEquals(96F, getClosestDistance());
        assertTrue(hasDistantFront());

        resetCounts();
        world.frame();
        List<MeshData.Vertex> v = lastDrawn("storm_front").vertices();
        assertEquals(0, v.size() % 4);
        for (int i = 0; i < v.size(); i++) {
            assertEquals(i % 4 % 3 == 0 ? 0F : 1F, v.get(i).u());
            assertEquals(i % 4 < 2 ? 1F : 0F, v.get(i).v());
            // A clump's centre lies in a desert cell (x <= 64), swaying at most 42 blocks with the wind.
            assertTrue(i % 4 > 0 || 160.5 + (v.get(i).x() + v.get(i + 2).x()) / 2 <= 64 + 42);
        }
        ClientStormSettings.get().cinematicCloudShader = true;
        world.frame();
        assertNotNull(lastDrawn("storm_front_high"));

        // Back in the desert the nearest sample, 16 blocks off, is too close for a front.
        TestWorld.MC.player.setPos(0.5, 64, 0.5);
        world.ticks(30);
        assertFalse(hasDistantFront());
    }

    @Test
    void surfaceCacheKeepsStormCellsAtTheirHighestSampleFor600Ticks() {
        TestWorld world = TestWorld.create();
        world.level.fill(9, 64, 1, 9, 69, 1, Blocks.SAND.defaultBlockState());
        List<StormCell> cells = getCells(TestWorld.MC.level, 0, 0);
        assertEquals(List.of(new StormCell(0, 0, 8, 8, 64), new StormCell(0, 8, 8, 16, 64),
                new StormCell(8, 0, 16, 8, 70), new StormCell(8, 8, 16, 16, 64)), cells);
        assertEquals(List.of(), getCells(TestWorld.MC.level, 5, 0));

        world.level.fill(4, 64, 4, 4, 66, 4, Blocks.SAND.defaultBlockState());
        world.ticks(600);
        assertSame(cells, getCells(TestWorld.MC.level, 0, 0));
        world.ticks(1);
        assertEquals(67, getCells(TestWorld.MC.level, 0, 0).get(0).surfaceY());
    }
}
