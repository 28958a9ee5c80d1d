package net.lansaza.createnotouching.block.entity;

import java.util.HashMap;
import java.util.Map;

import net.lansaza.createnotouching.block.IronFistBlock;
import net.lansaza.createnotouching.block.turret.AbstractTurretBlockEntity;
import net.lansaza.createnotouching.block.turret.TurretSpec;
import net.lansaza.createnotouching.config.CreateNoTouchingConfig;
import net.lansaza.createnotouching.entity.InterceptorEntity;
import net.lansaza.createnotouching.fx.Fx;
import net.lansaza.createnotouching.fx.FxType;
import net.lansaza.createnotouching.init.CreateNoTouchingModBlockEntities;
import net.lansaza.createnotouching.init.CreateNoTouchingModBlocks;
import net.lansaza.createnotouching.init.CreateNoTouchingModEntities;
import net.lansaza.createnotouching.util.ProjectileTags;
import net.lansaza.createnotouching.util.SubLevelFrame;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Iron Fist missile turret. It detects a target projectile flying toward the hull
 * and <b>launches a predictive-intercept missile at the projectile's entity</b>:
 * the {@link InterceptorEntity} is fired toward the predicted meeting point.
 * The launcher holds missiles in its blockstate (one consumed per shot, empty = silent)
 * and has a launch interval plus a re-lock cooldown per engaged projectile.
 *
 * <p>Threats are only projectiles accepted by {@link ProjectileTags#isTargetProjectile}
 * whose course passes within the threat radius. The turret only works on top of an
 * APS auto-yaw base.
 */
public class IronFistTurretBlockEntity extends AbstractTurretBlockEntity {

    /** Server tick of the last launch (for the launch interval). Starts in the past so the first shot is immediate. */
    private long lastLaunch = -100_000L;
    /** Projectile id we've launched an interceptor at → the tick we may re-target it (re-lock cooldown). */
    private final Map<Integer, Long> engaged = new HashMap<>();

    public IronFistTurretBlockEntity(BlockPos pos, BlockState state) {
        super(CreateNoTouchingModBlockEntities.IRON_FIST_TURRET.get(), pos, state);
    }

    @Override public TurretSpec spec() { return TurretSpec.IRON_FIST; }

    /** Pitch model index (0..2), driven by the {@code BLOCKSTATE} property. */
    @Override public int pitchModelIndex(BlockState state) {
        // Values outside 0..2 are clamped, so 5 maps to model 2 and -1 to model 0.
        return Math.max(0, Math.min(2, state.m_61143_(IronFistBlock.BLOCKSTATE)));
    }

    @Override protected boolean hasAmmo(BlockState state) { return state.m_61143_(IronFistBlock.BLOCKSTATE) > 0; }

    /**
     * Never turns slower than 45, even if the spec's base speed is lower.
     */
    @Override protected float turnSpeed() { return Math.max(super.turnSpeed(), 45f); }

    @Override
    protected void tickServer(ServerLevel level, BlockPos pos, BlockState state) {
        int ammo = state.m_61143_(IronFistBlock.BLOCKSTATE);
        boolean active = CreateNoTouchingConfig.IRON_FIST_ENABLED.get() && ammo > 0
                && level.m_8055_(pos.m_7495_()).m_60713_(CreateNoTouchingModBlocks.APS_AUTO_YAW.get());
        if (!active) { setTarget(-1); return; }

        long now = level.m_46467_();
        // Drop expired re-lock entries. An entry still blocks re-targeting on the exact tick it
        // stores.
        engaged.values().removeIf(t -> t < now);

        double scanR = CreateNoTouchingConfig.IRON_FIST_SCAN_RADIUS.get();
        double threatR = CreateNoTouchingConfig.IRON_FIST_THREAT_RADIUS.get();
        SubLevelFrame frame = frame();
        Vec3 c = frame.origin;

        // Keep the current target while it is still a threat and no interceptor has been launched at it;
        // otherwise rescan for a fresh one.
        Entity t = currentTarget(level);
        // A projectile that already has an interceptor is dropped even if it still threatens, so
        // one projectile doesn't draw a missile every interval.
        if (t != null && (!isThreat(t, c, scanR, threatR) || engaged.containsKey(t.m_19879_()))) t = null;
        // While idle, scans at most every 2 ticks.
        if (t == null && --scanCooldown <= 0) { scanCooldown = 2; t = findThreat(level, c, scanR, threatR); }
        setTarget(t == null ? -1 : t.m_19879_());

        // With no target, the head turns at a slow 6 instead of full turn speed.
        if (t == null) { serverAimAt(null, frame, state, 6f); return; }

        float speed = CreateNoTouchingConfig.IRON_FIST_INTERCEPTOR_SPEED.get().floatValue();
        Vec3 launchPos = muzzleFor(frame, ammo);
        Vec3 meet = solveIntercept(launchPos, t, speed);                         // lead the projectile
        // Without an intercept solution the head still tracks the current position, but the launch
        // check below never fires.
        serverAimAt(meet != null ? meet : t.m_20182_(), frame, state, turnSpeed());

        int interval = CreateNoTouchingConfig.IRON_FIST_LAUNCH_INTERVAL.get();
        // The interval is in ticks. Because lastLaunch starts far in the past, the first shot is
        // never delayed.
        if (meet != null && now - lastLaunch >= interval) {
            launch(level, pos, state, t, launchPos, meet, speed, ammo);
            lastLaunch = now;
        }
    }

    /** World-space launch point on the barrel; its height depends on the remaining missiles. */
    private Vec3 muzzleFor(SubLevelFrame frame, int ammo) {
        // The upper tube (+3.5) fires while two or more missiles remain, and the lower one (-2.0)
        // fires the last.
        double dy = (ammo >= 2) ? 3.5 : -2.0;
        return pointOnBarrel(frame, new Vec3(0, dy, -9.0));
    }

    /** Fire one interceptor from {@code from} toward {@code meet}; consume a missile. */
    private void launch(ServerLevel level, BlockPos pos, BlockState state, Entity target,
                        Vec3 from, Vec3 meet, float speed, int ammo) {
        Vec3 dir = meet.m_82546_(from).m_82541_();
        InterceptorEntity missile = new InterceptorEntity(CreateNoTouchingModEntities.INTERCEPTOR.get(), level);
        missile.m_6034_(from.f_82479_, from.f_82480_, from.f_82481_);
        missile.setTargetEntity(target);                                 // turn the missile toward the projectile
        missile.m_36781_(5.0);
        missile.setKnockbackAmount(1);
        missile.m_36762_(true);
        missile.f_36705_ = AbstractArrow.Pickup.DISALLOWED;              // never collectible
        missile.launch(dir, speed);
        level.m_7967_(missile);
        Fx.send(level, FxType.INTERCEPTOR_LAUNCH, from, dir);

        // Eject a casing from the launcher along the barrel axis and tap the recoil shake.
        SubLevelFrame frame = frame();
        // The casing leaves from the same tube height used by muzzleFor.
        Vec3 mouth = pointOnBarrel(frame, new Vec3(0, (ammo >= 2) ? 3.5 : -2.0, 0.5));
        // This is the difference of two barrel points, so it gives the barrel axis direction in
        // world space rather than a position.
        Vec3 out = pointOnBarrel(frame, new Vec3(0, 0, -16.0)).m_82546_(pointOnBarrel(frame, Vec3.f_82478_));
        Fx.send(level, FxType.CASING, mouth, out, 1.0f, 1);
        fireRecoil(level);

        // 80 ticks is 4 s at 20 ticks per second.
        engaged.put(target.m_19879_(), level.m_46467_() + 80L);          // no re-lock for 4 s
        // At 0 missiles the turret goes inactive on the next tick.
        level.m_7731_(pos, state.m_61124_(IronFistBlock.BLOCKSTATE, ammo - 1), 3);
        setTarget(-1);
    }

    /** A live target projectile moving on a course that would bring it within {@code threatR} of the hull. */
    public static boolean isThreat(Entity e, Vec3 c, double scanR, double threatR) {
        if (!e.m_6084_() || !ProjectileTags.isTargetProjectile(e)) return false;
        Vec3 p = e.m_20182_().m_82546_(c);
        if (p.m_82556_() > scanR * scanR) return false;
        Vec3 v = e.m_20184_();
        double vv = v.m_82556_();
        // Speeds below 0.001 blocks/tick are ignored. This also keeps the division below away from
        // zero.
        if (vv < 1.0e-6) return false;
        // Example: p=(10,0,0), v=(-1,0,0) gives tca=10 ticks and a miss distance of 0.
        double tca = -p.m_82526_(v) / vv;                                     // time of closest approach
        // tca <= 0 means the projectile is receding or has already passed its closest point.
        if (tca <= 0) return false;                                           // not flying toward us
        // Straight-line projection that ignores gravity.
        double miss = p.m_82549_(v.m_82490_(tca)).m_82553_();                // closest-approach distance from hull
        return miss <= threatR;
    }

    /** Threat with the earliest closest approach within scan radius, or null; engaged projectiles are skipped. */
    @Nullable
    Entity findThreat(ServerLevel level, Vec3 c, double scanR, double threatR) {
        Entity best = null; double bestTca = Double.MAX_VALUE;
        // The query box is a cube of half-size scanR. isThreat then applies the spherical scan
        // check.
        for (Entity e : level.m_6249_(null, new AABB(c, c).m_82400_(scanR), ProjectileTags::isTargetProjectile)) {
            if (!isThreat(e, c, scanR, threatR) || engaged.containsKey(e.m_19879_())) continue;
            Vec3 p = e.m_20182_().m_82546_(c); Vec3 v = e.m_20184_();
            // v is never near zero here, because isThreat already rejected slow projectiles.
            double tca = -p.m_82526_(v) / v.m_82556_();
            // The projectile arriving soonest wins, not the nearest one.
            if (tca < bestTca) { bestTca = tca; best = e; }
        }
        return best;
    }

    /** Fixed-point predictive solver: where to meet {@code target} given interceptor speed {@code speed}.
     *  Accounts for gravity unless the target has no gravity. Null if it can't be reached. */
    @Nullable
    public static Vec3 solveIntercept(Vec3 from, Entity target, double speed) {
        Vec3 s0 = target.m_20182_(), v = target.m_20184_();
        // Every gravity-affected target is assumed to fall at 0.05 blocks/tick².
        double g = target.m_20068_() ? 0.0 : 0.05;
        // Initial guess is the interceptor's flight time to the target's current position.
        double t = s0.m_82554_(from) / speed;
        Vec3 p = s0;
        // Each pass re-predicts the target at time t and recomputes the straight-line flight time.
        // It converges when the interceptor is much faster than the target.
        for (int i = 0; i < 6; i++) {
            p = s0.m_82549_(v.m_82490_(t)).m_82520_(0, -0.5 * g * t * t, 0);
            t = p.m_82554_(from) / speed;
            // A meeting point more than 200 ticks of flight away counts as unreachable.
            if (t > 200.0) return null;
        }
        return p;
    }
}
