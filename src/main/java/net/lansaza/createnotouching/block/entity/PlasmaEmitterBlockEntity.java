/*
 * Runs a pair of facing emitters that span a plasma sheet between them. Each server tick,
 * serverTick grows or retracts the extension column under redstone power, then pair() looks along
 * the facing for an opposing emitter. The emitter with the lower packed position becomes master
 * and alone stores span, so only it runs charge regen and overload recovery and is tracked in
 * PlasmaWindows while active. absorb drains the master's charge and collapses the sheet at zero.
 * Every state change goes through changed() or syncCharge, and the client copy built from the
 * update tag drives clientTick effects and render bounds.
 */
package net.lansaza.createnotouching.block.entity;

import net.lansaza.createnotouching.block.PlasmaEmitterBlock;
import net.lansaza.createnotouching.block.PlasmaExtensionBlock;
import net.lansaza.createnotouching.config.CreateNoTouchingConfig;
import net.lansaza.createnotouching.fx.Fx;
import net.lansaza.createnotouching.fx.FxType;
import net.lansaza.createnotouching.fx.PlasmaWindows;
import net.lansaza.createnotouching.init.CreateNoTouchingModBlockEntities;
import net.lansaza.createnotouching.init.CreateNoTouchingModBlocks;
import net.lansaza.createnotouching.init.CreateNoTouchingModSounds;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Emitter that pairs with an opposing emitter along its facing and spans a
 * plasma sheet across the gap. The sheet's height follows the extension
 * columns both emitters raise while powered.
 */
public class PlasmaEmitterBlockEntity extends BlockEntity {

    private int stored = 0;       // extensions held in storage, not placed
    private int extensions = 0;   // extension blocks currently placed above this emitter
    private int span = 0;         // distance to the partner when this is the master, 0 otherwise
    private int sheetRows = 0;    // clear sheet rows above the emitter, 0 = none

    private boolean formed = false;    // partner found, rows > 0 and plasma enabled
    private boolean collapsed = false; // overloaded: sheet down until overloadUntil

    /**
     * Sheet charge as a fraction of capacity; absorb stops it at 0 and regen stops it at 1.
     */
    private float charge = 1.0F;
    /**
     * Game time of the last absorbed hit. Starting far in the past lets regen begin at once unless
     * the configured delay exceeds 10000 ticks.
     */
    private long lastHit = -10000L;
    /**
     * Game time at which a collapsed sheet comes back, checked in tickEnergy.
     */
    private long overloadUntil = 0L;
    private int syncedCharge = -1; // quantised, for throttled packets

    /**
     * Client-only: game time at which the sheet last turned on.
     */
    public long clientOnTime = -1000L;
    /**
     * isActive from the previous client tick, so clientOnTime is set only on the off-to-on edge.
     */
    private boolean clientWasActive = false;

    public PlasmaEmitterBlockEntity(BlockPos pos, BlockState state) {
        super(CreateNoTouchingModBlockEntities.PLASMA_EMITTER.get(), pos, state);
    }

    // ---- accessors ------------------------------------------------------------------------------

    public int span() {
        return span;
    }

    public int storedExtensions() {
        return stored;
    }

    public int extensionHeight() {
        return extensions;
    }

    public int maxExtensions() {
        return CreateNoTouchingConfig.PLASMA_MAX_EXTENSIONS.get();
    }

    public float charge() {
        return charge;
    }

    public boolean isCollapsed() {
        return collapsed;
    }

    public boolean isActive() {
        // formed is set on both emitters of a pair, but a non-master keeps span 0, so only the
        // master ever reports active here.
        return formed && span > 0 && sheetRows > 0 && !collapsed;
    }

    /** Efficiency between the configured minimum and 1, scaled by the current charge. */
    public double efficiency() {
        double min = CreateNoTouchingConfig.PLASMA_MIN_EFFICIENCY.get();
        // With a configured minimum of 0.4 and charge 0.5 this gives 0.4 + 0.6 * 0.5 = 0.7; full
        // charge gives 1.
        return min + (1.0 - min) * Mth.m_14036_(charge, 0.0F, 1.0F);
    }

