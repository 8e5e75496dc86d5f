/*
 * Declares the ten storm loop sound events through a deferred register in the desertstorms
 * namespace, two per phase. The holders resolve only after SOUND_EVENTS has been registered with
 * the mod's event bus. SandstormSounds maps each holder to its phase and clip length.
 */
package com.FenraNo.DesertStorms.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Storm loop clips, two per phase. Each name has an entry in sounds.json and a clip under
 * sounds/ of the same name.
 */
public final class ModSoundEvents {
    /**
     * This namespace must match the one used in register and the sound folder, or the ids will not
     * line up.
     */
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS = DeferredRegister.create(Registries.SOUND_EVENT, "desertstorms");

    /**
     * SandstormSounds lists each _1 clip at 120 ticks and each _2 clip at 160, and schedules the
     * next clip from those lengths.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> STORM_WIND_P1_1 = register("storm_wind_p1_1");
    public static final DeferredHolder<SoundEvent, SoundEvent> STORM_WIND_P1_2 = register("storm_wind_p1_2");
    public static final DeferredHolder<SoundEvent, SoundEvent> STORM_WIND_P2_1 = register("storm_wind_p2_1");
    public static final DeferredHolder<SoundEvent, SoundEvent> STORM_WIND_P2_2 = register("storm_wind_p2_2");
    public static final DeferredHolder<SoundEvent, SoundEvent> STORM_WIND_P3_1 = register("storm_wind_p3_1");
    public static final DeferredHolder<SoundEvent, SoundEvent> STORM_WIND_P3_2 = register("storm_wind_p3_2");
    public static final DeferredHolder<SoundEvent, SoundEvent> STORM_WIND_P4_1 = register("storm_wind_p4_1");
    public static final DeferredHolder<SoundEvent, SoundEvent> STORM_WIND_P4_2 = register("storm_wind_p4_2");
    public static final DeferredHolder<SoundEvent, SoundEvent> STORM_WIND_P5_1 = register("storm_wind_p5_1");
    public static final DeferredHolder<SoundEvent, SoundEvent> STORM_WIND_P5_2 = register("storm_wind_p5_2");

    private ModSoundEvents() {
    }

    /**
     * The name serves both as the registry path and as the event's location, so both ids are the
     * same. With a variable range, the distance the sound carries grows with the volume it is
     * played at.
     */
    private static DeferredHolder<SoundEvent, SoundEvent> register(String name) {
        return SOUND_EVENTS.register(name, () -> SoundEvent.createVariableRangeEvent(
                ResourceLocation.fromNamespaceAndPath("desertstorms", name)));
    }
}
