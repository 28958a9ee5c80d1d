package net.lansaza.createnotouching.block.turret;

import net.lansaza.createnotouching.client.fx.ClientHooks;
import net.lansaza.createnotouching.config.CreateNoTouchingConfig;
import net.lansaza.createnotouching.util.SubLevelFrame;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Shared brain for the fixed defense turrets (APS / Iron Fist / Parry / Scatter Launcher):
 * client-side visual smoothing plus server-side aim helpers, all in the turret's sublevel-local
 * frame ({@link SubLevelFrame}).
 *
 * <p>Subclasses provide only a {@link TurretSpec}, the pitch-model index per block state, a
 * per-type {@link #tickServer} and {@link #hasAmmo}; yaw/pitch math, aiming, target lifecycle and
 * the render buffer all live here.
 */
public abstract class AbstractTurretBlockEntity extends BlockEntity {

    /** Block-event id broadcast to clients to play recoil. */
    public static final int EVENT_FIRED = 1;

    // ---- server-side state ----
    protected int targetId = -1;          // entity id in this level
    protected float serverYaw, serverPitch;
    protected boolean serverInit;

    // ---- per-type scan bookkeeping ----
    protected int scanCooldown;

    // ---- client-only visual buffer, read by the renderer ----
    protected float yaw, pitch, prevYaw, prevPitch;
    protected float recoil, prevRecoil;
    protected boolean clientInit;
    protected int noTargetTicks;          // consecutive client ticks without a target
    protected float idlePhase;            // offset so neighbouring turrets don't patrol in lockstep
    protected float angularSpeed;         // client-only: blended turn speeds for SFX

    protected AbstractTurretBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
        // The low hash byte divided by 40 gives 0..6.375 (255/40), about one sine period (2π ≈
        // 6.28), so neighbouring turrets start their idle sweep at different points.
        this.idlePhase = ((pos.hashCode() & 0xff) / 40F);
    }

    /** Shared turn speed (deg/tick) from the config, with a fallback if it can't be read. */
    protected float turnSpeed() {
        // Any exception while reading the config falls back to 30 deg/tick instead of breaking the
        // tick.
        try { return CreateNoTouchingConfig.APS_TURN_SPEED.get().floatValue(); }
        catch (Exception e) { return 30F; }
    }

    public abstract TurretSpec spec();

    /** Which pitch-model index to render for this block state (0 closed .. N open). */
    public abstract int pitchModelIndex(BlockState state);

    /** Whether this turret currently has ammo / charge to accept a target and fire. */
    protected abstract boolean hasAmmo(BlockState state);

    /** Server-side aim + fire for this type (call {@link #serverAimAt} then {@link #fireRecoil}). */
    protected abstract void tickServer(ServerLevel level, BlockPos pos, BlockState state);

    // ---- static ticks (block-entity tickers) -------------------------------------------------

    /**
     * If the chunk has no block entity at {@code pos}, look one up through the level and push a
     * block update so clients re-request its state.
     */
    public static void ensureBlockEntity(ServerLevel level, BlockPos pos, BlockState state) {
        // When the chunk has no entity at pos, the level lookup runs first, then a flag-3 update
        // with an unchanged state is pushed.
        var chunk = level.m_46745_(pos);
        if (chunk.m_5685_(pos, LevelChunk.EntityCreationType.CHECK) == null) {
            level.m_7702_(pos);
            level.m_7260_(pos, state, state, 3);
        }
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, AbstractTurretBlockEntity be) {
        if (!(level instanceof ServerLevel sl)) return;
        // On the first server tick the aim starts at the rest yaw with level pitch, before the
        // subclass aims from it.
        if (!be.serverInit) {
            be.serverYaw = idleYaw(state);
            be.serverPitch = 0F;
            be.serverInit = true;
        }
        be.tickServer(sl, pos, state);
    }

    public static void clientTick(Level level, BlockPos pos, BlockState state, AbstractTurretBlockEntity be) {
        be.tickClient(level, state);
    }

    // ---- shared server helpers ---------------------------------------------------------------

    /** Sublevel-local frame for this turret; identical to world on static terrain. */
    protected SubLevelFrame frame() {
        return SubLevelFrame.at(f_58857_, yawPivotLocal());
    }

    /**
     * Rotate the yaw/pitch model toward {@code worldPoint} (or back to rest if null). The world
     * point is converted into the turret frame so the aim is correct on a sublevel.
     * {@code speed} is the per-server-tick rotation cap (deg).
     */
    protected void serverAimAt(@Nullable Vec3 worldPoint, SubLevelFrame f, BlockState state, float speed) {
        // A null point means the target is the rest pose: idle yaw with level pitch.
        float tYaw = idleYaw(state), tPitch = 0F;
        if (worldPoint != null) {
            // Subtract the origin first because toLocalDir converts a direction, not a position.
            float[] a = aimAngles(f.toLocalDir(worldPoint.m_82546_(f.origin)));
            tYaw = a[0];
            tPitch = a[1];
        }
        // Yaw steps along the shortest arc; pitch stays inside the clamped range, so it steps
        // linearly.
        serverYaw = approachAngle(serverYaw, tYaw, speed);
        serverPitch = approach(serverPitch, tPitch, speed);
    }

    /** Worst angular error (deg) between the current server aim and {@code worldPoint}, in yaw+pitch. */
    protected float aimError(Vec3 worldPoint, SubLevelFrame f) {
        float[] a = aimAngles(f.toLocalDir(worldPoint.m_82546_(f.origin)));
        // The yaw difference goes through the same wrap that approachAngle uses, so the error is
        // measured along the shortest arc.
        return Math.max(Math.abs(Mth.m_14177_(serverYaw - a[0])), Math.abs(serverPitch - a[1]));
    }

    /** The current aim as a world-space unit vector. */
    protected Vec3 aimWorldDir(SubLevelFrame f) {
        return f.toWorldDir(aimVector(serverYaw, serverPitch));
    }

    /**
     * The world-space point on the barrel at offset {@code offsetPx} (in the turret's local frame,
     * px from the pivot, with the muzzle toward -Z), carried rigidly by the current aim
     * (pitch first, then yaw).
     */
    protected Vec3 pointOnBarrel(SubLevelFrame f, Vec3 offsetPx) {
        TurretSpec s = spec();
        // 0.0625 = 1/16, which turns pixels into blocks.
        Vec3 local = offsetPx.m_82490_(0.0625);
        // Pitch is applied about the pitch pivot, then the pivot's Z offset from block centre is
        // added, then yaw; pivotZ 8 gives an offset of 0. Reordering tilts the barrel about the
        // wrong axis.
        local = rotX(local, serverPitch).m_82520_(0.0, 0.0, (s.pivotZ() - 8.0) / 16.0);
        return f.toWorldOffset(rotY(local, serverYaw));
    }

    /** Muzzle world position: {@link #pointOnBarrel} at the muzzle tip (offset {@code lateralPx} off-axis). */
    protected Vec3 muzzle(SubLevelFrame f, double lateralPx) {
        // Muzzle length is in blocks, but pointOnBarrel takes pixels; APS 0.55 gives -8.8 px along
        // -Z.
        return pointOnBarrel(f, new Vec3(lateralPx, 0, -spec().muzzleLength() * 16.0));
    }

    /** Set the current target, syncing to tracking clients only on change. */
    protected void setTarget(int id) {
        // The early return avoids sending a block update every tick while the target is unchanged.
        if (id == this.targetId) return;
        this.targetId = id;
        syncToClient();
    }

    protected void syncToClient() {
        if (f_58857_ != null && !f_58857_.f_46443_) f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 2);
    }

    /** Fire effects (recoil broadcast). Shot logic itself stays per-subclass. */
    protected void fireRecoil(ServerLevel sl) {
        sl.m_7696_(f_58858_, m_58900_().m_60734_(), EVENT_FIRED, 0);
    }

    /** The locked target entity in this level, or null. */
    @Nullable
    protected Entity currentTarget(ServerLevel sl) {
        // A targetId of -1 or any negative value means no target.
        return targetId >= 0 ? sl.m_6815_(targetId) : null;
    }

    // ---- client-side visual buffer -----------------------------------------------------------

    /**
     * Client-only manual-aim override. Return {@code {yawDeg, pitchDeg, speedDegPerTick}} (turret-frame
     * angles — see {@link #aimAngles}) to aim yourself this client tick and bypass autonomous
     * targeting, or {@code null} to use it.
     */
    @Nullable protected float[] clientManualAim(Level level, BlockState state) { return null; }

    protected void tickClient(Level level, BlockState state) {
        float idle = idleYaw(state);
        // The first client tick snaps both previous and current angles to rest, so the renderer
        // does not interpolate in from 0.
        if (!clientInit) { prevYaw = idle; yaw = idle; prevPitch = 0; pitch = 0; clientInit = true; }
        prevYaw = yaw; prevPitch = pitch;
        // Recoil decays as 0.6^n: 0.6^9 ≈ 0.0101 stays, 0.6^10 ≈ 0.006 is zeroed, so a shot
        // settles on the 10th tick.
        prevRecoil = recoil; recoil *= 0.6F;
        if (recoil < 0.01F) recoil = 0F;

        // Manual aim wins; otherwise autonomous targeting.
        float tYaw, tPitch, speed;
        float[] manual = clientManualAim(level, state);
        Entity t = targetId >= 0 ? level.m_6815_(targetId) : null;
        if (manual != null) {
            tYaw = manual[0]; tPitch = manual[1]; speed = manual[2];
        } else if (t != null && t.m_6084_()) {
            // Engaging: track at the shared turn speed.
            noTargetTicks = 0;
            SubLevelFrame f = SubLevelFrame.at(level, yawPivotLocal());
            float[] a = aimAngles(f.toLocalDir(t.m_20182_().m_82546_(f.origin)));
            tYaw = a[0]; tPitch = a[1]; speed = turnSpeed();
        } else {
            // Idle: after a grace period, either a gentle sweep (if the type has one and has ammo)
            // or a return to the rest yaw.
            noTargetTicks++;
            float sweep = spec().idleSweep();
            // The counter is incremented before this check, so the first 29 idle ticks hold the
            // current aim.
            if (noTargetTicks < 30) { tYaw = yaw; tPitch = pitch; speed = 0F; }   // dwell: hold current aim
            else if (hasAmmo(state) && sweep > 0) {
                // At 0.015 per tick the yaw sweep repeats every ~419 ticks (2π/0.015) and the
                // 2°..10° pitch bob every ~246 ticks.
                idlePhase += 0.015F;
                tYaw = idle + sweep * Mth.m_14031_(idlePhase);
                tPitch = 6F + 4F * Mth.m_14031_(idlePhase * 1.7F);
                speed = 1.2F;
            } else {
                tYaw = idle;
                // -6° lies inside every shown spec's pitch range, so the later clamp leaves it
                // unchanged.
                tPitch = hasAmmo(state) ? 0F : -6F;   // level when armed, slight depression if not
                speed = 2.5F;
            }
        }

        // Step toward the target angles, at most `speed` degrees per tick.
        TurretSpec s = spec();
        yaw = approachAngle(yaw, tYaw, speed);
        // The clamp also covers manual and idle targets; aimAngles already clamps the engaging
        // case.
        pitch = approach(pitch, Mth.m_14036_(tPitch, s.pitchMin(), s.pitchMax()), speed);

        // Keep yaw bounded; prevYaw shifts with it so interpolation doesn't jump.
        if (yaw > 360F || yaw < -360F) {
            // Example: yaw 370 rounds to 1 turn, so the shift is 360 and yaw becomes 10. prevYaw
            // moves by the same amount, so the interpolated value is unchanged.
            float shift = 360F * Math.round(yaw / 360F);
            yaw -= shift;
            prevYaw -= shift;
        }
        // This is the summed per-tick change in degrees, so a pure yaw turn at 30 deg/tick reads
        // 30.
        angularSpeed = Math.abs(yaw - prevYaw) + Math.abs(pitch - prevPitch);
        ClientHooks.turretTick(this, angularSpeed);
    }

    @Override
    public boolean m_7531_(int id, int param) {
        if (id == EVENT_FIRED) {
            // Recoil is only set on the client, but the event reports handled on both sides.
            if (f_58857_ != null && f_58857_.f_46443_) recoil = 1F;
            return true;
        }
        return super.m_7531_(id, param);
    }

    /** Interpolated (partial-tick-smoothed) yaw/pitch/recoil for the renderer. */
    public float getYaw(float pt) { return Mth.m_14179_(pt, prevYaw, yaw); }
    public float getPitch(float pt) { return Mth.m_14179_(pt, prevPitch, pitch); }
    public float getRecoil(float pt) { return Mth.m_14179_(pt, prevRecoil, recoil); }
    /** Blended client-side turn speed (deg/tick) — drives the servo pitch SFX. */
    public float getAngularSpeed() { return angularSpeed; }

    /** The turret's yaw-pivot position in WORLD space (model XZ centre, on the mount top). On a
     *  sublevel it's projected through the sublevel's transform; without a level it's the local
     *  position itself. */
    public Vec3 worldPivot() {
        // local position of the yaw pivot: block centre on XZ, on the mount top in Y.
        Vec3 local = yawPivotLocal();
        // Without a level, the local coordinates are returned unchanged.
        return f_58857_ == null ? local : SubLevelFrame.project(f_58857_, local);
    }

    /** Model XZ centre, on the mount top (model-frame Y = pivotY px). */
    protected Vec3 yawPivotLocal() {
        TurretSpec s = spec();
        // pivotY is in pixels; 11 px sits 0.6875 blocks above the block's base.
        return new Vec3(f_58858_.m_123341_() + 0.5,
                f_58858_.m_123342_() + s.pivotY() / 16.0,
                f_58858_.m_123343_() + 0.5);
    }

    // ---- geometry helpers --------------------------------------------------------------------

    /** Rest yaw (deg) from the block's horizontal facing; north or no facing gives 0. */
    public static float idleYaw(BlockState state) {
        if (state.m_61138_(BlockStateProperties.f_61374_)) {
            return switch (state.m_61143_(BlockStateProperties.f_61374_)) {
                // These match aimAngles: +X (east) gives atan2(-1, -0) = -90, and +Z (south) gives
                // ±180.
                case SOUTH -> 180F; case EAST -> -90F; case WEST -> 90F; default -> 0F;
            };
        }
        return 0F;
    }

    /** Yaw/pitch (degrees) so a local-space direction points the turret at it. Yaw 0 faces local -Z,
     * positive pitch aims up. Pitch clamped to the mount's elevation. */
    public float[] aimAngles(Vec3 d) {
        double horiz = Math.sqrt(d.f_82479_ * d.f_82479_ + d.f_82481_ * d.f_82481_);
        // atan2(-x, -z) is 0 for local -Z, the barrel's forward direction.
        float yaw = (float) Math.toDegrees(Math.atan2(-d.f_82479_, -d.f_82481_));
        float pitch = (float) Math.toDegrees(Math.atan2(d.f_82480_, horiz));
        return new float[]{yaw, Mth.m_14036_(pitch, spec().pitchMin(), spec().pitchMax())};
    }

    /** Local-space aim direction for a turret at {@code (yaw, pitch)} degrees (forward = local -Z). */
    public static Vec3 aimVector(float yaw, float pitch) {
        // Pitch is applied before yaw, the same order as pointOnBarrel, so aimVector and the
        // barrel agree.
        Vec3 v = new Vec3(0, 0, -1);
        v = rotX(v, pitch);
        return rotY(v, yaw);
    }

    protected static Vec3 rotX(Vec3 v, float deg) {
        double r = Math.toRadians(deg), c = Math.cos(r), s = Math.sin(r);
        // With v = (0, 0, -1) and 90°, y becomes 1, so positive pitch aims up.
        return new Vec3(v.f_82479_, v.f_82480_ * c - v.f_82481_ * s, v.f_82480_ * s + v.f_82481_ * c);
    }

    protected static Vec3 rotY(Vec3 v, float deg) {
        double r = Math.toRadians(deg), c = Math.cos(r), s = Math.sin(r);
        // With v = (0, 0, -1) and -90°, x becomes 1, so yaw -90 points east, matching idleYaw.
        return new Vec3(v.f_82479_ * c + v.f_82481_ * s, v.f_82480_, -v.f_82479_ * s + v.f_82481_ * c);
    }

    /** Approach {@code cur} toward {@code tgt} (shortest arc), capped at {@code max} per call. */
    protected static float approachAngle(float cur, float tgt, float max) {
        return cur + Mth.m_14036_(Mth.m_14177_(tgt - cur), -max, max);
    }

    protected static float approach(float cur, float tgt, float max) {
        return cur + Mth.m_14036_(tgt - cur, -max, max);
    }

    // ---- persistence & client sync -----------------------------------------------------------

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // A tag without Target keeps the current id.
        if (tag.m_128441_("Target")) targetId = tag.m_128451_("Target");
    }

    @Override
    public CompoundTag m_5995_() {
        CompoundTag tag = super.m_5995_();
        // -1 is written too, so clients drop a cleared target.
        tag.m_128405_("Target", targetId);
        writeClientSync(tag);
        return tag;
    }

    /** Subclasses write render-relevant fields (ammo/charge/state) into the client sync tag. */
    protected void writeClientSync(CompoundTag tag) { }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public AABB getRenderBoundingBox() {
        // The model rotates around its mount; a bit of padding keeps it from frustum-culling early.
        return new AABB(f_58858_).m_82400_(0.75);
    }

    @Override
    public void onLoad() {
        super.onLoad();
        if (f_58857_ != null && f_58857_.f_46443_) {
            // Client side: send a block update for this position once loaded.
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
        }
    }
}
