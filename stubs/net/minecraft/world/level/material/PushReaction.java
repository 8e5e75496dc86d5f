// Stand-in for the game's enum of the same name: what a piston push does to a block.
package net.minecraft.world.level.material;

public enum PushReaction {
    NORMAL, DESTROY, BLOCK, IGNORE, PUSH_ONLY
}
