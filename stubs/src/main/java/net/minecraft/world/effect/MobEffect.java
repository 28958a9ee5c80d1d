// Stand-in for Minecraft 1.20.1's net.minecraft.world.effect.MobEffect: a status effect, by name.
package net.minecraft.world.effect;

public record MobEffect(String name) {
}
