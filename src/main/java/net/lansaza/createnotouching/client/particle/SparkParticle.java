/*
 * Draws streaking sparks as additive, full-bright quads stretched along their motion. The tracer
 * flag chooses a mode. Tracers are short-lived, lightly pulled, barely damped, non-colliding and
 * long-streaked. Plain sparks live longer, are pulled harder, collide and bounce, and get a random
 * heat. Each tick, updateColor maps life progress, shifted by heat, onto a warm color ramp, or a
 * blue one after cold(), and fades f_107230_ near the end. Landed sparks randomly age faster.
 * Rendering builds a quad from tail to head along the last tick's displacement and falls back to
 * the parent's drawing when the spark barely moves or travels straight toward the camera.
 */
package net.lansaza.createnotouching.client.particle;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

public class SparkParticle extends FxParticle {

    private final boolean tracer;

    /**
     * Multiplies the per-tick travel distance to get the streak length.
     */
    private final float stretch;

    /**
     * Lower heat starts the spark further along the color ramp; heat 0.6 adds 0.14 to t.
     */
    private final float heat;

    /**
     * Switches updateColor to the blue ramp.
     */
    private boolean cold;

    public SparkParticle(ClientLevel level, double x, double y, double z,
                         double vx, double vy, double vz, SpriteSet sprites, boolean tracer) {
        super(level, x, y, z, vx, vy, vz, sprites);
        this.tracer = tracer;

        if (tracer) {
            this.f_107225_ = 3 + this.f_107223_.m_188503_(4);
            // The base tick subtracts 0.04 × 0.05 = 0.002 from f_107216_ per tick, so tracers fly
            // nearly straight.
            this.f_107226_ = 0.05F;
            this.f_172258_ = 0.99F;
            this.f_107663_ = 0.045F + this.f_107223_.m_188501_() * 0.03F;
            this.stretch = 3.5F;
            this.collides = false;
            this.heat = 1.0F;
        } else {
            this.f_107225_ = 8 + this.f_107223_.m_188503_(18);
            // An m_188501_() draw of 0.5 gives 1.1, a pull of 0.044 per tick.
            this.f_107226_ = 0.9F + this.f_107223_.m_188501_() * 0.4F;
            this.f_172258_ = 0.93F;
            this.f_107663_ = 0.025F + this.f_107223_.m_188501_() * 0.035F;
            this.stretch = 1.8F;
            this.bounciness = 0.3F;
            this.heat = 0.6F + this.f_107223_.m_188501_() * 0.4F;
        }

        this.m_107250_(0.05F, 0.05F);
        // Called here so the color is set before the first tick.
        this.updateColor();
    }

    /**
     * The color is not recomputed here; the next tick's updateColor uses the new lifetime.
     */
    public SparkParticle lifetime(int ticks) {
        this.f_107225_ = ticks;
        return this;
    }

    public SparkParticle cold() {
        this.cold = true;
        // Recomputed at once so the blue ramp applies from the next frame.
        this.updateColor();
        return this;
    }

    public SparkParticle size(float s) {
        this.f_107663_ = s;
        return this;
    }

    @Override
    protected void onTick() {
        this.updateColor();
        // When m_188503_(3) returns 0, a landed spark gets an extra age step and burns out sooner
        // on the ground.
        if (this.landed && this.f_107223_.m_188503_(3) == 0) {
            this.f_107224_++;
        }
    }

    private void updateColor() {
        // Example: age 4, lifetime 20 and heat 0.6 give 0.2 + 0.14 = 0.34, which falls in the
        // middle band with k ≈ 0.26.
        float baseT = (float) this.f_107224_ / Math.max(1, this.f_107225_) + (1.0F - this.heat) * 0.35F;
        float t = Mth.m_14036_(baseT, 0.0F, 1.0F);
        float r;
        float g;
        float b;

        if (this.cold) {
            r = Mth.m_14179_(t, 0.85F, 0.10F);
            g = Mth.m_14179_(t, 1.00F, 0.45F);
            b = 1.0F;
            this.m_107253_(r, g, b);
            // The cold ramp fades f_107230_ from t = 0.6 onward, earlier than the warm ramp.
            this.f_107230_ = t > 0.6F ? Mth.m_14179_((t - 0.6F) / 0.4F, 1.0F, 0.0F) : 1.0F;
            return;
        }

        // Three bands cover 0 to 0.25, 0.25 to 0.6 and 0.6 to 1, and k is the progress within the
        // band, from 0 to 1.
        if (t < 0.25F) {
            float k = t / 0.25F;
            r = 1.0F;
            g = Mth.m_14179_(k, 1.0F, 0.9F);
            b = Mth.m_14179_(k, 0.9F, 0.45F);
        } else if (t < 0.6F) {
            float k = (t - 0.25F) / 0.35F;
            r = 1.0F;
            g = Mth.m_14179_(k, 0.9F, 0.5F);
            b = Mth.m_14179_(k, 0.45F, 0.1F);
        } else {
            float k = (t - 0.6F) / 0.4F;
            r = Mth.m_14179_(k, 1.0F, 0.6F);
            g = Mth.m_14179_(k, 0.5F, 0.12F);
            b = Mth.m_14179_(k, 0.1F, 0.03F);
        }
        this.m_107253_(r, g, b);

        // Fades after t = 0.75; at t = 0.875, k is 0.5.
        this.f_107230_ = t > 0.75F ? Mth.m_14179_((t - 0.75F) / 0.25F, 1.0F, 0.0F) : 1.0F;
    }

