package net.lansaza.createnotouching.fx;

import it.unimi.dsi.fastutil.longs.Long2LongOpenHashMap;

import java.util.Set;

import net.lansaza.createnotouching.CreateNoTouchingMod;
import net.lansaza.createnotouching.block.ERABlock;
import net.lansaza.createnotouching.block.TuskERABlock;
import net.lansaza.createnotouching.config.CreateNoTouchingConfig;
import net.lansaza.createnotouching.init.CreateNoTouchingModBlocks;
import net.lansaza.createnotouching.util.ExplosionCompat;
import net.lansaza.createnotouching.util.ProjectileTags;
import net.lansaza.createnotouching.util.SubLevelFrame;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.ExplosionEvent;

/** Server-side impact effects: each tick every live shell is ray-cast along its motion to find
 *  the block it is about to hit, which gets a metal, ERA or ground impact effect; explosions
 *  additionally get a BLAST effect. */
public final class ImpactFxEvents {
    private ImpactFxEvents() {}

    /** Sound types that count as metal. */
    private static final Set<SoundType> METAL_SOUNDS = Set.of(
            SoundType.f_56743_,
            SoundType.f_56725_,
            SoundType.f_56749_,
            SoundType.f_56728_,
            SoundType.f_56762_,
            SoundType.f_154663_
    );

