/*
 * Builds a brief, motionless glow drawn with the additive render type at full brightness. The
 * provider reads the spawn's first velocity component as the glow size. The constructor fixes the
 * size, a random roll and a warm default color, and color() can replace that color afterwards.
 * Each tick, onTick lowers f_107230_ with life progress, while m_5902_ shrinks the drawn size
 * toward 60 percent of maxSize.
 */
package net.lansaza.createnotouching.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.SimpleParticleType;

public class FlashParticle extends FxParticle {

    private final float maxSize;

    public FlashParticle(ClientLevel level, double x, double y, double z, float size, SpriteSet sprites) {
        super(level, x, y, z, 0, 0, 0, sprites);
        this.collides = false;
        this.f_107226_ = 0.0F;
        this.f_107225_ = 3 + this.f_107223_.m_188503_(2);
        // Randomizes the size around the requested one, e.g. size 2 with an m_188501_() draw of
        // 0.5 gives 2 × (0.85 + 0.15) = 2.0.
        this.maxSize = size * (0.85F + this.f_107223_.m_188501_() * 0.3F);
        this.f_107663_ = this.maxSize;
        // 6.283 is about two pi, so the random roll can face any direction; f_107204_ is copied
        // from it so both start equal.
        this.f_107231_ = this.f_107223_.m_188501_() * 6.283F;
        this.f_107204_ = this.f_107231_;
        this.m_107253_(1.0F, 0.86F, 0.60F);
    }

    public FlashParticle color(float r, float g, float b) {
        this.m_107253_(r, g, b);
        return this;
    }

    @Override
    public float m_5902_(float pt) {
        // Full maxSize at birth and 0.6 × maxSize at the end; at t = 0.5 the factor is 0.6 + 0.4 ×
        // 0.75 = 0.9.
        float t = this.lifeProgress(pt);
        return this.maxSize * (0.6F + 0.4F * (1.0F - t * t));
    }

    @Override
    protected void onTick() {
        // Falls linearly from 1 toward 0; partial tick 0 gives one value per tick.
        this.f_107230_ = 1.0F - this.lifeProgress(0.0F);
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
            // vx carries the size and is raised to at least 0.5; vy and vz are ignored.
            return new FlashParticle(level, x, y, z, (float) Math.max(0.5D, vx), this.sprites);
        }
    }
}
