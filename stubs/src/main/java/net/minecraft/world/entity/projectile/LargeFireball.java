// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.projectile.LargeFireball: explodes where it hits.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

public class LargeFireball extends AbstractHurtingProjectile {
    public LargeFireball(EntityType<? extends LargeFireball> type, Level level) {
        super(type, level);
    }

    @Override
    protected void m_6532_(HitResult hit) {
        // The direct hit is skipped: Minecraft's fireball also deals 6 damage to a struck entity
        // before exploding.
        m_9236_().m_254849_(this, m_20185_(), m_20186_(), m_20189_(), 1.0F, Level.ExplosionInteraction.MOB);
        m_146870_();
    }
}
