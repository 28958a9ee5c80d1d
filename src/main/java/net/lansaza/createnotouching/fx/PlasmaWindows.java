package net.lansaza.createnotouching.fx;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.lansaza.createnotouching.block.entity.PlasmaEmitterBlockEntity;
import net.lansaza.createnotouching.config.CreateNoTouchingConfig;
import net.lansaza.createnotouching.entity.InterceptorEntity;
import net.lansaza.createnotouching.entity.SharpEntity;
import net.lansaza.createnotouching.util.ExplosionCompat;
import net.lansaza.createnotouching.util.ProjectileTags;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.projectile.AbstractHurtingProjectile;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.enchantment.ProtectionEnchantment;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.ExplosionEvent;

/** Plasma windows: the sheets of active emitters stop projectiles crossing them and screen
 *  explosions behind them, with a chance and strength set by each window's efficiency. Every
 *  stopped projectile or screened blast flashes the sheet (ClientFx) and costs the window energy. */
public final class PlasmaWindows {
    private PlasmaWindows() {}

    /** Active emitters per level (weak keys: unloads cleanly), tracked by the emitter BEs
     *  themselves via {@link #track(Level, PlasmaEmitterBlockEntity)}/untrack. */
    private static final Map<Level, Set<BlockPos>> ACTIVE = new WeakHashMap<>();

    public static void track(Level level, PlasmaEmitterBlockEntity be) {
        ACTIVE.computeIfAbsent(level, l -> new HashSet<>()).add(be.m_58899_().m_7949_());
    }

    public static void untrack(Level level, PlasmaEmitterBlockEntity be) {
        Set<BlockPos> s = ACTIVE.get(level);
        if (s != null) s.remove(be.m_58899_());
    }

    /** Loaded, active windows. Positions that are unloaded or no longer hold an active emitter
     *  are dropped from the set. */
    private static List<PlasmaEmitterBlockEntity> windows(ServerLevel level) {
        Set<BlockPos> s = ACTIVE.get(level);
        List<PlasmaEmitterBlockEntity> out = new ArrayList<>();
        if (s == null) return out;
        Iterator<BlockPos> it = s.iterator();
        while (it.hasNext()) {
            BlockPos p = it.next();
            // This loop prunes ACTIVE while reading it, so don't call windows() while iterating
            // that set.
            if (level.m_46749_(p) && level.m_7702_(p) instanceof PlasmaEmitterBlockEntity be && be.isActive()) out.add(be);
            else it.remove();
        }
        return out;
    }

    // ---- plane crossing -------------------------------------------------------------------
    // Straight-line from→to against one sheet quad (origin + axis·[s0,s1] + up·[y0,y1]):
    // a segment with both ends on the same side of the plane does not cross.

    /** True iff the segment from→to actually passes through the window's sheet quad. */
    static boolean crosses(PlasmaEmitterBlockEntity w, Vec3 from, Vec3 to) {
        return intersect(w, from, to) != null;
    }

    /** The crossing point, or null. */
    static Vec3 intersect(PlasmaEmitterBlockEntity w, Vec3 from, Vec3 to) {
        Vec3 o = w.sheetOrigin(), n = w.sheetNormal(), a = w.sheetAxis();
        double df = from.m_82546_(o).m_82526_(n);
        double dt = to.m_82546_(o).m_82526_(n);
        // A product of exactly zero means one end lies on the plane, and that is not counted as a
        // crossing.
        if (df * dt >= 0) return null; // both on the same side (or touching): no crossing
        // The signs of df and dt differ here, so the denominator is never zero and t lies in (0,
        // 1). For example, df = 2 and dt = -1 give t = 2/3.
        double t = df / (df - dt);
        Vec3 x = from.m_82549_(to.m_82546_(from).m_82490_(t));
        Vec3 rel = x.m_82546_(o);
        double s = rel.m_82526_(a); // horizontal coordinate in metres from origin
        // The vertical extent is measured as a raw world-Y offset from the origin.
        double y = rel.f_82480_;
        return s >= w.s0() && s <= w.s1() && y >= w.y0() && y <= w.y1() ? x : null;
    }

    /** The nearest point ON the sheet quad to p (axis and vertical clamp). */
    static Vec3 closestPoint(PlasmaEmitterBlockEntity w, Vec3 p) {
        Vec3 o = w.sheetOrigin(), a = w.sheetAxis();
        Vec3 rel = p.m_82546_(o);
        // Clamping to [s0, s1] and [y0, y1] keeps the point on the quad even when p lies past an
        // edge.
        double s = Math.max(w.s0(), Math.min(w.s1(), rel.m_82526_(a)));
        double y = Math.max(w.y0(), Math.min(w.y1(), rel.f_82480_));
        return o.m_82549_(a.m_82490_(s)).m_82520_(0, y, 0);
    }

