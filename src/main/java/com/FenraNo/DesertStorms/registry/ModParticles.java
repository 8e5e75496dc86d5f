/*
 * Declares the particle type register and the three storm particle types, which the client
 * provider class binds to their particle classes. Each type is created with false, so the usual
 * distance and particle-setting limits apply.
 */
package com.FenraNo.DesertStorms.registry;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModParticles {
    public static final DeferredRegister<ParticleType<?>> PARTICLE_TYPES =
            DeferredRegister.create(BuiltInRegistries.PARTICLE_TYPE, "desertstorms");

    /**
     * Like the other holders, this one resolves only after PARTICLE_TYPES has been registered on
     * the mod bus, so calling get() earlier fails.
     */
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> STORM_GRAIN =
            PARTICLE_TYPES.register("storm_grain", () -> new SimpleParticleType(false));

    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> STORM_STREAK =
            PARTICLE_TYPES.register("storm_streak", () -> new SimpleParticleType(false));

    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> STORM_CLUMP =
            PARTICLE_TYPES.register("storm_clump", () -> new SimpleParticleType(false));

    private ModParticles() {
    }
}
