package net.lansaza.createnotouching.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.lansaza.createnotouching.client.fx.ClientHooks;
import net.lansaza.createnotouching.config.CreateNoTouchingConfig;
import net.lansaza.createnotouching.fx.Fx;
import net.lansaza.createnotouching.fx.FxType;
import net.lansaza.createnotouching.init.CreateNoTouchingModSounds;
import net.lansaza.createnotouching.util.ProjectileTags;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * The scatter launcher's round: it boosts out along the launch direction, deploys its wings, then
 * hovers in place holding a bubble shield that intercepts incoming projectiles. When the hover time
 * runs out it falls and explodes on impact. Anchored drones are instead positioned from outside
 * through {@link #followAnchor}.
 */
public class ScatterDroneEntity extends Entity {

    public static final byte BOOST = 0;   // flies out away from the muzzle
    public static final byte DEPLOY = 1;  // decelerating, wings opening
    public static final byte HOVER = 2;   // station-keeping in open space
    public static final byte FALL = 3;    // hover expired: falling until it crashes

    /** Ticks spent in DEPLOY before the hover starts. */
    public static final int DEPLOY_TICKS = 14;
    /** Height of the shield centre above the entity origin. */
    public static final double CENTER_Y = 0.45;

    private static final EntityDataAccessor<Byte> PHASE =
            SynchedEntityData.m_135353_(ScatterDroneEntity.class, EntityDataSerializers.f_135027_);
    private static final EntityDataAccessor<Long> PHASE_START =
            SynchedEntityData.m_135353_(ScatterDroneEntity.class, EntityDataSerializers.f_244073_);
    /** Shield integrity fraction 0–1 (server-authoritative, synced to clients). */
    private static final EntityDataAccessor<Float> INTEGRITY =
            SynchedEntityData.m_135353_(ScatterDroneEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Boolean> BROKEN =
            SynchedEntityData.m_135353_(ScatterDroneEntity.class, EntityDataSerializers.f_135035_);
    /** Set by {@link #anchorAt}: the position is driven from outside via {@link #followAnchor}. */
    private static final EntityDataAccessor<Boolean> ANCHORED =
            SynchedEntityData.m_135353_(ScatterDroneEntity.class, EntityDataSerializers.f_135035_);
    /** Dead hull falling under its own physics (see {@link #huskTick}). */
    private static final EntityDataAccessor<Boolean> HUSK =
            SynchedEntityData.m_135353_(ScatterDroneEntity.class, EntityDataSerializers.f_135035_);

    /** Ticks a husk lives before it is discarded. */
    private static final int HUSK_LIFE = 160; // 8s

    private int huskBounces;

    /** Client-side husk spin state. */
    public float clientHuskAngle;
    public float clientHuskAngleO;
    public float clientHuskSpin;

    /** Ticks without a {@link #followAnchor} call before an anchored drone discards itself. */
    private static final int ANCHOR_TIMEOUT = 5;

    /** Shield hit outcomes, packed into the low bits of the SHIELD_HIT FX data. */
    public static final int HIT_BLOCKED = 0;
    public static final int HIT_LEAK = 1;
    public static final int HIT_BREAK = 2;

    private int phaseAge;
    /**
     * -1 marks "not set yet". tickIntegrity fills it with the maximum, and a saved Integrity value
     * replaces it.
     */
    private double integrity = -1;      // -1 = uninitialised, tickIntegrity fills it at max
    /**
     * Starting far in the past lets regen run from the first tick.
     */
    private long lastHitTime = -1000;
    private long rebootAt = -1;
    private Vec3 launchDir = new Vec3(0, 1, 0);
    private Vec3 hoverPoint;
    private long lastAnchorTick = -1;   // anchor-follow heartbeat (see ANCHOR_TIMEOUT)

    // ---- client-side state ------------------------------------------------------------------

    /** One shield impact: world-space direction (centre→hit), tick stamp, per-hit seed, outcome. */
    public record ShieldHit(Vec3 dir, float startTick, int seed, int type) {}

    /** Shield impacts being played on the client. Client-only. */
    public final List<ShieldHit> clientHits = new ArrayList<>();
    public float clientShieldUpTick = -1000; // -1000 = not received yet
    public float clientBreakTick = -1000;    // tick of the last shatter, -1000 if never
    public boolean clientWasBroken;
    public Vec3 clientDir = new Vec3(0, 1, 0);   // client-side flight direction
    public Vec3 clientDirPrev = new Vec3(0, 1, 0);
    public Vec3 clientLastPos;
    public byte clientLastPhase = -1;
    public boolean clientHumStarted;

    public ScatterDroneEntity(EntityType<? extends ScatterDroneEntity> type, Level level) {
        super(type, level);
    }

    /** Server: set the outward direction and kick the flight. */
    public void launch(Vec3 dir) {
        launchDir = dir.m_82541_();
        m_20256_(launchDir.m_82490_(1.05));
        setPhase(BOOST);
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(PHASE, BOOST);
        this.f_19804_.m_135372_(PHASE_START, 0L);
        this.f_19804_.m_135372_(INTEGRITY, 1f);
        this.f_19804_.m_135372_(BROKEN, false);
        this.f_19804_.m_135372_(ANCHORED, false);
        this.f_19804_.m_135372_(HUSK, false);
    }

    /** Server: lock the drone to an externally driven centre and resume the hover {@code elapsed} ticks in. */
    public void anchorAt(Vec3 center, int elapsed) {
        this.f_19804_.m_135381_(ANCHORED, true);
        m_6034_(center.f_82479_, center.f_82480_ - CENTER_Y, center.f_82481_);
        m_20256_(Vec3.f_82478_);
        this.lastAnchorTick = m_9236_().m_46467_();
        setPhase(HOVER);
        // setPhase zeroes phaseAge, so the elapsed value must be written after it. PHASE_START is
        // then backdated so clients compute the same age.
        this.phaseAge = Math.max(0, elapsed);
        this.f_19804_.m_135381_(PHASE_START, m_9236_().m_46467_() - this.phaseAge);
    }

    /** Server: turn the drone into a falling husk with the given velocity. */
    public void makeHusk(Vec3 v) {
        this.f_19804_.m_135381_(HUSK, true);
        m_20256_(v);
        setPhase(FALL);
    }

    public boolean isHusk() {
        return this.f_19804_.m_135370_(HUSK);
    }

    /** Server: move with the anchor and refresh the anchor timeout. */
    public void followAnchor(Vec3 center) {
        m_6034_(center.f_82479_, center.f_82480_ - CENTER_Y, center.f_82481_);
        m_20256_(Vec3.f_82478_);
        this.lastAnchorTick = m_9236_().m_46467_();
    }

    public boolean isAnchored() {
        return this.f_19804_.m_135370_(ANCHORED);
    }

    /** Ticks of hover left in the current phase, with partial tick. */
    public float hoverTicksLeft(float pt) {
        return hoverTicks() - getPhaseAge() - pt;
    }

    public byte getPhase() {
        return this.f_19804_.m_135370_(PHASE);
    }

    /** Elapsed ticks in the current phase. Derived from a synced start time so clients never drift. */
    public int getPhaseAge() {
        // Clients derive the age from the synced start tick. The server uses its own counter,
        // which only the server tick advances.
        return this.m_9236_().f_46443_
                ? (int) (this.m_9236_().m_46467_() - this.f_19804_.m_135370_(PHASE_START))
                : this.phaseAge;
    }

    private void setPhase(byte phase) {
        this.f_19804_.m_135381_(PHASE, phase);
        this.f_19804_.m_135381_(PHASE_START, this.m_9236_().m_46467_());
        this.phaseAge = 0;
    }

    // ---- shield API ---------------------------------------------------------------------------

    /** Config hover duration, seconds → ticks. Defaults to 30s if the config isn't loaded. */
    public static int hoverTicks() {
        try {
            // Seconds × 20 gives ticks. If the config can't be read, the fallback is 600 ticks.
            return CreateNoTouchingConfig.SCATTER_HOVER_SECONDS.get() * 20;
        } catch (Exception e) {
            return 600;
        }
    }

    /** Config shield radius in blocks. Defaults to 8. */
    public static double shieldRadius() {
        try {
            return CreateNoTouchingConfig.SCATTER_SHIELD_RADIUS.get();
        } catch (Exception e) {
            return 8;
        }
    }

    /** Is the shield deployed? True while hovering, or once DEPLOY has run for 10 ticks. */
    public boolean shieldDeployed() {
        byte p = getPhase();
        int age = getPhaseAge();
        // The shield comes up at DEPLOY tick 10. The wings are fully open at tick 8.
        return p == HOVER || p == DEPLOY && age >= 10;
    }

    /** Shield is deployed and not broken. */
    public boolean shieldActive() {
        return shieldDeployed() && !isBroken();
    }

    public boolean isBroken() {
        return this.f_19804_.m_135370_(BROKEN);
    }

    /** Integrity fraction 0–1 (1 = full). */
    public float integrityFraction() {
        return this.f_19804_.m_135370_(INTEGRITY);
    }

    private static double cfg(Supplier<Double> setting, double fallback) {
        try {
            return setting.get();
        } catch (Exception e) {
            return fallback;
        }
    }

    private static double maxIntegrity() {
        return cfg(CreateNoTouchingConfig.SCATTER_SHIELD_INTEGRITY, 100);
    }

    /**
     * Wing open fraction 0–1 for the renderer: 0 while boosting, a quick unfurl during deploy, fully
     * open while hovering, and folding back down to a quarter while falling. Husks keep them closed.
     */
    public float wingOpen(float pt) {
        byte p = getPhase();
        float age = getPhaseAge() + pt;
        if (isHusk()) return 0f;
        return switch (p) {
            case BOOST -> 0f;
            case DEPLOY -> Math.min(1f, age / 8f);
            case HOVER -> 1f;
            // FALL: the wings fold linearly and stop at 0.25 from tick 15 on.
            default -> Math.max(0.25f, 1f - age / 20f);
        };
    }

    /** World-space shield-sphere centre. */
    public Vec3 shieldCenter() {
        return this.m_20182_().m_82520_(0, CENTER_Y, 0);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_) { ClientHooks.droneTick(this); return; }

        this.phaseAge++;

        // Husks skip the anchor and phase logic entirely. The phaseAge counted above doubles as
        // the husk lifetime.
        if (isHusk()) { huskTick(); return; }

        if (isAnchored()) {
            // Anchored: the position comes from followAnchor; expire if it stops arriving or the hover runs out.
            if (this.m_9236_().m_46467_() - this.lastAnchorTick > ANCHOR_TIMEOUT) { this.m_146870_(); return; }
            // Anchored drones vanish at the end of the hover instead of entering FALL.
            if (this.phaseAge >= hoverTicks()) {
                Vec3 c = shieldCenter();
                this.m_9236_().m_6263_(null, c.f_82479_, c.f_82480_, c.f_82481_,
                        CreateNoTouchingModSounds.SHIELD_BREAK.get(), SoundSource.BLOCKS, 1.2f, 1.2f);
                this.m_146870_();
                return;
            }
            tickIntegrity();
            if (shieldActive()) shieldTick((ServerLevel) this.m_9236_());
            return;
        }

        Vec3 v = this.m_20184_();
        switch (getPhase()) {
            case BOOST -> {
                                // For the first 10 ticks, thrust 0.05 along the launch direction
                                // plus 0.02 lift. Gravity 0.04 and 1% drag apply every tick.
                                if (this.phaseAge < 10) {
                    v = v.m_82549_(launchDir.m_82490_(0.05)).m_82520_(0, 0.02, 0); // lift
                }
                v = v.m_82520_(0, -0.04, 0).m_82490_(0.99);
                // Deploys at 30 ticks, or earlier once past 8 ticks if the climb has slowed below
                // 0.2 per tick.
                if (this.phaseAge >= 30 || (this.phaseAge > 8 && v.f_82480_ < 0.2)) setPhase(DEPLOY);
            }
            case DEPLOY -> {
                                v = v.m_82490_(0.80).m_82520_(0, 0.012, 0);
                if (this.phaseAge >= DEPLOY_TICKS) {
                    this.hoverPoint = this.m_20182_();
                    setPhase(HOVER);
                }
            }
            case HOVER -> {
                                // hoverPoint can be null after loading a save that had none. The
                                // current position becomes the anchor.
                                if (this.hoverPoint == null) this.hoverPoint = this.m_20182_();
                // Bob of ±0.25 blocks with a period of 2π / 0.08, about 79 ticks.
                Vec3 target = this.hoverPoint.m_82520_(0, Math.sin(this.phaseAge * 0.08) * 0.25, 0);
                Vec3 toward = target.m_82546_(this.m_20182_()).m_82490_(0.15);
                v = toward.m_82549_(v.m_82490_(0.6));   // heavy drag: quiet station-keeping
                if (this.phaseAge >= hoverTicks()) setPhase(FALL);
            }
            default -> {                                // FALL
                                v = v.m_82520_(0, -0.05, 0).m_82490_(0.98);
            }
        }
        this.m_20256_(v);
        this.m_6478_(MoverType.SELF, v);

        // A falling drone crashes as soon as it touches any surface.
        if (getPhase() == FALL && (this.m_20096_() || this.f_19862_ || this.f_19863_)) {
            crash();
            return;
        }

        // Hit a surface while boosting: deploy right there.
        if (getPhase() != FALL && (this.f_19862_ || (this.f_19863_ && v.f_82480_ > 0)) && getPhase() == BOOST) {
            setPhase(DEPLOY);
        }

        tickIntegrity();

        if (shieldActive()) shieldTick((ServerLevel) this.m_9236_());

        // Fallen out of the world: the round is gone.
        if (this.m_20186_() < this.m_9236_().m_141937_() - 32) this.m_146870_();
    }

    /** Regen and reboot. Integrity ticks serverside; the 0–1 fraction syncs to clients. */
    private void tickIntegrity() {
        double max = maxIntegrity();
        if (this.integrity < 0) this.integrity = max; // fresh shell: full, no regen theatre on spawn

        long now = this.m_9236_().m_46467_();
        if (isBroken()) {
                        // A reboot waits for both the timer and a deployed shield. It returns at
                        // 40% integrity, for example 40 of 100.
                        if (now >= this.rebootAt && shieldDeployed()) {
                this.f_19804_.m_135381_(BROKEN, false);
                this.integrity = max * 0.4; // reboot: limp in
            }
        } else if (now - this.lastHitTime > 40) { // quiet for 2s
            double regen = cfg(CreateNoTouchingConfig.SCATTER_REGEN, 8) / 20.0;
            this.integrity = Math.min(max, this.integrity + regen);
        }
        float frac = (float) Math.max(0, Math.min(1, this.integrity / max));
        // Changes of 1% or less are not resynced, which cuts data traffic. An exact 1 is always
        // pushed so a full shield never reads as 0.99 on clients.
        if (Math.abs(frac - integrityFraction()) > 0.01f || (frac == 1 && integrityFraction() != 1)) {
            this.f_19804_.m_135381_(INTEGRITY, frac);
        }
    }

    /**
     * Shield core: stop incoming projectiles on the sphere surface and wear the shield down. Segment
     * vs sphere — a fast round can't tunnel through between ticks.
     */
    private void shieldTick(ServerLevel level) {
        double r = shieldRadius();
        Vec3 c = shieldCenter();
        String outKey = "cntShieldOut" + this.m_19879_();

        // Only entities accepted by ProjectileTags are intercepted.
        List<Entity> nearby = level.m_6249_(this,
            new AABB(c, c).m_82400_(r + 12), ProjectileTags::isTargetProjectile);
        for (Entity shell : nearby) {
            // An earlier hit this tick may have broken the shield. The remaining shells go
            // unchecked.
            if (!shieldActive()) return; // the shield broke on an earlier hit this tick
            var pd = shell.getPersistentData();
            if (pd.m_128471_(outKey)) continue; // marked as outgoing: never intercepted
            Vec3 pos = shell.m_20182_();
            Vec3 v = shell.m_20184_();

            // First sight: a projectile that started inside the sphere, or whose owner is inside,
            // is outgoing and gets let through.
            Vec3 prev = new Vec3(shell.f_19854_, shell.f_19855_, shell.f_19856_);
            // Example: speed 3 gives maxStep 8, so a previous position more than 8 blocks away
            // (squared distance above 64) is replaced by the current one.
            double maxStep = v.m_82553_() * 2 + 2; // a previous position this far away was a teleport
            if (prev.m_82557_(pos) > maxStep * maxStep) prev = pos;
            // Both the seen and outgoing flags are keyed by this drone's id, so overlapping drones
            // each classify a shell on their own. The check runs once per shell per drone, on the
            // first tick the shell is in range.
            String seenKey = "cntShieldSeen" + this.m_19879_();
            if (!pd.m_128471_(seenKey)) {
                pd.m_128379_(seenKey, true);
                boolean startedInside = prev.m_82554_(c) <= r && pos.m_82554_(c) <= r;
                boolean ownerInside = shell instanceof Projectile pr
                                 && pr.m_19749_() != null
                                 && pr.m_19749_().m_20182_().m_82554_(c) <= r;
                // An owner inside the sphere only frees shells that are still close, within r +
                // speed + 1. Example: r 8 and speed 3 allow 12 blocks. Shells first seen farther
                // out are treated as incoming even though they are the owner's.
                if (startedInside || (ownerInside && pos.m_82554_(c) <= r + v.m_82553_() + 1)) {
                    pd.m_128379_(outKey, true);
                    continue;
                }
                // else: treated as incoming and checked below.
            }

            Vec3 hit = null;
            // Outside now: test the path this tick's velocity will cover. Inside now but outside
            // last tick: test the step that already crossed. Together these stop a fast round from
            // skipping the surface between ticks.
            if (pos.m_82554_(c) > r) {
                hit = segmentSphere(pos, v, c, r);
            } else if (prev.m_82554_(c) > r) {
                hit = segmentSphere(prev, pos.m_82546_(prev), c, r);
            }
            if (hit == null) continue;
            // Already passed through this shield (leaked or broke it): never charged again.
            if (pd.m_128454_("cntShieldPass") == this.m_19879_() + 1L) continue;
            onShellHit(level, shell, hit, c, v);
        }
    }

    /** A projectile met the shield: it breaks the shield, leaks through, or is stopped and detonated. */
    private void onShellHit(ServerLevel level, Entity shell,
                            Vec3 hit, Vec3 c, Vec3 v) {
        double max = maxIntegrity();
        // Hit cost scales with shell speed / 3, clamped to 0.6–2.0. With the default 18, speed 1.5
        // costs 10.8 and speed 9 costs 36.
        double cost = cfg(CreateNoTouchingConfig.SCATTER_HIT_COST, 18) * Math.max(0.6, Math.min(2.0, v.m_82553_() / 3.0));
        long now = level.m_46467_();
        this.lastHitTime = now;
        float speed = (float) v.m_82553_();
        // The drone id is shifted left two bits so the outcome (0–2) fits in the low bits of the
        // FX data.
        int id = this.m_19879_() << 2;

        // Breaking takes everything. A hit the shield can't afford is not partly absorbed.
        if (this.integrity < cost) {
            // Not enough integrity left: the shield breaks and the projectile passes.
                        this.integrity = 0;
            this.f_19804_.m_135381_(INTEGRITY, 0f);
            this.f_19804_.m_135381_(BROKEN, true);
            // Default 5 s becomes 100 ticks until a reboot is allowed.
            this.rebootAt = now + (long) (cfg(() -> CreateNoTouchingConfig.SCATTER_REBOOT_SECONDS.get().doubleValue(), 5) * 20);
            shell.getPersistentData().m_128356_("cntShieldPass", this.m_19879_() + 1L);
            Fx.send(level, FxType.SHIELD_HIT, c, hit.m_82546_(c), speed, id | HIT_BREAK);
            return;
        }

        // Leak check: the thinner the shield, the likelier the round gets through.
        double frac = this.integrity / max;
        // The leak chance rises linearly from 0 at 30% integrity to 60% at empty. For example,
        // frac 0.15 leaks 30% of the time. Because integrity ≥ cost here, neither the half cost
        // below nor the full cost after can drive it negative.
        if (frac < 0.3 && this.f_19796_.m_188500_() < (0.3 - frac) / 0.3 * 0.6) {
            this.integrity -= cost * 0.5; // a leaked round still chips
            shell.getPersistentData().m_128356_("cntShieldPass", this.m_19879_() + 1L);
            Fx.send(level, FxType.SHIELD_HIT, c, hit.m_82546_(c), speed, id | HIT_LEAK);
            return;
        }

        this.integrity -= cost;
        Fx.send(level, FxType.SHIELD_HIT, c, hit.m_82546_(c), speed, id | HIT_BLOCKED);
        shell.m_146870_(); // stopped at the surface
        double power = cfg(CreateNoTouchingConfig.SCATTER_INTERCEPT_EXPLOSION, 1.5);
        if (power > 0) {
            float pw = (float) power;
            Fx.explodeQuietly(() -> level.m_254849_(null, hit.f_82479_, hit.f_82480_, hit.f_82481_,
                    pw, Level.ExplosionInteraction.TNT));
        }
    }

    /** First intersection of the segment {@code p + v*t, t∈[0,1]} with the sphere, or null. */
    private static Vec3 segmentSphere(Vec3 p, Vec3 v, Vec3 c, double r) {
        // Standard ray–sphere quadratic in half-b form: a = |v|², b = m·v, rest = |m|² − r², and
        // the entry root is t = (−b − √(b² − a·rest)) / a. Example: p = (10,0,0), centre at the
        // origin, r = 8, v = (−4,0,0) gives a = 16, b = −40, rest = 36, disc = 1024, t = (40 − 32)
        // / 16 = 0.5, so the hit is at (8,0,0).
        Vec3 m = p.m_82546_(c);
        double a = v.m_82556_();
        // A stationary shell has no segment, and a zero a would divide by zero below.
        if (a < 1.0e-9) return null;
        double b = m.m_82526_(v);
        double rest = m.m_82556_() - r * r;
        double disc = b * b - a * rest;
        if (disc < 0) return null;
        double t = (-b - Math.sqrt(disc)) / a;
        // Only the entry root is used. A start inside the sphere (rest < 0) always gives t < 0, so
        // a shell leaving from inside is never reported. t > 1 means the surface is beyond this
        // tick's travel.
        if (t < 0 || t > 1) return null;
        return p.m_82549_(v.m_82490_(t));
    }

    /** Husk physics: gravity, up to three damped bounces (landing sound on the first), then settle.
     *  Walls reflect it weakly; it is discarded after HUSK_LIFE ticks or below the world. */
    private void huskTick() {
        Vec3 v = this.m_20184_().m_82520_(0, -0.05, 0).m_82490_(0.98);
        this.m_6478_(MoverType.SELF, v);

        if (this.m_20096_() && v.f_82480_ < 0) {
            if (huskBounces == 0) this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                CreateNoTouchingModSounds.PLATE_DROP.get(),
                SoundSource.BLOCKS, 0.9f, 0.75f + this.f_19796_.m_188501_() * 0.1f);
            huskBounces++;
            // A bounce needs fewer than four landings and a downward speed above 0.12. It keeps
            // 35% of the vertical speed and 55% of the horizontal. Otherwise the husk settles with
            // 60% of the horizontal speed.
            v = huskBounces <= 3 && v.f_82480_ < -0.12
                    ? new Vec3(v.f_82479_ * 0.55, -v.f_82480_ * 0.35, v.f_82481_ * 0.55) // still fast: a bounce
                    : new Vec3(v.f_82479_ * 0.6, 0, v.f_82481_ * 0.6);                   // settle
        }
                // Walls reverse the horizontal motion at 30% speed.
                if (this.f_19862_) v = new Vec3(-v.f_82479_ * 0.3, v.f_82480_, -v.f_82481_ * 0.3);

        this.m_20256_(v);
        if (this.phaseAge >= HUSK_LIFE || this.m_20186_() < this.m_9236_().m_141937_() - 32) this.m_146870_();
    }

    /** Ticks of husk life left, with partial tick. */
    public float huskLifeLeft(float pt) {
        return HUSK_LIFE - getPhaseAge() - pt;
    }

    /** Impact: explode, send the blast FX to clients, vanish. */
    private void crash() {
        if (!(this.m_9236_() instanceof ServerLevel level)) return;
        Vec3 p = this.m_20182_();
        float power; try { power = CreateNoTouchingConfig.SCATTER_EXPLOSION_POWER.get().floatValue(); } catch (Exception e) { power = 1.5f; }
        if (power > 0f) { float pw = power; Fx.explodeQuietly(() -> level.m_254849_(this, p.f_82479_, p.f_82480_, p.f_82481_, pw, Level.ExplosionInteraction.TNT)); }
        // The blast FX keeps a minimum size of 1.2, so it still shows when the explosion power is
        // 0.
        Fx.send(level, FxType.BLAST, p.m_82520_(0, 0.3, 0), Vec3.f_82478_, Math.max(1.2f, power), 1);
        this.m_146870_();
    }

    @Override // cannot be damaged
    public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }

    @Override
    public boolean m_6087_() {
        return false;
    }

    @Override
    public AABB m_6921_() {
        // The render box covers the whole shield sphere, so the shield still draws when the drone
        // body is off screen.
        return this.m_20191_().m_82400_(shieldRadius() + 1);
    }

    @Override
    public boolean m_6783_(double distSqr) {
        // Renders within 256 blocks (compared squared).
        return distSqr < 256 * 256;
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return new ClientboundAddEntityPacket(this);
    }

    @Override
    public boolean m_142391_() {
        // Anchored drones and husks are never saved.
        return !this.isAnchored() && !this.isHusk() && super.m_142391_();
    }

    protected void m_7378_(CompoundTag tag) {
        // Same order as anchorAt: setPhase resets the age, then the saved age and a backdated
        // start overwrite it.
        setPhase(tag.m_128445_("Phase"));
        this.phaseAge = tag.m_128451_("PhaseAge");
        this.f_19804_.m_135381_(PHASE_START, this.m_9236_().m_46467_() - this.phaseAge);
        this.launchDir = new Vec3(tag.m_128459_("DX"), tag.m_128459_("DY"), tag.m_128459_("DZ"));
        if (tag.m_128441_("Integrity")) this.integrity = tag.m_128459_("Integrity");
        if (tag.m_128441_("HX")) this.hoverPoint = new Vec3(tag.m_128459_("HX"), tag.m_128459_("HY"), tag.m_128459_("HZ"));
    }

    protected void m_7380_(CompoundTag tag) {
        tag.m_128344_("Phase", getPhase());
        tag.m_128405_("PhaseAge", this.phaseAge);
        tag.m_128347_("DX", this.launchDir.f_82479_);
        tag.m_128347_("DY", this.launchDir.f_82480_);
        tag.m_128347_("DZ", this.launchDir.f_82481_);
        tag.m_128347_("Integrity", this.integrity);
        if (this.hoverPoint != null) {
            tag.m_128347_("HX", this.hoverPoint.f_82479_);
            tag.m_128347_("HY", this.hoverPoint.f_82480_);
            tag.m_128347_("HZ", this.hoverPoint.f_82481_);
        }
    }
}
