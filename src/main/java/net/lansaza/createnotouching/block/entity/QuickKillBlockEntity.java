/*
 * Picks an incoming projectile and launches an InterceptorEntity at it from the ammo cell that
 * matches the block's AMMO count, then lowers AMMO by one. Ticks do nothing without ammo or while
 * disabled. After the launch interval passes, a scan runs every other tick. Positions are built in
 * the block's own frame and converted through SubLevelFrame. The engaged map gives each target at
 * most one missile for 80 ticks.
 */
package net.lansaza.createnotouching.block.entity;

import java.util.HashMap;
import java.util.Map;

import net.lansaza.createnotouching.block.QuickKillBlock;
import net.lansaza.createnotouching.config.CreateNoTouchingConfig;
import net.lansaza.createnotouching.entity.InterceptorEntity;
import net.lansaza.createnotouching.fx.Fx;
import net.lansaza.createnotouching.fx.FxType;
import net.lansaza.createnotouching.init.CreateNoTouchingModBlockEntities;
import net.lansaza.createnotouching.init.CreateNoTouchingModEntities;
import net.lansaza.createnotouching.util.ProjectileTags;
import net.lansaza.createnotouching.util.SubLevelFrame;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Launcher that fires interceptor missiles at incoming projectiles, one per
 * ammo cell, starting with the highest filled cell. Cell positions are given
 * for a north-facing block and rotated by the block's facing.
 */
public class QuickKillBlockEntity extends BlockEntity {

    /** Cell centres in px (x, z) for a north-facing block. */
    private static final double[][] CELL_PX = { {4.25, 4.25}, {11.75, 4.25}, {4.25, 11.75}, {11.75, 11.75} };
    /** Deck top height in px. */
    private static final double DECK_TOP_PX = 12.0;

    /**
     * Starts far in the past so the first launch is not held back by the launch interval.
     */
    private long lastLaunch = -100_000L;
    /**
     * Once the launch interval has passed, the decrement-then-reset below lets a scan through
     * every second tick.
     */
    private int scanCooldown = 0;
    /** Target entity id → game time until which it counts as engaged; one missile per target. */
    private final Map<Integer, Long> engaged = new HashMap<>();

    public QuickKillBlockEntity(BlockPos pos, BlockState state) {
        super(CreateNoTouchingModBlockEntities.QUICK_KILL.get(), pos, state);
    }

    public void serverTick(Level lvl, BlockPos pos, BlockState state) {
        if (!(lvl instanceof ServerLevel level)) return;
        int ammo = state.m_61143_(QuickKillBlock.AMMO);
        if (ammo <= 0 || !CreateNoTouchingConfig.QK_ENABLED.get()) return;

        long now = level.m_46467_();
        // Drops targets whose engagement window has ended, so they can be targeted again.
        engaged.values().removeIf(t -> t < now);
        if (now - lastLaunch < CreateNoTouchingConfig.QK_LAUNCH_INTERVAL.get()) return;
        if (--scanCooldown > 0) return;
        scanCooldown = 2;

        // The scan centre is the frame origin for the block centre, not the raw block position.
        SubLevelFrame frame = SubLevelFrame.at(level, Vec3.m_82512_(pos));
        Vec3 c = frame.origin;
        double scanR = CreateNoTouchingConfig.QK_SCAN_RADIUS.get();
        double threatR = CreateNoTouchingConfig.QK_THREAT_RADIUS.get();

        Entity best = null;
        double bestTca = Double.MAX_VALUE;
        for (Entity e : level.m_6249_(null, new AABB(c, c).m_82400_(scanR), ProjectileTags::isTargetProjectile)) {
            if (engaged.containsKey(e.m_19879_())) continue;
            if (!IronFistTurretBlockEntity.isThreat(e, c, scanR, threatR)) continue;
            Vec3 p = e.m_20182_().m_82546_(c);
            Vec3 v = e.m_20184_();
            // tca is minus the product of offset and velocity over the squared speed. Example: 10
            // blocks out, closing at 2 per tick gives 20 / 4 = 5 ticks. The smallest tca wins.
            double tca = -p.m_82526_(v) / v.m_82556_();
            if (tca < bestTca) { bestTca = tca; best = e; }
        }
        if (best == null) return;

        launch(level, pos, state, frame, best, ammo);
        lastLaunch = now;
    }

    private void launch(ServerLevel level, BlockPos pos, BlockState state, SubLevelFrame frame, Entity target, int ammo) {
        // The highest filled cell fires first: ammo 4 uses cell 3 and ammo 1 uses cell 0.
        int cell = Math.max(0, Math.min(3, ammo - 1));
        Direction facing = state.m_61143_(QuickKillBlock.FACING);
        // Cell offset for the facing, then into world space through the frame.
        Vec3 local = cellLocal(cell, facing);
        Vec3 up = frame.toWorldDir(new Vec3(0, 1, 0));
        Vec3 deck = frame.toWorldOffset(local);
        // The missile spawns 0.35 above the deck along the frame's up direction.
        Vec3 from = deck.m_82549_(up.m_82490_(0.35));

        InterceptorEntity missile = new InterceptorEntity(CreateNoTouchingModEntities.INTERCEPTOR.get(), level);
        missile.m_6034_(from.f_82479_, from.f_82480_, from.f_82481_);
        missile.setTargetEntity(target);
        missile.m_36781_(5.0);
        missile.setKnockbackAmount(1);
        missile.f_36705_ = AbstractArrow.Pickup.DISALLOWED;
        missile.launchVertical(up,
                CreateNoTouchingConfig.QK_MISSILE_SPEED.get(),
                CreateNoTouchingConfig.QK_BOOST_TICKS.get(),
                CreateNoTouchingConfig.QK_TURN_RATE.get());
        level.m_7967_(missile);
        Fx.send(level, FxType.QK_LAUNCH, deck, up);

        // Marks the target as engaged for 80 ticks (4 seconds), so other scans skip it.
        engaged.put(target.m_19879_(), level.m_46467_() + 80L);
        // The ammo change is stored in the block state, so the next launch uses the next lower
        // cell.
        level.m_7731_(pos, state.m_61124_(QuickKillBlock.AMMO, ammo - 1), 3);
    }

    /** Cell offset from the block centre, rotated for the block's facing. */
    private static Vec3 cellLocal(int cell, Direction facing) {
        // Pixels are turned into blocks from the centre: cell 0 gives (4.25 - 8) / 16 = -0.234375
        // on both axes.
        double dx = (CELL_PX[cell][0] - 8.0) / 16.0; // offset from the block centre
        double dz = (CELL_PX[cell][1] - 8.0) / 16.0;
        double rx, rz;
        // EAST maps (dx, dz) to (-dz, dx), and WEST and SOUTH follow the same turn pattern.
        switch (facing) {
            case EAST: rx = -dz; rz = dx; break;
            case SOUTH: rx = -dx; rz = -dz; break;
            case WEST: rx = dz; rz = -dx; break;
            default: rx = dx; rz = dz; break; // NORTH
        }
        // 0.25 above the centre is the 12 px deck top (8 px + 4 px).
        return new Vec3(rx, 0.25, rz);
    }
}
