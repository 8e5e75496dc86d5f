/*
 * On the client's mod event bus, binds each of the three storm particle types to its particle
 * class's provider, and passes in a sprite set so each particle can pick texture frames by age.
 */
package com.FenraNo.DesertStorms.particles;

import com.FenraNo.DesertStorms.registry.ModParticles;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;

/**
 * Dist.CLIENT keeps this subscriber off dedicated servers, which have no particle rendering.
 */
@EventBusSubscriber(modid = "desertstorms", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
public final class StormParticleProviders {
    private StormParticleProviders() {
    }

    @SubscribeEvent
    public static void registerParticleProviders(RegisterParticleProvidersEvent event) {
        event.registerSpriteSet(ModParticles.STORM_GRAIN.get(), StormGrainParticle.Provider::new);
        event.registerSpriteSet(ModParticles.STORM_STREAK.get(), StormStreakParticle.Provider::new);
        event.registerSpriteSet(ModParticles.STORM_CLUMP.get(), StormClumpParticle.Provider::new);
    }
}