    /** Energy capacity: sheet area times the configured energy per block. */
    public double maxEnergy() {
        // Example: span 5 and 2 sheet rows give (4.65 - 0.35) * (3.0 - 0.15) = 4.3 * 2.85 = 12.255
        // faces. With span 0 the width is negative, so the floor of 1 keeps capacity positive.
        double faces = Math.max(1.0, (s1() - s0()) * (y1() - y0()));
        return faces * CreateNoTouchingConfig.PLASMA_ENERGY_PER_BLOCK.get();
    }

    // ---- geometry -------------------------------------------------------------------------------

    public Direction facing() {
        return m_58900_().m_61143_(PlasmaEmitterBlock.FACING);
    }

    /** Sheet origin at the emitter block's position. */
    public Vec3 sheetOrigin() {
        return Vec3.m_82539_(f_58858_);
    }

    public Vec3 sheetAxis() {
        Direction f = facing();
        return new Vec3(f.m_122429_(), 0.0, f.m_122431_());
    }

    public Vec3 sheetNormal() {
        Direction side = facing().m_122427_();
        return new Vec3(side.m_122429_(), 0.0, side.m_122431_());
    }

    /** Sheet extent along the axis, measured from the sheet origin. */
    public double s0() {
        return 0.35;
    }

    public double s1() {
        // Both ends are inset 0.35 from the two emitter positions: span 4 gives a sheet from 0.35
        // to 3.65 along the axis.
        return span - 0.35;
    }

    /** Sheet vertical extent in block units above the sheet origin. */
    public double y0() {
        return 0.15;
    }

    public double y1() {
        // One block for the emitter itself plus one per clear row, so 2 sheet rows put the top at
        // 3.0.
        return 1.0 + sheetRows;
    }

    /** The sheet quad as a world AABB, inflated by 0.6 to catch big entities. */
    public AABB sheetBox() {
        Vec3 o = sheetOrigin();
        Vec3 a = sheetAxis();
        // lo and hi are opposite corners; AABB orders them, so facings with a negative step still
        // give a valid box, which is flat across the normal until inflated.
        Vec3 lo = o.m_82549_(a.m_82490_(s0())).m_82520_(0, y0(), 0);
        Vec3 hi = o.m_82549_(a.m_82490_(s1())).m_82520_(0, y1(), 0);
        return new AABB(lo, hi).m_82400_(0.6);
    }

    public Vec3 sheetCenter() {
        // Midpoint of the full span along the axis and of y0..y1 vertically; sounds and flash
        // effects are placed here.
        return sheetOrigin().m_82549_(sheetAxis().m_82490_(span / 2.0)).m_82520_(0, (y0() + y1()) / 2.0, 0);
    }

    /** The emitter of the pair that holds the sheet (span > 0), or null if there is none. */
    public PlasmaEmitterBlockEntity master() {
        // A master answers for itself. Otherwise the first emitter block along the facing is
        // accepted only if its span equals the distance, which proves it paired with this block.
        // Any other emitter ends the search with null.
        if (span > 0) return this;
        if (f_58857_ == null) return null;
        Direction f = facing();
        int range = CreateNoTouchingConfig.PLASMA_RANGE.get();
        for (int d = 1; d <= range; d++) {
            BlockPos q = f_58858_.m_5484_(f, d);
            if (f_58857_.m_8055_(q).m_60734_() instanceof PlasmaEmitterBlock) {
                return f_58857_.m_7702_(q) instanceof PlasmaEmitterBlockEntity pb && pb.span == d ? pb : null;
            }
        }
        return null;
    }

    // ---- extension storage ----------------------------------------------------------------------

    public int loadExtensions(int n) {
        // Room counts both stored and placed extensions against the cap. With a max of 8, 3 stored
        // and 2 placed, a request for 5 adds 3; a cap lowered below the held total gives 0.
        int room = maxExtensions() - stored - extensions;
        int add = Math.max(0, Math.min(n, room));
        if (add > 0) {
            this.stored += add;
            changed();
        }
        return add;
    }

    public boolean unloadExtension() {
        // Takes only from storage; placed extensions stay in the column.
        if (stored <= 0) return false;
        stored--;
        changed();
        return true;
    }

