/*
 * Tracks, on the client, the nearest sandstorm-biome position around the player while a storm is
 * active, so other client code can ask whether a storm front lies at a visible distance. Every 30
 * ticks it samples a 16-block grid of loaded columns and keeps the closest match. On the ticks in
 * between, it only updates the distance from the player to that remembered point. The cached state
 * is reset on logout and whenever there is no player, no level or no active storm.
 */
package com.FenraNo.DesertStorms.client;

import com.FenraNo.DesertStorms.logic.SandstormManager;
import com.FenraNo.DesertStorms.logic.SandstormUtils;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;

@EventBusSubscriber(modid = "desertstorms", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.GAME)
public final class DistantStormTracker {

    private static final Minecraft MC = Minecraft.getInstance();

    private static BlockPos closestDesert;
    private static float closestDistance = Float.MAX_VALUE;
    private static int scanTimer;

    private DistantStormTracker() {
    }

    public static BlockPos getClosestDesert() {
        return closestDesert;
    }

    public static float getClosestDistance() {
        return closestDistance;
    }

    /**
     * True only between 42 and 360 blocks. When nothing has been found, closestDistance is
     * Float.MAX_VALUE, so both the null check and the upper bound reject that case.
     */
    public static boolean hasDistantFront() {
        return closestDesert != null
                && closestDistance >= 42.0F
                && closestDistance <= 360.0F;
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        LocalPlayer player = MC.player;
        ClientLevel level = MC.level;

        if (player == null || level == null || !SandstormManager.isActive()) {
            clear();
            return;
        }

        // After clear() the timer is 0, so the first tick with an active storm scans at once.
        scanTimer--;
        if (scanTimer > 0) {
            if (closestDesert != null) {
                // A full 3D distance from the player's current block to the stored point, which
                // keeps the player's height from the time of the scan.
                closestDistance = (float) Math.sqrt(player.blockPosition().distSqr(closestDesert));
            }
            return;
        }

        scanTimer = 30;
        scan(player, level);
    }

    private static void scan(LocalPlayer player, ClientLevel level) {
        BlockPos center = player.blockPosition();
        // A render distance of 12 gives 176 blocks. The radius is kept between 96 and 352, and a
        // radius of 176 samples a grid of 23 × 23 points.
        int renderBlocks = Math.max(96, MC.options.renderDistance().get() * 16 - 16);
        int radius = Math.min(352, renderBlocks);
        int step = 16;

        BlockPos best = null;
        double bestDistanceSq = Double.MAX_VALUE;

        for (int dx = -radius; dx <= radius; dx += step) {
            for (int dz = -radius; dz <= radius; dz += step) {
                if (dx == 0 && dz == 0) {
                    continue;
                }

                double distSq = (double) dx * dx + (double) dz * dz;
                // Skipping points no nearer than the current best makes the result the nearest
                // match, with ties going to the point found first. Corners outside the circle are
                // dropped.
                if (distSq >= bestDistanceSq || distSq > (double) radius * radius) {
                    continue;
                }

                BlockPos pos = center.offset(dx, 0, dz);
                // Columns in unloaded chunks are skipped rather than loaded.
                if (!level.hasChunkAt(pos)) {
                    continue;
                }

                Holder<Biome> biome = level.getBiome(pos);
                if (SandstormUtils.isSandstormBiome(biome)) {
                    best = pos;
                    bestDistanceSq = distSq;
                }
            }
        }

        closestDesert = best;
        if (best == null) {
            closestDistance = Float.MAX_VALUE;
        } else {
            closestDistance = (float) Math.sqrt(bestDistanceSq);
        }
    }

    @SubscribeEvent
    public static void onLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        // Drops the stored point so it does not carry over into the next world.
        clear();
    }

    private static void clear() {
        closestDesert = null;
        closestDistance = Float.MAX_VALUE;
        scanTimer = 0;
    }
}
