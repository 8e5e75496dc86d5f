// Stand-in for the game's class of the same name: which blocks count for a column's height.
package net.minecraft.world.level.levelgen;

import java.util.function.Predicate;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.BlockState;

public final class Heightmap {
    private Heightmap() {
    }

    /**
     * Unlike the game's enum, this one has no worldgen-only WORLD_SURFACE_WG or OCEAN_FLOOR_WG
     * types.
     */
    public enum Types {
        WORLD_SURFACE(state -> !state.isAir()),
        MOTION_BLOCKING(Types::blocksMotion),
        MOTION_BLOCKING_NO_LEAVES(state -> blocksMotion(state) && !state.is(BlockTags.LEAVES)),
        OCEAN_FLOOR(state -> state.getBlock().properties().hasCollision());

        private final Predicate<BlockState> counts;

        Types(Predicate<BlockState> counts) {
            this.counts = counts;
        }

        public boolean counts(BlockState state) {
            return counts.test(state);
        }

        private static boolean blocksMotion(BlockState state) {
            return state.getBlock().properties().hasCollision() || !state.getFluidState().isEmpty();
        }
    }
}
