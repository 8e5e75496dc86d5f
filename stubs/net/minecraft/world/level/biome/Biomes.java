// Stand-in for the game's class of the same name: holders of the biomes the stand-in world uses.
package net.minecraft.world.level.biome;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class Biomes {
    public static final Holder<Biome> PLAINS = of("plains");
    public static final Holder<Biome> DESERT = of("desert");
    public static final Holder<Biome> BADLANDS = of("badlands");

    private Biomes() {
    }

    private static Holder<Biome> of(String name) {
        return new Holder.Reference<>(ResourceKey.create(Registries.BIOME, ResourceLocation.parse(name)), new Biome());
    }
}
