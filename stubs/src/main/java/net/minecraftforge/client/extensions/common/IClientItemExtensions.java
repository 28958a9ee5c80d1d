// Stand-in for Forge 47's net.minecraftforge.client.extensions.common.IClientItemExtensions: only what this mod calls.
package net.minecraftforge.client.extensions.common;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;

public interface IClientItemExtensions {
    /** The renderer of an item whose model is builtin/entity. */
    default BlockEntityWithoutLevelRenderer getCustomRenderer() {
        Minecraft mc = Minecraft.m_91087_();
        return new BlockEntityWithoutLevelRenderer(mc.m_167982_(), mc.m_167973_());
    }
}
