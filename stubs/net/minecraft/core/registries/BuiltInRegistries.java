// Stand-in for the game's class of the same name: the registries that mods add entries to.
package net.minecraft.core.registries;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.level.block.Block;

public final class BuiltInRegistries {
    public static final Registry<Block> BLOCK = new Registry<>(Registries.BLOCK);
    public static final Registry<SoundEvent> SOUND_EVENT = new Registry<>(Registries.SOUND_EVENT);
    public static final Registry<ParticleType<?>> PARTICLE_TYPE = new Registry<>(Registries.PARTICLE_TYPE);

    private BuiltInRegistries() {
    }

    /**
     * Only three registries are held here, where the game's class holds many more, so byKey throws
     * for any other key.
     */
    public static List<Registry<?>> all() {
        return List.of(BLOCK, SOUND_EVENT, PARTICLE_TYPE);
    }

    @SuppressWarnings("unchecked")
    public static <T> Registry<T> byKey(ResourceKey<? extends Registry<T>> key) {
        for (Registry<?> registry : all()) {
            if (registry.key().equals(key)) {
                return (Registry<T>) registry;
            }
        }
        throw new IllegalArgumentException("Unknown registry " + key.location());
    }
}
