package net.lansaza.createnotouching.block.entity;

import net.lansaza.createnotouching.block.ScatterLauncherBlock;
import net.lansaza.createnotouching.block.turret.AbstractTurretBlockEntity;
import net.lansaza.createnotouching.block.turret.TurretSpec;
import net.lansaza.createnotouching.config.CreateNoTouchingConfig;
import net.lansaza.createnotouching.entity.ScatterDroneEntity;
import net.lansaza.createnotouching.fx.Fx;
import net.lansaza.createnotouching.fx.FxType;
import net.lansaza.createnotouching.init.CreateNoTouchingModBlockEntities;
import net.lansaza.createnotouching.init.CreateNoTouchingModEntities;
import net.lansaza.createnotouching.init.CreateNoTouchingModSounds;
import net.lansaza.createnotouching.util.SubLevelFrame;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/** Scatter launcher: a redstone pulse sweeps the pitch and fires a scatter drone on release; folded, a held signal
 *  charges up and deploys a hovering shield drone instead. */
public class ScatterLauncherBlockEntity extends AbstractTurretBlockEntity {

    /** Ticks to hold the launch pitch after firing. */
    private static final int HOLD_TICKS = 25;

    /** Pitch the tube drops to while folded (shield mode). */
    public static final float FOLD_PITCH = -85F;
    /** Ticks the redstone must be held while folded before the shield deploys. */
    public static final int CHARGE_TICKS = 40;

    /**
     * Game-time markers here use -1 for "inactive", and every check tests for >= 0. Only Folded,
     * ShieldUntil and NeedRelease are saved to disk, so after a reload a sweep, hold or charge in
     * progress is dropped.
     */
    private long sweepStart = -1;
    private float holdPitch;
    private long holdUntil = -1;
    private boolean folded = false;
    /** Shield drone deployed in folded mode (server-side, not persisted). */
    private ScatterDroneEntity groundShield;
    /** Charge/shield phases (synced for the client model). */
    private long chargeStart = -1;   // engaged + waiting → assembling the shield
    private long shieldUntil = -1;   // shield deployed, visible until this game-time
    /** After a shield ends, ignore the held redstone until it's released. */
    private boolean needRelease = false;

    public ScatterLauncherBlockEntity(BlockPos pos, BlockState state) {
        super(CreateNoTouchingModBlockEntities.SCATTER_LAUNCHER.get(), pos, state);
    }

    @Override public TurretSpec spec() { return TurretSpec.SCATTER_LAUNCHER; }

    // ── Base-class hooks ─────────────────────────────────────────────────────────────────────────────────────────
    // The pitch model variant follows the loaded ammo count.
    @Override public int pitchModelIndex(BlockState state) { return state.m_61143_(ScatterLauncherBlock.AMMO); }

    @Override
    protected boolean hasAmmo(BlockState state) { return state.m_61143_(ScatterLauncherBlock.AMMO) > 0; }

    /** Sweep speed in deg/tick, from the live config. */
    private static float sweepSpeed() {
        // Falls back to 3 deg/tick if reading the config throws, so a sweep always has a speed.
        try { return CreateNoTouchingConfig.SCATTER_SWEEP_SPEED.get().floatValue(); } catch (Exception e) { return 3.0F; }
    }

    /** Sweep pitch 0→90→0 at a constant deg/tick from the sweep start, for any phase `ticks`. */
    public static float sweepPitch(long ticks, float pt) {
        float speed = sweepSpeed();
        // One full 0→90→0 cycle lasts 180/speed ticks. At 3 deg/tick that is 60 ticks, peaking at
        // 90° at tick 30.
        float period = 180F / speed;
        // The double modulo wraps negative phases too. For example, ticks = -10 with a period of
        // 60 gives t = 50, which is 30°.
        float t = ((ticks + pt) % period + period) % period;
        float half = period / 2F;
        // Mirrored descent: at speed 3, t = 45 gives (60 - 45) * 3 = 45°.
        return t <= half ? t * speed : (period - t) * speed;
    }

    public boolean isFolded() { return folded; }
    /** True while a shield is charging or deployed. */
    public boolean shieldLocked() { return chargeStart >= 0 || shieldUntil >= 0; }

