// Stand-in for Create Big Cannons' shell projectile: flies with gravity; a fuzed one explodes where it hits, an unfuzed one stops there.
package rbasamoyai.createbigcannons;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class CannonShell extends Projectile {
    private final float blast;
    private final Map<Entity, Integer> untouchable = new HashMap<>();
    private ItemStack fuze = ItemStack.f_41583_, tracer = ItemStack.f_41583_;
    private float chargePower;
    private boolean stopped;

    public CannonShell(EntityType<? extends CannonShell> type, Level level, float blast) {
        super(type, level);
        this.blast = blast;
    }

    public void setFuze(ItemStack stack) {
        fuze = stack;
    }

    public void setTracer(ItemStack stack) {
        tracer = stack;
    }

    public void setChargePower(float power) {
        chargePower = power;
    }

    public void addUntouchableEntity(Entity entity, int ticks) {
        untouchable.put(entity, ticks);
    }

    public void setOrientation(Vec3 dir) {
        m_20256_(dir.m_82541_().m_82490_(Math.max(m_20184_().m_82553_(), 0.01)));
        faceMotion();
    }

    @Override
    protected boolean m_5603_(Entity e) {
        return super.m_5603_(e) && !untouchable.containsKey(e);
    }

    @Override
    public void m_8119_() {
        untouchable.replaceAll((e, t) -> t - 1);
        untouchable.values().removeIf(t -> t <= 0);
        if (stopped || m_9236_().f_46443_) return;
        Vec3 pos = m_20182_(), v = m_20184_();
        HitResult hit = hitAlong(pos, v);
        if (hit.m_6662_() != HitResult.Type.MISS) {
            Vec3 at = hit.m_82450_();
            m_6034_(at.f_82479_, at.f_82480_, at.f_82481_);
            if (!fuze.m_41619_() && blast > 0) {
                new ShellExplosion(m_9236_(), this, at.f_82479_, at.f_82480_, at.f_82481_, blast).run();
                m_146870_();
            } else {
                if (hit instanceof EntityHitResult e) e.m_82443_().m_6469_(m_9236_().m_269111_().m_269264_(), chargePower * 5);
                m_20256_(Vec3.f_82478_);
                stopped = true;
            }
            return;
        }
        m_6034_(pos.f_82479_ + v.f_82479_, pos.f_82480_ + v.f_82480_, pos.f_82481_ + v.f_82481_);
        if (!m_20068_()) m_20256_(v.m_82520_(0, -0.05, 0));
        faceMotion();
        if (m_20186_() < m_9236_().m_141937_() - 64) m_146870_();
    }
}
