/*
 * Places sand drift blocks around players while a storm is in PHASE_4 or later. tick gates on the
 * config toggle, the phase and the interval. It then gives each living, non-spectator player whose
 * desert proximity is above 0.2 two placement attempts, or four in the fifth phase. tryPlace picks
 * a random surface column near the player and places a drift only on open-sky air above natural
 * ground in a storm biome. A static per-chunk counter caps placements, and its counts persist
 * until resetStormBudget clears them.
 */
package com.FenraNo.DesertStorms.logic;

import com.FenraNo.DesertStorms.config.StormConfig;
import com.FenraNo.DesertStorms.registry.ModBlocks;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * Controls how many sand drifts are placed during a storm.
 * Placement attempts scale with the storm phase and are capped per chunk.
 */
public final class StormAccumulationController {
    /**
     * Maps packed chunk coordinates to the number of drifts placed there. The key carries no
     * dimension, so the same chunk position shares one count across all levels.
     */
    private static final Map<Long, Integer> PLACED_PER_CHUNK = new HashMap<>();

    private StormAccumulationController() {
    }

    public static void resetStormBudget() {
        PLACED_PER_CHUNK.clear();
    }

    public static void tick(ServerLevel level, SandstormPhase phase, int sandstormTicks) {
        if (!StormConfig.ENABLE_SAND_ACCUMULATION.get()) {
            return;
        }
        // This comparison relies on the declaration order of the SandstormPhase constants.
        if (phase.ordinal() < SandstormPhase.PHASE_4.ordinal()) {
            return;
        }

        int interval = StormConfig.SAND_ACCUMULATION_INTERVAL.get();
        // An interval of 0 or less disables placement. With interval 20, placement runs when
        // sandstormTicks is 0, 20, 40 and so on.
        if (interval <= 0 || sandstormTicks % interval != 0) {
            return;
        }

        int phaseIndex = phase.ordinal() + 1;

        for (ServerPlayer player : level.players()) {
            if (!player.isAlive() || player.isSpectator()) {
                continue;
            }

            if (SandstormUtils.getDesertProximity(player) <= 0.2F) {
                continue;
            }

            // phaseIndex is 5 only for ordinal 4, the fifth declared phase.
            int attempts = (phaseIndex == 5) ? 4 : 2;
            for (int i = 0; i < attempts; i++) {
                tryPlace(level, player);
            }
        }
    }

    private static void tryPlace(ServerLevel level, ServerPlayer player) {
        // nextInt(49) returns 0..48, so after subtracting 24 the offset is −24..24, a 49×49 area
        // centred on the player.
        int x = player.blockPosition().getX() + level.random.nextInt(49) - 24;
        int z = player.blockPosition().getZ() + level.random.nextInt(49) - 24;
        // The heightmap Y is the block just above the surface, so placePos is the space the drift
        // would fill.
        int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);

        BlockPos placePos = new BlockPos(x, y, z);
        // Checking hasChunkAt first keeps the later block reads to loaded chunks. The air check
        // rejects spots that the heightmap passes over, such as leaves.
        if (!level.hasChunkAt(placePos) || !level.canSeeSky(placePos) || !level.getBlockState(placePos).isAir()) {
            return;
        }

        if (!SandstormUtils.isSandstormBiome(level.getBiome(placePos))) {
            return;
        }

        BlockPos belowPos = placePos.below();
        BlockState below = level.getBlockState(belowPos);
        if (!isNaturalSurface(below)) {
            return;
        }

        // An arithmetic shift floors toward negative infinity, so x = −1 falls in chunk −1.
        int chunkX = x >> 4;
        int chunkZ = z >> 4;
        // chunkX fills the high 32 bits and chunkZ the low 32 bits. The mask stops a negative
        // chunkZ from sign-extending into the x half.
        long key = (((long) chunkX) << 32) ^ (chunkZ & 0xFFFFFFFFL);
        int current = PLACED_PER_CHUNK.getOrDefault(key, 0);
        int max = StormConfig.SAND_ACCUMULATION_PER_CHUNK.get();
        // The budget is checked only after the location passes, so rejected spots use none of it.
        // A maximum of 0 or less blocks all placement.
        if (max <= 0 || current >= max) {
            return;
        }

        // Flag 3 both notifies neighbouring blocks and sends the change to clients.
        level.setBlock(placePos, ModBlocks.SAND_DRIFT.get().defaultBlockState(), 3);
        PLACED_PER_CHUNK.put(key, current + 1);
    }

    /**
     * Prevent sand drifts from floating above non-desert surfaces (e.g., platforms) by
     * requiring the block directly under the drift to be a natural "ground" block.
     */
    private static boolean isNaturalSurface(BlockState state) {
        // Matches exact blocks, not tags, so only the blocks listed here count as ground.
        return state.is(Blocks.SAND)
                || state.is(Blocks.RED_SAND)
                || state.is(Blocks.SANDSTONE)
                || state.is(Blocks.RED_SANDSTONE)
                || state.is(Blocks.GRAVEL)
                || state.is(Blocks.DIRT)
                || state.is(Blocks.COARSE_DIRT)
                || state.is(Blocks.GRASS_BLOCK)
                || state.is(Blocks.STONE)
                || state.is(Blocks.TERRACOTTA)
                || state.is(Blocks.ORANGE_TERRACOTTA)
                || state.is(Blocks.WHITE_TERRACOTTA)
                || state.is(Blocks.YELLOW_TERRACOTTA)
                || state.is(Blocks.BROWN_TERRACOTTA)
                || state.is(Blocks.RED_TERRACOTTA)
                || state.is(Blocks.LIGHT_GRAY_TERRACOTTA);
    }
}