    /** Fold/unfold toggle. While a shield is charging or deployed, the tube cannot leave the fold. */
    public boolean toggleFolded() {
        // Refuses to unfold while a shield is locked and reports it is still folded, without
        // changing any state.
        if (folded && shieldLocked()) return true;   // shield out → can't leave the dome
        folded = !folded;
        needRelease = false;
        // Clearing the sweep also means a release signal arriving later will not fire.
        sweepStart = -1; holdUntil = -1;   // leave any swept/held aim behind
        if (!folded) removeGroundShield(); // unfolding removes the deployed shield
        m_6596_(); syncToClient();
        return folded;
    }

    /** Rising edge of `POWERED`: start the sweep (ignored while folded). */
    public void onPowered() {
        if (f_58857_ == null || folded) return;
        // Only the first rising edge sets the start, so the sweep phase is not reset by repeated
        // calls.
        if (sweepStart < 0) {
            sweepStart = f_58857_.m_46467_();
            // Dropping an earlier hold stops it from overriding the new sweep on the client.
            holdUntil = -1;
            syncToClient();
        }
    }

    /** Trailing edge of `POWERED` → fire at the current sweep angle and start the hold phase. */
    public void onUnpowered() {
        // Does nothing without an active sweep, so a release with no matching press never fires.
        if (f_58857_ == null || folded || sweepStart < 0) return;
        float angle = sweepPitch(f_58857_.m_46467_() - sweepStart, 0F);
        sweepStart = -1;
        holdPitch = angle; holdUntil = f_58857_.m_46467_() + HOLD_TICKS;
        // Set before fire() so the aim direction it reads is the release angle. The hold still
        // runs even when fire() finds no ammo.
        serverPitch = angle;
        if (f_58857_ instanceof ServerLevel sl) fire(sl, f_58858_, m_58900_(), angle);
        syncToClient();
    }

    @Override
    protected void tickServer(ServerLevel level, BlockPos pos, BlockState state) {
        serverYaw = idleYaw(state);
        long now = level.m_46467_();
        boolean powered = state.m_61143_(ScatterLauncherBlock.POWERED);
        if (folded) {
            serverPitch = approach(serverPitch, FOLD_PITCH, 4F); // fold the tube down
            tickShieldMode(level, pos, state, powered, now);
            return;
        }
        removeGroundShield();                            // an unfolded tube has no ground shield
        // Polling POWERED here catches both edges every tick. The guards inside
        // onPowered/onUnpowered make overlapping calls no-ops.
        if (powered && sweepStart < 0) onPowered();      // edge → sweep
        if (!powered && sweepStart >= 0) onUnpowered();  // trailing edge → fire
        if (sweepStart >= 0) {
            // Mid-sweep: drive the pitch live off world time, not a restorable counter.
            serverPitch = sweepPitch(now - sweepStart, 0F);
        } else if (now < holdUntil) {
            serverPitch = holdPitch;
        } else {
            serverPitch = approach(serverPitch, 0F, 3F);
        }
    }

    /** Shield anchor: the frame origin in world space. */
    private Vec3 groundShieldCenter() {
        return frame().origin;
    }

