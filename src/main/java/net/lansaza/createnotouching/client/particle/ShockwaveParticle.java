package net.lansaza.createnotouching.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.SimpleParticleType;

/**
 * Short expanding ring around a blast. It never moves, does not collide, and grows from 20% to the
 * full size on an ease-out curve while its alpha falls off quadratically.
 */
public class ShockwaveParticle extends FxParticle {

    private final float maxSize;

    public ShockwaveParticle(ClientLevel level, double x, double y, double z, float size, SpriteSet sprites) {
        super(level, x, y, z, 0, 0, 0, sprites);
        this.collides = false;
        this.f_107226_ = 0.0F;
        this.f_107225_ = 6 + this.f_107223_.m_188503_(3);
        this.maxSize = size;
        this.f_107663_ = size * 0.2F;
        this.f_107231_ = this.f_107223_.m_188501_() * 6.283F;
        this.f_107204_ = this.f_107231_;
        this.f_107230_ = 0.8F;
        this.m_107253_(1.0F, 0.93F, 0.8F);
    }

    @Override
    public float m_5902_(float pt) {
        // Fastest at first: at t = 0.5 the ring is already 0.2 + 0.8·0.75 = 80% of maxSize.
        float t = this.lifeProgress(pt);
        return this.maxSize * (0.2F + 0.8F * (1.0F - (1.0F - t) * (1.0F - t)));
    }

    @Override
    protected void onTick() {
        float left = 1.0F - this.lifeProgress(0.0F);
        this.f_107230_ = 0.8F * left * left;
    }

    @Override
    public ParticleRenderType m_7556_() {
        return FxRenderTypes.ADDITIVE;
    }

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
        public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z,
                                double vx, double vy, double vz) {
            // vx carries the ring size, not a speed; values under 0.5 are raised to 0.5.
            return new ShockwaveParticle(level, x, y, z, (float) Math.max(0.5D, vx), this.sprites);
        }
    }
}
