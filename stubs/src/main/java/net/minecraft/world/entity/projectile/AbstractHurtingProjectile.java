// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.projectile.AbstractHurtingProjectile: a fireball, flying straight without gravity.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractHurtingProjectile extends Projectile {
    protected AbstractHurtingProjectile(EntityType<? extends AbstractHurtingProjectile> type, Level level) {
        super(type, level);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        Vec3 pos = m_20182_(), v = m_20184_();
        HitResult hit = hitAlong(pos, v);
        if (hit.m_6662_() != HitResult.Type.MISS && !m_9236_().f_46443_) m_6532_(hit);
        // Motion never changes here, while Minecraft adds the fireball's acceleration power and
        // scales it by 0.95 each tick.
        if (!m_213877_()) m_6034_(pos.f_82479_ + v.f_82479_, pos.f_82480_ + v.f_82480_, pos.f_82481_ + v.f_82481_);
    }
}
