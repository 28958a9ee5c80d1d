/*
 * Makes slow, rising, colliding smoke puffs that grow and fade. The constructor scales the
 * lifetime by size, sets a small negative f_107226_ so the base tick lifts the puff, and uses
 * heavier damping with no bounces and a random grey tint. tint, hot, drag, life and opacity each
 * return this, so a spawner can chain them after construction. Each tick, onTick adds decaying
 * buoyancy and a small sideways drift, holds f_107230_ at maxAlpha until 70 percent of life and
 * then fades it, and reruns m_108339_. m_5902_ grows the size from startSize to endSize with an
 * ease-out curve.
 */
package net.lansaza.createnotouching.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.Mth;

public class HeavySmokeParticle extends FxParticle {

    private final float startSize;

    private final float endSize;

    private static final float WIND_X = 0.004F;

    private static final float WIND_Z = 0.0015F;

    /**
     * Zero unless hot() sets it, so plain puffs rise only through f_107226_.
     */
    private float buoyancy;

    private float buoyancyDecay = 0.95F;

    private float maxAlpha = 0.95F;

    public HeavySmokeParticle(ClientLevel level, double x, double y, double z,
                              double vx, double vy, double vz, SpriteSet sprites, float size) {
        super(level, x, y, z, vx, vy, vz, sprites);

        // Size passes through Mth.m_14036_ with bounds 0.6 and 2.0 before scaling; with size 1.0
        // and m_188503_ returning 30, the lifetime is 100.
        this.f_107225_ = (int) ((70 + this.f_107223_.m_188503_(60)) * Mth.m_14036_(size, 0.6F, 2.0F));
        this.f_107226_ = -0.012F;
        this.f_172258_ = 0.9F;
        this.collides = true;
        // With no bounces allowed, any vertical hit zeroes vertical speed, so puffs stop under
        // ceilings.
        this.maxBounces = 0;

        // With draws of 0.4 for both, startSize is 0.45 × size and endSize is 1.42 × size.
        this.startSize = size * (0.35F + this.f_107223_.m_188501_() * 0.25F);
        this.endSize = size * (1.1F + this.f_107223_.m_188501_() * 0.8F);
        this.f_107663_ = this.startSize;

        this.f_107231_ = 0.0F;
        this.f_107204_ = 0.0F;

        // Green and blue are pulled slightly below red; g = 0.4 gives (0.4, 0.384, 0.36).
        float g = 0.32F + this.f_107223_.m_188501_() * 0.18F;
        this.m_107253_(g, g * 0.96F, g * 0.9F);
        this.f_107230_ = 0.95F;

        this.m_108339_(sprites);
    }

    public HeavySmokeParticle tint(float r, float g, float b) {
        this.m_107253_(r, g, b);
        return this;
    }

    public HeavySmokeParticle hot(float buoyancy) {
        this.buoyancy = buoyancy;
        return this;
    }

    public HeavySmokeParticle drag(float friction) {
        this.f_172258_ = friction;
        return this;
    }

    /**
     * Overrides the size-scaled lifetime, and lifeProgress uses the new value from then on.
     */
    public HeavySmokeParticle life(int ticks) {
        this.f_107225_ = ticks;
        return this;
    }

    public HeavySmokeParticle opacity(float a) {
        this.maxAlpha = a;
        return this;
    }

    @Override
    public float m_5902_(float pt) {
        float t = this.lifeProgress(pt);
        // ease is 0 at birth and 1 at the end and rises fastest early; t = 0.5 gives 0.75.
        float ease = 1.0F - (1.0F - t) * (1.0F - t);
        return Mth.m_14179_(ease, this.startSize, this.endSize);
    }

    @Override
    protected void onTick() {
        // The update stops once buoyancy falls to 0.0005; starting at 0.01 with decay 0.95, it
        // adds lift on 59 ticks.
        if (this.buoyancy > 0.0005F) {
            this.f_107216_ += this.buoyancy;
            this.buoyancy *= this.buoyancyDecay;
        }

        this.f_107215_ += 0.0002F;
        this.f_107217_ += 0.000075F;

        float t = this.lifeProgress(0.0F);
        // Fade starts at 70 percent of life; at t = 0.85 the value is maxAlpha × 0.5, and at t = 1
        // it is 0.
        this.f_107230_ = this.maxAlpha * (t < 0.7F ? 1.0F : 1.0F - (t - 0.7F) / 0.3F);

        // Repeated on every tick, not only in the constructor.
        this.m_108339_(this.sprites);
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }

    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z,
                                double vx, double vy, double vz) {
            // Spawns use size 1.0 and pass the velocities through unchanged.
            return new HeavySmokeParticle(level, x, y, z, vx, vy, vz, this.sprites, 1.0F);
        }
    }
}