    /** Simple per-block cooldown so the tick scan doesn't flood on continuous same-spot contact. */
    private static final Long2LongOpenHashMap LAST_FX = new Long2LongOpenHashMap();
    private static final int COOLDOWN_TICKS = 4;

    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        // This runs once per server tick, in the START phase only. Client levels are ignored.
        if (event.phase != TickEvent.Phase.START || !(event.level instanceof ServerLevel level)) return;
        try {
            // Any exception from reading the config is treated as "not loaded yet", and the tick
            // is skipped.
            if (!CreateNoTouchingConfig.METAL_IMPACT_EFFECTS.get()) return; // gates both metal + ground FX
        } catch (Exception ignored) {
            return; // config not loaded yet
        }
        for (Entity e : level.m_8583_()) {
            if (e == null || e.m_213877_() || !ProjectileTags.isShell(e)) continue;
            Vec3 v = e.m_20184_();
            if (v.m_82556_() < 0.01) continue; // practically at rest
            Vec3 from = e.m_20182_();
            Vec3 to = from.m_82549_(v);
            // Ray along this tick's motion: the block the shell is about to hit.
            BlockHitResult hit = level.m_45547_(new ClipContext(from, to,
                    ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, e));
            if (hit.m_6662_() != HitResult.Type.BLOCK) continue;
            onShellHitsBlock(level, hit.m_82425_(), e, hit.m_82450_());
        }
    }

    private static void onShellHitsBlock(ServerLevel level, BlockPos pos, Entity shell, Vec3 hitLoc) {
        BlockState state = level.m_8055_(pos);
        boolean era = state.m_60713_(CreateNoTouchingModBlocks.ERA.get())
                || state.m_60713_(CreateNoTouchingModBlocks.TUSK_ERA.get());
        // ERA blocks count as metal, so they never take the ground-impact path.
        boolean metal = era || METAL_SOUNDS.contains(state.getSoundType(level, pos, null));
        if (!metal && (state.m_60795_() || !groundEnabled())) return; // air, or ground effects turned off

        long now = level.m_46467_();
        long key = pos.m_121878_();
        // The default of Long.MIN_VALUE / 2 keeps now minus the default positive instead of
        // overflowing. A block that showed an effect at tick 100 can show another at tick 104 at
        // the earliest.
        if (now - LAST_FX.getOrDefault(key, Long.MIN_VALUE / 2) < COOLDOWN_TICKS) return;
        // Clearing the whole map bounds its memory. Every cooldown resets at that point, so a few
        // repeat effects can slip through right after a clear.
        if (LAST_FX.size() > 4096) LAST_FX.clear();
        LAST_FX.put(key, now);

        SubLevelFrame frame = SubLevelFrame.at(level, Vec3.m_82512_(pos));
        Vec3 center = frame.origin; // the block's center in world space
        Vec3 motion = shell.m_20184_();

        if (era) {
            Direction facing = state.m_61138_(ERABlock.FACING) ? state.m_61143_(ERABlock.FACING) : Direction.UP;
            // FACING is block-local data; the shell trajectory is world-space — into the sub-level
            // frame (no-op on a static block).
            Vec3 normal = frame.toWorldDir(Vec3.m_82528_(facing.m_122436_()));
            if (motion.m_82556_() > 1.0e-6 && motion.m_82526_(normal) > 0) {
                normal = normal.m_82490_(-1); // make the normal face the incoming shot
            }
            // Tusk ERA plays at 1.3 intensity, and plain ERA at 1.0.
            float k = state.m_60734_() instanceof TuskERABlock ? 1.3f : 1.0f;
            Vec3 bounce = eraBounce(motion, normal);
            Vec3 at = center.m_82549_(normal.m_82490_(0.5));
            int packed = packNormal(normal);
            // Everything the delayed task needs is captured now, because the shell may be gone two
            // ticks later.
            Block before = state.m_60734_();

            // Look at the block again two ticks later: ERA_HIT if it survived the shot,
            // ERA_DETONATE if it was destroyed.
            CreateNoTouchingMod.queueServerWork(2, () -> {
                // Only the block type is compared, so a different block of the same type at pos
                // still counts as intact.
                boolean intact = level.m_8055_(pos).m_60713_(before);
                Fx.send(level, intact ? FxType.ERA_HIT : FxType.ERA_DETONATE, at, bounce, k, packed);
            });
        } else if (!metal) {
            // Non-metal block: ground impact at the hit point, data carries the block state id.
            // The intensity is m_82553_ of the motion divided by 3, clamped to [0.5, 2.5]. For
            // example, 3.0 gives 1.0 and 9.0 or more gives 2.5.
            float k = (float) Mth.m_14008_(motion.m_82553_() / 3.0, 0.5, 2.5);
            Fx.send(level, FxType.GROUND_IMPACT, hitLoc, motion, k, Block.m_49956_(state));
        } else {
            // Metal block: sparks bouncing back off the surface.
            // The bounce is the reversed motion lifted by 0.35 on Y. Near-zero motion falls back
            // to straight up.
            Vec3 bounce = motion.m_82556_() > 1.0e-6
                    ? motion.m_82541_().m_82490_(-1).m_82520_(0, 0.35, 0)
                    : new Vec3(0, 1, 0);
            // The value is divided by 4 and clamped to [0.6, 2.0]. For example, 4.0 gives 1.0 and
            // 8.0 or more gives 2.0.
            float k = (float) Mth.m_14008_(motion.m_82553_() / 4.0, 0.6, 2.0);
            Fx.send(level, FxType.METAL_HIT, hitLoc, bounce, k);
        }
    }

    /** Reflection of the motion off the surface, nudged 0.35 along the normal so the bounce
     *  spray visibly leaves the armor instead of grazing along it. */
    private static Vec3 eraBounce(Vec3 motion, Vec3 normal) {
        // With no usable motion, the spray goes straight out along the normal.
        if (motion.m_82556_() < 1e-6) return normal;
        Vec3 m = motion.m_82541_();
        Vec3 refl = m.m_82546_(normal.m_82490_(2 * m.m_82526_(normal)));
        Vec3 b = refl.m_82549_(normal.m_82490_(0.35));
        // If the nudge cancels the reflection, fall back to the normal rather than normalising a
        // near-zero vector.
        return b.m_82556_() < 1e-6 ? normal : b.m_82541_();
    }

    /** Unit-ish vector (components in [-1,1]) → one byte per component, packed as 0xXXYYZZ. */
    private static int packNormal(Vec3 n) {
        // Each component maps from [-1, 1] to [0, 255]: -1 gives 0, 0 gives 128 (127.5 rounds up),
        // and 1 gives 255. Only 24 bits are used, so the packed value is never negative.
        int x = Mth.m_14045_((int) Math.round((n.f_82479_ + 1) * 127.5), 0, 255);
        int y = Mth.m_14045_((int) Math.round((n.f_82480_ + 1) * 127.5), 0, 255);
        int z = Mth.m_14045_((int) Math.round((n.f_82481_ + 1) * 127.5), 0, 255);
        return x << 16 | y << 8 | z;
    }
    private static boolean groundEnabled() {
        // If the config can't be read, ground effects stay off.
        try { return CreateNoTouchingConfig.GROUND_IMPACT_EFFECTS.get(); }
        catch (Exception e) { return false; }
    }


    // ---- explosion enhancement -------------------------------------------------------------
    // Adds a BLAST effect to explosions; explosions from Create Big Cannons classes are flagged
    // with data 1. Each kind can be turned off in the config.
    public static void onExplosionStart(ExplosionEvent.Start event) {
        // Explosions started through Fx.explodeQuietly send their own effect, so this hook adds
        // none.
        if (event.isCanceled() || Fx.blastHookSuppressed()) return;
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        Explosion explosion = event.getExplosion();
        // Create Big Cannons explosions are recognised only by their class-name prefix.
        boolean cannon = explosion.getClass().getName().startsWith("rbasamoyai.");
        try {
            if (cannon ? !CreateNoTouchingConfig.ENHANCE_CANNON_EXPLOSIONS.get()
                       : !CreateNoTouchingConfig.ENHANCE_OTHER_EXPLOSIONS.get()) return;
        } catch (Exception e) {
            return;
        }
        float radius = ExplosionCompat.radius(explosion);
        if (radius < 0.5f) return; // too small for a blast effect
        Fx.send(level, FxType.BLAST, ExplosionCompat.center(explosion), Vec3.f_82478_,
                radius, cannon ? 1 : 0);
    }
}
