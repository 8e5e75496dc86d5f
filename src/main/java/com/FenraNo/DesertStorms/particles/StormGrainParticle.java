/*
 * Gives the grain particle tiny size, medium life and a high alpha of 0.7, plus a Provider that
 * builds one per spawn. Its 0.010 turbulence is the highest of the three storm particles.
 */
package com.FenraNo.DesertStorms.particles;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.SimpleParticleType;

/**
 * Small, quick sand grain. Wind acceleration 0.008 against drag 0.97 settles near 0.26 blocks per tick.
 */
public class StormGrainParticle extends WindDrivenStormParticle {
    /**
     * Size runs from 0.04 up to just under 0.07 and lifetime from 30 to 45 ticks, drawn from the
     * level's random source. Spawn speeds are passed on as given.
     */
    protected StormGrainParticle(ClientLevel level, double x, double y, double z,
            double xSpeed, double ySpeed, double zSpeed, SpriteSet sprites) {
        // Size, lifetime, alpha, turbulence, lift, drag, wind acceleration.
        super(level, x, y, z, xSpeed, ySpeed, zSpeed, sprites,
                0.04F + level.random.nextFloat() * 0.03F, 30 + level.random.nextInt(16), 0.7F, 0.010D, 0.0004D, 0.97D, 0.008D);
    }

    /**
     * Keeps the sprite set it was made with and hands it to every grain it creates.
     */
    public record Provider(SpriteSet sprites) implements ParticleProvider<SimpleParticleType> {
        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel level, double x, double y, double z,
                double xSpeed, double ySpeed, double zSpeed) {
            return new StormGrainParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, sprites);
        }
    }
}
