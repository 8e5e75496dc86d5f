/*
 * Gives the streak particle no lift, the weakest drag and the strongest wind acceleration, plus a
 * Provider that builds one per spawn. That pairing is what makes it the fastest of the three storm
 * particles.
 */
package com.FenraNo.DesertStorms.particles;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.SimpleParticleType;

/**
 * Long, fast streak of blown sand, faint and short-lived; settles near 0.9 blocks per tick.
 */
public class StormStreakParticle extends WindDrivenStormParticle {
    /**
     * Size runs from 0.09 up to just under 0.13 and lifetime from 18 to 28 ticks, drawn from the
     * level's random source. Spawn speeds are passed on as given.
     */
    protected StormStreakParticle(ClientLevel level, double x, double y, double z,
            double xSpeed, double ySpeed, double zSpeed, SpriteSet sprites) {
        // Size, lifetime, alpha, turbulence, lift, drag, wind acceleration.
        super(level, x, y, z, xSpeed, ySpeed, zSpeed, sprites,
                0.09F + level.random.nextFloat() * 0.04F, 18 + level.random.nextInt(11), 0.45F, 0.004D, 0.0D, 0.985D, 0.014D);
    }

    /**
     * Keeps the sprite set it was made with and hands it to every streak it creates.
     */
    public record Provider(SpriteSet sprites) implements ParticleProvider<SimpleParticleType> {
        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel level, double x, double y, double z,
                double xSpeed, double ySpeed, double zSpeed) {
            return new StormStreakParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, sprites);
        }
    }
}