    /** Removes the placed column and returns all extensions held, stored and placed, for dropping. */
    public int collapseColumnForDrop() {
        // Only positions that still hold an extension block are counted, so column blocks already
        // broken or replaced are not added to the returned total.
        int n = stored;
        if (f_58857_ != null) {
            for (int k = 1; k <= extensions; k++) {
                BlockPos p = f_58858_.m_6630_(k);
                if (isExtension(f_58857_.m_8055_(p))) {
                    f_58857_.m_7731_(p, Blocks.f_50016_.m_49966_(), 3);
                    n++;
                }
            }
        }
        this.stored = 0;
        this.extensions = 0;
        return n;
    }

    private static boolean isExtension(BlockState s) {
        return s.m_60713_(CreateNoTouchingModBlocks.PLASMA_EXTENSION_BLOCK.get());
    }

    // ---- energy (server) ------------------------------------------------------------------------

    /**
     * Drains charge by {@code cost} relative to the sheet's capacity. Reaching
     * zero collapses the sheet for the configured overload time.
     */
    public void absorb(ServerLevel level, double cost) {
        // Non-masters have span 0 and are never active, so hits on them are ignored.
        if (!isActive() || cost <= 0) return;
        long now = level.m_46467_();
        lastHit = now;
        // Cost is a share of capacity: with maxEnergy 100, a cost of 25 removes 0.25, so four such
        // hits from full collapse the sheet.
        this.charge -= (float) (cost / maxEnergy());
        if (charge <= 0.0F) {
            charge = 0.0F;
            collapsed = true;
            // Seconds are turned into ticks at 20 per second: 5 seconds sets overloadUntil 100
            // ticks ahead.
            overloadUntil = now + CreateNoTouchingConfig.PLASMA_OVERLOAD_SECONDS.get() * 20L;
            Vec3 c = sheetCenter();
            level.m_6263_(null, c.f_82479_, c.f_82480_, c.f_82481_, CreateNoTouchingModSounds.SHIELD_BREAK.get(),
                    SoundSource.BLOCKS, 2.0F, 0.8F);
            Fx.send(level, FxType.PLASMA_FLASH, c, sheetNormal(), (float) Math.max(2.0, y1()));
            // Leaves PlasmaWindows now instead of at the next serverTick, then clears the ACTIVE
            // block state.
            PlasmaWindows.untrack(level, this);
            updateActiveState(level);
        }
        // Forced, so every hit reaches clients even when the quantised step has not changed.
        syncCharge(level, true);
    }

    private void tickEnergy(ServerLevel level) {
        // Called only for the master, from serverTick.
        long now = level.m_46467_();
        if (collapsed) {
            if (now >= overloadUntil) {
                collapsed = false;
                // The sheet returns with at least a quarter charge, not empty. The partner learns
                // collapsed is false at its next pair() call.
                charge = Math.max(charge, 0.25F);
                if (isActive()) {
                    Vec3 c = sheetCenter();
                    level.m_6263_(null, c.f_82479_, c.f_82480_, c.f_82481_, CreateNoTouchingModSounds.PLASMA_ON.get(),
                            SoundSource.BLOCKS, 1.2F, 1.1F);
                }
                updateActiveState(level);
                syncCharge(level, true);
            }
            // No regen while collapsed.
            return;
        }
        // Regen waits until REGEN_DELAY ticks have passed since the last hit. The config value is
        // per second and is split over 20 ticks, so 0.5 adds 0.025 per tick and refills from 0 in
        // 40 ticks.
        if (charge < 1.0F && now - lastHit >= CreateNoTouchingConfig.PLASMA_REGEN_DELAY.get()) {
            charge = Math.min(1.0F, charge + (float) (CreateNoTouchingConfig.PLASMA_REGEN.get() / 20.0));
            syncCharge(level, false);
        }
    }

    private void syncCharge(ServerLevel level, boolean force) {
        // Charge is quantised to 50 steps of 0.02. Unless forced, a packet goes out only when the
        // step changes, so regen sends about one update per 2%.
        int q = Math.round(charge * 50.0F);
        // syncedCharge starts at -1, so the first call always sends.
        if (q != syncedCharge || force) {
            syncedCharge = q;
            m_6596_();
            level.m_7260_(f_58858_, m_58900_(), m_58900_(), 2);
        }
    }

