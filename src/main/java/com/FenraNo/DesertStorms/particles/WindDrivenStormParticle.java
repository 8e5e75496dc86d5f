/*
 * Base class for the storm particles: translucent textured quads with no gravity or block
 * collision. Each tick, every particle gets a wobble from its position and age, a steady lift and
 * a push along its current horizontal heading, and is then slowed by drag. Alpha fades in over the
 * first tenth of life, fades out over the last third and pulses slightly. Subclasses can override
 * updateVisuals to change size with age.
 */
package com.FenraNo.DesertStorms.particles;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.util.Mth;

public abstract class WindDrivenStormParticle extends TextureSheetParticle {
    protected final SpriteSet sprites;
    protected final float baseAlpha;
    protected final float fadeInFraction;
    protected final float fadeOutFraction;
    protected final double turbulence;
    protected final double lift;
    protected final double drag;
    protected final double windAcceleration;
    protected final float baseSize;

    protected WindDrivenStormParticle(
            ClientLevel level,
            double x,
            double y,
            double z,
            double xSpeed,
            double ySpeed,
            double zSpeed,
            SpriteSet sprites,
            float size,
            int lifetime,
            float alpha,
            double turbulence,
            double lift,
            double drag,
            double windAcceleration
    ) {
        super(level, x, y, z);
        this.sprites = sprites;
        this.baseSize = size;
        this.quadSize = size;
        this.lifetime = lifetime;
        this.baseAlpha = alpha;
        // The fade windows are fixed here, so subclasses can only tune alpha through baseAlpha.
        this.fadeInFraction = 0.1F;
        this.fadeOutFraction = 0.34F;
        this.turbulence = turbulence;
        this.lift = lift;
        this.drag = drag;
        this.windAcceleration = windAcceleration;
        // The particle does not collide or fall, so it moves only by the velocity set here and the
        // forces applied in tick.
        this.gravity = 0.0F;
        this.hasPhysics = false;
        this.xd = xSpeed;
        this.yd = ySpeed;
        this.zd = zSpeed;
        this.setSpriteFromAge(sprites);
    }

    @Override
    public void tick() {
        this.xo = this.x;
        this.yo = this.y;
        this.zo = this.z;

        // Age is checked before it is incremented, so the particle runs lifetime ticks with age 1
        // to lifetime and is removed on the next tick. On its last tick life is 1, so fadeOut
        // makes it invisible.
        if (this.age++ >= this.lifetime) {
            this.remove();
            return;
        }

        float life = (float) this.age / this.lifetime;
        // Adding x and z to the phase makes nearby particles swirl out of step instead of in
        // unison.
        double phase = this.age * 0.37D + this.x * 0.19D + this.z * 0.23D;

        this.xd += Math.sin(phase) * this.turbulence;
        this.zd += Math.cos(phase * 0.83D) * this.turbulence;
        this.yd += this.lift + Math.sin(phase * 0.61D) * this.turbulence * 0.28D;

        double horizontalSpeed = Math.sqrt(this.xd * this.xd + this.zd * this.zd);
        // The threshold avoids dividing by near-zero speed, so a particle with almost no
        // horizontal motion gets no wind push.
        if (horizontalSpeed > 0.0001D) {
            this.xd += (this.xd / horizontalSpeed) * this.windAcceleration;
            this.zd += (this.zd / horizontalSpeed) * this.windAcceleration;
        }

        this.move(this.xd, this.yd, this.zd);

        this.xd *= this.drag;
        // Vertical speed has its own fixed damping instead of drag. Ignoring turbulence, yd
        // settles where yd = 0.985 (yd + lift), which is about 66 times lift.
        this.yd *= 0.985D;
        this.zd *= this.drag;

        // Example: lifetime 50 at age 40 gives life 0.8, fadeIn 1 and fadeOut 0.2 / 0.34 ≈ 0.59,
        // so alpha is about 0.59 × baseAlpha times a pulse between 0.88 and 1.0.
        float fadeIn = Mth.clamp(life / this.fadeInFraction, 0.0F, 1.0F);
        float fadeOut = Mth.clamp((1.0F - life) / this.fadeOutFraction, 0.0F, 1.0F);
        float pulse = 0.88F + 0.12F * Mth.sin(this.age * 0.48F + (float) this.x);
        this.alpha = this.baseAlpha * fadeIn * fadeOut * pulse;
        this.setSpriteFromAge(this.sprites);
        this.updateVisuals(life);
    }

    @Override
    public ParticleRenderType getRenderType() {
        return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
    }

    protected void updateVisuals(float life) {
        // Grows steadily from 90% of baseSize to 112% at the end of life.
        this.quadSize = this.baseSize * (0.9F + life * 0.22F);
    }
}