    @Override
    public ParticleRenderType m_7556_() {
        return FxRenderTypes.ADDITIVE;
    }

    @Override
    protected int m_6355_(float partialTick) {
        return FULL_BRIGHT;
    }

    @Override
    public void m_5744_(VertexConsumer vc, Camera camera, float pt) {
        Vec3 cam = camera.m_90583_();
        // The head is interpolated between the previous and current positions by the partial tick.
        float px = (float) (Mth.m_14139_(pt, this.f_107209_, this.f_107212_) - cam.f_82479_);
        float py = (float) (Mth.m_14139_(pt, this.f_107210_, this.f_107213_) - cam.f_82480_);
        float pz = (float) (Mth.m_14139_(pt, this.f_107211_, this.f_107214_) - cam.f_82481_);

        // Last tick's displacement gives both the streak direction and its speed.
        Vector3f vel = new Vector3f(
                (float) (this.f_107212_ - this.f_107209_),
                (float) (this.f_107213_ - this.f_107210_),
                (float) (this.f_107214_ - this.f_107211_));
        float speed = vel.length();
        // Below 1e-3 there is no usable direction, so the parent's drawing is used.
        if (speed < 1.0E-3F) {
            super.m_5744_(vc, camera, pt);
            return;
        }
        Vector3f axis = vel.div(speed);
        // Example: speed 0.2 with stretch 1.8 gives 0.36; a very slow spark still gets at least
        // twice f_107663_.
        float len = Math.max(speed * this.stretch, this.f_107663_ * 2.0F);

        Vector3f toCam = new Vector3f(-px, -py, -pz);
        // With the camera at the spark, no view direction exists, so nothing is drawn.
        if (toCam.lengthSquared() < 1.0E-6F) {
            return;
        }
        toCam.normalize();
        // The side vector is perpendicular to both travel and view, so the ribbon faces the
        // camera; travel straight toward the camera leaves it near zero.
        Vector3f side = new Vector3f(axis).cross(toCam);
        if (side.lengthSquared() < 1.0E-6F) {
            super.m_5744_(vc, camera, pt);
            return;
        }
        // The ribbon's half-width is f_107663_.
        side.normalize().mul(this.f_107663_);

        float hx = px, hy = py, hz = pz;
        // The tail trails behind the head, opposite the direction of travel.
        float tx = px - axis.x * len;
        float ty = py - axis.y * len;
        float tz = pz - axis.z * len;

        float u0 = this.m_5970_();
        float u1 = this.m_5952_();
        float v0 = this.m_5951_();
        float v1 = this.m_5950_();
        int light = this.m_6355_(pt);

        // Vertices run tail+, head+, head−, tail− to form one quad: u1 is on the + side, v0 at the
        // head and v1 at the tail.
        vertex(vc, tx + side.x, ty + side.y, tz + side.z, u1, v1, light);
        vertex(vc, hx + side.x, hy + side.y, hz + side.z, u1, v0, light);
        vertex(vc, hx - side.x, hy - side.y, hz - side.z, u0, v0, light);
        vertex(vc, tx - side.x, ty - side.y, tz - side.z, u0, v1, light);
    }

    private void vertex(VertexConsumer vc, float x, float y, float z, float u, float v, int light) {
        vc.m_5483_(x, y, z)
                .m_7421_(u, v)
                .m_85950_(this.f_107227_, this.f_107228_, this.f_107229_, this.f_107230_)
                .m_85969_(light)
                .m_5752_();
    }

    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;
        private final boolean tracer;

        public Provider(SpriteSet sprites, boolean tracer) {
            this.sprites = sprites;
            this.tracer = tracer;
        }

        @Override
        public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z,
                                double vx, double vy, double vz) {
            // Each Provider always makes sparks of the one mode it was built with.
            return new SparkParticle(level, x, y, z, vx, vy, vz, this.sprites, this.tracer);
        }
    }
}
