package net.lansaza.createnotouching.entity;

import java.util.List;

import net.lansaza.createnotouching.block.entity.IronFistTurretBlockEntity;
import net.lansaza.createnotouching.client.fx.ClientHooks;
import net.lansaza.createnotouching.config.CreateNoTouchingConfig;
import net.lansaza.createnotouching.fx.Fx;
import net.lansaza.createnotouching.fx.FxType;
import net.lansaza.createnotouching.init.CreateNoTouchingModEntities;
import net.lansaza.createnotouching.util.ProjectileTags;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.ItemSupplier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

// ============================================================
//  INTERCEPTOR: self-guided projectile
//
//  Normal mode: each tick, turn a limited number of degrees toward the
//           lead-intercept point of the nearest target projectile.
//  VLS mode: accelerate straight along `up` for the boost ticks, then
//           pitch over and steer toward the lead-intercept point.
//  A swept proximity fuse bursts it when it closes on a target; it also
//  bursts on impact, when stuck in a block, or when its flight time runs out.
// ============================================================
@OnlyIn(value = Dist.CLIENT, _interface = ItemSupplier.class)
public class InterceptorEntity extends AbstractArrow implements ItemSupplier {

    public static final ItemStack PROJECTILE_ITEM = new ItemStack(Items.f_42412_);
    private static final int MAX_FLIGHT_TICKS = 400;
    private static final double DETECTION_RADIUS = 3.5;
    private static final double PROXIMITY_FUSE_DIST = 2.0;

    private static final double HOMING_STRENGTH = 0.15;
    private static final int HOMING_DELAY_TICKS = 5;

    private int ticksInAir = 0;
    private Entity targetEntity = null;

    public InterceptorEntity(EntityType<? extends InterceptorEntity> type, Level world) {
        super(type, world);
    }

    public InterceptorEntity(EntityType<? extends InterceptorEntity> type, double x, double y, double z, Level world) {
        super(type, x, y, z, world);
    }

    public InterceptorEntity(EntityType<? extends InterceptorEntity> type, LivingEntity entity, Level world) {
        super(type, entity, world);
    }

    public void setTargetEntity(Entity target) { this.targetEntity = target; }
    public void setKnockbackAmount(int amount) { this.m_36735_(amount); }

    @OnlyIn(Dist.CLIENT)
    public ItemStack m_7846_() { return PROJECTILE_ITEM; }

    protected ItemStack m_7941_() { return ItemStack.f_41583_; }

    @Override
    protected void m_7761_(net.minecraft.world.entity.LivingEntity entity) {
        super.m_7761_(entity);
        entity.m_21317_(entity.m_21234_() - 1);
    }

    // ---------- TICK-BASED GUIDANCE ----------

    /** Cruise speed (b/t) fixed at launch — never decays. */
    private double cruiseSpeed = 0.0;
    /** Max degrees the velocity direction can turn per tick. */
    private static final double MAX_TURN_DEG = 22.0;

    /** Launch along dir at the given speed and face along the resulting velocity. */
    public void launch(Vec3 dir, double speed) {
        this.cruiseSpeed = speed;
        Vec3 v = dir.m_82541_().m_82490_(speed);
        this.m_20256_(v);
        double h = Math.sqrt(v.f_82479_ * v.f_82479_ + v.f_82481_ * v.f_82481_);
        // Yaw is atan2(x, z) and pitch is atan2(y, horizontal length), both in degrees.
        this.m_146922_((float) (Math.atan2(v.f_82479_, v.f_82481_) * (180.0 / Math.PI)));
        this.m_146926_((float) (Math.atan2(v.f_82480_, h) * (180.0 / Math.PI)));
        // The prior-tick rotation gets the new angles so the first frame does not sweep from a
        // stale rotation.
        this.f_19859_ = this.m_146908_();
        this.f_19860_ = this.m_146909_();
    }

    // ---- VLS mode state ----
    private boolean vls = false;
    private int vlsBoostTicks = 5;
    private Vec3 vlsUp = new Vec3(0, 1, 0);
    private double vlsSpeed = 0.6;
    private double vlsTurnDeg = 32.0;
    private static final double VLS_PITCHOVER_SPEED = 2.2;
    private static final int VLS_MAX_FLIGHT_TICKS = 120;

