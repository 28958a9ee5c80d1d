/*
 * Makes a falling chunk of a block. It uses that block's particle sprite, shows a random square
 * cut from it, and is tinted by the block's colour at a given position. The chunk spins until it
 * lands, bounces at most twice and shrinks away over its final 12 ticks. An optional callback set
 * through onLand fires when bounces is 1 in onBounce.
 */
package net.lansaza.createnotouching.client.particle;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class BlockChunkParticle extends FxParticle {

    private final float uo;
    private final float vo;
    private final float frac;
    private final float spin;
    private final float baseSize;
    private LandingCallback onLand;

    public BlockChunkParticle(ClientLevel level, double x, double y, double z,
                              double vx, double vy, double vz,
                              BlockState state, BlockPos tintPos, float size) {
        // No sprite set is passed; the sprite comes from the block state on the next line.
        super(level, x, y, z, vx, vy, vz, null);
        Minecraft mc = Minecraft.m_91087_();
        m_108337_(mc.m_91289_().m_110907_().m_110882_(state));

        this.f_107226_ = 1.0f;
        this.f_172258_ = 0.98f;
        this.bounciness = 0.3f;
        this.maxBounces = 2;
        // Lifetime is 80 to 159 ticks, and the size is scaled randomly by 0.7 to 1.3.
        this.f_107225_ = 80 + f_107223_.m_188503_(80);
        this.baseSize = size * (0.7f + f_107223_.m_188501_() * 0.6f);
        this.f_107663_ = baseSize;
        // Spin is up to ±0.35 radians per tick, starting from a random angle in a full turn.
        this.spin = (f_107223_.m_188501_() - 0.5f) * 0.7f;
        this.f_107231_ = this.f_107223_.m_188501_() * 6.283f;
        // Prev roll starts equal to roll so the first frame does not blend from zero.
        this.f_107204_ = this.f_107231_;

        // Use a random sub-square of the block's particle texture
        this.frac = baseSize > 0.15f ? 0.5f : 0.25f;
        // Offsets are drawn from 0 up to 1 - frac, so the square never runs past the sprite's
        // edge.
        this.uo = f_107223_.m_188501_() * (1 - frac);
        this.vo = f_107223_.m_188501_() * (1 - frac);
        // The collision box is half the visual size, with a floor of 0.05.
        m_107250_(Math.max(0.05f, baseSize * 0.5f), Math.max(0.05f, baseSize * 0.5f));

        float shade = 0.65f + f_107223_.m_188501_() * 0.25f;
        int tint = mc.m_91298_().m_92577_(state, level, tintPos, 0);
        // A tint of -1 is treated as no tint, and only the random grey shade is used.
        if (tint != -1) {
            int r = (tint >> 16) & 0xFF;
            int gn = (tint >> 8) & 0xFF;
            int b = tint & 0xFF;
            m_107253_(shade * r / 255f, shade * gn / 255f, shade * b / 255f);
        } else {
            m_107253_(shade, shade, shade);
        }
    }

    /**
     * Returns this so the call can be chained onto the constructor.
     */
    public BlockChunkParticle onLand(LandingCallback cb) {
        this.onLand = cb;
        return this;
    }

    @Override
    protected void onBounce() {
        if (onLand != null && bounces == 1) {
            onLand.onLand(this, f_107212_, f_107213_, f_107214_);
        }
    }

    @Override
    protected void onTick() {
        this.f_107204_ = this.f_107231_;
        // Once landed the chunk stops spinning, but prev and current roll still match.
        if (!landed) this.f_107231_ += spin;
        int left = f_107225_ - f_107224_;
        if (left < 12) {
            // Size shrinks linearly through the last 12 ticks; with 6 ticks left the chunk is at
            // half size.
            f_107663_ = baseSize * (left / 12f);
        }
    }

    @Override
    protected float m_5970_() { return f_108321_.m_118367_(uo * 16); }
    @Override
    protected float m_5952_() { return f_108321_.m_118367_((uo + frac) * 16); }
    @Override
    protected float m_5951_() { return f_108321_.m_118393_(vo * 16); }
    @Override
    protected float m_5950_() { return f_108321_.m_118393_((vo + frac) * 16); }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107429_;
    }

    public interface LandingCallback {
        void onLand(BlockChunkParticle particle, double x, double y, double z);
    }
}