    // ---- column ticking -------------------------------------------------------------------------

    public void serverTick(Level lvl, BlockPos pos, BlockState state) {
        // All column, pairing and energy logic runs only on the server level.
        if (!(lvl instanceof ServerLevel level)) return;
        long now = level.m_46467_();

        boolean columnChanged = false;
        int interval = CreateNoTouchingConfig.PLASMA_EXTEND_INTERVAL.get();
        // The column moves at most one block per interval ticks.
        if (now % interval == 0) {
            columnChanged = tickColumn(level, pos, state);
        }
        // Pairing runs right after a column change, or once every 10 ticks at an offset from the
        // low 3 bits of the packed position. Low bits 5 give ticks 5, 15, 25 and so on, which
        // spreads neighbouring emitters' scans over different ticks.
        if (columnChanged || now % 10 == (pos.m_121878_() & 7)) {
            pair(level, pos, state);
        }
        if (span > 0) tickEnergy(level);
        // Re-tracked or untracked every tick, so PlasmaWindows follows isActive within one tick.
        if (isActive()) PlasmaWindows.track(level, this);
        else PlasmaWindows.untrack(level, this);
    }

    /**
     * Redstone growth: an unpowered emitter retracts its top extension back to
     * storage, a powered one places the next if there is one stored and the
     * spot above is air or replaceable.
     */
    private boolean tickColumn(ServerLevel level, BlockPos pos, BlockState state) {
        // Runs first so that extensions matches the real blocks before the next one is placed at
        // extensions + 1.
        boolean changed = verifyColumn(level, pos);

        boolean powered = level.m_276867_(pos);
        Direction f = state.m_61143_(PlasmaEmitterBlock.FACING);
        // Grows only while powered, stored is positive and the cap is not reached, one block per
        // call.
        if (powered && stored > 0 && extensions < maxExtensions()) {
            BlockPos top = pos.m_6630_(extensions + 1);
            BlockState ts = level.m_8055_(top);
            // Placement needs the position to pass the level check and to be air or replaceable.
            // Otherwise nothing changes and the extension stays stored.
            if (level.m_46739_(top) && (ts.m_60795_() || ts.m_247087_())) {
                level.m_7731_(top,
                        CreateNoTouchingModBlocks.PLASMA_EXTENSION_BLOCK.get().m_49966_()
                                .m_61124_(PlasmaExtensionBlock.FACING, f),
                        3);
                stored--;
                extensions++;
                level.m_5594_(null, top, SoundEvents.f_12312_, SoundSource.BLOCKS,
                        0.35F, 1.3F + level.f_46441_.m_188501_() * 0.2F);
                level.m_5594_(null, top, CreateNoTouchingModSounds.PLASMA_CRACKLE.get(),
                        SoundSource.BLOCKS, 0.4F, 1.2F);
                changed = true;
            }
        } else if (!powered && extensions > 0) {
            // Retracts from the top. The count drops even if the top block is no longer an
            // extension, but storage is refunded only when it still is.
            BlockPos top = pos.m_6630_(extensions);
            if (isExtension(level.m_8055_(top))) {
                level.m_7731_(top, Blocks.f_50016_.m_49966_(), 3);
                stored++;
            }
            extensions--;
            level.m_5594_(null, top, SoundEvents.f_12311_, SoundSource.BLOCKS,
                    0.35F, 1.3F + level.f_46441_.m_188501_() * 0.2F);
            changed = true;
        }
        if (changed) changed();
        return changed;
    }

    /**
     * Recounts the unbroken column of extensions; any above a gap are removed
     * back into storage.
     */
    private boolean verifyColumn(ServerLevel level, BlockPos pos) {
        int n = 0;
        while (n < extensions && isExtension(level.m_8055_(pos.m_6630_(n + 1)))) n++;
        if (n == extensions) return false;
        // Example: 4 extensions with the 2nd broken gives n = 1. The loop starts at n + 2 = 3,
        // skips the gap, and moves blocks 3 and 4 into storage, leaving extensions at 1.
        for (int k = n + 2; k <= extensions; k++) {
            BlockPos p = pos.m_6630_(k);
            if (isExtension(level.m_8055_(p))) {
                level.m_7731_(p, Blocks.f_50016_.m_49966_(), 3);
                stored++;
            }
        }
        extensions = n;
        return true;
    }