    /** Vertical-launch (silo) mode: hot rise along `up` for `boostTicks`, then a pitchover,
     *  then a sustained steered cruise (turnDeg = max turn rate per tick). All powered steering. */
    public void launchVertical(Vec3 up, double cruise, int boostTicks, double turnDeg) {
        // launch() sets cruiseSpeed to 0.6, so cruise must be assigned after it.
        this.launch(up, 0.6);
        this.vls = true;
        this.vlsUp = up.m_82541_();
        // At least one boost tick always runs.
        this.vlsBoostTicks = Math.max(1, boostTicks);
        this.vlsTurnDeg = turnDeg;
        this.vlsSpeed = 0.6;
        this.cruiseSpeed = cruise;
    }

    /** VLS: rise along vlsUp while boosting, then steer toward the target's lead point.
     *  While far off-axis it turns at the full rate and sheds speed; once lined up it
     *  accelerates toward cruise speed. */
    private void vlsGuide() {
        // ticksInAir is incremented before this runs, so the boost covers ticks 1 through
        // vlsBoostTicks. Speed goes 1.0, 1.4, 1.8, 2.2 and then holds at the 2.2 cap.
        if (ticksInAir <= vlsBoostTicks) {
            vlsSpeed = Math.min(vlsSpeed + 0.4, VLS_PITCHOVER_SPEED);
            this.m_20256_(vlsUp.m_82490_(vlsSpeed));   // re-set every tick → no gravity input
            return;
        }
        if (targetEntity == null || !targetEntity.m_6084_()) findNewTarget();

        Vec3 cur = this.m_20184_();
        Vec3 dir = (cur.m_82556_() > 1e-8) ? cur.m_82541_() : vlsUp;
        double offDeg = 0.0;

        if (targetEntity != null && targetEntity.m_6084_()) {
            // The lead point is planned at the higher of the current speed and 80% of cruise,
            // since speed rises toward cruise once the missile lines up.
            double planSpeed = Math.max(vlsSpeed, cruiseSpeed * 0.8);
            Vec3 meet = IronFistTurretBlockEntity.solveIntercept(this.m_20182_(), targetEntity, planSpeed);
            if (meet == null) meet = targetEntity.m_20182_();
            Vec3 want = meet.m_82546_(this.m_20182_());
            if (want.m_82556_() > 1e-6) {
                want = want.m_82541_();
                offDeg = Math.toDegrees(Math.acos(Math.max(-1.0, Math.min(1.0, dir.m_82526_(want)))));
                dir = turnToward(dir, want,
                        Math.toRadians(offDeg > 25.0 ? vlsTurnDeg : Math.max(vlsTurnDeg * 0.7, 18.0)));
            }
        }

        // With no target offDeg stays 0, so it keeps accelerating along its current heading.
        // Off-axis it loses 10% per tick but not below 2.2. Once aligned it gains 0.8 per tick up
        // to cruise and drops straight to cruise if it is already faster.
        vlsSpeed = offDeg > 25.0 ? Math.max(VLS_PITCHOVER_SPEED, vlsSpeed * 0.9) : Math.min(cruiseSpeed, vlsSpeed + 0.8);
        this.m_20256_(dir.m_82490_(vlsSpeed));
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // On the client only the hook runs, and all guidance, fuse and detonation stays on the
        // server.
        if (this.m_9236_().f_46443_) {
            ClientHooks.interceptorTick(this);
            return;
        }

        if (this.m_213877_()) return;

        // A missile stuck in a block bursts before its flight time is counted.
        if (this.f_36703_) {   // inGround
            // Stuck in a block — detonate
            this.explode();
            return;
        }

        ticksInAir++;

        if (cruiseSpeed <= 0)   // self-heal if never launch()ed
            cruiseSpeed = Math.max(0.5, this.m_20184_().m_82553_());

        if (vls) vlsGuide(); else guide();   // steer — never gravity

        // Guidance runs before the fuse, so the sweep uses the velocity this tick's steering has
        // just set.
        if (sweptFuse()) return;             // closest approach over this tick's path to every target projectile

        // VLS flights run out after 120 ticks; the other mode gets 400.
        if (ticksInAir >= (vls ? VLS_MAX_FLIGHT_TICKS : MAX_FLIGHT_TICKS)) {
            this.explode();
        }
    }

