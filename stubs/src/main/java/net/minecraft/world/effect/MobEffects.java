// Stand-in for Minecraft 1.20.1's net.minecraft.world.effect.MobEffects: only what this mod calls.
package net.minecraft.world.effect;

public class MobEffects {
    /** BLINDNESS */
    public static final MobEffect f_19610_ = new MobEffect("minecraft:blindness");
}