    /**
     * Find the partner along the facing axis and combine the columns. The
     * block with the lower packed position is the master and holds the sheet.
     */
    private void pair(ServerLevel level, BlockPos pos, BlockState state) {
        int newSpan = 0;
        PlasmaEmitterBlockEntity partner = null;
        int range = CreateNoTouchingConfig.PLASMA_RANGE.get();
        Direction f = state.m_61143_(PlasmaEmitterBlock.FACING);
        // Only the first emitter within range counts. It must face back toward this one and be at
        // least 2 away, so there is a gap for the sheet.
        for (int d = 1; d <= range; d++) {
            BlockPos q = pos.m_5484_(f, d);
            BlockState qs = level.m_8055_(q);
            if (qs.m_60734_() instanceof PlasmaEmitterBlock) {
                if (qs.m_61143_(PlasmaEmitterBlock.FACING) == f.m_122424_() && d >= 2
                        && level.m_7702_(q) instanceof PlasmaEmitterBlockEntity pb) {
                    newSpan = d;
                    partner = pb;
                }
                break;
            }
            // Any non-empty collision shape between the two emitters stops the scan without a
            // partner.
            if (!qs.m_60812_(level, q).m_83281_()) break; // anything solid between them blocks pairing
        }

        // Both emitters run pair() on their own; comparing packed positions makes them agree on
        // which one is master.
        boolean master = partner != null && pos.m_121878_() < partner.m_58899_().m_121878_();
        int rows = 0;
        if (partner != null) {
            // Rows are limited by the shorter column, then cut at the first row with a solid block
            // in the gap. Example: columns of 3 and 2 give rows 2; a block in the gap at row 2
            // cuts it to 1.
            rows = Math.min(extensions, partner.extensions);
            // Rows stop at the first one with anything solid in the gap.
            scan:
            for (int r = 1; r <= rows; r++) {
                for (int d = 1; d < newSpan; d++) {
                    BlockPos q = pos.m_5484_(f, d).m_6630_(r);
                    if (!level.m_8055_(q).m_60812_(level, q).m_83281_()) {
                        rows = r - 1;
                        break scan;
                    }
                }
            }
        }

        // Without a clear row, or with plasma disabled in the config, the pair is not formed.
        boolean nowFormed = partner != null && rows >= 1
                && CreateNoTouchingConfig.PLASMA_ENABLED.get();
        int masterSpan = master ? newSpan : 0;
        // A non-master copies the master's collapsed flag, so its ACTIVE block state follows the
        // master's overload.
        boolean newCollapsed = master ? collapsed : (partner != null && partner.collapsed);

        boolean wasActive = isActive();
        // Only a real difference triggers changed(), which avoids sending block updates on every
        // pairing pass.
        if (masterSpan != span || nowFormed != formed || rows != sheetRows || newCollapsed != collapsed) {
            this.span = masterSpan;
            this.formed = nowFormed;
            this.sheetRows = rows;
            this.collapsed = newCollapsed;
            changed();
        }
        // The on-sound plays once, from the master, on the off-to-on edge.
        if (master && isActive() && !wasActive) {
            Vec3 mid = sheetCenter();
            level.m_6263_(null, mid.f_82479_, mid.f_82480_, mid.f_82481_, CreateNoTouchingModSounds.PLASMA_ON.get(),
                    SoundSource.BLOCKS, 1.6F, 1.0F);
        }

        updateActiveState(level);
    }

    private void updateActiveState(ServerLevel level) {
        // Uses formed instead of span, so both emitters' blocks show ACTIVE while only the master
        // is active.
        boolean on = formed && sheetRows > 0 && !collapsed;
        BlockState st = m_58900_();
        if (st.m_61143_(PlasmaEmitterBlock.ACTIVE) != on) {
            level.m_7731_(f_58858_, st.m_61124_(PlasmaEmitterBlock.ACTIVE, on), 3);
        }
    }

