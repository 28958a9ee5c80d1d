// Stand-in for Minecraft 1.20.1's net.minecraft.sounds.SoundEvents: the vanilla sounds this mod plays.
package net.minecraft.sounds;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    /** generic explosion */
    public static final SoundEvent f_11913_ = register("entity.generic.explode");

    private static SoundEvent register(String id) {
        ResourceLocation rl = new ResourceLocation(id);
        SoundEvent e = SoundEvent.m_262824_(rl);
        BuiltInRegistries.f_256894_.register(rl, e);
        return e;
    }
}
