// Stand-in for Minecraft 1.20.1's net.minecraft.world.damagesource.DamageSource: the kind of damage and who caused it.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public record DamageSource(String type, Entity causing) {
}
