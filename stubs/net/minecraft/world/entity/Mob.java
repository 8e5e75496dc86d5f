// Stand-in for the game's class of the same name: a living entity with a target and navigation.
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;

public class Mob extends LivingEntity {
    private final PathNavigation navigation = new PathNavigation(this);
    private LivingEntity target;

    public Mob(Level level) {
        super(level);
        this.eyeHeight = 1.4F;
    }

    public LivingEntity getTarget() {
        return target;
    }

    public void setTarget(LivingEntity target) {
        this.target = target;
    }

    public PathNavigation getNavigation() {
        return navigation;
    }

    @Override
    public void tick() {
        super.tick();
        navigation.tick();
    }
}
