/*
 * Base for the mod's particles; it stores the sprite set and the starting velocity and replaces
 * the per-tick update. m_5989_ keeps the previous position, ages the particle, subtracts an
 * f_107226_-scaled amount from f_107216_, moves through moveBouncy, damps the velocity by
 * f_172258_ and then calls the onTick hook. moveBouncy treats any axis whose collision-resolved
 * motion differs from the requested motion as hit. A hit axis reflects a scaled velocity; vertical
 * reflections are limited by maxBounces, after which the particle settles and can be marked
 * landed. Subclasses tune the protected fields in their constructors and override onTick or
 * onBounce.
 */
package net.lansaza.createnotouching.client.particle;

import java.util.List;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public abstract class FxParticle extends TextureSheetParticle {

    /**
     * Returned by subclasses' m_6355_ overrides instead of a computed light value.
     */
    public static final int FULL_BRIGHT = 0xF000F0;

    protected final SpriteSet sprites;

    /**
     * When false, moveBouncy skips the m_198894_ call and applies motion unchanged.
     */
    protected boolean collides = true;

    protected float bounciness = 0.35F;

    /**
     * Vertical reflections allowed before a vertical hit zeroes f_107216_ instead.
     */
    protected int maxBounces = 2;

    protected int bounces;

    /**
     * Set on a downward stop that is not reflected; nothing here resets it, and the tick damps
     * horizontal motion further while it is set.
     */
    protected boolean landed;

    protected FxParticle(ClientLevel level, double x, double y, double z,
                         double vx, double vy, double vz, SpriteSet sprites) {
        super(level, x, y, z);
        this.sprites = sprites;
        this.f_107215_ = vx;
        this.f_107216_ = vy;
        this.f_107217_ = vz;
        this.f_107219_ = false;
        this.f_172258_ = 0.96F;
        if (sprites != null) {
            this.m_108335_(sprites);
        }
    }

    protected float lifeProgress(float partialTick) {
        // Math.max(1, ...) avoids a division by zero on a zero lifetime, and the result is capped
        // at 1; e.g. f_107224_ 5, partial tick 0.5 and f_107225_ 11 give 0.5.
        return Math.min(1.0F, (this.f_107224_ + partialTick) / Math.max(1, this.f_107225_));
    }

    @Override
    public void m_5989_() {
        // The position is saved before moving; SparkParticle interpolates between this saved
        // position and the new one.
        this.f_107209_ = this.f_107212_;
        this.f_107210_ = this.f_107213_;
        this.f_107211_ = this.f_107214_;

        // The post-increment compares the old age, so removal happens on the tick after the age
        // reaches f_107225_, and onTick is skipped that tick.
        if (this.f_107224_++ >= this.f_107225_) {
            this.m_107274_();
            return;
        }

        // A negative f_107226_ pushes upward; HeavySmokeParticle's -0.012 adds 0.00048 per tick.
        this.f_107216_ -= 0.04D * this.f_107226_;

        this.moveBouncy(this.f_107215_, this.f_107216_, this.f_107217_);

        this.f_107215_ *= this.f_172258_;
        this.f_107216_ *= this.f_172258_;
        this.f_107217_ *= this.f_172258_;
        // Ground friction on top of f_172258_: a landed particle keeps 0.7 of its damped
        // horizontal speed each tick.
        if (this.landed) {
            this.f_107215_ *= 0.7D;
            this.f_107217_ *= 0.7D;
        }
        this.onTick();
    }

    protected void onTick() {
    }

    protected void moveBouncy(double dx, double dy, double dz) {
        // With no motion, f_107218_ and the bounce state stay as they were.
        if (dx == 0.0D && dy == 0.0D && dz == 0.0D) {
            return;
        }

        double rx = dx;
        double ry = dy;
        double rz = dz;

        // Collision is resolved only for moves shorter than 100 blocks per tick (squared length
        // under 10000).
        if (this.collides && dx * dx + dy * dy + dz * dz < 10000.0D) {
            Vec3 resolved = Entity.m_198894_(null, new Vec3(dx, dy, dz), this.m_107277_(), this.f_107208_, List.of());
            rx = resolved.f_82479_;
            ry = resolved.f_82480_;
            rz = resolved.f_82481_;
        }

        if (rx != 0.0D || ry != 0.0D || rz != 0.0D) {
            this.m_107259_(this.m_107277_().m_82386_(rx, ry, rz));
            this.m_107275_();
        }

        // An axis counts as hit when the resolved component differs from the request by more than
        // 1e-7.
        boolean hitY = Math.abs(dy - ry) > 1.0E-7D;
        boolean hitX = Math.abs(dx - rx) > 1.0E-7D;
        boolean hitZ = Math.abs(dz - rz) > 1.0E-7D;
        // True only when downward motion was blocked, not when hitting a ceiling.
        this.f_107218_ = hitY && dy < 0.0D;

        if (hitY) {
            // Example: dy -0.2 with bounciness 0.35 reflects to f_107216_ 0.07, and horizontal
            // speed drops to 0.6. Vertical speeds of 0.06 or less, or bounces past the limit, stop
            // vertical motion instead.
            if (this.bounces < this.maxBounces && Math.abs(dy) > 0.06D) {
                this.f_107216_ = -dy * this.bounciness;
                this.f_107215_ *= 0.6D;
                this.f_107217_ *= 0.6D;
                this.bounces++;
                this.onBounce();
            } else {
                this.f_107216_ = 0.0D;
                if (dy < 0.0D) {
                    this.landed = true;
                }
            }
        }

        // Horizontal reflections have no count limit; dx 0.1 with bounciness 0.35 becomes -0.021.
        if (hitX) {
            this.f_107215_ = -dx * this.bounciness * 0.6D;
        }
        if (hitZ) {
            this.f_107217_ = -dz * this.bounciness * 0.6D;
        }
    }

    protected void onBounce() {
    }
}
