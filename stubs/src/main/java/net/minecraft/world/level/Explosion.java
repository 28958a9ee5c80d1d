// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.Explosion: collects the blocks (by their resistance) and entities in reach, then breaks and hurts them.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import host.Console;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.ExplosionEvent;

/**
 * Does the whole blast in run(), with fewer effects than Minecraft's explode and
 * finalizeExplosion: broken blocks are set to air and drop no items.
 */
public class Explosion {
    /** The radius: the first non-static float field, which the mod reads by reflection. */
    private final float radius;
    private final Level level;
    private final Entity source;
    private final double x, y, z;
    private final boolean breaksBlocks;
    private final List<BlockPos> toBlow = new ArrayList<>();

    public Explosion(Level level, Entity source, double x, double y, double z, float radius, boolean breaksBlocks) {
        this.level = level;
        this.source = source;
        this.x = x;
        this.y = y;
        this.z = z;
        this.radius = radius;
        this.breaksBlocks = breaksBlocks;
    }

    public Vec3 getPosition() {
        return new Vec3(x, y, z);
    }

    public Entity source() {
        return source;
    }

    /** getToBlow */
    public List<BlockPos> m_46081_() {
        return toBlow;
    }

    /** Runs the explosion as the level does: Start (cancelable), collect, Detonate, then break and hurt. */
    public void run() {
        if (MinecraftForge.EVENT_BUS.post(new ExplosionEvent.Start(level, this)).isCanceled()) return;
        if (breaksBlocks) collectBlocks();
        double r2 = radius * 2.0;
        AABB reach = new AABB(x - r2 - 1, y - r2 - 1, z - r2 - 1, x + r2 + 1, y + r2 + 1, z + r2 + 1);
        List<Entity> entities = new ArrayList<>(level.m_6249_(source, reach, e -> true));
        MinecraftForge.EVENT_BUS.post(new ExplosionEvent.Detonate(level, this, entities));
        Vec3 center = getPosition();
        for (Entity e : entities) {
            if (e.m_6128_()) continue;
            double dist = Math.sqrt(e.m_20238_(center)) / r2;
            if (dist > 1.0) continue;
            Vec3 dir = new Vec3(e.m_20185_() - x, (e instanceof PrimedTnt ? e.m_20186_() : e.m_20188_()) - y, e.m_20189_() - z);
            if (dir.m_82553_() == 0) continue;
            dir = dir.m_82541_();
            double impact = (1.0 - dist) * m_46064_(center, e);
            e.m_6469_(level.m_269111_().m_269093_(this), (float) ((impact * impact + impact) / 2.0 * 7.0 * r2 + 1.0));
            // Knockback skips ProtectionEnchantment's dampener for living entities, unlike
            // Minecraft, so blast protection never cuts it here.
            e.m_20256_(e.m_20184_().m_82549_(dir.m_82490_(impact)));
        }
        Console.println("explosion at " + center + " radius " + Console.fmt(radius) + ": " + toBlow.size() + " blocks, "
                + entities.size() + " entities");
        for (BlockPos p : toBlow) level.m_7731_(p, Blocks.f_50016_.m_49966_(), 3);
    }

    /** Rays from the centre lose strength with distance and each block's resistance; the blocks they still reach break. */
    private void collectBlocks() {
        Set<BlockPos> found = new LinkedHashSet<>();
        for (int i = 0; i < 16; i++)
            for (int j = 0; j < 16; j++)
                for (int k = 0; k < 16; k++) {
                    if (i != 0 && i != 15 && j != 0 && j != 15 && k != 0 && k != 15) continue;
                    double dx = i / 15.0 * 2 - 1, dy = j / 15.0 * 2 - 1, dz = k / 15.0 * 2 - 1;
                    double len = Math.sqrt(dx * dx + dy * dy + dz * dz);
                    dx = dx / len * 0.3;
                    dy = dy / len * 0.3;
                    dz = dz / len * 0.3;
                    double power = radius * (0.7 + level.f_46441_.m_188501_() * 0.6);
                    for (double px = x, py = y, pz = z; power > 0; power -= 0.225, px += dx, py += dy, pz += dz) {
                        BlockPos p = BlockPos.m_274446_(new Vec3(px, py, pz));
                        BlockState s = level.m_8055_(p);
                        if (!level.m_46739_(p)) break;
                        // Only the block's resistance counts; Minecraft also weighs the fluid's
                        // resistance and keeps the larger.
                        if (!s.m_60795_()) power -= (s.m_60734_().m_7325_() + 0.3) * 0.3;
                        // Air positions are never collected here, whereas Minecraft lists in
                        // getToBlow any position a ray still reaches, air included.
                        if (power > 0 && !s.m_60795_()) found.add(p);
                    }
                }
        toBlow.addAll(found);
    }

    /** getSeenPercent: the share of points on the entity's box that the centre sees past the blocks */
    public static float m_46064_(Vec3 center, Entity e) {
        AABB b = e.m_20191_();
        int seen = 0, all = 0;
        for (double fx = 0; fx <= 1; fx += 0.5)
            for (double fy = 0; fy <= 1; fy += 0.5)
                for (double fz = 0; fz <= 1; fz += 0.5) {
                    Vec3 p = new Vec3(b.f_82288_ + (b.f_82291_ - b.f_82288_) * fx, b.f_82289_ + (b.f_82292_ - b.f_82289_) * fy,
                            b.f_82290_ + (b.f_82293_ - b.f_82290_) * fz);
                    if (e.m_9236_().m_45547_(new ClipContext(p, center, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, e))
                            .m_6662_() == HitResult.Type.MISS) seen++;
                    all++;
                }
        return (float) seen / all;
    }
}
