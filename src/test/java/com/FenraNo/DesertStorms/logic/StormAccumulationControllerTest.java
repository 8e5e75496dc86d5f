/*
 * Checks where and when sand drifts appear, by scanning y 64 in a 49x49 square around the origin.
 * One test runs a real storm until the first drift appears. The others call the controller
 * directly with a chosen phase and tick, after setting the interval and per-chunk limit in
 * StormConfig, or after blocking the ground. The rounds helper puts every call on an interval tick
 * in phase 5, so only the budget, the ground and the config decide what is placed.
 */
package com.FenraNo.DesertStorms.logic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.FenraNo.DesertStorms.TestWorld;
import com.FenraNo.DesertStorms.config.StormConfig;
import com.FenraNo.DesertStorms.registry.ModBlocks;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

/** Job 6: sand drifts settle on open desert ground in phases 4 and 5, capped per chunk and storm. */
class StormAccumulationControllerTest {
    /** Drifts land within 24 blocks of the player at (0, 64, 0). */
    private static final int R = 24;

    @Test
    void stormPilesDriftsOnOpenSandOnceItReachesPhaseFour() {
        TestWorld world = TestWorld.create();
        world.startStorm();
        // The cap of 5000 ticks turns a storm that never drifts into a failure rather than a hang.
        for (int t = 0; drifts(world.level).isEmpty(); t++) {
            assertTrue(t < 5000);
            world.server.tickServer();
        }
        assertTrue(SandstormManager.getPhase().ordinal() >= SandstormPhase.PHASE_4.ordinal());
    }

    @Test
    void placesOnlyInLatePhasesOnIntervalTicksWithinTheChunkBudget() {
        TestWorld world = TestWorld.create();
        StormConfig.SAND_ACCUMULATION_INTERVAL.set(7);
        StormConfig.SAND_ACCUMULATION_PER_CHUNK.set(2);
        // Tick 0 is a multiple of 7 but phase 3 is too early; ticks 1 to 6 are late enough but
        // fall off the interval.
        StormAccumulationController.tick(world.level, SandstormPhase.PHASE_3, 0);
        for (int t = 1; t < 7; t++) {
            StormAccumulationController.tick(world.level, SandstormPhase.PHASE_5, t);
        }
        assertTrue(drifts(world.level).isEmpty());
        StormAccumulationController.tick(world.level, SandstormPhase.PHASE_4, 7);
        assertFalse(drifts(world.level).isEmpty());

        // The 49x49 area touches 4x4 chunks; many rounds fill each to the budget, a reset once more.
        for (int budget : new int[] {2, 4}) {
            rounds(world.level, 300);
            Map<List<Integer>, Long> perChunk = drifts(world.level).stream().collect(Collectors.groupingBy(
                    p -> List.of(p.getX() >> 4, p.getZ() >> 4), Collectors.counting()));
            assertEquals(16, perChunk.size());
            perChunk.values().forEach(n -> assertEquals(budget, n));
            // Clearing the storm budget lets each chunk take its per-chunk limit again.
            StormAccumulationController.resetStormBudget();
        }
    }

    @Test
    void noDriftsOnPlanksUnderLeavesOutsideStormBiomesOrWhenDisabled() {
        // Planks replace the ground at y 63, leaves roof the area at y 70, the biome becomes
        // plains, or the feature is switched off.
        List<Consumer<TestWorld>> setups = List.of(
                w -> w.level.fill(-R, 63, -R, R, 63, R, Blocks.OAK_PLANKS.defaultBlockState()),
                w -> w.level.fill(-R, 70, -R, R, 70, R, Blocks.OAK_LEAVES.defaultBlockState()),
                w -> w.level.setBiome(-R, -R, R, R, Biomes.PLAINS),
                w -> StormConfig.ENABLE_SAND_ACCUMULATION.set(false));
        for (Consumer<TestWorld> setup : setups) {
            // A fresh world for each case keeps one setup from leaking into the next.
            TestWorld world = TestWorld.create();
            setup.accept(world);
            rounds(world.level, 50);
            assertTrue(drifts(world.level).isEmpty());
        }
    }

    private static void rounds(ServerLevel level, int count) {
        int interval = StormConfig.SAND_ACCUMULATION_INTERVAL.get();
        for (int i = 1; i <= count; i++) {
            // Tick i * interval always lands on an interval tick, whatever interval is configured.
            StormAccumulationController.tick(level, SandstormPhase.PHASE_5, i * interval);
        }
    }

    /**
     * Only y 64 is scanned, the layer just above the ground at y 63 that the planks case replaces.
     */
    private static List<BlockPos> drifts(ServerLevel level) {
        List<BlockPos> found = new ArrayList<>();
        for (int x = -R; x <= R; x++) {
            for (int z = -R; z <= R; z++) {
                BlockPos pos = new BlockPos(x, 64, z);
                if (level.getBlockState(pos).is(ModBlocks.SAND_DRIFT.get())) {
                    found.add(pos);
                }
            }
        }
        return found;
    }
}
