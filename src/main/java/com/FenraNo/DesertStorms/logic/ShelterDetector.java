/*
 * Estimates how shielded a player is from the storm by sampling points along rays and testing them
 * against block collision shapes. getShelterFactor casts seven horizontal rays into the wind and
 * five vertical rays from above the head. It weights wall cover at 0.78 and roof cover at 0.22
 * into a 0..1 score; with no horizontal wind it uses only the roof score. getVisualExposure
 * combines sky visibility and heightmap clearance at five columns around the eyes with that score.
 * The class keeps no state and reads only the player's level.
 */
package com.FenraNo.DesertStorms.logic;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Ray-cast shelter detector.
 * Casts several rays against the wind and upwards to estimate wall and roof cover.
 */
public final class ShelterDetector {
    private static final double WIND_CHECK_DISTANCE = 10.0D;
    private static final double ROOF_CHECK_DISTANCE = 8.0D;
    /**
     * At this spacing a 10-block wind ray tests 50 points and an 8-block roof ray tests 40.
     */
    private static final double STEP = 0.2D;

    private ShelterDetector() {}

    public static float getShelterFactor(Player p) {
        return getShelterFactor(p, SandstormManager.getCurrentWindVec());
    }

    public static float getShelterFactor(Player p, Vec3 wind) {
        Level lvl = p.level();
        Vec3 horizontalWind = new Vec3(wind.x, 0.0D, wind.z);

        // A horizontal length under 0.01 has no usable direction, so the method skips normalize
        // and returns roof cover alone.
        if (horizontalWind.lengthSqr() < 0.0001D) {
            return getRoofProtection(p);
        }

        horizontalWind = horizontalWind.normalize();

        // Rays run opposite to the wind vector. The perpendicular is that direction turned 90
        // degrees in the horizontal plane and is used to offset the side rays.
        Vec3 windDir = horizontalWind.scale(-1.0D);
        Vec3 perpendicular = new Vec3(-windDir.z, 0.0D, windDir.x);

        Vec3 pos = p.position();

        // Three rays start at the player's centre at different heights, and four start 0.35 blocks
        // to either side at heights 0.45 and 1.4.
        Vec3[] rayOrigins = new Vec3[] {
            pos.add(0.0, 0.25, 0.0),
            pos.add(0.0, 0.95, 0.0),
            pos.add(0.0, 1.55, 0.0),
            pos.add(perpendicular.scale(0.35)).add(0.0, 0.45, 0.0),
            pos.add(perpendicular.scale(-0.35)).add(0.0, 0.45, 0.0),
            pos.add(perpendicular.scale(0.35)).add(0.0, 1.4, 0.0),
            pos.add(perpendicular.scale(-0.35)).add(0.0, 1.4, 0.0)
        };

        int blocked = 0;
        for (Vec3 origin : rayOrigins) {
            Vec3 end = origin.add(windDir.scale(WIND_CHECK_DISTANCE));
            if (isRayBlocked(lvl, origin, end)) {
                blocked++;
            }
        }

        // For example, 5 of 7 blocked rays give 0.714. With roof cover 0.6 the combined score is
        // 0.714×0.78 + 0.6×0.22, about 0.689.
        float windShelter = (float) blocked / rayOrigins.length;
        float roofShelter = getRoofProtection(p);
        
        // Wind walls matter most, but a roof should still improve survivability.
        float combinedShelter = windShelter * 0.78F + roofShelter * 0.22F;

        // This needs at least 6 of 7 wall rays and 3 of 5 roof rays. For example, 6/7 walls with
        // 3/5 roof scores about 0.80 and is raised to 0.95.
        if (windShelter >= 0.85F && roofShelter >= 0.60F) {
            combinedShelter = Math.max(combinedShelter, 0.95F);
        }

        return Math.max(0.0F, Math.min(1.0F, combinedShelter));
    }

    public static boolean isWellSheltered(Player p) {
        return getShelterFactor(p) >= 0.82F;
    }

