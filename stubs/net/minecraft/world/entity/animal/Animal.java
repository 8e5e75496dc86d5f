// Stand-in for the game's class of the same name: a passive animal.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public class Animal extends PathfinderMob {
    public Animal(Level level) {
        super(level);
    }
}
