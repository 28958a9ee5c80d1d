/*
 * Tiny full-bright particle built directly on TextureSheetParticle rather than FxParticle, so the
 * parent tick runs first and this class then overwrites f_107230_ and f_107663_. The lifetime is
 * fixed at 20 ticks, there is no f_107226_ pull, and the spawn velocity is kept. Each tick,
 * f_107230_ rises over the first 30 percent of life, holds, falls after 70 percent and is dimmed
 * on every fourth age value. Meanwhile f_107663_ grows from 0.05 toward 0.25. The static
 * provider() method builds the factory that creates it.
 */
package net.lansaza.createnotouching.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class MinovskyParticle extends TextureSheetParticle {

    private final SpriteSet spriteSet;

    public static MinovskyParticleProvider provider(SpriteSet spriteSet) {
        return new MinovskyParticleProvider(spriteSet);
    }

    public static class MinovskyParticleProvider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet spriteSet;

        public MinovskyParticleProvider(SpriteSet spriteSet) {
            this.spriteSet = spriteSet;
        }

        @Override
        public Particle m_6966_(SimpleParticleType typeIn, ClientLevel worldIn,
                                double x, double y, double z,
                                double xSpeed, double ySpeed, double zSpeed) {
            return new MinovskyParticle(worldIn, x, y, z, xSpeed, ySpeed, zSpeed, spriteSet);
        }
    }

    protected MinovskyParticle(ClientLevel world, double x, double y, double z,
                               double vx, double vy, double vz, SpriteSet spriteSet) {
        super(world, x, y, z);
        this.spriteSet = spriteSet;

        this.m_107250_(0.2f, 0.2f);
        // Fixed at 20, so lifeFrac moves in steps of 0.05.
        this.f_107225_ = 20;
        this.f_107226_ = 0.0f;
        this.f_107219_ = false;

        this.f_107215_ = vx;
        this.f_107216_ = vy;
        this.f_107217_ = vz;
        // Starts at 0 and is first set by the tick.
        this.f_107230_ = 0.0f;
        this.f_107663_ = 0.05f;

        this.m_108335_(spriteSet);
    }

    @Override
    public void m_5989_() {
        super.m_5989_();

        // Read after the parent tick; at age 3, lifeFrac is 0.15 and f_107230_ becomes 0.5.
        float lifeFrac = (float) this.f_107224_ / this.f_107225_;

        if (lifeFrac < 0.3f) {
            this.f_107230_ = lifeFrac / 0.3f;
        } else if (lifeFrac > 0.7f) {
            // At age 17, lifeFrac is 0.85 and f_107230_ drops to 0.5.
            this.f_107230_ = 1.0f - (lifeFrac - 0.7f) / 0.3f;
        } else {
            this.f_107230_ = 1.0f;
        }

        // At age 8 (full value 1.0) this gives 0.65, making a periodic flicker.
        if (this.f_107224_ % 4 == 0) {
            this.f_107230_ *= 0.65f;
        }

        // At age 20 the size reaches 0.25.
        this.f_107663_ = 0.05f + lifeFrac * 0.2f;
    }

    @Override
    public int m_6355_(float partialTick) {
        return FxParticle.FULL_BRIGHT;
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }

    protected int getRenderDistance() {
        return 128;
    }
}