    /**
     * Estimates how exposed the player's upper body really is to the storm.
     * This is different from shelter protection: it answers "how much do I look caught in sand?"
     */
    public static float getVisualExposure(Player p) {
        Level lvl = p.level();
        BlockPos eye = BlockPos.containing(p.getX(), p.getEyeY(), p.getZ());

        // The samples are the eye column plus four columns two blocks out along x and z.
        int[][] samples = {
            {0, 0},
            {2, 0},
            {-2, 0},
            {0, 2},
            {0, -2}
        };

        float skyExposure = 0.0F;
        float surfaceExposure = 0.0F;

        for (int[] sample : samples) {
            int sampleX = eye.getX() + sample[0];
            int sampleZ = eye.getZ() + sample[1];
            BlockPos samplePos = new BlockPos(sampleX, eye.getY(), sampleZ);

            if (lvl.canSeeSky(samplePos)) {
                skyExposure += 1.0F;
            }

            // The heightmap gives the Y just above the topmost motion-blocking, non-leaf block.
            // Clearance is that height above the eyes, and it can be negative. Clearance of 1.5 or
            // less counts as full exposure, 8 or more counts as none, and values between scale
            // linearly; for example, 4.75 gives 1 − 3.25/6.5 = 0.5.
            int topY = lvl.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, sampleX, sampleZ);
            float clearance = (float) (topY - p.getEyeY());
            float localExposure;

            if (clearance <= 1.5F) {
                localExposure = 1.0F;
            } else if (clearance >= 8.0F) {
                localExposure = 0.0F;
            } else {
                localExposure = 1.0F - ((clearance - 1.5F) / 6.5F);
            }

            surfaceExposure += localExposure;
        }

        skyExposure /= samples.length;
        surfaceExposure /= samples.length;

        // Fully covered spots return early without casting any shelter rays.
        if (skyExposure <= 0.001F && surfaceExposure <= 0.001F) {
            return 0.0F;
        }

        float shelter = getShelterFactor(p);
        float shelterWindowReduction = 1.0F - shelter;
        // Sky visibility counts in full, while surface exposure is damped by shelter. For example,
        // sky 0, surface 1 and shelter 0.7 give 0.3.
        float visualExposure = Math.max(skyExposure, surfaceExposure * shelterWindowReduction);

        // Players in clear open spots look worse; players indoors or hammered into cover look safer.
        if (skyExposure < 0.2F) {
            // Sky exposure moves in steps of 0.2, so this applies only when none of the five
            // columns sees the sky.
            visualExposure *= 0.82F;
        }

        return Math.max(0.0F, Math.min(1.0F, visualExposure));
    }

    /**
     * Casts five rays 8 blocks straight up, from head height at the centre and 0.45 blocks out
     * along x and z. It returns the blocked fraction, such as 3/5 = 0.6.
     */
    private static float getRoofProtection(Player p) {
        Level lvl = p.level();
        Vec3 center = p.position();

        Vec3[] roofOrigins = new Vec3[] {
            center.add(0.0, 1.75, 0.0),
            center.add(0.45, 1.75, 0.0),
            center.add(-0.45, 1.75, 0.0),
            center.add(0.0, 1.75, 0.45),
            center.add(0.0, 1.75, -0.45)
        };

        int blocked = 0;
        for (Vec3 origin : roofOrigins) {
            Vec3 top = origin.add(0.0, ROOF_CHECK_DISTANCE, 0.0);
            if (isRayBlocked(lvl, origin, top)) {
                blocked++;
            }
        }

        return (float) blocked / roofOrigins.length;
    }

    /**
     * Tests points from one STEP past the start up to the end; the start point itself is never
     * tested. Each point is converted to block-local coordinates so it can be compared with the
     * shape's boxes, which use the block's own 0..1 space.
     */
    private static boolean isRayBlocked(Level lvl, Vec3 start, Vec3 end) {
        Vec3 delta = end.subtract(start);
        double totalDist = delta.length();
        // A zero-length ray counts as unblocked.
        if (totalDist <= 0.0001D) {
            return false;
        }

        Vec3 dir = delta.scale(1.0D / totalDist);

        for (double d = STEP; d <= totalDist; d += STEP) {
            Vec3 testPoint = start.add(dir.scale(d));
            BlockPos bp = BlockPos.containing(testPoint.x, testPoint.y, testPoint.z);
            BlockState state = lvl.getBlockState(bp);

            // The ray passes through air and through blocks with no collision shape.
            if (state.isAir()) {
                continue;
            }

            VoxelShape collisionShape = state.getCollisionShape(lvl, bp);
            if (collisionShape.isEmpty()) {
                continue;
            }

            double localX = testPoint.x - bp.getX();
            double localY = testPoint.y - bp.getY();
            double localZ = testPoint.z - bp.getZ();

            // The ray counts as blocked only if the point lies inside one of the shape's boxes, so
            // a slab blocks only in its solid half.
            for (AABB aabb : collisionShape.toAabbs()) {
                if (aabb.contains(localX, localY, localZ)) {
                    return true;
                }
            }
        }

        return false;
    }
}