    private void changed() {
        m_6596_();
        // On the client, changed() only marks the entity; only the server sends the update.
        if (f_58857_ != null && !f_58857_.f_46443_) {
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 2);
        }
    }

    // ---- render bounds and removal --------------------------------------------------------------

    @Override
    public AABB getRenderBoundingBox() {
        // A non-master renders only its own block. The master's bounds cover the whole sheet, so
        // it is still drawn when only part of the sheet is in view.
        if (span <= 0) return new AABB(f_58858_);
        return sheetBox().m_82367_(new AABB(f_58858_));
    }

    @Override
    public void m_7651_() {
        // Leaves PlasmaWindows on the server when the block entity is removed.
        super.m_7651_();
        if (f_58857_ != null && !f_58857_.f_46443_) {
            PlasmaWindows.untrack(f_58857_, this);
        }
    }

    /**
     * Client ambience: electric sparks along the emitter face, more often at
     * low charge, and an occasional crackle. Also records when the sheet
     * turns on.
     */
    public void clientTick(Level level, BlockPos pos, BlockState state) {
        boolean on = isActive();
        if (on && !clientWasActive) clientOnTime = level.m_46467_();
        clientWasActive = on;
        // Effects follow the ACTIVE block state, so the non-master emitter sparks too.
        if (!state.m_61143_(PlasmaEmitterBlock.ACTIVE)) return;
        RandomSource r = level.f_46441_;
        Direction f = state.m_61143_(PlasmaEmitterBlock.FACING);
        int top = 1 + extensions;
        // A master below 0.35 charge sparks on average every 2nd tick instead of every 4th. A
        // non-master has span 0, so it always uses 4.
        int chance = span > 0 && charge < 0.35F ? 2 : 4;
        if (r.m_188503_(chance) == 0) {
            double x = pos.m_123341_() + 0.5 + f.m_122429_() * 0.45 + (r.m_188500_() - 0.5) * 0.25;
            // Spreads sparks over the column height: 2 extensions give top 3, so y runs from +0.3
            // to +2.95.
            double y = pos.m_123342_() + 0.3 + r.m_188500_() * (top - 0.35);
            double z = pos.m_123343_() + 0.5 + f.m_122431_() * 0.45 + (r.m_188500_() - 0.5) * 0.25;
            level.m_7106_(ParticleTypes.f_175830_, x, y, z,
                    f.m_122429_() * 0.05 + (r.m_188500_() - 0.5) * 0.06,
                    (r.m_188500_() - 0.5) * 0.06,
                    f.m_122431_() * 0.05 + (r.m_188500_() - 0.5) * 0.06);
        }
        // One chance in 70 per tick, about one crackle every 3.5 seconds.
        if (r.m_188503_(70) == 0) {
            level.m_7785_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.8, pos.m_123343_() + 0.5,
                    CreateNoTouchingModSounds.PLASMA_CRACKLE.get(), SoundSource.BLOCKS,
                    0.25F + r.m_188501_() * 0.2F, 0.85F + r.m_188501_() * 0.3F, false);
        }
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // syncedCharge and the client fields are not saved; syncedCharge starts at -1 again after
        // loading.
        tag.m_128405_("Stored", stored);
        tag.m_128405_("Extensions", extensions);
        tag.m_128405_("Span", span);
        tag.m_128405_("SheetRows", sheetRows);
        tag.m_128379_("Formed", formed);
        tag.m_128379_("Collapsed", collapsed);
        tag.m_128350_("Charge", charge);
        tag.m_128356_("LastHit", lastHit);
        tag.m_128356_("OverloadUntil", overloadUntil);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        stored = tag.m_128451_("Stored");
        extensions = tag.m_128451_("Extensions");
        span = tag.m_128451_("Span");
        sheetRows = tag.m_128451_("SheetRows");
        formed = tag.m_128471_("Formed");
        collapsed = tag.m_128471_("Collapsed");
        // A tag without Charge loads at full charge; the other keys fall back to 0 or false.
        charge = tag.m_128441_("Charge") ? tag.m_128457_("Charge") : 1.0F;
        lastHit = tag.m_128454_("LastHit");
        overloadUntil = tag.m_128454_("OverloadUntil");
    }

    @Override
    public CompoundTag m_5995_() {
        CompoundTag tag = new CompoundTag();
        m_183515_(tag);
        return tag;
    }

    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        // The packet carries the update tag sent after changed() or syncCharge.
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }
}
