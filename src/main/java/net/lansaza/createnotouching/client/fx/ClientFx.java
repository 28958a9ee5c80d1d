package net.lansaza.createnotouching.client.fx;

import net.lansaza.createnotouching.client.particle.BlockChunkParticle;
import net.lansaza.createnotouching.client.particle.CasingParticle;
import net.lansaza.createnotouching.client.particle.DebrisParticle;
import net.lansaza.createnotouching.client.particle.EmberParticle;
import net.lansaza.createnotouching.client.particle.FlashParticle;
import net.lansaza.createnotouching.client.particle.HeavySmokeParticle;
import net.lansaza.createnotouching.client.particle.ScorchParticle;
import net.lansaza.createnotouching.client.particle.ShockwaveParticle;
import net.lansaza.createnotouching.client.particle.SparkParticle;
import net.lansaza.createnotouching.client.renderer.PlasmaWindowRenderer;
import net.lansaza.createnotouching.config.CreateNoTouchingClientConfig;
import net.lansaza.createnotouching.entity.ScatterDroneEntity;
import net.lansaza.createnotouching.fx.FxPacket;
import net.lansaza.createnotouching.init.CreateNoTouchingModParticleTypes;
import net.lansaza.createnotouching.init.CreateNoTouchingModSounds;
import net.minecraft.client.Minecraft;
import net.minecraft.client.ParticleStatus;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * The client-side FX dispatcher. Every FX kind has one case in {@link #play}
 * that builds its particles, light, camera shake and sounds. Particle counts
 * are scaled by the client quality setting, the vanilla particle option and
 * the distance to the camera.
 */
public final class ClientFx {
    private ClientFx() {}

    private static final RandomSource R = RandomSource.m_216327_();

    private static final ResourceLocation CBC_FLAK =
            new ResourceLocation("createbigcannons", "flak_cloud");

    private static final Vec3 UP = new Vec3(0, 1, 0);
    /** Count scaler for this event. Set once at the top of {@link #play}. */
    private static double q = 1.0;

    public static void play(FxPacket p) {
        Minecraft mc = Minecraft.m_91087_();
        ClientLevel level = mc.f_91073_;
        // Nothing plays until a level exists and the FX sprites are loaded. An early return also
        // leaves q at the previous event's value.
        if (level == null || !FxSprites.ready()) return;

        Vec3 pos = p.pos();
        double dist = FxSounds.distanceToCamera(pos);
        q = quality(mc, dist);
        // An intensity of zero or below means "normal size", so a packet that carries no intensity
        // still plays at k = 1.
        float k = p.intensity() <= 0 ? 1f : p.intensity();

        switch (p.fx()) {
            case METAL_HIT -> metalHit(level, pos, p.dir(), k);
            case PARRY -> parry(level, pos, p.dir(), k);
            case APS_INTERCEPT -> apsIntercept(level, pos, p.dir(), k);
            case APS_MUZZLE -> apsMuzzle(level, pos, p.dir());
            case TRACER -> tracer(level, pos, p.dir());
            case INTERCEPTOR_LAUNCH -> interceptorLaunch(level, pos, p.dir());
            case INTERCEPTOR_BURST -> interceptorBurst(level, pos, p.dir(), k);
            // data carries the plate normal packed as three bytes, and dir is the bounce
            // direction. When data is 0, the bounce direction stands in for the normal.
            case ERA_DETONATE -> eraDetonate(level, pos, ClientFx.unpackNormal(p.data(), p.dir()), p.dir(), k);
            case CASING -> casing(level, pos, p.dir(), p.data());
            case QK_LAUNCH -> quickKillLaunch(level, pos, p.dir());
            case PLASMA_FLASH -> plasmaFlash(level, pos, p.dir(), k);
            case ERA_HIT -> eraHit(level, pos, ClientFx.unpackNormal(p.data(), p.dir()), p.dir(), k);
            case SHARP_IMPACT -> sharpImpact(level, pos, p.dir(), dist);
            case VENT -> vent(level, pos);
            // For this kind, data is a block state id, which is turned back into a state here.
            case GROUND_IMPACT -> groundImpact(level, pos, p.dir(), k, Block.m_49803_(p.data()));
            // Only bit 0 of data is read. A packet can select SHELL or GENERIC but never AIRBURST;
            // AIRBURST is only used from inside this class.
            case BLAST -> blast(level, pos, k, (p.data() & 1) != 0 ? Style.SHELL : Style.GENERIC);
            case SHIELD_HIT -> shieldHit(level, pos, p.dir(), k, p.data());
        }
    }

    public static void metalHit(ClientLevel level, Vec3 pos, Vec3 dir, float k) {
        Vec3 axis = norm(dir, UP);
        // The flash appears on about 70% of hits so repeated hits don't strobe.
        if (R.m_188501_() < 0.7f) flash(level, pos, 0.8f * k);
        // Spark speed scales with √k. For example, k = 4 gives a 0.25–1.8 range.
        sparks(level, pos, axis, n(22f * k), 55, .25, .9 * Math.sqrt(k));
        tracers(level, pos, axis, n(4f * k), 30, 1.0, 1.8);
        debris(level, pos, axis, n(4f * k), 70, .15, .45, 1f);
        smoke(level, pos, axis, n(2), .2, .5f, .02);

        FxSounds.play(CreateNoTouchingModSounds.METAL_CLANG.get(), pos, 1.4f * k, FxSounds.pitch(1, 0.15f));
        // Ricochet whine a tick later — reads as the shell skipping off armor.
        if (R.m_188501_() < 0.55f) {
            // The ricochet plays on about 55% of hits, one tick after the clang.
            FxSounds.playAfter(CreateNoTouchingModSounds.RICOCHET.get(), pos, 1f, FxSounds.pitch(1.05f, 0.15f), 1);
        }
        // Tinkling bits settling.
        FxSounds.debrisRain(pos, 0.5f, 5, 12);
        CameraShake.add(pos, 0.12f * k, 10);
    }

    public static void parry(ClientLevel level, Vec3 pos, Vec3 newDir, float k) {
        Vec3 axis = norm(newDir, UP);

        // You're in this one. The whole screen lights up for a few frames.
        flash(level, pos, 1.8f * k);
        shockwave(level, pos, 2.2f * k);

        sparks(level, pos, axis, n(40f * k), 60, .3, 1.1);
        tracers(level, pos, axis, n(7f * k), 8, 1.6, 2.6);
        debris(level, pos, axis, n(5), 80, .15, .4, 1f);
        // Vanilla sputter around the plate.
        for (int i = 0, c = n(10); i < c; i++) {
            level.m_7106_(ParticleTypes.f_175830_, pos.f_82479_ + gauss(.6), pos.f_82480_ + gauss(.6),
                    pos.f_82481_ + gauss(.6), gauss(.2), gauss(.2), gauss(.2));
        }

        FxSounds.play(CreateNoTouchingModSounds.PARRY.get(), pos, 2.0f, FxSounds.pitch(1.0f, 0.05f));
        FxSounds.play(CreateNoTouchingModSounds.METAL_CLANG.get(), pos, 1.6f, FxSounds.pitch(0.8f, 0.1f));
        FxSounds.playAfter(CreateNoTouchingModSounds.RICOCHET.get(), pos, 1.4f, FxSounds.pitch(1.0f, 0.1f), 1);
        CameraShake.add(pos, 0.25f, 16);
    }

    public static void apsIntercept(ClientLevel level, Vec3 pos, Vec3 shellDir, float k) {
        Vec3 axis = norm(shellDir, UP);

        // The blast supplies the sound, shake and ground effects; the lines below only add
        // directional shrapnel.
        blast(level, pos, 1.3f * k, Style.AIRBURST);
        // Shrapnel keeps flying down the shell's line after the flak breaks.
        sparks(level, pos, axis, n(15f * k), 50, .4, 1.0);
        debris(level, pos, axis, n(12f * k), 120, .2, .6, 1f);
        smokeRing(level, pos, axis, n(22), .2, 0.9f * k);

        // CBC's flak cloud on the interception point.
        flak(level, pos);
    }

    public static void apsMuzzle(ClientLevel level, Vec3 pos, Vec3 dir) {
        Vec3 axis = norm(dir, UP);

        // The flash sits 0.2 ahead of the muzzle along the shot.
        flash(level, pos.m_82549_(axis.m_82490_(0.2)), 0.9f);
        sparks(level, pos, axis, n(10), 20, .4, .9);
        for (int i = 0, c = n(4); i < c; i++) {
            add(new EmberParticle(level, pos.f_82479_, pos.f_82480_, pos.f_82481_,
                            axis.f_82479_ * .3 + gauss(0.03), axis.f_82480_ * .3 + gauss(0.03),
                            axis.f_82481_ * .3 + gauss(0.03), FxSprites.EMBER, true)
                    .sized(0.15f));
        }
        smoke(level, pos.m_82549_(axis.m_82490_(0.3)), axis, n(4), .15, .5f, .08);
        // A hot case tumbles out of the rail with the shot.
        ejectCasing(level, pos, axis);

        // The crack IS the weapon here — keep it present, not just vanilla ding.
        FxSounds.play(CreateNoTouchingModSounds.APS_FIRE.get(), pos, 2.0f, FxSounds.pitch(1.0f, 0.05f));
        CameraShake.add(pos, 0.1f, 8);
    }

    /**
     * Small-arms brass: a tube tumbling out the right side of the rail with
     * the shot. The client {@link CasingParticle} handles flight, tumble and
     * ground roll from there.
     */
    private static void ejectCasing(ClientLevel level, Vec3 muzzle, Vec3 axis) {
        // Without a casing sprite set, no casing is ejected.
        if (FxSprites.CASING == null) return;
        // Out the right side: perpendicular to fire in the XZ plane. Vertical axis → arbitrary.
        Vec3 side = axis.m_82537_(UP);
        // Firing straight up or down makes the cross product vanish, so any horizontal side will
        // do.
        side = side.m_82556_() < 1e-4 ? new Vec3(1, 0, 0) : side.m_82541_();

        // ~0.7 block back from the muzzle, just off the bore
        Vec3 p = muzzle.m_82546_(axis.m_82490_(0.7)).m_82549_(side.m_82490_(0.35));
        // Sideways speed is 0.12–0.18, with a slight backward pull against the shot.
        double s = 0.12 + R.m_188500_() * 0.06;
        add(new CasingParticle(level, p.f_82479_, p.f_82480_, p.f_82481_,
                side.f_82479_ * s - axis.f_82479_ * 0.03 + gauss(0.015),
                0.16 + R.m_188500_() * 0.07,
                side.f_82481_ * s - axis.f_82481_ * 0.03 + gauss(0.015),
                FxSprites.CASING, CasingParticle.Shape.IRON_FIST_TUBE, axis));
    }

    /**
     * An ejected round, by weapon — each with its own shape and flight. The
     * kind is a {@link CasingParticle.Shape} ordinal (clamped); the axis is
     * the shot direction.
     */
    public static void casing(ClientLevel level, Vec3 pos, Vec3 dir, int kind) {
        CasingParticle.Shape[] shapes = CasingParticle.Shape.values();
        // An out-of-range kind clamps to the first or last shape instead of throwing.
        CasingParticle.Shape shape = shapes[Mth.m_14045_(kind, 0, shapes.length - 1)];
        SpriteSet sprites =
                shape == CasingParticle.Shape.PARRY_PLATE ? FxSprites.CASING_PLATE : FxSprites.CASING;
        // A missing sprite set for the chosen shape means no particle.
        if (sprites == null) return;

        // A missing shot direction falls back to -Z, not UP, so the side vector below stays
        // horizontal.
        Vec3 axis = norm(dir, new Vec3(0, 0, -1));
        Vec3 side = axis.m_82537_(UP);                 // out the right side of the rail
        side = side.m_82556_() < 1e-4 ? new Vec3(1, 0, 0) : side.m_82541_();

        Vec3 v;
        if (shape == CasingParticle.Shape.PARRY_PLATE) {
            // A spent plate is a chunk, not a case: knocked forward off the arm
            // with a little scatter and quite a lot of up.
            v = axis.m_82490_(0.07).m_82520_(0, 0.12, 0)
                    .m_82520_(gauss(0.02), 0, gauss(0.02));
        } else {
            // Cases kick back-and-out of the breech, randomly to the left or
            // right, with some lift.
            v = axis.m_82490_(-0.12).m_82549_(side.m_82490_(0.06 * (R.m_188499_() ? 1 : -1)))
                    .m_82520_(0, 0.14, 0);
        }
        add(new CasingParticle(level, pos.f_82479_, pos.f_82480_, pos.f_82481_,
                v.f_82479_, v.f_82480_, v.f_82481_, sprites, shape, axis));
    }

    /**
     * A round's flight made visible: two layered tracer sparks covering the
     * span pos→pos+vec over 2–6 ticks. Visual only. Spans shorter than half
     * a block are skipped.
     */
    public static void tracer(ClientLevel level, Vec3 from, Vec3 vec) {
        double len = vec.m_82553_();
        // Spans under half a block draw nothing.
        if (len < 0.5) return;
        // A flight takes one tick per 7 blocks, clamped to 2–6 ticks; the cast truncates. For
        // example, length 20 → 2.86 → 2 ticks, length 35 → 5, length 100 → 6.
        int ticks = (int) Mth.m_14008_(len / 7.0, 2, 6);
        // The per-tick step matches the lifetime set below, so each spark ends its life near from
        // + vec.
        Vec3 v = vec.m_82490_(1.0 / ticks);
        for (int i = 0; i < 2; i++) {
            // Two layers, sized 0.05 and 0.035, sharing the same start and velocity.
            add(new SparkParticle(level, from.f_82479_, from.f_82480_, from.f_82481_,
                    v.f_82479_, v.f_82480_, v.f_82481_, FxSprites.TRACER, true)
                    .lifetime(ticks).size(0.05f - i * 0.015f));
        }
    }

    /** Unpacks a normal stored as three bytes (x, y, z) in an int; 0 means "use the fallback". */
    private static Vec3 unpackNormal(int d, Vec3 fallback) {
        // Zero is reserved as "no normal sent", so a packet with empty data uses the fallback.
        if (d == 0) return fallback;
        // Each byte maps 0..255 onto -1..1. For example, 255 → 1.0, 0 → -1.0, 128 → about 0.004,
        // so bytes (128, 255, 128) decode to roughly (0, 1, 0).
        Vec3 v = new Vec3(((d >> 16) & 0xFF) / 127.5 - 1.0, ((d >> 8) & 0xFF) / 127.5 - 1.0, (d & 0xFF) / 127.5 - 1.0);
        // Byte quantisation leaves the length slightly off 1, so the vector is renormalised. A
        // near-zero result falls back.
        return norm(v, fallback);
    }

    /** Solid-shot break on the plate. */
    public static void eraDetonate(ClientLevel level, Vec3 pos, Vec3 normal, Vec3 bounceDir, float k) {
        Vec3 n = norm(normal, UP);
        Vec3 b = norm(bounceDir, n);

        // Big, savage light — you're probably close when ERA eats something.
        flash(level, pos.m_82549_(n.m_82490_(0.5)), 2.6f * k);
        flash(level, pos.m_82549_(n.m_82490_(1.0)), 1.6f * k).color(1.0f, 0.55f, 0.2f);
        shockwave(level, pos.m_82549_(n.m_82490_(0.4)), 3.5f * k);

        sparks(level, pos, b, n(40f * k), 45, .4, 1.4);
        tracers(level, pos, b, n(6f * k), 30, 1.4, 2.4);
        debris(level, pos, b, n(6f * k), 40, .3, .8, 1.4f);

        // The plate itself goes up: a hot blast plus a lingering dark cloud.
        for (int i = 0, c = n(9f * k); i < c; i++) {
            Vec3 p = pos.m_82549_(n.m_82490_(R.m_188500_() * 1.5));
            add(new HeavySmokeParticle(level, p.f_82479_ + gauss(.3), p.f_82480_ + gauss(.3),
                    p.f_82481_ + gauss(.3), n.f_82479_ * .05 + gauss(.02), n.f_82480_ * .05 + gauss(.02),
                    n.f_82481_ * .05 + gauss(.02), FxSprites.HEAVY_SMOKE, 1.2f * k));
        }
        embers(level, pos.m_82549_(n.m_82490_(0.5)), n(14f * k), 0.6);
        // Residual black-red smoke — this one sits and drifts for a while.
        for (int i = 0, c = n(5f * k); i < c; i++) {
            add(new HeavySmokeParticle(level, pos.f_82479_ + gauss(.3), pos.f_82480_ + gauss(.3),
                    pos.f_82481_ + gauss(.3), n.f_82479_ * .08 + gauss(.03), n.f_82480_ * .08 + .03,
                    n.f_82481_ * .08 + gauss(.03), FxSprites.HEAVY_SMOKE, 1.3f * k)
                    .tint(0.13f, 0.12f, 0.11f).hot(0.012f));
        }

        // ERA uses the longer ground reach (factor 3) with a 1.2× size.
        groundEffects(level, pos, 1.2f * k, 3.0);

        // The signature payoff sound, then the explosion and falling debris.
        FxSounds.play(CreateNoTouchingModSounds.ERA_DETONATE.get(), pos, 3.0f * Math.min(k, 1.5f),
                FxSounds.pitch(1f / (float) Math.sqrt(k), 0.07f));
        FxSounds.explosion(pos, 0.8f * k);
        FxSounds.debrisRain(pos, 0.9f, 8, 14);
        FxSounds.debrisRain(pos, 0.6f, 16, 26);
        CameraShake.add(pos, 0.5f * k, 40);
        ScreenFx.onBlast(pos, 1.3f * k);
    }

    /**
     * Secondary sparks from a sharp impact: thrown sparks, sometimes a chunk
     * of shrapnel, and a quiet tink when within 24 blocks of the camera.
     */
    public static void sharpImpact(ClientLevel level, Vec3 pos, Vec3 normal, double dist) {
        Vec3 n = norm(normal, UP);
        sparks(level, pos, n, n(5), 70, .1, .35);
        // About 30% of sharp impacts also throw one small shrapnel bit.
        if (R.m_188501_() < 0.3f) debris(level, pos, n, 1, 60, .1, .25, 0.6f);
        // The tink plays only within 24 blocks of the camera.
        if (dist < 24) FxSounds.play(CreateNoTouchingModSounds.SHRAPNEL_TINK.get(), pos, 0.6f,
                FxSounds.pitch(1.15f, 0.25f));
    }

    /**
     * Venting: rising smoke and a few lazy embers only. Deliberately NO spark
     * shower — cooling metal isn't sparking.
     */
    public static void vent(ClientLevel level, Vec3 pos) {
        for (int i = 0, c = n(4); i < c; i++) {
            add(new HeavySmokeParticle(level, pos.f_82479_ + gauss(0.25), pos.f_82480_ + R.m_188500_() * 0.3,
                    pos.f_82481_ + gauss(0.25), gauss(0.01), 0.03 + R.m_188500_() * 0.02, gauss(0.01),
                    FxSprites.HEAVY_SMOKE, 0.45f));
        }
        embers(level, pos, n(3), 0.3);
    }

    public enum Style { AIRBURST, SHELL, GENERIC }

    /**
     * A detonation of size {@code size} (clamped to 0.5–8): two light bursts
     * (hot then orange), a shockwave, an ember fireball, sparks and tracers,
     * a sooty cloud that lingers, ground effects, delayed secondary pops and
     * a pale haze that hangs around afterwards.
     */
    public static void blast(ClientLevel level, Vec3 pos, float size, Style style) {
        // Size is clamped to 0.5–8. rs = √s softens speed scaling; for example, s = 4 → rs = 2.
        float s = Mth.m_14036_(size, 0.5f, 8f);
        float rs = (float) Math.sqrt(s);

        // Staged light: one hot white sphere, then an orange one just above it.
        // Size-scaled — small shots flash small.
        flash(level, pos, 1.6f * s);
        flash(level, pos.m_82520_(0, 0.3 * s, 0), 1.1f * s).color(1.0f, 0.55f, 0.2f);

        shockwave(level, pos, 3.2f * s);

        // Fireball: self-lit, punches up and out
        fireball(level, pos, n(10f + 4f * s), 0.12 * s, 0.32f * s);

        // Hot sparks and tracers out hard in every direction
        sparks(level, pos, null, n(14f + 6f * s), 180, .3, 1.0 * rs);
        tracers(level, pos, null, n(5f + 2f * s), 180, 1.0, 1.6 + 0.3 * rs);
        if (style == Style.AIRBURST) {
            debris(level, pos, null, n(6f + 2f * s), 180, .2, .6, 1f);
        }

        // Glowing embers hang, then drift
        embers(level, pos, n(10f + 4f * s), 0.4 * s);

        // Lingering sooty cloud, rising only upward from the burst.
        for (int i = 0, c = n(5f + 3f * s); i < c; i++) {
            // Taking the absolute value of Y means the cloud both starts above the centre and only
            // moves upward.
            Vec3 d = sphere();
            double v = 0.04 * rs * (0.5 + R.m_188500_());
            add(new HeavySmokeParticle(level, pos.f_82479_ + d.f_82479_ * 0.4 * s,
                    pos.f_82480_ + Math.abs(d.f_82480_) * 0.3 * s, pos.f_82481_ + d.f_82481_ * 0.4 * s,
                    d.f_82479_ * v, Math.abs(d.f_82480_) * v, d.f_82481_ * v, FxSprites.HEAVY_SMOKE,
                    0.9f * (float) Math.pow(s, 0.75))
                    .tint(0.10f + R.m_188501_() * 0.06f, 0.09f + R.m_188501_() * 0.05f, 0.08f + R.m_188501_() * 0.04f)
                    .hot(0.010f + 0.004f * rs).drag(0.9f).opacity(0.9f));
        }
        smoke(level, pos, null, n(4f + 2f * s), 0.5 * s, 1.1f * (float) Math.pow(s, 0.7), 0.06 * rs);

        groundEffects(level, pos, s, style == Style.AIRBURST ? 2.0 : 3.0);

        // Outlying micro-pops: detached secondaries that pop AFTER the main report.
        int pops = style == Style.AIRBURST ? R.m_188503_(2) : 1 + R.m_188503_(s > 2f ? 3 : 2);
        for (int i = 0; i < pops; i++) {
            Vec3 pp = pos.m_82520_(gauss(0.6 * s),
                        Math.abs(gauss(0.4 * s)), gauss(0.6 * s));
            // Each pop fires 6–29 ticks later at its own jittered point. Pops land only at or
            // above the centre height because the Y offset is taken as an absolute value.
            ClientScheduler.schedule(6 + R.m_188503_(24), () -> secondaryPop(level, pp));
        }

        // A slow, pale haze that hangs around after the blast.
        ClientScheduler.schedule(12, () -> {
            for (int i = 0, c = n(3f + s); i < c; i++) {
                add(new HeavySmokeParticle(level, pos.f_82479_ + gauss(s),
                        pos.f_82480_ + gauss(0.5 * s), pos.f_82481_ + gauss(s),
                        gauss(0.01), 0.01, gauss(0.01), FxSprites.HEAVY_SMOKE,
                        1.6f * (float) Math.pow(s, 0.7))
                        .tint(0.42f, 0.40f, 0.37f).opacity(0.35f)
                        .life(160 + R.m_188503_(80)));
            }
        });

        // Volume is s / 1.3, capped at 2.5. For example, s = 1.3 → 1.0, and anything from s ≈ 3.25
        // upward → 2.5.
        FxSounds.explosion(pos, Math.min(2.5f, s / 1.3f));
        FxSounds.debrisRain(pos, 0.7f, 12, 22);
        // Shake strength is clamped to 0.3–1.0. Duration is 16s + 26 ticks; for example, s = 1 →
        // 42 and s = 8 → 154.
        CameraShake.add(pos, Mth.m_14036_(0.35f * s, 0.3f, 1.0f), 16 * s + 26);
        ScreenFx.onBlast(pos, s);
    }

    /** A secondary: a small flash, a few sparks, a puff of dark smoke. */
    private static void secondaryPop(ClientLevel level, Vec3 p) {
        flash(level, p, 0.7f).color(1.0f, 0.7f, 0.35f);
        sparks(level, p, null, n(8), 180, .2, .6);
        embers(level, p, n(4), 0.2);
        add(new HeavySmokeParticle(level, p.f_82479_, p.f_82480_, p.f_82481_,
                0, 0.03, 0, FxSprites.HEAVY_SMOKE, 0.6f).tint(0.15f, 0.14f, 0.13f).hot(0.006f));
        FxSounds.play(CreateNoTouchingModSounds.APS_FIRE.get(), p, 0.8f, FxSounds.pitch(1.5f, 0.15f));
    }

    /**
     * A kinetic striker punching the ground: the struck block explodes into
     * chunks thrown back against the motion and upward, a block-colored dust
     * cloud rolls up, sparks chip off hard surfaces. {@code motion} is the
     * striker's velocity at impact; a missing or air state falls back to dirt.
     */
    public static void groundImpact(ClientLevel level, Vec3 pos, Vec3 motion, float k, BlockState state) {
        // A null or air state is replaced by a fixed default block, so chunks and tint always have
        // a real block to draw.
        if (state == null || state.m_60795_()) state = Blocks.f_50493_.m_49966_();
        // A missing or zero motion is taken as straight down.
        Vec3 in = norm(motion, new Vec3(0, -1, 0));
        // Chunks fly back out against the motion, splayed upward and a bit wide.
        Vec3 out = new Vec3(-in.f_82479_ * 0.6, Math.abs(in.f_82480_) + 0.8, -in.f_82481_ * 0.6).m_82541_();
        BlockPos bp = BlockPos.m_274446_(pos);
        float[] tint = blockTint(level, state, bp);

        // The struck block gives up chunks.
        for (int i = 0, c = n(18f * k); i < c; i++) {
            Vec3 d = cone(out, 35);
            // Speed scales with √k. For example, k = 4 doubles the 0.3–0.8 range.
            double v = (0.3 + R.m_188500_() * 0.5) * Math.sqrt(k);
            // Chunk sizes run 0.08–0.20.
            add(chunk(level, pos, d.m_82490_(v), state, bp, 0.08f + R.m_188501_() * 0.12f));
        }
        // Dust, block-colored, fast and wide.
        for (int i = 0, c = n(5f * k); i < c; i++) {
            Vec3 d = cone(out, 25);
            double v = 0.12 + R.m_188500_() * 0.15;
            add(new HeavySmokeParticle(level, pos.f_82479_, pos.f_82480_, pos.f_82481_,
                    d.f_82479_ * v, d.f_82480_ * v, d.f_82481_ * v, FxSprites.HEAVY_SMOKE, 0.7f * k)
                    .tint(tint[0], tint[1], tint[2]).drag(0.88f).opacity(0.75f));
        }
        dustSkirt(level, pos, 0.8f * k, tint, n(10f * k));
        // Only blocks with a base destroy time of 1.5 or more throw sparks.
        if (isHard(state)) sparks(level, pos, out, n(8f * k), 50, .3, .8);

        FxSounds.play(CreateNoTouchingModSounds.GROUND_IMPACT.get(), pos, 1.6f * k, FxSounds.pitch(1f / (float) Math.sqrt(k), 0.1f));
        // The dirt reports a breath later than the crack.
        if (FxSounds.distanceToCamera(pos) < 40) {
            FxSounds.playAfter(CreateNoTouchingModSounds.DIRT_DEBRIS.get(), pos, 0.7f, FxSounds.pitch(1f, 0.15f), 8 + R.m_188503_(8));
        }
        CameraShake.add(pos, 0.2f * k, 16);
    }

    /**
     * Blast-size ground feedback: raycasts down from the blast centre and,
     * scaled by how close the surface is, throws block chunks, dust and a
     * scorch mark, or a plume if the surface is water. Blasts with no surface
     * within reach (airbursts) produce nothing here.
     */
    private static void groundEffects(ClientLevel level, Vec3 pos, float s, double reachFactor) {
        // reach grows with blast size. For example, s = 2 with factor 3 gives 7.5 blocks.
        // Airbursts pass factor 2 so they reach the ground less often.
        double reach = s * reachFactor + 1.5;
        // The ray starts 0.2 above the centre so a blast sitting on a surface still hits it.
        // Fluid.ANY lets a water surface stop the ray, so the plume branch can fire.
        BlockHitResult hit = level.m_45547_(new ClipContext(
                pos.m_82520_(0, 0.2, 0), pos.m_82492_(0, reach, 0),
                ClipContext.Block.COLLIDER, ClipContext.Fluid.ANY, null));
        // No surface within reach means no ground effects at all.
        if (hit.m_6662_() == HitResult.Type.MISS) return;
        Vec3 g = hit.m_82450_();
        // How high above the ground the detonation was: close blasts hit hardest.
        double height = Math.max(0, pos.f_82480_ - g.f_82480_);
        // c falls linearly with height. For example, height 0 → 1.0, and height 6 with reach 7.5 →
        // 0.2. Below 0.05 (higher than 95% of reach), nothing is drawn.
        float c = (float) Mth.m_14008_(1 - height / reach, 0, 1);
        if (c <= 0.05f) return; // airburst-for-ground-purposes

        BlockPos bp = hit.m_82425_();
        BlockState state = level.m_8055_(bp);
        float rs = (float) Math.sqrt(s);

        // The water check runs on the hit block's fluid state, so waterlogged blocks also produce
        // a plume rather than chunks.
        if (state.m_60819_().m_205070_(FluidTags.f_13131_)) {
            waterPlume(level, g, s, c);
            return;
        }
        float[] tint = blockTint(level, state, bp);
        // The cone narrows in close: a fountain straight up vs a wide spray
        // when the blast is further off the ground.
        double coneDeg = Mth.m_14179_(c, 65f, 30f);
        // Chunks thrown up from the surface.
        for (int i = 0, count = n((12f + 8f * s) * c); i < count; i++) {
            Vec3 d = cone(UP, coneDeg);
            double v = (0.35 + R.m_188500_() * 0.55) * rs * (0.6 + 0.4 * c);
            Vec3 sp = g.m_82520_(gauss(0.25 * s), 0.1, gauss(0.25 * s));
            // The size range grows with √s but stops growing at s = 4.
            add(chunk(level, sp, d.m_82490_(v), state, bp, 0.07f + R.m_188501_() * 0.16f * Math.min(rs, 2f)));
        }
        // Block-colored dust rolls up through the column.
        for (int i = 0, count = n((4f + 3f * s) * c); i < count; i++) {
            double v = (0.12 + R.m_188500_() * 0.25) * rs * c;
            add(new HeavySmokeParticle(level, g.f_82479_ + gauss(0.3 * s), g.f_82480_ + 0.2, g.f_82481_ + gauss(0.3 * s),
                    gauss(0.03), v, gauss(0.03), FxSprites.HEAVY_SMOKE, 0.9f * (float) Math.pow(s, 0.7))
                    .tint(tint[0], tint[1], tint[2]).drag(0.9f).opacity(0.8f));
        }
        dustSkirt(level, g.m_82520_(0, 0.15, 0), s, tint, n((14f + 4f * s) * c));

        // A close pop on a solid top face leaves a scorch mark.
        if (height < 1.5 && hit.m_82434_() == Direction.UP
                && level.m_8055_(bp).m_60783_(level, bp, Direction.UP)) {
            add(new ScorchParticle(
                    level, g.f_82479_, g.f_82480_, g.f_82481_, 0.9f * s * (0.8f + 0.4f * c), FxSprites.SCORCH));
        }
        // The impact thump, then the crater's debris rattles in after it when close.
        FxSounds.play(CreateNoTouchingModSounds.GROUND_IMPACT.get(), g, 1.2f * c * Math.min(s, 2f), FxSounds.pitch(0.8f, 0.1f));
        // The debris rattle is skipped beyond 48 blocks from the camera.
        if (FxSounds.distanceToCamera(g) < 48) {
            FxSounds.playAfter(CreateNoTouchingModSounds.DIRT_DEBRIS.get(), g, 0.9f * c, FxSounds.pitch(1f, 0.15f), 14 + R.m_188503_(14));
        }
    }

    /** Hit the water: a thick white plume that scales with the blast, heavy
     *  splashes, rising bubbles and two water sounds. */
    private static void waterPlume(ClientLevel level, Vec3 g, float s, float c) {
        float rs = (float) Math.sqrt(s);
        // White volume first: a dense column of spray.
        for (int i = 0, count = n((10f + 6f * s) * c); i < count; i++) {
            double v = (0.25 + R.m_188500_() * 0.45) * rs * c;
            add(new HeavySmokeParticle(level, g.f_82479_ + gauss(0.25 * s), g.f_82480_ + 0.1, g.f_82481_ + gauss(0.25 * s),
                    gauss(0.03), v, gauss(0.03), FxSprites.HEAVY_SMOKE, 0.7f * (float) Math.pow(s, 0.7))
                    .tint(0.86f, 0.90f, 0.95f).drag(0.9f).opacity(0.85f).life(40 + R.m_188503_(30)));
        }
        // Then droplets fountain up and rain back.
        for (int i = 0, count = n(40f * s * c); i < count; i++) {
            // Droplets fountain within 30° of straight up.
            Vec3 d = cone(UP, 30);
            double v = (0.3 + R.m_188500_() * 0.6) * rs;
            level.m_7106_(ParticleTypes.f_123769_, g.f_82479_ + gauss(0.3 * s), g.f_82480_ + 0.2, g.f_82481_ + gauss(0.3 * s),
                    d.f_82479_ * v, d.f_82480_ * v, d.f_82481_ * v);
        }
        // Bubbles rising below the surface.
        for (int i = 0, count = n(20f * c); i < count; i++) {
            // Bubbles start up to s blocks below the surface.
            level.m_7106_(ParticleTypes.f_123795_, g.f_82479_ + gauss(s), g.f_82480_ - R.m_188500_() * s, g.f_82481_ + gauss(s),
                    0, 0.1, 0);
        }
        dustSkirt(level, g.m_82520_(0, 0.1, 0), s, new float[]{0.9f, 0.93f, 0.97f}, n((10f + 3f * s) * c));
        // Two water sounds, the second ten ticks after the first.
        FxSounds.play(SoundEvents.f_11917_, g, 2f * c, FxSounds.pitch(0.6f, 0.1f));
        // The second water sound plays ten ticks after the first.
        FxSounds.playAfter(SoundEvents.f_12278_, g, 1.5f * c, FxSounds.pitch(0.8f, 0.1f), 10);
    }

    /** The initial radial dusty skirt around a ground impact. */
    private static void dustSkirt(ClientLevel level, Vec3 g, float s, float[] tint, int count) {
        float rs = (float) Math.sqrt(s);
        for (int i = 0; i < count; i++) {
            // The constant is 2π in float precision, giving a full circle.
            double a = R.m_188500_() * 6.2831854820251465, v = (0.25 + R.m_188500_() * 0.25) * rs;
            add(new HeavySmokeParticle(level, g.f_82479_ + Math.cos(a) * 0.3, g.f_82480_ + R.m_188500_() * 0.2,
                    g.f_82481_ + Math.sin(a) * 0.3, Math.cos(a) * v, 0.01, Math.sin(a) * v,
                    FxSprites.HEAVY_SMOKE, 0.6f * (float) Math.pow(s, 0.6))
                    .tint(tint[0], tint[1], tint[2]).drag(0.86f).opacity(0.7f));
        }
    }

    /** A physics fragment that sometimes puffs a little dust when it lands. */
    private static BlockChunkParticle chunk(ClientLevel level, Vec3 p, Vec3 v,
                                            BlockState state, BlockPos tintPos, float size) {
        return new BlockChunkParticle(level, p.f_82479_, p.f_82480_, p.f_82481_,
                v.f_82479_, v.f_82480_, v.f_82481_, state, tintPos, size)
                .onLand((c, x, y, z) -> {
                    // About one landing in three puffs dust.
                    if (R.m_188503_(3) == 0) {
                        add(new HeavySmokeParticle(level, x, y, z, 0, 0.01, 0,
                                FxSprites.HEAVY_SMOKE, 0.25f).tint(0.5f, 0.46f, 0.4f)
                                .opacity(0.5f).life(25));
                    }
                });
    }

    /** A representative tint for dirt dust: the block's map color, lifted so
     *  fresh dust reads as dirt (not black) and grass→dirt. Client-only. */
    private static float[] blockTint(ClientLevel level, BlockState state, BlockPos pos) {
        MapColor mc = state.m_284242_(level, pos);
        // An absent or empty map colour uses a fixed fallback colour.
        int col = (mc != null && mc != MapColor.f_283808_) ? mc.f_283871_ : 0x8A7458;
        float r = ((col >> 16) & 0xFF) / 255f, g = ((col >> 8) & 0xFF) / 255f, b = (col & 0xFF) / 255f;
        // A green-dominant colour (G more than 1.25 × R and above B) is replaced outright by a
        // dirt brown.
        if (g > r * 1.25f && g > b) { r = 0.52f; g = 0.45f; b = 0.36f; } // grassy → dirt
        // blend map colors 35% toward a neutral so dust isn't solid black
        return new float[]{Mth.m_14179_(0.35f, r, 0.55f), Mth.m_14179_(0.35f, g, 0.52f), Mth.m_14179_(0.35f, b, 0.48f)};
    }

    private static boolean isHard(BlockState state) {
        return state.m_60734_().m_155943_() >= 1.5f; // stone-class and up throws sparks
    }

    /**
     * Shield resolution from the server: {@code data} packs the drone id
     * (above the low two bits) and the outcome flag in the low two bits:
     * {@code 0} the round was stopped, {@code 1} a red hit, anything else
     * the shield broke. If the drone is loaded it records the hit in
     * {@link ScatterDroneEntity#clientHits} (keeping at most 16); on flag
     * {@code 2} it also gets {@code clientBreakTick} set.
     */
    public static void shieldHit(ClientLevel level, Vec3 center, Vec3 offset, float speed, int data) {
        // The low two bits are the flag and the rest is the drone id. For example, id 5 with flag
        // 1 packs as 5 << 2 | 1 = 21.
        int droneId = data >> 2;
        int outcome = data & 3;
        Vec3 n = norm(offset, UP);
        Vec3 hit = center.m_82549_(offset);
        // An unloaded or different entity skips the bookkeeping, but the visuals below still play.
        ScatterDroneEntity drone = level.m_6815_(droneId) instanceof ScatterDroneEntity d ? d : null;
        if (drone != null) {
            // The stored outcome is 0 only for a stopped round; red hits and breaks both record 1.
            drone.clientHits.add(new ScatterDroneEntity.ShieldHit(n, drone.f_19797_, R.m_188502_(),
                    outcome == ScatterDroneEntity.HIT_BLOCKED ? 0 : 1));
            // At most 16 hits are kept; the oldest, at index 0, is dropped first.
            if (drone.clientHits.size() > 16) drone.clientHits.remove(0);
            // Only flag 2 marks the break tick; flag 3 also plays the break effects below but
            // leaves clientBreakTick alone.
            if (outcome == ScatterDroneEntity.HIT_BREAK) drone.clientBreakTick = drone.f_19797_;
        }

        if (outcome == ScatterDroneEntity.HIT_BLOCKED) { // stopped: cold flash, sparks licking off the bubble
            flash(level, hit, 2.2f).color(0.55f, 0.9f, 1.0f);
            for (int i = 0, c = n(22); i < c; i++) {
                Vec3 d = cone(n, 70);
                double v = 0.3 + R.m_188500_() * 0.7;
                add(new SparkParticle(level, hit.f_82479_, hit.f_82480_, hit.f_82481_,
                                d.f_82479_ * v, d.f_82480_ * v, d.f_82481_ * v, FxSprites.SPARK, false)
                        .cold());
            }
            for (int i = 0, c = n(8); i < c; i++) {
                level.m_7106_(ParticleTypes.f_175830_, hit.f_82479_ + gauss(.6), hit.f_82480_ + gauss(.6),
                        hit.f_82481_ + gauss(.6), gauss(.3), gauss(.3), gauss(.3));
            }
            // The round breaks up on the shield: a small blast plus debris
            // thrown off the bubble.
            blast(level, hit, 1.3f, Style.AIRBURST);
            debris(level, hit, n, n(10), 80, .2, .6, 1f);
            FxSounds.play(CreateNoTouchingModSounds.SHIELD_HIT.get(), hit, 3.0f, FxSounds.pitch(1f, 0.08f));
        } else if (outcome == ScatterDroneEntity.HIT_LEAK) { // red hit, sparks thrown inward
            flash(level, hit, 1.2f).color(1.0f, 0.35f, 0.2f);
            sparks(level, hit, n.m_82490_(-1), n(18), 60, .3, .9);
            for (int i = 0, c = n(10); i < c; i++) {
                level.m_7106_(ParticleTypes.f_175830_, hit.f_82479_ + gauss(.8), hit.f_82480_ + gauss(.8),
                        hit.f_82481_ + gauss(.8), gauss(.4), gauss(.4), gauss(.4));
            }
            FxSounds.play(CreateNoTouchingModSounds.SHIELD_HIT.get(), hit, 2.0f, FxSounds.pitch(0.7f, 0.08f));
            CameraShake.add(hit, 0.12f, 20);
        } else { // shield broke — big, everyone-hears-it
            flash(level, hit, 3.0f).color(1.0f, 0.3f, 0.2f);
            // Sparkle over the whole bubble, drifting outward.
            flash(level, center, 2.0f).color(1.0f, 0.5f, 0.3f);
            for (int i = 0, c = n(40); i < c; i++) {
                Vec3 d = sphere();
                // The sparkle sits on a sphere of radius |offset| around the centre, so offset is
                // taken as reaching the bubble surface.
                double r = offset.m_82553_();
                Vec3 p = center.m_82549_(d.m_82490_(r));
                level.m_7106_(ParticleTypes.f_175830_, p.f_82479_, p.f_82480_, p.f_82481_,
                        d.f_82479_ * .3, d.f_82480_ * .3, d.f_82481_ * .3);
            }
            sparks(level, hit, n.m_82490_(-1), n(30), 70, .4, 1.2);
            FxSounds.play(CreateNoTouchingModSounds.SHIELD_BREAK.get(), center, 4.0f, FxSounds.pitch(1f, 0.05f));
            // A low hit layered on the break.
            FxSounds.play(CreateNoTouchingModSounds.SHIELD_HIT.get(), hit, 3.0f, 0.6f);
            CameraShake.add(center, 0.35f, 40);
        }
    }

    // ===== Passive drone visuals, driven off the live entity =====

    public static void droneParticles(ClientLevel level, ScatterDroneEntity drone) {
        // Called from the entity side rather than play(), so it checks sprites itself and uses
        // fixed counts that do not scale with q.
        if (!FxSprites.ready()) return;
        byte phase = drone.getPhase();
        Vec3 c = drone.m_20182_().m_82520_(0, ScatterDroneEntity.CENTER_Y, 0);

        if (phase == ScatterDroneEntity.BOOST) { // BOOST: afterburner, opposite the velocity
            // The per-tick displacement from the previous position serves as the velocity.
            Vec3 vel = new Vec3(drone.m_20185_() - drone.f_19854_, drone.m_20186_() - drone.f_19855_,
                    drone.m_20189_() - drone.f_19856_);
            // With no movement the trail falls back to UP, so the afterburner points straight
            // down.
            interceptorTrail(level, c, vel.m_82556_() > 1e-6 ? vel : UP);
            return;
        }

        // Phases 1 and 2 share the falling-particle look; phase 0 returned above.
        if (phase == ScatterDroneEntity.HOVER || phase == ScatterDroneEntity.DEPLOY) {
            // Minovsky particles falling from around the body, plus an
            // occasional cold spark circling it.
            for (int i = 0; i < 2; i++) {
                double a = R.m_188500_() * 6.2831854820251465, hs = 0.03 + R.m_188500_() * 0.05;
                level.m_7106_(CreateNoTouchingModParticleTypes.MINOVSKY.get(),
                        c.f_82479_ + Math.cos(a) * 0.3, c.f_82480_ - 0.1, c.f_82481_ + Math.sin(a) * 0.3,
                        Math.cos(a) * hs, -0.05 - R.m_188500_() * 0.04, Math.sin(a) * hs);
            }
            if (R.m_188503_(3) == 0) {
                double a = R.m_188500_() * 6.2831854820251465;
                add(new SparkParticle(level, c.f_82479_ + Math.cos(a) * 0.45, c.f_82480_ - 0.05,
                        c.f_82481_ + Math.sin(a) * 0.45, -Math.sin(a) * 0.08, 0, Math.cos(a) * 0.08,
                        FxSprites.SPARK, false).cold().lifetime(6).size(0.03f));
            }
            return;
        }
        // Other phases: an occasional wisp of smoke and, rarely, a faint spark.
        if (R.m_188503_(2) == 0) {
            add(new HeavySmokeParticle(level, c.f_82479_, c.f_82480_, c.f_82481_, 0, 0.02, 0,
                    FxSprites.HEAVY_SMOKE, 0.4f).tint(0.2f, 0.2f, 0.2f).life(40));
            if (R.m_188503_(3) == 0) sparks(level, c, null, 2, 180, .05, .2);
        }
    }

    /** Interceptor flight: afterburner at the nozzle + wake vapor (velocity). */
    public static void interceptorTrail(ClientLevel level, Vec3 pos, Vec3 motion) {
        // Same guard as play(), since this is also reached outside it.
        if (!FxSprites.ready()) return;
        Vec3 back = norm(motion, UP).m_82490_(-1);
        Vec3 nozzle = pos.m_82549_(back.m_82490_(0.3));
        for (int i = 0; i < 2; i++) {
            add(new EmberParticle(level, nozzle.f_82479_, nozzle.f_82480_, nozzle.f_82481_,
                    back.f_82479_ * .15 + gauss(.02), back.f_82480_ * .15 + gauss(.02),
                    back.f_82481_ * .15 + gauss(.02), FxSprites.EMBER, true));
        }
        // Cool wake vapor trailing behind.
        Vec3 s = pos.m_82549_(back.m_82490_(0.6));
        add(new HeavySmokeParticle(level, s.f_82479_, s.f_82480_, s.f_82481_,
                back.f_82479_ * .03 + gauss(.01), back.f_82480_ * .03 + gauss(.01),
                back.f_82481_ * .03 + gauss(.01), FxSprites.HEAVY_SMOKE, .35f)
                .tint(0.75f, 0.74f, 0.72f));
    }

    /**
     * Sharp smear across the sky: a fast short-lived streak chasing the
     * motion plus a one-in-four chance of a vanilla puff.
     */
    public static void sharpTrail(ClientLevel level, Vec3 pos, Vec3 motion) {
        if (!FxSprites.ready()) return;
        // A two-tick streak at half the motion trails just behind the round.
        add(new SparkParticle(level, pos.f_82479_, pos.f_82480_, pos.f_82481_,
                motion.f_82479_ * .5, motion.f_82480_ * .5, motion.f_82481_ * .5,
                FxSprites.TRACER, true).lifetime(2).size(0.02f));
        // About one call in four adds a vanilla puff.
        if (R.m_188503_(4) == 0) {
            level.m_7106_(ParticleTypes.f_123762_, pos.f_82479_, pos.f_82480_, pos.f_82481_, 0, 0.01, 0);
        }
    }

    // ===== primitives =====

    private static void sparks(ClientLevel level, Vec3 pos, Vec3 axis, int count, double coneDeg,
                               double vMin, double vMax) {
        for (int i = 0; i < count; i++) {
            // A null axis means "every direction": the sphere is used and coneDeg is ignored.
            Vec3 d = axis == null ? sphere() : cone(axis, coneDeg);
            double v = vMin + R.m_188500_() * (vMax - vMin);
            add(new SparkParticle(level, pos.f_82479_, pos.f_82480_, pos.f_82481_,
                    d.f_82479_ * v, d.f_82480_ * v, d.f_82481_ * v, FxSprites.SPARK, false));
        }
    }

    private static void tracers(ClientLevel level, Vec3 pos, Vec3 axis, int count, double coneDeg,
                                double vMin, double vMax) {
        for (int i = 0; i < count; i++) {
            Vec3 d = axis == null ? sphere() : cone(axis, coneDeg);
            double v = vMin + R.m_188500_() * (vMax - vMin);
            add(new SparkParticle(level, pos.f_82479_, pos.f_82480_, pos.f_82481_,
                    d.f_82479_ * v, d.f_82480_ * v, d.f_82481_ * v, FxSprites.TRACER, true));
        }
    }

    private static void debris(ClientLevel level, Vec3 pos, Vec3 axis, int count, double coneDeg,
                               double vMin, double vMax, float size) {
        for (int i = 0; i < count; i++) {
            Vec3 d = axis == null ? sphere() : cone(axis, coneDeg);
            double v = vMin + R.m_188500_() * (vMax - vMin);
            // a little extra lift so the bits arc before falling
            add(new DebrisParticle(level, pos.f_82479_, pos.f_82480_, pos.f_82481_,
                    d.f_82479_ * v, d.f_82480_ * v + 0.1, d.f_82481_ * v, FxSprites.DEBRIS).scaleSize(size));
        }
    }

    private static void smoke(ClientLevel level, Vec3 pos, Vec3 axis, int count, double spread, float size,
                              double speed) {
        for (int i = 0; i < count; i++) {
            Vec3 d = axis == null ? sphere() : cone(axis, 40);
            double v = speed * (0.4 + R.m_188500_() * 0.6);
            // Positions get Gaussian jitter; speed is 40–100% of the given speed along the
            // direction.
            add(new HeavySmokeParticle(level, pos.f_82479_ + gauss(spread), pos.f_82480_ + gauss(spread),
                    pos.f_82481_ + gauss(spread), d.f_82479_ * v, d.f_82480_ * v, d.f_82481_ * v,
                    FxSprites.HEAVY_SMOKE, size));
        }
    }

    /** Smoke pushed outward in a ring perpendicular to {@code axis}. */
    private static void smokeRing(ClientLevel level, Vec3 pos, Vec3 axis, int count, double speed, float size) {
        // Same vertical-axis guard as cone(): crossing a near-vertical axis with UP would collapse
        // right to zero.
        Vec3 ref = Math.abs(axis.f_82480_) > 0.9 ? new Vec3(1, 0, 0) : UP;
        Vec3 right = axis.m_82537_(ref).m_82541_();
        Vec3 up = right.m_82537_(axis).m_82541_();
        for (int i = 0; i < count; i++) {
            // Angles are evenly spaced around the ring with up to 0.2 rad of jitter. A count of 0
            // never enters the loop, so the division is never by zero.
            double a = (double) i / count * 6.2831854820251465 + R.m_188500_() * 0.2;
            Vec3 out = up.m_82490_(Math.cos(a)).m_82549_(right.m_82490_(Math.sin(a)));
            double v = speed * (0.85 + R.m_188500_() * 0.3);
            Vec3 p = pos.m_82549_(out.m_82490_(0.3));
            add(new HeavySmokeParticle(level, p.f_82479_, p.f_82480_, p.f_82481_,
                    out.f_82479_ * v, out.f_82480_ * v, out.f_82481_ * v, FxSprites.HEAVY_SMOKE, size));
        }
    }

    private static void fireball(ClientLevel level, Vec3 pos, int count, double speed, float size) {
        for (int i = 0; i < count; i++) {
            Vec3 d = sphere();
            // Fireball speed runs 30–100% of the given speed.
            double v = speed * (0.3 + R.m_188500_() * 0.7);
            add(new EmberParticle(level, pos.f_82479_, pos.f_82480_, pos.f_82481_,
                            d.f_82479_ * v, d.f_82480_ * v, d.f_82481_ * v, FxSprites.EMBER, true)
                    .sized(size * (0.7f + R.m_188501_() * 0.6f)).life(5 + R.m_188503_(5)));
        }
    }

    private static void embers(ClientLevel level, Vec3 pos, int count, double spread) {
        for (int i = 0; i < count; i++) {
            Vec3 d = sphere();
            double v = 0.05 + R.m_188500_() * 0.15;
            add(new EmberParticle(level, pos.f_82479_ + gauss(spread), pos.f_82480_ + gauss(spread),
                    pos.f_82481_ + gauss(spread), d.f_82479_ * v, Math.abs(d.f_82480_) * v + 0.02, d.f_82481_ * v,
                    FxSprites.EMBER, false));
        }
    }

    private static FlashParticle flash(ClientLevel level, Vec3 pos, float size) {
        FlashParticle f = new FlashParticle(level, pos.f_82479_, pos.f_82480_, pos.f_82481_, size, FxSprites.FLASH);
        // The flash is returned so callers can chain a colour onto the same particle.
        add(f);
        return f;
    }

    private static void shockwave(ClientLevel level, Vec3 pos, float size) {
        add(new ShockwaveParticle(level, pos.f_82479_, pos.f_82480_, pos.f_82481_, size, FxSprites.SHOCKWAVE));
    }

    /** CBC's flak cloud, only if that particle type is registered. */
    private static void flak(ClientLevel level, Vec3 pos) {
        // The particle is looked up by id at play time. If it is not registered, or is not a
        // simple type, no flak cloud is drawn.
        ParticleType<?> type = BuiltInRegistries.f_257034_.m_7745_(CBC_FLAK);
        if (type instanceof SimpleParticleType simple) {
            // The true flag asks the level to spawn it regardless of the particle option, as the
            // vanilla force flag does.
            level.m_6493_(simple, true, pos.f_82479_, pos.f_82480_, pos.f_82481_, 0, 0, 0);
        }
    }

    private static void add(Particle p) {
        Minecraft.m_91087_().f_91061_.m_107344_(p);
    }

    /** Count scale from the client config, the vanilla particle option and camera distance. */
    private static double quality(Minecraft mc, double dist) {
        // Factors multiply. For example, config 1.0 with DECREASED particles at 60 blocks gives
        // 1.0 × 0.5 × 0.55 = 0.275, so n(22) becomes 6.
        double k = CreateNoTouchingClientConfig.quality();
        ParticleStatus status = mc.f_91066_.m_231929_().m_231551_();
        if (status == ParticleStatus.DECREASED) k *= 0.5;
        else if (status == ParticleStatus.MINIMAL) k *= 0.2;
        if (dist > 96) k *= 0.3;
        else if (dist > 48) k *= 0.55;
        else if (dist > 24) k *= 0.8;
        return k;
    }

    /**
     * Any positive base yields at least one particle, however low q is. For example, base 2 at q
     * 0.1 rounds to 0 and is raised to 1. A base of zero or below yields none. q is static and
     * only play() sets it. The scheduled secondary pops and the delayed haze call this later, so
     * they scale by whichever event played most recently.
     */
    private static int n(double base) {
        if (base <= 0) return 0;
        return Math.max(1, (int) Math.round(base * q));
    }

    /**
     * A null or near-zero vector returns the fallback as given; the fallback is not normalised.
     * Callers pass unit fallbacks.
     */
    private static Vec3 norm(Vec3 v, Vec3 fallback) {
        double l = v == null ? 0 : v.m_82553_();
        return l < 1e-5 ? fallback : v.m_82490_(1 / l);
    }

    private static double gauss(double s) {
        return R.m_188583_() * s;
    }

    /**
     * z uniform in [-1, 1] plus a uniform angle gives a direction uniform over the unit sphere.
     */
    private static Vec3 sphere() {
        double z = R.m_188500_() * 2 - 1, a = R.m_188500_() * 6.2831854820251465;
        double r = Math.sqrt(1 - z * z);
        return new Vec3(r * Math.cos(a), z, r * Math.sin(a));
    }

    /**
     * axis must be unit length. cos is drawn uniformly between cos(coneDeg) and 1, which spreads
     * directions evenly over the cap. coneDeg 180 gives cosMax = -1, which is the whole sphere.
     */
    private static Vec3 cone(Vec3 axis, double coneDeg) {
        // Crossing a near-vertical axis with UP would give a near-zero vector, so the X axis
        // becomes the reference instead.
        Vec3 ref = Math.abs(axis.f_82480_) > 0.9 ? new Vec3(1, 0, 0) : UP;
        Vec3 p1 = axis.m_82537_(ref).m_82541_();
        Vec3 p2 = axis.m_82537_(p1).m_82541_();
        double cosMax = Math.cos(Math.toRadians(coneDeg));
        double cos = 1 - R.m_188500_() * (1 - cosMax);
        double sin = Math.sqrt(1 - cos * cos);
        double a = R.m_188500_() * 6.2831854820251465;
        return axis.m_82490_(cos)
                .m_82549_(p1.m_82490_(sin * Math.cos(a)))
                .m_82549_(p2.m_82490_(sin * Math.sin(a)));
    }

    /** Interceptor launch: flash, shockwave, and a back-blast of sparks, embers and smoke. */
    public static void interceptorLaunch(ClientLevel level, Vec3 pos, Vec3 dir) {
        Vec3 axis = norm(dir, UP);
        Vec3 back = axis.m_82490_(-1);
        flash(level, pos, 1.3f);
        shockwave(level, pos, 2.0f);
        sparks(level, pos, back, n(16), 35, .3, .8);
        for (int i = 0, c = n(8); i < c; i++) {
            Vec3 d = cone(back, 25);
            add(new EmberParticle(level, pos.f_82479_, pos.f_82480_, pos.f_82481_,
                            d.f_82479_ * .35, d.f_82480_ * .35, d.f_82481_ * .35, FxSprites.EMBER, true)
                    .sized(.2f).life(4 + R.m_188503_(3)));
        }
        smoke(level, pos, back, n(10), .4, 1f, .15);
        FxSounds.play(CreateNoTouchingModSounds.INTERCEPTOR_LAUNCH.get(), pos, 3f, FxSounds.pitch(1f, 0.08f));
        CameraShake.add(pos, 0.15f, 12);
    }

    public static void interceptorBurst(ClientLevel level, Vec3 pos, Vec3 dir, float k) {
        Vec3 axis = norm(dir, UP);
        // The blast handles sound, shake and flak-independent ground effects; the burst adds
        // directional tracers and a ring.
        blast(level, pos, 1.7f * k, Style.AIRBURST);
        tracers(level, pos, axis, n(18), 50, 1.4, 2.4);
        debris(level, pos, axis, n(14f * k), 70, .3, .8, 1f);
        smokeRing(level, pos, axis, n(24), .25, 1.1f * k);
        flak(level, pos);
    }

    /**
     * A quick-kill launch along {@code up}: flash, sparks and embers up the
     * tube, smoke up and out to four sides, and the hatch cover thrown clear.
     */
    public static void quickKillLaunch(ClientLevel level, Vec3 pos, Vec3 up) {
        Vec3 u = norm(up, UP);
        flash(level, pos.m_82549_(u.m_82490_(0.2)), 1.2f);
        sparks(level, pos, u, n(14), 22, .4, 1.1);
        // Directed plume: embers thrown along the launch axis in a tight cone.
        for (int i = 0, c = n(8); i < c; i++) {
            Vec3 d = cone(u, 18);
            add(new EmberParticle(level, pos.f_82479_, pos.f_82480_, pos.f_82481_,
                            d.f_82479_ * .4, d.f_82480_ * .4, d.f_82481_ * .4, FxSprites.EMBER, true)
                    .sized(.22f).life(4 + R.m_188503_(3)));
        }
        smoke(level, pos.m_82549_(u.m_82490_(0.3)), u, n(7), .25, .9f, .14);
        // Smaller puffs out to four sides, perpendicular to the launch axis.
        Vec3 a = u.m_82537_(new Vec3(1, 0, 0));
        if (a.m_82556_() < 1e-4) a = u.m_82537_(new Vec3(0, 0, 1));
        a = a.m_82541_();
        Vec3 b = u.m_82537_(a).m_82541_();
        Vec3[] sides = {a, a.m_82490_(-1), b, b.m_82490_(-1)};
        for (Vec3 s : sides) {
            smoke(level, pos.m_82546_(u.m_82490_(0.1)), s, n(2), .15, .6f, .09);
        }
        // The hatch cover flies off.
        if (FxSprites.CASING_PLATE != null) {
            Vec3 v = u.m_82490_(0.45 + R.m_188500_() * 0.15)
                    .m_82520_(gauss(0.06), 0, gauss(0.06));
            add(new CasingParticle(level, pos.f_82479_, pos.f_82480_ + 0.05, pos.f_82481_,
                    v.f_82479_, v.f_82480_, v.f_82481_,
                    FxSprites.CASING_PLATE, CasingParticle.Shape.QK_HATCH, u));
        }
        FxSounds.play(CreateNoTouchingModSounds.INTERCEPTOR_LAUNCH.get(), pos, 3f, FxSounds.pitch(1.12f, 0.08f));
        CameraShake.add(pos, 0.12f, 10);
    }

    /** Plasma flash: a window flash plus vanilla sparkle along the normal;
     *  the radius scales count, volume and pitch. */
    public static void plasmaFlash(ClientLevel level, Vec3 pos, Vec3 normal, float radius) {
        PlasmaWindowRenderer.addFlash(pos, radius);
        Vec3 nrm = norm(normal, UP);
        // Count grows by four per unit of radius: radius 5 → base 30 before q.
        for (int i = 0, c = n(10f + radius * 4f); i < c; i++) {
            Vec3 d = cone(nrm, 70).m_82490_(0.15 + R.m_188500_() * 0.25);
            level.m_7106_(ParticleTypes.f_175830_, pos.f_82479_ + gauss(.4),
                    pos.f_82480_ + gauss(.4), pos.f_82481_ + gauss(.4), d.f_82479_, d.f_82480_, d.f_82481_);
        }
        // Volume is capped at 3.5, reached at radius 4.6. Pitch falls from 1.1 to a floor of 0.7
        // once radius reaches about 6.7.
        float vol = Math.min(3.5f, 1.2f + radius * .5f);
        FxSounds.play(CreateNoTouchingModSounds.PLASMA_ZAP.get(), pos, vol,
                FxSounds.pitch(1.1f - Math.min(.4f, radius * .06f), 0.08f));
    }

    /** ERA plate hit: sparks and tracers along the bounce, a clang and a ricochet. */
    public static void eraHit(ClientLevel level, Vec3 pos, Vec3 normal, Vec3 bounceDir, float k) {
        // The bounce falls back to the normal, and the normal falls back to UP.
        Vec3 b = norm(bounceDir, norm(normal, UP));
        flash(level, pos, 0.9f * k);
        sparks(level, pos, b, n(20f * k), 32, .3, 1.0);
        tracers(level, pos, b, n(3f * k), 22, 1.0, 1.8);
        smoke(level, pos, b, n(2), .2, .55f, .03);
        FxSounds.play(CreateNoTouchingModSounds.METAL_CLANG.get(), pos, 1.6f * k, FxSounds.pitch(0.9f, 0.12f));
        FxSounds.playAfter(CreateNoTouchingModSounds.RICOCHET.get(), pos, 1.1f, FxSounds.pitch(1f, 0.15f), 1);
        CameraShake.add(pos, 0.14f * k, 10);
    }
}