    /** Folded mode: holding the signal charges the shield, releasing during the charge aborts it. While the shield
     *  is up the drone is kept anchored (and respawned if lost early); after it ends, a still-held signal must be
     *  released before a new charge can start. */
    private void tickShieldMode(ServerLevel level, BlockPos pos, BlockState state, boolean powered, long now) {
        if (shieldUntil >= 0) {
            boolean alive = groundShield != null && !groundShield.m_213877_();
            // A drone lost in the last 20 ticks ends the shield instead of being respawned.
            // needRelease = powered stops a still-held signal from charging again straight away.
            if (now >= shieldUntil || (!alive && shieldUntil - now <= 20)) {
                shieldUntil = -1; groundShield = null; needRelease = powered; m_6596_(); syncToClient();
                return;
            }
            Vec3 c = groundShieldCenter();
            if (groundShield != null && !groundShield.m_213877_()) {
                groundShield.followAnchor(c);
            } else {
                // The respawned drone resumes at the same phase. For example, if hoverTicks() were
                // 200 and 150 ticks remained, elapsed would be 50. This path also rebuilds the
                // unsaved drone after a reload.
                int elapsed = (int) (ScatterDroneEntity.hoverTicks() - (shieldUntil - now));
                groundShield = new ScatterDroneEntity(CreateNoTouchingModEntities.SCATTER_DRONE.get(), level);
                groundShield.anchorAt(c, elapsed);
                level.m_7967_(groundShield);
            }
            return;
        }
        if (!powered) {
            needRelease = false;
            if (chargeStart >= 0) { chargeStart = -1; syncToClient(); }   // released in time → aborted
            return;
        }
        // Ammo is checked here, so activateShield never runs with zero rounds.
        if (needRelease || state.m_61143_(ScatterLauncherBlock.AMMO) <= 0) return;
        if (chargeStart < 0) {
            chargeStart = now;
            level.m_5594_(null, pos, CreateNoTouchingModSounds.TURRET_SERVO.get(), SoundSource.BLOCKS, 0.8F, 0.6F);
            syncToClient();
        } else if (now - chargeStart >= CHARGE_TICKS) {
            activateShield(level, pos, state, now);
        }
    }

    /** Charge complete: deploy the shield drone, eject a husk from the rear of the barrel and spend one round. */
    private void activateShield(ServerLevel level, BlockPos pos, BlockState state, long now) {
        // Read before the decrement below. With 2 or more rounds the husk uses the +2.75 side, and
        // with the last round the -2.75 side, matching the side fire() uses.
        int ammo = state.m_61143_(ScatterLauncherBlock.AMMO);
        chargeStart = -1;
        shieldUntil = now + ScatterDroneEntity.hoverTicks();
        SubLevelFrame frame = frame();
        groundShield = new ScatterDroneEntity(CreateNoTouchingModEntities.SCATTER_DRONE.get(), level);
        groundShield.anchorAt(frame.origin, 0);
        level.m_7967_(groundShield);
        // Husk leaves from the rear of the barrel side picked by the remaining ammo.
        double lateral = ammo >= 2 ? 2.75 : -2.75;
        // z = 6.5 is the rear end of the barrel, opposite the muzzle at z = -5.5.
        Vec3 rear = pointOnBarrel(frame, new Vec3(lateral, 0, 6.5));
        Vec3 back = aimWorldDir(frame).m_82490_(-1);
        Vec3 side = frame.toWorldDir(new Vec3(lateral > 0 ? 1 : -1, 0, 0));
        Vec3 v = back.m_82490_(0.18 + level.f_46441_.m_188500_() * 0.06)
                .m_82549_(side.m_82490_(0.08 + level.f_46441_.m_188500_() * 0.06))
                .m_82520_(0, 0.22 + level.f_46441_.m_188500_() * 0.08, 0);   // bloom out like a launched missile
        ScatterDroneEntity husk = new ScatterDroneEntity(CreateNoTouchingModEntities.SCATTER_DRONE.get(), level);
        husk.m_6034_(rear.f_82479_, rear.f_82480_ - 0.25, rear.f_82481_);
        husk.makeHusk(v);
        level.m_7967_(husk);
        Fx.send(level, FxType.VENT, rear, back);
        fireRecoil(level);
        // Spending the round changes the AMMO property, which also switches pitchModelIndex. Flag
        // 3 updates neighbours and sends the change to clients.
        level.m_7731_(pos, state.m_61124_(ScatterLauncherBlock.AMMO, ammo - 1), 3);
        m_6596_(); syncToClient();
    }

    private void removeGroundShield() {
        if (groundShield != null) {
            // The break sound only plays for a drone that is still alive, but the reference is
            // cleared either way.
            if (!groundShield.m_213877_() && f_58857_ instanceof ServerLevel sl) {
                Vec3 c = groundShield.shieldCenter();   // break sound at the drone's floating center
                sl.m_6263_(null, c.f_82479_, c.f_82480_, c.f_82481_,
                        CreateNoTouchingModSounds.SHIELD_BREAK.get(), SoundSource.BLOCKS, 0.7F, 1.4F);
                groundShield.m_146870_();
            }
            groundShield = null;
        }
    }

