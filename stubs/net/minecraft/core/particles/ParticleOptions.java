// Stand-in for the game's interface of the same name: what a particle spawn is asked with.
package net.minecraft.core.particles;

public interface ParticleOptions {
    ParticleType<?> getType();
}
