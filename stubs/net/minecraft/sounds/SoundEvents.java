// Stand-in for the game's class of the same name: the built-in sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent BREEZE_WHIRL = SoundEvent.createVariableRangeEvent(ResourceLocation.parse("entity.breeze.whirl"));
    public static final SoundEvent GLASS_HIT = SoundEvent.createVariableRangeEvent(ResourceLocation.parse("block.glass.hit"));
    public static final SoundEvent SAND_HIT = SoundEvent.createVariableRangeEvent(ResourceLocation.parse("block.sand.hit"));

    private SoundEvents() {
    }
}
