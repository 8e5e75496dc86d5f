// Stand-in for the game's class of the same name: walks its mob in a straight line toward the
// spot it was sent to, a step each server tick.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    /** Blocks per tick at speed 1. */
    private static final double BASE_STEP = 0.1;

    private final Mob mob;
    private Vec3 destination;
    private double speed;

    public PathNavigation(Mob mob) {
        this.mob = mob;
    }

    /** Refuses spots in unloaded chunks. */
    public boolean moveTo(double x, double y, double z, double speed) {
        if (!mob.level().hasChunkAt(BlockPos.containing(x, y, z))) {
            return false;
        }
        this.destination = new Vec3(x, y, z);
        this.speed = speed;
        return true;
    }

    public void stop() {
        destination = null;
    }

    public boolean isDone() {
        return destination == null;
    }

    public void tick() {
        if (destination == null) {
            return;
        }
        Vec3 offset = destination.subtract(mob.position());
        double step = BASE_STEP * speed;
        if (offset.length() <= step) {
            mob.setPos(destination.x, destination.y, destination.z);
            destination = null;
        } else {
            Vec3 next = mob.position().add(offset.normalize().scale(step));
            mob.setPos(next.x, next.y, next.z);
        }
    }
}
