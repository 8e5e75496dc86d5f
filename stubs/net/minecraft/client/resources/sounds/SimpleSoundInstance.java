// Stand-in for the game's class of the same name: a sound played once at a volume and pitch.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public record SimpleSoundInstance(ResourceLocation getLocation, float getVolume, float getPitch) implements SoundInstance {
    /** Plays everywhere around the listener, with no position. */
    public static SimpleSoundInstance forLocalAmbience(SoundEvent sound, float volume, float pitch) {
        return new SimpleSoundInstance(sound.getLocation(), volume, pitch);
    }

    @Override
    public boolean equals(Object o) {
        return this == o;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(this);
    }
}
