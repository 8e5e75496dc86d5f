package com.FenraNo.DesertStorms.logic;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.biome.Biome;

/**
 * Datapack-driven biome identification.
 *
 * Modpacks can include additional biomes by extending the tags below in a datapack:
 *  - data/desertstorms/tags/worldgen/biome/storm_biomes.json
 *  - data/desertstorms/tags/worldgen/biome/storm_biome_blacklist.json
 */
public final class StormBiomeTags {
    /**
     * These ids must match the datapack tag paths listed above. Changing the namespace or path
     * leaves existing tag files unused.
     */
    public static final TagKey<Biome> STORM_BIOMES = TagKey.create(
            Registries.BIOME,
            ResourceLocation.fromNamespaceAndPath("desertstorms", "storm_biomes")
    );

    /**
     * Biomes excluded from storms even if they otherwise match.
     */
    public static final TagKey<Biome> STORM_BIOME_BLACKLIST = TagKey.create(
            Registries.BIOME,
            ResourceLocation.fromNamespaceAndPath("desertstorms", "storm_biome_blacklist")
    );

    /**
     * Holds constants only and is never instantiated.
     */
    private StormBiomeTags() {
    }
}
