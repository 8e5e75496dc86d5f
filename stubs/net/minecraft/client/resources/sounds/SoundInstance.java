// Stand-in for the game's interface of the same name: one playing of a sound.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;

public interface SoundInstance {
    ResourceLocation getLocation();

    float getVolume();

    float getPitch();
}
