/*
 * Runs the server logic of an ammo-fed turret that shoots down target projectiles flying towards
 * it, with ammo stored in the APSBlock BLOCKSTATE. Each tick it drops out unless it is enabled,
 * loaded and standing on an APS auto-yaw block. It keeps its current target while that is still a
 * threat within the wider track range, rescans on the shared scanCooldown counter for the nearest
 * threat, and turns towards it. Once the target is inside scan range and, if required, aim is
 * close enough, fire() explodes it, removes it, sends effects and shrapnel, and spends one round.
 */
package net.lansaza.createnotouching.block.entity;

import net.lansaza.createnotouching.block.APSBlock;
import net.lansaza.createnotouching.block.turret.AbstractTurretBlockEntity;
import net.lansaza.createnotouching.block.turret.TurretSpec;
import net.lansaza.createnotouching.config.CreateNoTouchingConfig;
import net.lansaza.createnotouching.fx.Fx;
import net.lansaza.createnotouching.fx.FxType;
import net.lansaza.createnotouching.init.CreateNoTouchingModBlockEntities;
import net.lansaza.createnotouching.init.CreateNoTouchingModBlocks;
import net.lansaza.createnotouching.util.ProjectileTags;
import net.lansaza.createnotouching.util.SubLevelFrame;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class ApsTurretBlockEntity extends AbstractTurretBlockEntity {

    public ApsTurretBlockEntity(BlockPos pos, BlockState state) {
        super(CreateNoTouchingModBlockEntities.APS_TURRET.get(), pos, state);
    }

    @Override
    public TurretSpec spec() { return TurretSpec.APS; }

    @Override
    public int pitchModelIndex(BlockState state) {
        // Clamps the ammo count into 0..2 so an out-of-range value still selects a valid model; 5
        // gives 2, -1 gives 0.
        return Math.max(0, Math.min(2, state.m_61143_(APSBlock.BLOCKSTATE)));
    }

    @Override
    protected boolean hasAmmo(BlockState state) { return state.m_61143_(APSBlock.BLOCKSTATE) > 0; }

    @Override
    protected void tickServer(ServerLevel level, BlockPos pos, BlockState state) {
        int ammo = state.m_61143_(APSBlock.BLOCKSTATE);
        // the turret only works when mounted on an auto-yaw base
        boolean active = CreateNoTouchingConfig.APS_ENABLED.get()
                && ammo > 0
                && level.m_8055_(pos.m_7495_()).m_60713_(CreateNoTouchingModBlocks.APS_AUTO_YAW.get());
        // Clearing the target while inactive stops the turret from keeping an old target once it
        // has no ammo or base.
        if (!active) {
            setTarget(-1);
            return;
        }

        double scanRange   = CreateNoTouchingConfig.APS_SCAN_RANGE.get();
        // Worked example: scan range 16 and multiplier 1.5 give a track range of 24, so targets
        // are followed out to 24 but shot only within 16.
        double trackRange  = scanRange * CreateNoTouchingConfig.APS_TRACK_RANGE_MULTIPLIER.get();
        int interval       = CreateNoTouchingConfig.APS_TICK_INTERVAL.get();

        SubLevelFrame frame = frame();
        Vec3 pivot = frame.origin;

        Entity target = currentTarget(level);
        // A target that is no longer a threat is dropped before any rescan, so a missed rescan
        // cannot keep a stale target.
        if (target != null && !isThreat(target, pivot, trackRange)) target = null;
        if (--scanCooldown <= 0) {
            // With an interval of 5 a rescan happens every fifth tick; an interval of 0 or less
            // makes every tick rescan.
            scanCooldown = interval;
            Entity best = findThreat(level, pivot, trackRange);
            // A rescan that finds nothing leaves the current target in place; a find always
            // replaces it with the nearest threat.
            if (best != null) target = best;
        }

        setTarget(target == null ? -1 : target.m_19879_());
        // The aim call runs even with no target, passing null.
        serverAimAt(target == null ? null : target.m_20182_(), frame, state, turnSpeed());
        if (target == null) return;

        // fire once the target is within scan range now or on the next tick
        Vec3 next = target.m_20182_().m_82549_(target.m_20184_());
        double r2 = scanRange * scanRange;
        // Squared distances avoid a square root; for example, with r2 = 256 a target at distance
        // 17 moving 2 units straight in reaches 15 next tick and is fired on.
        if (target.m_20182_().m_82557_(pivot) > r2 && next.m_82557_(pivot) > r2) return;

        if (CreateNoTouchingConfig.APS_AIM_BEFORE_FIRE.get()
                && aimError(target.m_20182_(), frame) > CreateNoTouchingConfig.APS_AIM_TOLERANCE.get()) return;

        fire(level, pos, state, target, frame, ammo);
    }

    private void fire(ServerLevel level, BlockPos pos, BlockState state, Entity target,
                      SubLevelFrame frame, int ammo) {
        // Position and motion are read before the target is removed by m_146870_, because the
        // explosion, effects and shrapnel all use them afterwards.
        Vec3 hitPos    = target.m_20182_();
        Vec3 motion    = target.m_20184_();
        float power    = CreateNoTouchingConfig.APS_EXPLOSION_POWER.get().floatValue();
        int shrapnel   = CreateNoTouchingConfig.APS_SHARP_COUNT.get();
        Vec3 aimWorld  = aimWorldDir(frame);
        Vec3 muzzle    = muzzle(frame, 0);

        Fx.explodeQuietly(() -> level.m_254849_(null, hitPos.f_82479_, hitPos.f_82480_, hitPos.f_82481_,
                power, Level.ExplosionInteraction.TNT));
        target.m_146870_();
        Fx.send(level, FxType.APS_MUZZLE, muzzle, aimWorld);
        Fx.send(level, FxType.TRACER, muzzle, hitPos.m_82546_(muzzle));
        Fx.send(level, FxType.APS_INTERCEPT, hitPos, motion, power);
        Fx.send(level, FxType.VENT, frame.origin.m_82520_(0, .2, 0), Vec3.f_82478_);
        // shrapnel flies back against the projectile's motion, or upward if it was not moving
        Vec3 reverse = motion.m_82556_() > 1e-6 ? motion.m_82541_().m_82490_(-1) : new Vec3(0, 1, 0);
        APSBlock.spawnShrapnel(level, hitPos, reverse, shrapnel, level.f_46441_);
        fireRecoil(level);

        // Ammo drops by one per shot; the following reset of the target and scan cooldown makes
        // the next target wait a full interval.
        level.m_7731_(pos, state.m_61124_(APSBlock.BLOCKSTATE, ammo - 1), 3);
        setTarget(-1);
        scanCooldown = CreateNoTouchingConfig.APS_TICK_INTERVAL.get();
    }

    static boolean isThreat(Entity e, Vec3 center, double range) {
        if (!e.m_6084_() || !ProjectileTags.isTargetProjectile(e)) return false;
        Vec3 motion = e.m_20184_();
        Vec3 toBlock = center.m_82546_(e.m_20182_());
        // Zero motion or a projectile sitting on the centre is rejected before normalising, which
        // would otherwise divide by zero.
        if (motion.m_82556_() < 1e-6 || toBlock.m_82556_() < 1e-6) return false;
        if (toBlock.m_82556_() > range * range) return false;
        // must be moving roughly towards the center
        return motion.m_82541_().m_82526_(toBlock.m_82541_()) > 0.2;
    }

    static @Nullable Entity findThreat(ServerLevel level, Vec3 center, double range) {
        Entity best = null;
        double bestDist = Double.MAX_VALUE;
        // The query box is a cube of side 2 × range, but isThreat then applies the round distance
        // check, so corners of the box are excluded.
        for (Entity e : level.m_6249_(null, new AABB(center, center).m_82400_(range),
                ProjectileTags::isTargetProjectile)) {
            if (!isThreat(e, center, range)) continue;
            double d = e.m_20182_().m_82557_(center);
            // Strict less-than keeps the first-found entity on equal distances; null is returned
            // when no entity passes.
            if (d < bestDist) { bestDist = d; best = e; }
        }
        return best;
    }
}
