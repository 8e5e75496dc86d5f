// Stand-in for the game's class of the same name: the client's own player. Each tick it moves by
// its motion unless a block with collision stands in the way at body height, then ground drag
// slows it, so a push shows as distance.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public class LocalPlayer extends Player {
    /** Motion kept per tick on the ground. */
    public static final double GROUND_DRAG = 0.546;

    public LocalPlayer(ClientLevel level) {
        super(level);
    }

    @Override
    public void tick() {
        super.tick();
        Vec3 motion = getDeltaMovement();
        double x = blocked(getX() + motion.x, getZ()) ? getX() : getX() + motion.x;
        double z = blocked(x, getZ() + motion.z) ? getZ() : getZ() + motion.z;
        setPos(x, getY(), z);
        setDeltaMovement(new Vec3(motion.x * GROUND_DRAG, 0.0, motion.z * GROUND_DRAG));
    }

    private boolean blocked(double x, double z) {
        for (double dy : new double[] {0.6, 1.5}) {
            BlockPos pos = BlockPos.containing(x, getY() + dy, z);
            if (!level.getBlockState(pos).getCollisionShape(level, pos).isEmpty()) {
                return true;
            }
        }
        return false;
    }
}
