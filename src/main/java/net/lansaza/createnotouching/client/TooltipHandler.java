/*
 * Adds two gray, translation-keyed lines to the client tooltip of the APS auto-yaw block's item,
 * after one extra leading entry, and leaves every other item's tooltip unchanged. Forge finds this
 * static handler through the client-only bus subscription, so nothing else needs to call it.
 */
package net.lansaza.createnotouching.client;

import net.lansaza.createnotouching.init.CreateNoTouchingModBlocks;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "create_no_touching", value = Dist.CLIENT)
public class TooltipHandler {

    @SubscribeEvent
    public static void onTooltip(ItemTooltipEvent event) {
        // This is a reference comparison, so only the exact registered item matches.
        if (event.getItemStack().m_41720_() == CreateNoTouchingModBlocks.APS_AUTO_YAW.get().m_5456_()) {
            event.getToolTip().add(Component.m_237113_(""));
            event.getToolTip().add(
                    Component.m_237115_("block.createnotouching.aps_auto_yaw.tooltip")
                            .m_130940_(ChatFormatting.GRAY)
            );
            event.getToolTip().add(
                    Component.m_237115_("block.createnotouching.aps_auto_yaw.tooltip.line2")
                            .m_130940_(ChatFormatting.GRAY)
            );
        }
    }
}
