/*
 * Drone item, passed 16 at construction, whose only behaviour is a client renderer hook and a
 * fixed tooltip; neither override reads the stack.
 */
package net.lansaza.createnotouching.item;

import java.util.List;
import java.util.function.Consumer;

import net.lansaza.createnotouching.client.renderer.ScatterDroneItemRenderer;
import net.minecraft.ChatFormatting;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

/**
 * Scatter Drone — nạp vào Scatter Launcher (chuột phải). Vẽ bằng renderer riêng
 * ({@link ScatterDroneItemRenderer}).
 */
public class ScatterDroneItem extends Item {
    public ScatterDroneItem() {
        super(new Item.Properties().m_41487_(16));
    }

    /**
     * Registers client-side extensions through the consumer; the anonymous extension overrides
     * only getCustomRenderer and leaves the other client hooks at their defaults.
     */
    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                // Returns whatever the static get() supplies on each call, rather than creating a
                // renderer here.
                return ScatterDroneItemRenderer.get();
            }
        });
    }

    /**
     * The tooltip text is fixed literal English, the same for every stack, level and flag.
     */
    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237113_("Load into a Scatter Launcher (right-click)").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237113_("Hovers ~30s, projecting a pulse shield").m_130940_(ChatFormatting.AQUA));
    }
}