    /** TICK-BASED steering: rotate the velocity direction toward the LEAD-intercept point of
     *  the target by at most MAX_TURN_DEG/tick. There is no gravity term in this method. */
    private void guide() {
        if (targetEntity == null || !targetEntity.m_6084_()) findNewTarget();

        Vec3 cur = this.m_20184_();
        // With no velocity it steers from straight up.
        Vec3 dir = (cur.m_82556_() > 1e-8) ? cur.m_82541_() : new Vec3(0, 1, 0);

        if (targetEntity != null && targetEntity.m_6084_()) {
            // Solve the lead point; if there is none, bend toward the target's current position.
            Vec3 intercept = IronFistTurretBlockEntity
                    .solveIntercept(this.m_20182_(), targetEntity, cruiseSpeed);
            // When no lead solution exists, it bends toward the target's current position.
            if (intercept == null) intercept = targetEntity.m_20182_();
            Vec3 desired = intercept.m_82546_(this.m_20182_());
            if (desired.m_82556_() > 1e-6) {
                desired = desired.m_82541_();
                dir = turnToward(dir, desired, Math.toRadians(MAX_TURN_DEG));
            }
        }

        // Constant airspeed: no drag, no acceleration.
        this.m_20256_(dir.m_82490_(cruiseSpeed));
    }

    /** Rotate unit vector `from` toward unit `to` by at most maxRad. */
    private static Vec3 turnToward(Vec3 from, Vec3 to, double maxRad) {
        double dot = Math.max(-1.0, Math.min(1.0, from.m_82526_(to)));
        double ang = Math.acos(dot);
        // Within the limit, or when already aligned, it snaps exactly onto the target direction.
        if (ang <= maxRad || ang < 1e-6) return to;
        // This is a linear blend followed by a normalize, so the real turn is below maxRad when
        // the gap is large. At a 90° gap and a 22° limit, t is about 0.244 and the blend turns
        // about 17.9°.
        double t = maxRad / ang;
        return from.m_82490_(1.0 - t).m_82549_(to.m_82490_(t)).m_82541_();
    }

    private void findNewTarget() {
        // The search is a box grown 48 blocks on every side, not a sphere. If no target projectile
        // is inside it, the target becomes null.
        var searchBox = this.m_20191_().m_82400_(48);
        List<Entity> targets = this.m_9236_().m_45933_(this, searchBox);
        // Nearest target projectile in range
        targetEntity = targets.stream()
                .filter(ProjectileTags::isTargetProjectile)
                .min((a, b) -> Double.compare(
                        this.m_20182_().m_82557_(a.m_20182_()),
                        this.m_20182_().m_82557_(b.m_20182_())))
                .orElse(null);
    }

