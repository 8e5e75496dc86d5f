// Stand-in for the game's class of the same name.
package net.minecraft.world.entity.animal.allay;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public class Allay extends PathfinderMob {
    public Allay(Level level) {
        super(level);
    }
}
