// Stand-in for the game's class of the same name: the view position at the player's eyes and
// the angles the last frame settled on.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class Camera {
    private Vec3 position = Vec3.ZERO;
    private float yRot;
    private float xRot;
    private float roll;

    public void setup(Entity entity) {
        position = new Vec3(entity.getX(), entity.getEyeY(), entity.getZ());
    }

    public Vec3 getPosition() {
        return position;
    }

    public void setAngles(float yRot, float xRot, float roll) {
        this.yRot = yRot;
        this.xRot = xRot;
        this.roll = roll;
    }

    public float getYRot() {
        return yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public float getRoll() {
        return roll;
    }
}
