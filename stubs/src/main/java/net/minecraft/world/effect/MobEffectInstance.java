// Stand-in for Minecraft 1.20.1's net.minecraft.world.effect.MobEffectInstance: only what this mod calls.
package net.minecraft.world.effect;

public class MobEffectInstance {
    private final MobEffect effect;
    private int duration;
    private final int amplifier;

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    /** getEffect, getDuration, getAmplifier */
    public MobEffect m_19544_() {
        return effect;
    }

    public int m_19557_() {
        return duration;
    }

    /** One tick of the effect; false once it has run out. */
    public boolean tick() {
        return --duration > 0;
    }
}
