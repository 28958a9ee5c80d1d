package net.lansaza.createnotouching.block.entity;

import net.lansaza.createnotouching.block.AParrySBlock;
import net.lansaza.createnotouching.block.turret.AbstractTurretBlockEntity;
import net.lansaza.createnotouching.block.turret.TurretSpec;
import net.lansaza.createnotouching.config.CreateNoTouchingConfig;
import net.lansaza.createnotouching.fx.Fx;
import net.lansaza.createnotouching.fx.FxType;
import net.lansaza.createnotouching.init.CreateNoTouchingModBlockEntities;
import net.lansaza.createnotouching.init.CreateNoTouchingModBlocks;
import net.lansaza.createnotouching.util.ProjectileTags;
import net.lansaza.createnotouching.util.SubLevelFrame;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Parry hull turret. It tracks threats within twice the parry range around the hull,
 * aims the head at the current target projectile, and once the projectile is within
 * the parry range (now or on its next tick) it parries: the projectile is
 * <b>deflected</b> by {@code AParrySBlock.calculateDeflectedMotion} and, if it is an
 * arrow, its owner is cleared. Nearby players may be briefly blinded.
 *
 * <p>Ammo: each parry consumes one charge (the {@code BLOCKSTATE} property); the
 * turret is inactive while empty or when not on top of an APS auto-yaw base.
 */
public class ParryTurretBlockEntity extends AbstractTurretBlockEntity {

    public ParryTurretBlockEntity(BlockPos pos, BlockState state) {
        super(CreateNoTouchingModBlockEntities.PARRY_TURRET.get(), pos, state);
    }

    @Override public TurretSpec spec() { return TurretSpec.PARRY; }

    /** Pitch model index (0..2), driven by the {@code BLOCKSTATE} property. */
    @Override public int pitchModelIndex(BlockState state) {
        // Values outside 0..2 are clamped, so 5 maps to model 2 and -1 to model 0.
        return Math.max(0, Math.min(2, state.m_61143_(AParrySBlock.BLOCKSTATE)));
    }

    @Override protected boolean hasAmmo(BlockState state) { return state.m_61143_(AParrySBlock.BLOCKSTATE) > 0; }

    /**
     * Never turns slower than 45, even if the spec's base speed is lower.
     */
    @Override protected float turnSpeed() { return Math.max(super.turnSpeed(), 45f); }

    @Override
    protected void tickServer(ServerLevel level, BlockPos pos, BlockState state) {
        int ammo = state.m_61143_(AParrySBlock.BLOCKSTATE);
        boolean active = CreateNoTouchingConfig.PARRY_ENABLED.get() && ammo > 0
                && level.m_8055_(pos.m_7495_()).m_60713_(CreateNoTouchingModBlocks.APS_AUTO_YAW.get());
        if (!active) { setTarget(-1); return; }              // no ammo / no base → no target

        double range = CreateNoTouchingConfig.PARRY_SCAN_RANGE.get();
        double track = range * 2.0;                          // tracking radius, wider than the parry range
        SubLevelFrame frame = frame();
        Vec3 c = frame.origin;

        // Acquire: keep the current lock while it's still a threat, else rescan.
        Entity t = currentTarget(level);
        // This reuses the APS threat test at the doubled radius. There is no re-lock cooldown
        // here, since a parried projectile is deflected away.
        if (t != null && !ApsTurretBlockEntity.isThreat(t, c, track)) t = null;
        // Rescans every tick, unlike Iron Fist's 2.
        if (t == null && --scanCooldown <= 0) { scanCooldown = 1; t = ApsTurretBlockEntity.findThreat(level, c, track); }
        setTarget(t == null ? -1 : t.m_19879_());

        // Aims at the current position with no lead. A null target hands control back to the idle
        // aim.
        serverAimAt(t == null ? null : t.m_20182_(), frame, state, turnSpeed());
        if (t == null) return;

        // Parry once the projectile is within range now or on its next tick.
        Vec3 next = t.m_20182_().m_82549_(t.m_20184_());
        // Squared distances avoid a square root.
        double r2 = range * range;
        // Looking one tick ahead catches fast projectiles that would jump past the range. Example:
        // range 4, projectile 6 away closing at 3 per tick → next point 3 away, so it is parried
        // now.
        if (t.m_20182_().m_82557_(c) > r2 && next.m_82557_(c) > r2) return;
        parry(level, pos, state, t, c, ammo);
    }

    private void parry(ServerLevel level, BlockPos pos, BlockState state, Entity e, Vec3 center, int ammo) {
        double angle = CreateNoTouchingConfig.PARRY_ANGLE.get();
        double mult = CreateNoTouchingConfig.PARRY_VELOCITY_MULTIPLIER.get();
        double blindRange = CreateNoTouchingConfig.PARRY_BLIND_RANGE.get();
        int blindDuration = CreateNoTouchingConfig.PARRY_BLIND_DURATION.get();

        // Only motion is replaced. The position is untouched, so the projectile keeps this tick's
        // spot.
        Vec3 newMotion = AParrySBlock.calculateDeflectedMotion(e.m_20184_(), angle, mult);
        e.m_20256_(newMotion);
        if (e instanceof AbstractArrow arrow) arrow.m_5602_(null);

        // FX: parry flash (stronger for shells) and a vent above the unit.
        boolean shell = ProjectileTags.isShell(e);
        // Flash intensity is 1.0 for shells and 0.6 otherwise.
        Fx.send(level, FxType.PARRY, e.m_20182_(), newMotion, shell ? 1.0f : 0.6f);
        Fx.send(level, FxType.VENT, center.m_82520_(0, 0.5, 0), Vec3.f_82478_);

        // CASING: eject a casing from the barrel along its axis.
        SubLevelFrame frame = frame();
        Vec3 bore = pointOnBarrel(frame, new Vec3(0, 1.0, -5.5));
        Vec3 out = pointOnBarrel(frame, new Vec3(0, 0, -16.0)).m_82546_(pointOnBarrel(frame, Vec3.f_82478_));
        Fx.send(level, FxType.CASING, bore, out, 1.0f, 2);

        // Blind players within blindRange of the turret.
        if (blindRange > 0 && blindDuration > 0) {
            // The search area is a cube around the block, so its corners reach farther than
            // blindRange.
            for (Entity w : level.m_6249_(null, new AABB(pos).m_82400_(blindRange), p -> p instanceof ServerPlayer)) {
                ServerPlayer sp = (ServerPlayer) w;
                // Duration is in ticks, at amplifier 0 with no particles or icon.
                sp.m_7292_(new MobEffectInstance(MobEffects.f_19610_, blindDuration, 0, false, false));
                sp.m_5661_(Component.m_237113_("+ PARRY").m_130938_(s -> s.m_131140_(ChatFormatting.GOLD).m_131136_(true)), true);
            }
        }

        fireRecoil(level);
        // At 0 charges the turret goes inactive on the next tick.
        level.m_7731_(pos, state.m_61124_(AParrySBlock.BLOCKSTATE, ammo - 1), 3);   // consume a charge
        // Clearing the lock forces a fresh scan. The deflected projectile can be locked again if
        // it still threatens.
        setTarget(-1);
    }
}
