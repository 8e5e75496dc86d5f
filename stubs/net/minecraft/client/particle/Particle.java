// Stand-in for the game's class of the same name: a client-side particle that moves, ages and
// is removed at the end of its lifetime.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

public abstract class Particle {
    protected final ClientLevel level;
    protected double xo;
    protected double yo;
    protected double zo;
    protected double x;
    protected double y;
    protected double z;
    protected double xd;
    protected double yd;
    protected double zd;
    protected boolean hasPhysics = true;
    protected int age;
    protected int lifetime;
    protected float gravity;
    protected float alpha = 1.0F;
    private boolean removed;

    protected Particle(ClientLevel level, double x, double y, double z) {
        this.level = level;
        this.x = this.xo = x;
        this.y = this.yo = y;
        this.z = this.zo = z;
        this.lifetime = (int) (4.0F / (level.random.nextFloat() * 0.9F + 0.1F));
    }

    public void tick() {
        xo = x;
        yo = y;
        zo = z;
        if (age++ >= lifetime) {
            remove();
            return;
        }
        yd -= 0.04 * gravity;
        move(xd, yd, zd);
        // No extra ground friction is applied here, unlike the game's particle.
        xd *= 0.98;
        yd *= 0.98;
        zd *= 0.98;
    }

    /** With physics on, a move into a block with collision is dropped. */
    public void move(double dx, double dy, double dz) {
        if (hasPhysics) {
            BlockPos to = BlockPos.containing(x + dx, y + dy, z + dz);
            // The whole move is dropped if the target block has any collision shape, while the
            // game clips the move against block shapes axis by axis.
            if (!level.getBlockState(to).getCollisionShape(level, to).isEmpty()) {
                return;
            }
        }
        x += dx;
        y += dy;
        z += dz;
    }

    public void remove() {
        removed = true;
    }

    public boolean isAlive() {
        return !removed;
    }

    public Vec3 getPos() {
        return new Vec3(x, y, z);
    }

    public Vec3 getDelta() {
        return new Vec3(xd, yd, zd);
    }

    public float getAlpha() {
        return alpha;
    }

    public int getLifetime() {
        return lifetime;
    }

    public abstract ParticleRenderType getRenderType();
}
