/*
 * Gives the clump particle large size, long life and weak wind acceleration, plus a Provider that
 * builds one per spawn. Drag 0.94 against acceleration 0.003 keeps it slow.
 */
package com.FenraNo.DesertStorms.particles;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.SimpleParticleType;

/**
 * Large, slow dust clump that drifts and lifts a little; settles near 0.05 blocks per tick.
 */
public class StormClumpParticle extends WindDrivenStormParticle {
    /**
     * Size runs from 0.35 up to just under 0.60 and lifetime from 50 to 80 ticks, drawn from the
     * level's random source. Spawn speeds are passed on as given.
     */
    protected StormClumpParticle(ClientLevel level, double x, double y, double z,
            double xSpeed, double ySpeed, double zSpeed, SpriteSet sprites) {
        // Size, lifetime, alpha, turbulence, lift, drag, wind acceleration.
        super(level, x, y, z, xSpeed, ySpeed, zSpeed, sprites,
                0.35F + level.random.nextFloat() * 0.25F, 50 + level.random.nextInt(31), 0.3F, 0.006D, 0.001D, 0.94D, 0.003D);
    }

    /**
     * Keeps the sprite set it was made with and hands it to every clump it creates.
     */
    public record Provider(SpriteSet sprites) implements ParticleProvider<SimpleParticleType> {
        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel level, double x, double y, double z,
                double xSpeed, double ySpeed, double zSpeed) {
            return new StormClumpParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, sprites);
        }
    }
}
