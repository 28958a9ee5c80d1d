// Stand-in for Minecraft 1.20.1's net.minecraft.sounds.SoundEvents: the vanilla sounds this mod plays.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/**
 * Only these sounds are registered here; the game's class registers every vanilla sound.
 */
public class SoundEvents {
    public static final SoundEvent f_11913_ = register("entity.generic.explode");
    public static final SoundEvent f_11917_ = register("entity.generic.splash");
    public static final SoundEvent f_12011_ = register("block.iron_trapdoor.close");
    public static final SoundEvent f_12012_ = register("block.iron_trapdoor.open");
    public static final SoundEvent f_12015_ = register("entity.item_frame.add_item");
    public static final SoundEvent f_12016_ = register("entity.item_frame.remove_item");
    public static final SoundEvent f_12019_ = register("entity.item_frame.rotate_item");
    public static final SoundEvent f_12278_ = register("entity.player.splash.high_speed");
    public static final SoundEvent f_12311_ = register("block.piston.contract");
    public static final SoundEvent f_12312_ = register("block.piston.extend");
    public static final SoundEvent f_12376_ = register("block.respawn_anchor.charge");
    public static final Holder<SoundEvent> f_12490_ = new Holder<>(register("ui.button.click"));

    private static SoundEvent register(String id) {
        ResourceLocation rl = new ResourceLocation(id);
        SoundEvent e = SoundEvent.m_262824_(rl);
        BuiltInRegistries.f_256894_.register(rl, e);
        return e;
    }
}
