// Stand-in for Create Big Cannons' shell explosion: an explosion whose class lies under rbasamoyai.
package rbasamoyai.createbigcannons;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;

public class ShellExplosion extends Explosion {
    public ShellExplosion(Level level, Entity source, double x, double y, double z, float radius) {
        super(level, source, x, y, z, radius, true);
    }
}
