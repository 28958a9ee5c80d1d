// Stand-in for Minecraft 1.20.1's net.minecraft.world.damagesource.DamageSources: only what this mod calls.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Explosion;

public class DamageSources {
    /** explosion */
    public DamageSource m_269093_(Explosion explosion) {
        return new DamageSource("explosion", explosion == null ? null : explosion.source());
    }

    /** arrow */
    public DamageSource m_269418_(Entity arrow, Entity owner) {
        return new DamageSource("arrow", owner);
    }

    /** generic */
    public DamageSource m_269264_() {
        return new DamageSource("generic", null);
    }
}
