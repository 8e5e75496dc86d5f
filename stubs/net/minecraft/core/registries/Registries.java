// Stand-in for the game's class of the same name: the keys of the registries the mod uses.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;

/**
 * Only four keys are named here; the game's class names many more.
 */
public final class Registries {
    public static final ResourceKey<Registry<Block>> BLOCK = ResourceKey.createRegistryKey(ResourceLocation.parse("block"));
    public static final ResourceKey<Registry<SoundEvent>> SOUND_EVENT = ResourceKey.createRegistryKey(ResourceLocation.parse("sound_event"));
    public static final ResourceKey<Registry<ParticleType<?>>> PARTICLE_TYPE = ResourceKey.createRegistryKey(ResourceLocation.parse("particle_type"));
    public static final ResourceKey<Registry<Biome>> BIOME = ResourceKey.createRegistryKey(ResourceLocation.parse("worldgen/biome"));

    private Registries() {
    }
}
