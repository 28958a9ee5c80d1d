package net.lansaza.createnotouching.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.SimpleParticleType;

/**
 * Metal shrapnel: a dark fragment that arcs under full gravity, bounces off what it hits up to
 * three times, tumbles while airborne and fades over its last 10 ticks.
 */
public class DebrisParticle extends FxParticle {

    private final float spin;

    public DebrisParticle(ClientLevel level, double x, double y, double z,
                          double vx, double vy, double vz, SpriteSet sprites) {
        super(level, x, y, z, vx, vy, vz, sprites);
        this.f_107225_ = 40 + this.f_107223_.m_188503_(40);
        this.f_107226_ = 1.0F;
        this.f_172258_ = 0.98F;
        this.bounciness = 0.45F;
        this.maxBounces = 3;
        this.spin = (this.f_107223_.m_188501_() - 0.5F) * 0.9F;
        this.f_107231_ = this.f_107223_.m_188501_() * 6.283F;
        this.f_107204_ = this.f_107231_;
        // Steel grey with a faint warm cast.
        float g = 0.35F + this.f_107223_.m_188501_() * 0.25F;
        this.m_107253_(g, g * 0.97F, g * 0.92F);
        this.f_107663_ = 0.04F + this.f_107223_.m_188501_() * 0.04F;
        this.m_107250_(this.f_107663_, this.f_107663_);
    }

    /**
     * Multiplies the drawn size by {@code s} and fits the collision box to it. Returns this so it
     * can be passed straight to the engine.
     */
    public DebrisParticle scaleSize(float s) {
        this.f_107663_ *= s;
        this.m_107250_(this.f_107663_, this.f_107663_);
        return this;
    }

    @Override
    protected void onTick() {
        // Spinning stops once the fragment has landed.
        this.f_107204_ = this.f_107231_;
        if (!this.landed) this.f_107231_ += this.spin;
        int left = this.f_107225_ - this.f_107224_;
        this.f_107230_ = left < 10 ? left / 10.0F : 1.0F;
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
            return new DebrisParticle(level, x, y, z, vx, vy, vz, this.sprites);
        }
    }
}
