package net.lansaza.createnotouching.client.particle;

import org.jetbrains.annotations.Nullable;

import net.lansaza.createnotouching.client.fx.FxSounds;
import net.lansaza.createnotouching.init.CreateNoTouchingModSounds;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.world.phys.Vec3;

/**
 * A spent casing, plate or hatch cover thrown off a weapon. It flies under full gravity, tumbles,
 * bounces and comes to rest; the first touch of the ground plays its drop sound. A tube keeps
 * rolling while it slides along the ground; flat pieces stop turning once landed.
 */
public class CasingParticle extends FxParticle {

    /**
     * The ordinals are what the server sends as CASING data: 0 is the plain casing, 1 the Iron
     * Fist tube, 2 the parry plate.
     */
    public enum Shape {
        CASE(0.05F, 0.45F, 3, 0.6F, true),
        IRON_FIST_TUBE(0.12F, 0.3F, 2, 0.35F, true),
        PARRY_PLATE(0.18F, 0.15F, 1, 0.25F, false),
        QK_HATCH(0.22F, 0.2F, 1, 0.3F, false);

        final float size;
        final float bounciness;
        final int bounces;
        final float spin;
        final boolean tube;

        Shape(float size, float bounciness, int bounces, float spin, boolean tube) {
            this.size = size;
            this.bounciness = bounciness;
            this.bounces = bounces;
            this.spin = spin;
            this.tube = tube;
        }
    }

    private final Shape shape;

    private final float spin;

    private boolean dropped;

    public CasingParticle(ClientLevel level, double x, double y, double z,
                          double vx, double vy, double vz, SpriteSet sprites) {
        this(level, x, y, z, vx, vy, vz, sprites, Shape.CASE, null);
    }

    public CasingParticle(ClientLevel level, double x, double y, double z, double vx, double vy, double vz,
                          SpriteSet sprites, Shape shape, @Nullable Vec3 axis) {
        super(level, x, y, z, vx, vy, vz, sprites);
        this.shape = shape;
        this.f_107225_ = 60 + this.f_107223_.m_188503_(40);
        this.f_107226_ = 1.0F;
        this.f_172258_ = 0.98F;
        this.bounciness = shape.bounciness;
        this.maxBounces = shape.bounces;
        this.f_107663_ = shape.size;
        this.m_107250_(shape.size, shape.size * 0.5F);
        // Pieces thrown to the same side of the shot axis all tumble the same way; without an axis
        // the way is random.
        boolean forward = axis == null ? this.f_107223_.m_188499_() : axis.f_82481_ * vx - axis.f_82479_ * vz >= 0.0D;
        this.spin = shape.spin * (0.8F + this.f_107223_.m_188501_() * 0.4F) * (forward ? 1.0F : -1.0F);
        this.f_107231_ = this.f_107223_.m_188501_() * 6.283F;
        this.f_107204_ = this.f_107231_;
    }

    @Override
    protected void onBounce() {
        // A rebound that sends it upward was a hit on the ground.
        if (this.f_107216_ > 0.0D) this.touchDown();
    }

    @Override
    protected void onTick() {
        if (this.landed) this.touchDown();
        this.f_107204_ = this.f_107231_;
        if (!this.landed) {
            this.f_107231_ += this.spin;
        } else if (this.shape.tube) {
            // A landed tube rolls: it turns by the distance it slides over its radius (half its
            // size).
            double slide = Math.sqrt(this.f_107215_ * this.f_107215_ + this.f_107217_ * this.f_107217_);
            this.f_107231_ += (float) (slide / (this.f_107663_ * 0.5F)) * Math.signum(this.spin);
        }
        int left = this.f_107225_ - this.f_107224_;
        this.f_107230_ = left < 10 ? left / 10.0F : 1.0F;
    }

    /** Plays the drop sound the first time the piece reaches the ground. */
    private void touchDown() {
        if (this.dropped) return;
        this.dropped = true;
        FxSounds.play((this.shape.tube ? CreateNoTouchingModSounds.CASING_DROP : CreateNoTouchingModSounds.PLATE_DROP).get(),
                new Vec3(this.f_107212_, this.f_107213_, this.f_107214_), this.shape.tube ? 0.5F : 0.8F,
                FxSounds.pitch(1.0F, 0.1F));
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }
}
