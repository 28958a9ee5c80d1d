// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.enchantment.ProtectionEnchantment: only what this mod calls.
package net.minecraft.world.item.enchantment;

import net.minecraft.world.entity.LivingEntity;

public class ProtectionEnchantment {
    /** getExplosionKnockbackAfterDampener: blast protection would cut it; the host's entities wear no armour */
    public static double m_45135_(LivingEntity entity, double knockback) {
        return knockback;
    }
}