    // ---- Continuous proximity fuse: closest approach over the tick's swept path to any target
    //      projectile. The first one within the fuse radius triggers the burst. ----
    private boolean sweptFuse() {
        double fuse;
        try { fuse = CreateNoTouchingConfig.IRON_FIST_FUSE_RADIUS.get(); }
        catch (Exception e) { fuse = 3.0; }
        Vec3 m = this.m_20182_(), vm = this.m_20184_();
        // The search reaches past this tick's own travel and the fuse; the extra 12 blocks leave
        // room for the target's own motion.
        double reach = vm.m_82553_() + fuse + 12.0;
        net.minecraft.world.entity.Entity best = null; double bestT = 0;
        for (net.minecraft.world.entity.Entity e : this.m_9236_().m_6249_(this, this.m_20191_().m_82400_(reach), ProjectileTags::isTargetProjectile)) {
            Vec3 p = e.m_20182_().m_82546_(m), v = e.m_20184_().m_82546_(vm);
            double vv = v.m_82556_();
            // Closest approach in relative motion: p is the target's offset and v its velocity
            // relative to this one, so t = -p·v / |v|² ticks, clamped to this tick [0, 1]. With p
            // = (4,0,0) and v = (-2,0,0), t = 2 clamps to 1 and the gap is 2, which is inside a
            // fuse of 3.
            double t = vv < 1e-9 ? 0 : Math.max(0.0, Math.min(1.0, -p.m_82526_(v) / vv));
            // The first target within the fuse wins, not the nearest, because the loop breaks on
            // it.
            if (p.m_82549_(v.m_82490_(t)).m_82553_() <= fuse) { best = e; bestT = t; break; }
        }
        if (best == null) return false;
        Vec3 at = m.m_82549_(vm.m_82490_(bestT));
        if (this.m_9236_() instanceof net.minecraft.server.level.ServerLevel sv) {
            // Destroy every target projectile caught in the burst. The query reaches as far as the
            // trip search: a target that meets the burst late in the tick starts the tick far from it.
            for (net.minecraft.world.entity.Entity e : sv.m_6249_(this, this.m_20191_().m_82400_(reach), ProjectileTags::isTargetProjectile)) {
                // Targets are projected to the same fraction bestT of the tick, so each is checked
                // where it would be at the burst.
                Vec3 ep = e.m_20182_().m_82549_(e.m_20184_().m_82490_(bestT));
                if (ep.m_82554_(at) <= fuse + 1.5) {
                    Fx.send(sv, FxType.METAL_HIT,
                            ep, e.m_20184_().m_82490_(-1), 1.2f);
                    e.m_146870_();
                }
            }
        }
        // The entity moves to the closest-approach point before exploding, so the blast and
        // shrapnel start there rather than at the tick's start.
        this.m_6034_(at.f_82479_, at.f_82480_, at.f_82481_);
        explode();
        return true;
    }

    private void explode() {
        // Detonation is server-only, which makes the ServerLevel cast below hold.
        if (this.m_9236_().f_46443_) return;
        ServerLevel level = (ServerLevel) this.m_9236_();
        Vec3 origin = this.m_20182_();
        // Position and motion are captured before the entity is removed at the end.
        Vec3 motion = this.m_20184_();

        Fx.explodeQuietly(() ->
            level.m_254849_(null, origin.f_82479_, origin.f_82480_, origin.f_82481_,
                    1.0f, Level.ExplosionInteraction.TNT));

        Fx.send(level,
                FxType.INTERCEPTOR_BURST, origin, motion, 1.0f);

        // A near-zero motion falls back to straight up for the shrapnel cone.
        Vec3 forward = motion.m_82556_() > 1e-6 ? motion.m_82541_() : new Vec3(0, 1, 0);

        spawnShrapnel(level, origin, forward);
        this.m_146870_();
    }

    /**
     * Launch 10 sharp arrows in a 30° cone centered on the projectile's
     * flight direction, using spherical dispersion.
     */
    private void spawnShrapnel(ServerLevel level, Vec3 origin, Vec3 forward) {
        final int SHARP_COUNT = 10;
        final double SPREAD_ANGLE = Math.toRadians(30.0);

        RandomSource rng = this.f_19796_;

        // Basis (perpA, perpB) perpendicular to forward
        Vec3 perpA = new Vec3(-forward.f_82481_, 0, forward.f_82479_).m_82541_();
        // Straight up or down has no horizontal perpendicular, so any horizontal axis will do.
        if (perpA.m_82556_() == 0) perpA = new Vec3(1, 0, 0);
        Vec3 perpB = forward.m_82537_(perpA).m_82541_();

        for (int sharpIndex = 0; sharpIndex < SHARP_COUNT; sharpIndex++) {
            double theta = rng.m_188500_() * 2.0 * Math.PI;
            // phi is uniform up to 30°, so the shards bunch toward the cone's axis.
            double phi = rng.m_188500_() * SPREAD_ANGLE;

            // Spherical cone → direction
            Vec3 direction = forward.m_82490_(Math.cos(phi))
                    .m_82549_(perpA.m_82490_(Math.sin(phi) * Math.cos(theta)))
                    .m_82549_(perpB.m_82490_(Math.sin(phi) * Math.sin(theta)));
            direction = direction.m_82541_();

            SharpEntity sharp = new SharpEntity(CreateNoTouchingModEntities.SHARP.get(),
                    origin.f_82479_, origin.f_82480_ + 0.5, origin.f_82481_, level);
            sharp.m_36781_(2.0);   // base damage
            sharp.setKnockbackAmount(0);
            sharp.m_36762_(false);
            sharp.m_20225_(true);
            // direction, velocity, inaccuracy
            sharp.m_6686_(direction.f_82479_, direction.f_82480_, direction.f_82481_, 0.8F, 3.0F);

            level.m_7967_(sharp);
        }
    }

