// Stand-in for the game's class of the same name: blocks kept in a map, heights and sky computed
// from them, biomes per column, entities, a seeded random and game time. A server level and the
// client's copy share one Storage, as the game keeps the client's copy in step.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;

public abstract class Level implements BlockGetter {
    /** Chunks within this many chunks of a player are loaded. */
    public static final int VIEW_DISTANCE_CHUNKS = 10;

    public final RandomSource random;
    protected final Storage storage;
    private final List<Entity> entities = new ArrayList<>();
    protected long gameTime;

    protected Level(Storage storage, long seed) {
        this.storage = storage;
        this.random = RandomSource.create(seed);
    }

    public abstract List<? extends Player> players();

    public abstract boolean isClientSide();

    public BlockState getBlockState(BlockPos pos) {
        return storage.blocks.getOrDefault(pos.asLong(), Blocks.AIR.defaultBlockState());
    }

    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (state.isAir()) {
            storage.blocks.remove(pos.asLong());
        } else {
            storage.blocks.put(pos.asLong(), state);
            storage.columnTop.merge(column(pos.getX(), pos.getZ()), pos.getY(), Math::max);
        }
        return true;
    }

    /** Sets every block of the box between the two corners, both included. */
    public void fill(int x1, int y1, int z1, int x2, int y2, int z2, BlockState state) {
        for (int x = Math.min(x1, x2); x <= Math.max(x1, x2); x++) {
            for (int y = Math.min(y1, y2); y <= Math.max(y1, y2); y++) {
                for (int z = Math.min(z1, z2); z <= Math.max(z1, z2); z++) {
                    setBlock(new BlockPos(x, y, z), state, 3);
                }
            }
        }
    }

    /** One above the highest block of the column that the heightmap type counts. */
    public int getHeight(Heightmap.Types type, int x, int z) {
        Integer top = storage.columnTop.get(column(x, z));
        if (top != null) {
            for (int y = top; y >= getMinBuildHeight(); y--) {
                if (type.counts(getBlockState(new BlockPos(x, y, z)))) {
                    return y + 1;
                }
            }
        }
        return getMinBuildHeight();
    }

    public boolean canSeeSky(BlockPos pos) {
        return pos.getY() >= getHeight(Heightmap.Types.MOTION_BLOCKING, pos.getX(), pos.getZ());
    }

    public boolean hasChunkAt(BlockPos pos) {
        int cx = pos.getX() >> 4;
        int cz = pos.getZ() >> 4;
        for (Player player : players()) {
            BlockPos at = player.blockPosition();
            if (Math.abs((at.getX() >> 4) - cx) <= VIEW_DISTANCE_CHUNKS && Math.abs((at.getZ() >> 4) - cz) <= VIEW_DISTANCE_CHUNKS) {
                return true;
            }
        }
        return false;
    }

    /** Biome areas are kept as rectangles; the last one set that covers the column wins. */
    public Holder<Biome> getBiome(BlockPos pos) {
        for (int i = storage.biomeAreas.size() - 1; i >= 0; i--) {
            BiomeArea area = storage.biomeAreas.get(i);
            if (pos.getX() >= area.minX && pos.getX() <= area.maxX && pos.getZ() >= area.minZ && pos.getZ() <= area.maxZ) {
                return area.biome;
            }
        }
        return storage.defaultBiome;
    }

    public void setBiome(int minX, int minZ, int maxX, int maxZ, Holder<Biome> biome) {
        storage.biomeAreas.add(new BiomeArea(minX, minZ, maxX, maxZ, biome));
    }

    public long getGameTime() {
        return gameTime;
    }

    public int getMinBuildHeight() {
        return -64;
    }

    public int getMaxBuildHeight() {
        return 320;
    }

    public void addFreshEntity(Entity entity) {
        entities.add(entity);
    }

    public void removeEntity(Entity entity) {
        if (entities.remove(entity)) {
            NeoForge.EVENT_BUS.post(new EntityLeaveLevelEvent(entity, this));
        }
    }

    public Iterable<Entity> getAllEntities() {
        return new ArrayList<>(entities);
    }

    private static long column(int x, int z) {
        return ((long) x << 32) ^ (z & 0xFFFFFFFFL);
    }

    private record BiomeArea(int minX, int minZ, int maxX, int maxZ, Holder<Biome> biome) {
    }

    /** Blocks and biomes of one world, shared by the server level and the client's copy. */
    public static final class Storage {
        final Map<Long, BlockState> blocks = new HashMap<>();
        final Map<Long, Integer> columnTop = new HashMap<>();
        final List<BiomeArea> biomeAreas = new ArrayList<>();
        final Holder<Biome> defaultBiome;

        public Storage(Holder<Biome> defaultBiome) {
            this.defaultBiome = defaultBiome;
        }
    }
}
