// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.projectile.AbstractArrow: flies with drag and gravity, hurts what it hits, sticks in blocks.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractArrow extends Projectile {
    /** inGround */
    protected boolean f_36703_;
    /** pickup */
    public Pickup f_36705_ = Pickup.DISALLOWED;
    private double baseDamage = 2.0;
    private int knockback, inGroundTime;
    private boolean crit;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
        super(type, level);
    }

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, double x, double y, double z, Level level) {
        this(type, level);
        m_6034_(x, y, z);
    }

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity shooter, Level level) {
        this(type, shooter.m_20185_(), shooter.m_20188_() - 0.1, shooter.m_20189_(), level);
        m_5602_(shooter);
        if (shooter instanceof net.minecraft.world.entity.player.Player) f_36705_ = Pickup.ALLOWED;
    }

    public enum Pickup { DISALLOWED, ALLOWED, CREATIVE_ONLY }

    /** setBaseDamage, getBaseDamage */
    public void m_36781_(double d) {
        baseDamage = d;
    }

    /** setKnockback */
    public void m_36735_(int k) {
        knockback = k;
    }

    /** setCritArrow */
    public void m_36762_(boolean b) {
        crit = b;
    }

    /** getPickupItem */
    protected abstract ItemStack m_7941_();

    /** doPostHurtEffects */
    protected void m_7761_(LivingEntity target) {
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (f_36703_) {
            // Minecraft frees the arrow once its block changes and no collision box still holds
            // it, then gives it small random motion and resets the despawn count; this stub only
            // tests one point for air, zeroes motion and keeps the count.
            if (m_9236_().m_8055_(BlockHitPos()).m_60795_()) {
                f_36703_ = false;
                m_20256_(Vec3.f_82478_);
            } else if (++inGroundTime >= 1200) {
                m_146870_();
            }
            return;
        }
        Vec3 pos = m_20182_(), v = m_20184_();
        HitResult hit = hitAlong(pos, v);
        // As in Minecraft, the client runs a block hit too, so its arrow sticks (inGround) as well.
        if (hit.m_6662_() == HitResult.Type.BLOCK || hit.m_6662_() != HitResult.Type.MISS && !m_9236_().f_46443_) m_6532_(hit);
        if (m_213877_() || f_36703_) return;
        m_6034_(pos.f_82479_ + v.f_82479_, pos.f_82480_ + v.f_82480_, pos.f_82481_ + v.f_82481_);
        v = v.m_82490_(0.99);
        if (!m_20068_()) v = v.m_82520_(0, -0.05, 0);
        m_20256_(v);
        faceMotion();
    }

    private net.minecraft.core.BlockPos BlockHitPos() {
        return net.minecraft.core.BlockPos.m_274446_(m_20182_().m_82549_(stuckDir.m_82490_(0.1)));
    }

    private Vec3 stuckDir = Vec3.f_82478_;

    @Override
    protected void m_8060_(BlockHitResult hit) {
        Vec3 v = m_20184_();
        stuckDir = v.m_82541_();
        Vec3 at = hit.m_82450_().m_82546_(stuckDir.m_82490_(0.05));
        m_6034_(at.f_82479_, at.f_82480_, at.f_82481_);
        // Minecraft sets motion to the remaining offset to the hit point instead of zero.
        m_20256_(Vec3.f_82478_);
        f_36703_ = true;
        crit = false;
    }

    @Override
    protected void m_5790_(EntityHitResult hit) {
        Entity target = hit.m_82443_();
        double speed = m_20184_().m_82553_();
        int damage = (int) Math.ceil(Math.max(0, Math.min(speed * baseDamage, Integer.MAX_VALUE)));
        if (crit) damage += f_19796_.m_188503_(damage / 2 + 2);
        if (target.m_6469_(m_9236_().m_269111_().m_269418_(this, m_19749_()), damage)) {
            if (target instanceof LivingEntity living) {
                if (knockback > 0) {
                    // Minecraft scales this push by the target's knockback resistance; this stub
                    // ignores it.
                    Vec3 push = m_20184_().m_82542_(1, 0, 1).m_82541_().m_82490_(knockback * 0.6);
                    living.m_20256_(living.m_20184_().m_82520_(push.f_82479_, 0.1, push.f_82481_));
                }
                living.m_21317_(living.m_21234_() + 1);
                m_7761_(living);
            }
            m_146870_();
        } else {
            m_20256_(m_20184_().m_82490_(-0.1));
        }
    }
}