    // ---- projectile blocking --------------------------------------------------------------
    private static boolean isBlockable(Entity e) {
        if (e instanceof InterceptorEntity || e instanceof SharpEntity) return false; // our own defensive projectiles
        if (ProjectileTags.isTargetProjectile(e)) return true;
        if (e instanceof AbstractHurtingProjectile) return true; // vanilla fireballs/charges (ghasts etc.)
        return "createbigcannons".equals(
                BuiltInRegistries.f_256780_.m_7981_(e.m_6095_()).m_135827_()) && e instanceof Projectile;
    }

    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        if (event.phase != TickEvent.Phase.START || !(event.level instanceof ServerLevel level)) return;
        Set<BlockPos> set = ACTIVE.get(level);
        if (set == null || set.isEmpty()) return; // the common case costs nothing
        if (!CreateNoTouchingConfig.PLASMA_BLOCK_PROJECTILES.get()) return;
        for (PlasmaEmitterBlockEntity w : windows(level)) {
            // The search box reaches 32 blocks beyond the sheet on every side. The per-entity
            // check below narrows it to speed + 1.
            AABB box = w.sheetBox().m_82400_(32.0);
            for (Entity e : level.m_6249_(null, box, PlasmaWindows::isBlockable)) {
                // isActive is re-read for every entity, so a window that stops being active
                // partway through the tick stops blocking.
                if (e.m_213877_() || !w.isActive()) continue; // may have been removed by an earlier window
                Vec3 v = e.m_20184_();
                double speed = v.m_82553_();
                if (speed < 0.05) continue;
                // The ray starts at mid-height, the same point the explosion code uses for
                // entities.
                Vec3 from = e.m_20182_().m_82520_(0, e.m_20206_() * 0.5, 0);
                if (!w.sheetBox().m_82400_(speed + 1.0).m_82390_(from)) continue;
                Vec3 hit = intersect(w, from, from.m_82549_(v));
                if (hit == null) continue;
                boolean shell = ProjectileTags.isShell(e)
                        || "createbigcannons".equals(BuiltInRegistries.f_256780_.m_7981_(e.m_6095_()).m_135827_());
                // The cost is a base cost plus speed times the speed cost. For example, a base of
                // 10 plus speed 2 times 5 gives 20.
                double cost = (shell ? CreateNoTouchingConfig.PLASMA_SHELL_COST.get()
                                     : CreateNoTouchingConfig.PLASMA_ARROW_COST.get())
                            + speed * CreateNoTouchingConfig.PLASMA_SPEED_COST.get();
                // flash normal faces the incoming projectile
                Vec3 n = w.sheetNormal();
                if (v.m_82526_(n) > 0) n = n.m_82490_(-1);
                // The chance to block equals the efficiency, so 0.8 blocks 80% of crossings. A
                // projectile that passes still costs half and flashes at half size.
                boolean blocked = level.f_46441_.m_188500_() < w.efficiency();
                // A shell's flash is 1.5 + 0.15 × speed, capped at 4. For example, speed 10 gives
                // 3.0, and the cap is reached from about speed 16.7.
                float fxSize = shell ? (float) Math.min(4.0, 1.5 + speed * 0.15) : 0.7f;
                if (blocked) {
                    Fx.send(level, FxType.PLASMA_FLASH, hit, n, fxSize);
                    w.absorb(level, cost);
                    e.m_146870_(); // discard without detonating
                } else {
                    Fx.send(level, FxType.PLASMA_FLASH, hit, n, fxSize * 0.5f);
                    w.absorb(level, cost * 0.5);
                }
            }
        }
    }

    // ---- explosions -----------------------------------------------------------------------
    /** Screens explosions by windows within reach: blocks behind a window may survive, and
     *  entities behind one are taken out of the blast and get reduced damage and knockback here
     *  instead. Every window in reach flashes and pays for the blast. */
    public static void onDetonate(ExplosionEvent.Detonate event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        List<PlasmaEmitterBlockEntity> ws = windows(level);
        if (ws.isEmpty()) return;
        Explosion ex = event.getExplosion();
        Vec3 c = ExplosionCompat.center(ex);
        float radius = ExplosionCompat.radius(ex);
        // The reach is 2 × radius + 1. For example, a radius-4 blast reaches windows within 9
        // blocks.
        double reach = radius * 2.0f + 1.0f;
        List<PlasmaEmitterBlockEntity> near = new ArrayList<>(); // windows within reach of the blast
        for (PlasmaEmitterBlockEntity w : ws) {
            Vec3 q = closestPoint(w, c);
            if (q.m_82554_(c) > reach) continue;
            near.add(w);
            Vec3 n = w.sheetNormal();
            if (c.m_82546_(q).m_82526_(n) < 0) n = n.m_82490_(-1);
            // The flash size is at least 0.5, so even tiny blasts flash visibly.
            Fx.send(level, FxType.PLASMA_FLASH, q, n, Math.max(0.5f, radius));
        }
        if (near.isEmpty()) return;
        // Overlapping windows screen only as well as the weakest of them; each window in reach
        // pays the full cost.
        double eff = 1.0;
        // Starting at 1.0 means an efficiency above 1 still counts as 1 here.
        for (PlasmaEmitterBlockEntity w : near) eff = Math.min(eff, w.efficiency());
        double reduction = CreateNoTouchingConfig.PLASMA_DAMAGE_REDUCTION.get() * eff;
        double blockKeep = CreateNoTouchingConfig.PLASMA_BLOCK_PROTECTION.get() * eff;
        // The cost grows with the radius squared. For example, radius 4 at a cost of 2 charges 32
        // to every window in reach.
        double cost = radius * radius * CreateNoTouchingConfig.PLASMA_EXPLOSION_COST.get();
        for (PlasmaEmitterBlockEntity w : near) w.absorb(level, cost);

        // blocks behind a window survive with chance blockKeep
        if (blockKeep > 0) {
            // Removing a position from the affected list is what lets that block survive.
            event.getAffectedBlocks().removeIf(bp -> {
                Vec3 p1 = Vec3.m_82512_(bp);
                for (PlasmaEmitterBlockEntity w : near) {
                    // Each block gets one roll, from the first window its line crosses, however
                    // many windows lie between.
                    if (crosses(w, c, p1)) return level.f_46441_.m_188500_() < blockKeep;
                }
                return false;
            });
        }
        if (reduction <= 0) return; // no damage reduction configured
        List<Entity> shielded = new ArrayList<>();
        for (Entity e : event.getAffectedEntities()) {
            Vec3 p = e.m_20182_().m_82520_(0, e.m_20206_() * 0.5, 0);
            for (PlasmaEmitterBlockEntity w : near) {
                if (crosses(w, c, p)) { shielded.add(e); break; }
            }
        }
        if (shielded.isEmpty()) return;
        // Shielded entities get no vanilla damage or knockback. Their reduced share is applied
        // below instead.
        event.getAffectedEntities().removeAll(shielded);
        // Vanilla explosion damage and knockback formula, scaled by what the window lets through.
        double diameter = radius * 2.0;
        float keep = (float) (1.0 - reduction); // share of the blast that passes the window
        for (Entity e : shielded) {
            if (e.m_6128_()) continue; // immune to explosions
            double dist = Math.sqrt(e.m_20238_(c)) / diameter;
            // Beyond twice the radius from the centre, the blast has no effect.
            if (dist > 1.0) continue;
            // TNT uses its feet height, everything else its eye height, as in vanilla
            double dy = (e instanceof PrimedTnt ? e.m_20186_() : e.m_20188_()) - c.f_82480_;
            Vec3 push = new Vec3(e.m_20185_() - c.f_82479_, dy, e.m_20189_() - c.f_82481_);
            if (push.m_82556_() < 1.0e-8) continue;
            push = push.m_82541_();
            double seen = Explosion.m_46064_(c, e); // exposure: share of rays not blocked by solid blocks
            double impact = (1.0 - dist) * seen;
            // For example, with impact 0.5 and diameter = 8: (0.25 + 0.5) / 2 × 7 × 8 + 1 = 22 damage,
            // and keep 0.4 leaves 8.8.
            float dmg = (float) ((impact * impact + impact) / 2.0 * 7.0 * diameter + 1.0);
            // When keep is zero or less, no damage is dealt at all.
            if (keep > 0) {
                e.m_6469_(level.m_269111_().m_269093_(ex), dmg * keep);
            }
            double kb = impact * keep;
            if (e instanceof LivingEntity le) kb = ProtectionEnchantment.m_45135_(le, kb); // blast protection
            e.m_20256_(e.m_20184_().m_82549_(push.m_82490_(kb)));
            e.f_19864_ = true;
            if (e instanceof ServerPlayer sp && !sp.m_5833_() && !sp.m_7500_()) sp.f_19864_ = true;
        }
    }
}