    @Override
    public void m_7651_() {
        super.m_7651_();
        // Discards the shield drone together with the block entity so it does not outlive the
        // launcher.
        if (groundShield != null && !groundShield.m_213877_()) groundShield.m_146870_();
        groundShield = null;
    }

    private void fire(ServerLevel level, BlockPos pos, BlockState state, float angle) {
        int ammo = state.m_61143_(ScatterLauncherBlock.AMMO);
        // An empty launcher spawns nothing and does not touch the AMMO state.
        if (ammo <= 0) return;
        serverPitch = angle;                                     // round spawns AND flies at the launch angle
        SubLevelFrame frame = frame();
        // Side is chosen from the count before the decrement, so consecutive shots alternate
        // barrels.
        double lateral = ammo >= 2 ? 2.75 : -2.75;               // barrel side picked by the remaining ammo
        Vec3 muzzle = pointOnBarrel(frame, new Vec3(lateral, 0, -5.5));
        Vec3 dir = aimWorldDir(frame);
        ScatterDroneEntity drone = new ScatterDroneEntity(CreateNoTouchingModEntities.SCATTER_DRONE.get(), level);
        drone.m_6034_(muzzle.f_82479_, muzzle.f_82480_ - ScatterDroneEntity.CENTER_Y, muzzle.f_82481_);
        drone.launch(dir);
        level.m_7967_(drone);
        Fx.send(level, FxType.INTERCEPTOR_LAUNCH, muzzle, dir);
        fireRecoil(level);
        level.m_7731_(pos, state.m_61124_(ScatterLauncherBlock.AMMO, ammo - 1), 3);
    }

    // ── Client (stable anims) ────────────────────────────────────────────────────────────────────────────────────

    @Override
    protected float[] clientManualAim(Level level, BlockState state) {
        float idle = idleYaw(state);
        long now = level.m_46467_();
        if (folded) {
            // Charging: the folded barrel trembles.
            float jitter = chargeStart >= 0 ? (float) Math.sin(now * 2.3) * 1.5F : 0F;
            // The third value mirrors the server's pitch step per tick: 4 while folding, 3 while
            // returning to level, and 90 where the pitch is set directly.
            return new float[]{idle, FOLD_PITCH + jitter, chargeStart >= 0 ? 90F : 4F};
        }
        if (sweepStart >= 0) return new float[]{idle, sweepPitch(now - sweepStart, 0F), 90F};
        if (now < holdUntil) return new float[]{idle, holdPitch, 90F};
        return new float[]{idle, 0F, 3F};
    }

    @Override
    protected void writeClientSync(CompoundTag tag) {
        // Sync sends the transient phase fields that are not saved to disk. m_142466_ reads both
        // tag sets, with every key optional.
        tag.m_128356_("SweepStart", sweepStart);
        tag.m_128350_("HoldPitch", holdPitch);
        tag.m_128356_("HoldUntil", holdUntil);
        tag.m_128379_("Folded", folded);
        tag.m_128356_("ChargeStart", chargeStart);
        tag.m_128356_("ShieldUntil", shieldUntil);
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128379_("Folded", folded);
        tag.m_128356_("ShieldUntil", shieldUntil);
        tag.m_128379_("NeedRelease", needRelease);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        if (tag.m_128441_("SweepStart")) sweepStart = tag.m_128454_("SweepStart");
        if (tag.m_128441_("HoldPitch")) holdPitch = tag.m_128457_("HoldPitch");
        if (tag.m_128441_("HoldUntil")) holdUntil = tag.m_128454_("HoldUntil");
        if (tag.m_128441_("Folded")) folded = tag.m_128471_("Folded");
        if (tag.m_128441_("ChargeStart")) chargeStart = tag.m_128454_("ChargeStart");
        if (tag.m_128441_("ShieldUntil")) shieldUntil = tag.m_128454_("ShieldUntil");
        if (tag.m_128441_("NeedRelease")) needRelease = tag.m_128471_("NeedRelease");
    }
}
