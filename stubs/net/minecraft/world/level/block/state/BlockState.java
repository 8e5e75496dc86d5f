// Stand-in for the game's class of the same name: a placed block (the stand-in's blocks have
// one state each).
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class BlockState {
    private final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    public Block getBlock() {
        return block;
    }

    public boolean is(Block other) {
        return block == other;
    }

    public boolean is(TagKey<Block> tag) {
        return block.isIn(tag);
    }

    public boolean isAir() {
        return block.properties().isAir();
    }

    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) {
        return block.properties().hasCollision() ? block.getShape() : Shapes.empty();
    }

    /** Sturdy when the collision shape covers the whole face, i.e. it is the full cube. */
    public boolean isFaceSturdy(BlockGetter level, BlockPos pos, Direction face) {
        return getCollisionShape(level, pos) == Shapes.block();
    }

    public FluidState getFluidState() {
        return block.properties().isLiquid() ? FluidState.SOURCE : FluidState.EMPTY;
    }

    @Override
    public String toString() {
        return "BlockState{" + block + "}";
    }
}
