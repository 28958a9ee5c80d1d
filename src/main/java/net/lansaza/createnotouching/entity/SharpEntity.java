/*
 * A projectile shard built on AbstractArrow that shows InterceptorEntity's projectile item and,
 * after each inherited m_8119_ step, runs ClientHooks.sharpTick under a level flag. On a block or
 * entity hit it first sends a SHARP_IMPACT effect at the hit point with a direction vector, then
 * lets the superclass handle the hit. The effect goes out only from a ServerLevel; in any other
 * level the hit handlers still run but send nothing.
 */
package net.lansaza.createnotouching.entity;

import net.lansaza.createnotouching.client.fx.ClientHooks;
import net.lansaza.createnotouching.fx.Fx;
import net.lansaza.createnotouching.fx.FxType;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.ItemSupplier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

/** A shrapnel shard: an arrow that hurts what it hits, trails on the client while in flight and sparks where it lands. */
public class SharpEntity extends AbstractArrow implements ItemSupplier {
    public SharpEntity(EntityType<? extends SharpEntity> type, Level world) {
        super(type, world);
    }

    public SharpEntity(EntityType<? extends SharpEntity> type, double x, double y, double z, Level world) {
        super(type, x, y, z, world);
    }

    /**
     * Passes the amount straight to the inherited m_36735_, with no range check.
     */
    public void setKnockbackAmount(int amount) { this.m_36735_(amount); }

    @Override
    public ItemStack m_7846_() { return InterceptorEntity.PROJECTILE_ITEM; }

    @Override
    protected ItemStack m_7941_() { return ItemStack.f_41583_; }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // The hook runs after the superclass step, only while the level's f_46443_ is set and this
        // shard's f_36703_ is not.
        if (this.m_9236_().f_46443_ && !this.f_36703_) ClientHooks.sharpTick(this);
    }

    @Override
    protected void m_8060_(BlockHitResult result) {
        // For a block hit, the vector comes from result.m_82434_().m_122436_(), turned into a Vec3
        // before the effect is sent.
        impact(result.m_82450_(), Vec3.m_82528_(result.m_82434_().m_122436_()));
        super.m_8060_(result);
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        // An entity hit gives no such vector, so one is derived from the shard's own m_20184_()
        // through m_82490_(-1).
        impact(result.m_82450_(), this.m_20184_().m_82490_(-1));
        super.m_5790_(result);
    }

    private void impact(Vec3 at, Vec3 normal) {
        // Fx.send is reached only when the level is a ServerLevel.
        if (this.m_9236_() instanceof ServerLevel level) Fx.send(level, FxType.SHARP_IMPACT, at, normal);
    }
}
