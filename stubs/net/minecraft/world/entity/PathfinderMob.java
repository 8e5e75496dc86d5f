// Stand-in for the game's class of the same name: a mob that walks to places.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class PathfinderMob extends Mob {
    public PathfinderMob(Level level) {
        super(level);
    }
}
