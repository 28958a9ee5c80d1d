/*
 * Makes glowing ember particles in two modes set by the rocket flag. A rocket ember lives 2 to 4
 * ticks, does not collide, shrinks and shifts from pale yellow toward deep orange as it fades. A
 * normal ember lives 50 to 89 ticks, jitters sideways, flickers and fades over the last 30% of its
 * life. Both draw with additive blending at full brightness. The provider only makes normal
 * embers, so rocket embers need the constructor.
 */
package net.lansaza.createnotouching.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.Mth;

public class EmberParticle extends FxParticle {

    private final boolean rocket;
    private float baseSize;

    public EmberParticle(ClientLevel level, double x, double y, double z,
                         double vx, double vy, double vz, SpriteSet sprites, boolean rocket) {
        super(level, x, y, z, vx, vy, vz, sprites);
        this.rocket = rocket;
        // Rocket embers skip collision, and normal embers collide.
        this.collides = !rocket;

        if (rocket) {
            f_107225_ = 2 + f_107223_.m_188503_(3);
            f_107226_ = 0f;
            f_172258_ = 0.8f;
            baseSize = 0.12f + f_107223_.m_188501_() * 0.08f;
            m_107253_(1f, 0.75f, 0.35f);
        } else {
            f_107225_ = 50 + f_107223_.m_188503_(40);
            f_107226_ = -0.05f;
            f_172258_ = 0.94f;
            baseSize = 0.02f + f_107223_.m_188501_() * 0.025f;
            m_107253_(1f, 0.45f + f_107223_.m_188501_() * 0.2f, 0.1f);
        }
        f_107663_ = baseSize;
    }

    /**
     * Replaces the random base size; onTick scales the size from this value for rocket embers.
     */
    public EmberParticle sized(float s) {
        this.baseSize = s;
        this.f_107663_ = s;
        return this;
    }

    /**
     * Overrides the random lifetime. It should be called right after construction, because onTick
     * works from the lifetime.
     */
    public EmberParticle life(int ticks) {
        this.f_107225_ = ticks;
        return this;
    }

    @Override
    protected void onTick() {
        float t = lifeProgress(0);
        if (rocket) {
            // A rocket ember ends at 40% of its base size, and its alpha drops from 1 to 0 over
            // its life.
            f_107663_ = baseSize * (1f - t * 0.6f);
            m_107253_(1f, Mth.m_14179_(t, 0.85f, 0.35f), Mth.m_14179_(t, 0.5f, 0.05f));
            f_107230_ = 1f - t;
        } else {
            // Each tick the X and Z velocity gain a random nudge of at most ±0.002.
            f_107215_ += (f_107223_.m_188501_() - 0.5f) * 0.004f;
            f_107217_ += (f_107223_.m_188501_() - 0.5f) * 0.004f;
            float flicker = 0.7f + f_107223_.m_188501_() * 0.3f;
            // Alpha holds at full until 70% of life and then falls linearly. At t = 0.85 the fade
            // factor is 0.5, then multiplied by a flicker of 0.7 to 1.
            f_107230_ = (t > 0.7f ? (1f - t) / 0.3f : 1f) * flicker;
        }
    }

    @Override
    public ParticleRenderType m_7556_() {
        return FxRenderTypes.ADDITIVE;
    }

    // Always rendered at full brightness
    @Override
    protected int m_6355_(float partialTick) {
        return FULL_BRIGHT;
    }

    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle m_6966_(SimpleParticleType type, ClientLevel level,
                                double x, double y, double z, double vx, double vy, double vz) {
            return new EmberParticle(level, x, y, z, vx, vy, vz, sprites, false);
        }
    }
}
