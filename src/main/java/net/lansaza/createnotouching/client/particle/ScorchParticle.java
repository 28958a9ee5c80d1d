/*
 * Draws a flat, fading mark lying horizontally just above its spawn point. It uses its own tick,
 * which only ages the mark and fades f_107230_; there is no motion, collision or onTick. The
 * render method replaces camera-facing drawing with one horizontal quad at the particle's height.
 * The quad's half-width is size, and it is turned by a random angle fixed at construction. The
 * lifetime is 380 plus m_188503_(120) ticks.
 */
package net.lansaza.createnotouching.client.particle;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

public class ScorchParticle extends FxParticle {

    private final float size;

    private final float angle;

    public ScorchParticle(ClientLevel level, double x, double y, double z, float size, SpriteSet sprites) {
        // The small lift keeps the flat quad off the surface it is spawned on.
        super(level, x, y + 0.015D, z, 0, 0, 0, sprites);
        this.collides = false;
        this.f_107226_ = 0.0F;
        this.f_107225_ = 380 + this.f_107223_.m_188503_(120);
        this.size = size;
        this.angle = this.f_107223_.m_188501_() * ((float) Math.PI * 2F);
        this.m_107253_(1.0F, 1.0F, 1.0F);
        this.f_107230_ = 0.9F;
    }

    @Override
    public void m_5989_() {
        // Replaces the base tick entirely, so the mark never moves.
        this.f_107209_ = this.f_107212_;
        this.f_107210_ = this.f_107213_;
        this.f_107211_ = this.f_107214_;

        if (this.f_107224_++ >= this.f_107225_) {
            this.m_107274_();
            return;
        }

        float t = (float) this.f_107224_ / this.f_107225_;
        // f_107230_ stays at 0.9 until 70 percent of life; at t = 0.85 it is 0.45.
        this.f_107230_ = t < 0.7F ? 0.9F : 0.9F * (1.0F - (t - 0.7F) / 0.3F);
    }

    @Override
    public void m_5744_(VertexConsumer vc, Camera camera, float pt) {
        Vec3 cam = camera.m_90583_();
        // Camera-relative coordinates from the current position only, since the mark never moves.
        float px = (float) (this.f_107212_ - cam.f_82479_);
        float py = (float) (this.f_107213_ - cam.f_82480_);
        float pz = (float) (this.f_107214_ - cam.f_82481_);

        float c = Mth.m_14089_(this.angle) * this.size;
        float s = Mth.m_14031_(this.angle) * this.size;
        // The corners go in order around a unit square, and each is paired with the uv entry at
        // the same index.
        float[][] corners = {{-1, -1}, {-1, 1}, {1, 1}, {1, -1}};
        float[][] uv = {
                new float[]{this.m_5970_(), this.m_5951_()},
                new float[]{this.m_5970_(), this.m_5950_()},
                new float[]{this.m_5952_(), this.m_5950_()},
                new float[]{this.m_5952_(), this.m_5951_()}
        };
        int light = this.m_6355_(pt);
        for (int i = 0; i < 4; i++) {
            float lx = corners[i][0];
            float lz = corners[i][1];
            // Each ±1 corner is mixed with c and s in rotation form, so the square turns by the
            // angle and is scaled to half-width size.
            float wx = lx * c - lz * s;
            float wz = lx * s + lz * c;
            // Every vertex uses the same py, which keeps the quad horizontal regardless of the
            // camera.
            vc.m_5483_(px + wx, py, pz + wz)
                    .m_7421_(uv[i][0], uv[i][1])
                    .m_85950_(this.f_107227_, this.f_107228_, this.f_107229_, this.f_107230_)
                    .m_85969_(light)
                    .m_5752_();
        }
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }
}
