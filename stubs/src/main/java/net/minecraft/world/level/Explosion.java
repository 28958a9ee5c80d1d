// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.Explosion: only what this mod calls.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class Explosion {
    /** The radius: the first non-static float field, which the mod reads by reflection. */
    private final float radius;
    private final Level level;
    private final Entity source;
    private final double x, y, z;

    public Explosion(Level level, Entity source, double x, double y, double z, float radius) {
        this.level = level;
        this.source = source;
        this.x = x;
        this.y = y;
        this.z = z;
        this.radius = radius;
    }

    public Vec3 getPosition() {
        return new Vec3(x, y, z);
    }
}