    private void spawnTrailParticles() {
        Level world = this.m_9236_();
        for (int i = 0; i < 3; i++) {
            world.m_7106_(ParticleTypes.f_123762_,
                    this.m_20185_() + (this.f_19796_.m_188500_() - 0.5) * 0.2,
                    this.m_20186_() + (this.f_19796_.m_188500_() - 0.5) * 0.2,
                    this.m_20189_() + (this.f_19796_.m_188500_() - 0.5) * 0.2,
                    0, -0.02, 0);
            if (this.f_19796_.m_188503_(2) == 0) {
                world.m_7106_(ParticleTypes.f_123744_,
                        this.m_20185_() + (this.f_19796_.m_188500_() - 0.5) * 0.1,
                        this.m_20186_() + (this.f_19796_.m_188500_() - 0.5) * 0.1,
                        this.m_20189_() + (this.f_19796_.m_188500_() - 0.5) * 0.1,
                        0, 0, 0);
            }
        }
    }

    protected void m_5790_(EntityHitResult result) { explode(); }
    @Override protected void m_8060_(BlockHitResult result) { explode(); }

    @Override
    public boolean m_20068_() { return true; }

    // ---------- FACTORY METHODS ----------

    public static InterceptorEntity shoot(Level world, LivingEntity entity, RandomSource source) {
        return shoot(world, entity, source, 1.0F, 5.0, 5);
    }

    public static InterceptorEntity shoot(Level world, LivingEntity entity, RandomSource source, float pullingPower) {
        return shoot(world, entity, source, pullingPower, 5.0, 5);
    }

    public static InterceptorEntity shoot(Level world, LivingEntity entity, RandomSource random,
                                          float power, double damage, int knockback) {
        InterceptorEntity arrow = new InterceptorEntity(
                CreateNoTouchingModEntities.INTERCEPTOR.get(), entity, world);
        Vec3 look = entity.m_20252_(1.0F);
        // The launch speed is twice the given power, with no spread.
        arrow.m_6686_(look.f_82479_, look.f_82480_, look.f_82481_, power * 2.0F, 0.0F);
        arrow.m_20225_(true);
        arrow.m_36762_(false);
        arrow.m_36781_(damage);
        arrow.setKnockbackAmount(knockback);
        world.m_7967_(arrow);
        return arrow;
    }

    public static InterceptorEntity shoot(LivingEntity entity, LivingEntity target) {
        InterceptorEntity arrow = new InterceptorEntity(
                CreateNoTouchingModEntities.INTERCEPTOR.get(), entity, entity.m_9236_());
        double dx = target.m_20185_() - entity.m_20185_();
        // dy is an absolute height. The arrow's own y is subtracted below, and 0.2 per block of
        // horizontal distance is added to aim high over range.
        double dy = target.m_20186_() + target.m_20192_() - 1.1;
        double dz = target.m_20189_() - entity.m_20189_();
        arrow.m_6686_(dx, dy - arrow.m_20186_() + Math.hypot(dx, dz) * 0.2F, dz, 2.0F, 12.0F);
        arrow.m_20225_(true);
        arrow.m_36781_(5.0);
        arrow.setKnockbackAmount(5);
        arrow.m_36762_(false);
        entity.m_9236_().m_7967_(arrow);
        return arrow;
    }
}
