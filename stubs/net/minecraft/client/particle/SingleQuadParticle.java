// Stand-in for the game's class of the same name: a particle drawn as one camera-facing quad.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;

public abstract class SingleQuadParticle extends Particle {
    protected float quadSize = 0.1F;

    protected SingleQuadParticle(ClientLevel level, double x, double y, double z) {
        super(level, x, y, z);
    }

    public float getQuadSize(float partialTick) {
        return quadSize;
    }
}
