package com.FenraNo.DesertStorms.logic;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;

/**
 * Biome checks shared by the server logic and the client effects.
 */
public final class SandstormUtils {
    /**
     * Rings sampled around the player, nearest first. Proximity falls linearly to 0 at
     * FADE_DISTANCE, so a storm biome first found on the 16-block ring gives 0.75.
     */
    private static final int[] RING_RADII = {16, 32, 48};
    private static final int SAMPLES_PER_RING = 8;
    private static final float FADE_DISTANCE = 64.0F;

    private SandstormUtils() {
    }

    public static boolean isSandstormBiome(Holder<Biome> biome) {
        return biome.is(StormBiomeTags.STORM_BIOMES) && !biome.is(StormBiomeTags.STORM_BIOME_BLACKLIST);
    }

    /**
     * 1 inside a storm biome, else 1 - distance / 64 for the nearest ring with a storm-biome
     * sample, else 0. Runs every client tick, so it stops at the first hit: at most 25 biome
     * look-ups.
     */
    public static float getDesertProximity(Player player) {
        Level level = player.level();
        BlockPos pos = player.blockPosition();
        if (isSandstormBiome(level.getBiome(pos))) {
            return 1.0F;
        }

        for (int radius : RING_RADII) {
            for (int i = 0; i < SAMPLES_PER_RING; i++) {
                double angle = (Math.PI * 2.0D * i) / SAMPLES_PER_RING;
                BlockPos sample = pos.offset(
                        (int) Math.round(Math.cos(angle) * radius), 0, (int) Math.round(Math.sin(angle) * radius));
                if (isSandstormBiome(level.getBiome(sample))) {
                    return 1.0F - radius / FADE_DISTANCE;
                }
            }
        }
        return 0.0F;
    }
}
