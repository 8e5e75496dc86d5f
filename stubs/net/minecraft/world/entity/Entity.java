// Stand-in for the game's class of the same name: position, motion, eye height, id and ticks.
// The coordinate getters keep the names and descriptors the HUD mixin targets.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Entity {
    /**
     * This is a plain static counter, where the game's class uses an AtomicInteger.
     */
    private static int nextId;

    private final int id = ++nextId;
    protected Level level;
    private double x;
    private double y;
    private double z;
    private Vec3 deltaMovement = Vec3.ZERO;
    private boolean shiftKeyDown;
    private boolean removed;
    /**
     * Every entity starts with one fixed eye height, and Mob uses 1.4; the game derives it from
     * each entity type's dimensions and pose.
     */
    protected float eyeHeight = 1.62F;
    public int tickCount;

    public Entity(Level level) {
        this.level = level;
    }

    public Level level() {
        return level;
    }

    public int getId() {
        return id;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vec3 position() {
        return new Vec3(x, y, z);
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public int getBlockX() {
        return (int) Math.floor(x);
    }

    public int getBlockY() {
        return (int) Math.floor(y);
    }

    public int getBlockZ() {
        return (int) Math.floor(z);
    }

    public double getEyeY() {
        return y + eyeHeight;
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(x, y, z);
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 motion) {
        this.deltaMovement = motion;
    }

    public double distanceToSqr(double px, double py, double pz) {
        double dx = x - px;
        double dy = y - py;
        double dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }

    public double distanceToSqr(Entity other) {
        return distanceToSqr(other.x, other.y, other.z);
    }

    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean down) {
        this.shiftKeyDown = down;
    }

    public boolean isSpectator() {
        return false;
    }

    public boolean isAlive() {
        return !removed;
    }

    public void discard() {
        removed = true;
        level.removeEntity(this);
    }

    /**
     * This only counts ticks; the game's tick also runs baseTick, which handles fire, fluids and
     * portals.
     */
    public void tick() {
        tickCount++;
    }
}
