// Stand-in for the game's class of the same name: a block kind, a full cube unless a subclass
// says otherwise.
package net.minecraft.world.level.block;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Block extends BlockBehaviour {
    private final BlockState defaultState = new BlockState(this);
    private final Set<TagKey<Block>> tags = new HashSet<>();

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }

    public VoxelShape getShape() {
        return Shapes.block();
    }

    public Block tag(TagKey<Block> tag) {
        tags.add(tag);
        return this;
    }

    public boolean isIn(TagKey<Block> tag) {
        return tags.contains(tag);
    }
}
