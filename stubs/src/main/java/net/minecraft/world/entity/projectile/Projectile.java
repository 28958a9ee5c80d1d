// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.projectile.Projectile: only what this mod calls.
package net.minecraft.world.entity.projectile;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Projectile extends Entity {
    private Entity owner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    /** setOwner, getOwner */
    public void m_5602_(Entity e) {
        owner = e;
    }

    public Entity m_19749_() {
        return owner;
    }

    /** shoot: along a direction at a speed, spread by inaccuracy */
    public void m_6686_(double x, double y, double z, float velocity, float inaccuracy) {
        Vec3 v = new Vec3(x, y, z).m_82541_().m_82520_(f_19796_.m_188583_() * 0.0075 * inaccuracy,
                f_19796_.m_188583_() * 0.0075 * inaccuracy, f_19796_.m_188583_() * 0.0075 * inaccuracy).m_82490_(velocity);
        m_20256_(v);
        faceMotion();
        f_19859_ = m_146908_();
        f_19860_ = m_146909_();
    }

    /** Yaw and pitch along the current motion. */
    protected void faceMotion() {
        Vec3 v = m_20184_();
        double h = Math.sqrt(v.f_82479_ * v.f_82479_ + v.f_82481_ * v.f_82481_);
        m_146922_((float) (Mth.atan2(v.f_82479_, v.f_82481_) * (180F / Math.PI)));
        m_146926_((float) (Mth.atan2(v.f_82480_, h) * (180F / Math.PI)));
    }

    /** canHitEntity */
    protected boolean m_5603_(Entity e) {
        // As in Minecraft, only pickable entities are hit (living ones; not items or arrows).
        return !e.m_5833_() && e.m_6084_() && e.m_6087_() && e != owner && !(e instanceof Projectile);
    }

    /** onHit */
    protected void m_6532_(HitResult hit) {
        if (hit instanceof EntityHitResult e) m_5790_(e);
        else if (hit instanceof BlockHitResult b && b.m_6662_() == HitResult.Type.BLOCK) m_8060_(b);
    }

    /** onHitEntity, onHitBlock */
    protected void m_5790_(EntityHitResult hit) {
    }

    protected void m_8060_(BlockHitResult hit) {
    }

    /** What this tick's move from pos along motion runs into first: an entity, a block's collision shape, or a miss. */
    protected HitResult hitAlong(Vec3 pos, Vec3 motion) {
        HitResult block = m_9236_().m_45547_(new ClipContext(pos, pos.m_82549_(motion), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        Vec3 b = block.m_82450_();
        EntityHitResult best = null;
        double bestT = Double.MAX_VALUE;
        for (Entity e : m_9236_().m_6249_(this, m_20191_().m_82369_(b.m_82546_(pos)).m_82400_(1), this::m_5603_)) {
            double t = e.m_20191_().m_82400_(0.3).clipFraction(pos, b);
            if (t >= 0 && t < bestT) {
                bestT = t;
                best = new EntityHitResult(e, pos.m_82549_(b.m_82546_(pos).m_82490_(t)));
            }
        }
        return best != null ? best : block;
    }
}
