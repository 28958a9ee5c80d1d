package net.lansaza.createnotouching.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.Mth;

/**
 * Light grey puff that rises, grows to 2.5 times its start size, steps through its sprite frames
 * with age and fades over the second half of its life. Like heavy smoke it pools under ceilings.
 */
public class SmokeParticle extends FxParticle {

    private final float startSize;

    protected SmokeParticle(ClientLevel level, double x, double y, double z, double vx, double vy, double vz,
                            SpriteSet sprites, float grey, float size, int life) {
        super(level, x, y, z, vx, vy, vz, sprites);
        // Lifetime runs from life to 1.5 times life.
        this.f_107225_ = life + this.f_107223_.m_188503_(life / 2);
        // Negative gravity is lift: 0.04 × 0.1 = 0.004 upward per tick.
        this.f_107226_ = -0.1F;
        this.f_172258_ = 0.92F;
        this.maxBounces = 0;
        this.startSize = size * (0.8F + this.f_107223_.m_188501_() * 0.4F);
        this.f_107663_ = this.startSize;
        float g = grey + (this.f_107223_.m_188501_() - 0.5F) * 0.1F;
        this.m_107253_(g, g, g);
        this.m_108339_(sprites);
    }

    @Override
    public float m_5902_(float pt) {
        return Mth.m_14179_(this.lifeProgress(pt), this.startSize, this.startSize * 2.5F);
    }

    @Override
    protected void onTick() {
        float t = this.lifeProgress(0.0F);
        this.f_107230_ = t < 0.5F ? 1.0F : (1.0F - t) * 2.0F;
        this.m_108339_(this.sprites);
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }

    public static ParticleProvider<SimpleParticleType> provider(SpriteSet sprites) {
        return (type, level, x, y, z, vx, vy, vz) -> new SmokeParticle(level, x, y, z, vx, vy, vz, sprites, 0.75F, 0.15F, 24);
    }
}
