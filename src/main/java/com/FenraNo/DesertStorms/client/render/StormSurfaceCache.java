/*
 * Finds where storm surfaces sit in a chunk. Each 16x16 chunk is split into four 8x8 cells, and a
 * cell is kept only if the biome at its center counts as a sandstorm biome. A kept cell's height
 * is the highest of five surface samples. Results, including empty lists, are cached per chunk for
 * 600 game ticks, and the whole cache is dropped when a different level is passed in or clear() is
 * called.
 */
package com.FenraNo.DesertStorms.client.render;

import com.FenraNo.DesertStorms.logic.SandstormUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

public final class StormSurfaceCache {
    /**
     * Must divide 16, or the last cell in each row would reach into the next chunk.
     */
    private static final int CELL_SIZE = 8;
    /**
     * 600 ticks, which is 30 seconds at 20 ticks per second.
     */
    private static final long MAX_AGE = 20L * 30L;
    private static final Map<Long, CachedChunk> CACHE = new HashMap<>();
    private static ClientLevel cachedLevel;

    private StormSurfaceCache() {}

    public static List<StormCell> getCells(ClientLevel level, int chunkX, int chunkZ) {
        if (cachedLevel != level) {
            cachedLevel = level;
            CACHE.clear();
        }
        long key = ChunkPos.asLong(chunkX, chunkZ);
        long now = level.getGameTime();
        CachedChunk cached = CACHE.get(key);
        // An entry exactly 600 ticks old is still reused; at 601 ticks it is rescanned and
        // replaced.
        if (cached != null && now - cached.time() <= MAX_AGE) {
            return cached.cells();
        }

        List<StormCell> cells = scan(level, chunkX, chunkZ);
        CACHE.put(key, new CachedChunk(now, cells));
        return cells;
    }

    public static void clear() {
        CACHE.clear();
        cachedLevel = null;
    }

    private static List<StormCell> scan(ClientLevel level, int chunkX, int chunkZ) {
        List<StormCell> result = new ArrayList<>(4);
        // Shifting by 4 gives the chunk's first block coordinate, so chunk -1 starts at block -16.
        int chunkMinX = chunkX << 4;
        int chunkMinZ = chunkZ << 4;
        for (int localX = 0; localX < 16; localX += CELL_SIZE) {
            for (int localZ = 0; localZ < 16; localZ += CELL_SIZE) {
                int minX = chunkMinX + localX;
                int minZ = chunkMinZ + localZ;
                int maxX = minX + CELL_SIZE;
                int maxZ = minZ + CELL_SIZE;
                int centerX = minX + CELL_SIZE / 2;
                int centerZ = minZ + CELL_SIZE / 2;
                int centerSurface = getRealSurfaceY(level, centerX, centerZ);
                BlockPos biomePos = new BlockPos(centerX, centerSurface, centerZ);
                Holder<Biome> biome = level.getBiome(biomePos);
                if (!SandstormUtils.isSandstormBiome(biome)) continue;

                // Corners are inset by one block because maxX and maxZ are exclusive; a cell from
                // x 0 to 8 samples x 1 and 7, with its center at 4.
                int h00 = getRealSurfaceY(level, minX + 1, minZ + 1);
                int h10 = getRealSurfaceY(level, maxX - 1, minZ + 1);
                int h01 = getRealSurfaceY(level, minX + 1, maxZ - 1);
                int h11 = getRealSurfaceY(level, maxX - 1, maxZ - 1);
                // Taking the highest sample keeps the cell's base at or above every sampled
                // column.
                int baseY = Math.max(centerSurface, Math.max(Math.max(h00, h10), Math.max(h01, h11)));
                result.add(new StormCell(minX, minZ, maxX, maxZ, baseY));
            }
        }
        // The returned list cannot be modified, so callers can share the cached copy.
        return List.copyOf(result);
    }

    private static int getRealSurfaceY(ClientLevel level, int x, int z) {
        int minY = level.getMinBuildHeight();
        int motionHeight = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
        // A heightmap gives the first free Y above the top block; a value within four blocks of
        // the bottom is treated as unusable and falls through to the next source.
        if (motionHeight > minY + 4) return motionHeight;
        int worldSurface = level.getHeight(Heightmap.Types.WORLD_SURFACE, x, z);
        if (worldSurface > minY + 4) return worldSurface;

        // As a last resort, walks down from the top of the world to the first non-air block with
        // no fluid and returns the Y above it, matching the heightmap convention; an empty column
        // yields minY + 1.
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos(x, level.getMaxBuildHeight() - 1, z);
        for (int y = level.getMaxBuildHeight() - 1; y >= minY; y--) {
            pos.setY(y);
            BlockState state = level.getBlockState(pos);
            if (!state.isAir() && state.getFluidState().isEmpty()) {
                return y + 1;
            }
        }
        return minY + 1;
    }

    private record CachedChunk(long time, List<StormCell> cells) {}

    public record StormCell(int minX, int minZ, int maxX, int maxZ, int surfaceY) {}
}
