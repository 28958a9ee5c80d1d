// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.entity.ItemRenderer: an item stack's model, or its custom renderer for a builtin/entity model.
package net.minecraft.client.renderer.entity;

import java.util.IdentityHashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.resources.model.SimpleBakedModel;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public final class ItemRenderer {
    private static final Map<Item, IClientItemExtensions> EXTENSIONS = new IdentityHashMap<>();

    private ItemRenderer() {
    }

    /** renderStatic: the stack centred on the pose's origin */
    public static void render(ItemStack stack, ItemDisplayContext context, PoseStack ms, MultiBufferSource buffers, int light, int overlay) {
        if (stack.m_41619_()) return;
        Item item = stack.m_41720_();
        SimpleBakedModel model = Minecraft.m_91087_().m_91304_().itemModel(BuiltInRegistries.f_257033_.m_7981_(item));
        ms.m_85836_();
        // This stub applies no display transform for the context, unlike Minecraft, which turns
        // and scales the model for the context before this shift.
        ms.m_85837_(-0.5, -0.5, -0.5);
        if (model.customRenderer) {
            IClientItemExtensions ext = EXTENSIONS.computeIfAbsent(item, i -> {
                IClientItemExtensions[] found = {new IClientItemExtensions() {
                }};
                i.initializeClient(e -> found[0] = e);
                return found[0];
            });
            ext.getCustomRenderer().m_108829_(stack, context, ms, buffers, light, overlay);
        } else {
            VertexConsumer vc = buffers.m_6299_(new RenderType("entity_translucent_cull", TextureAtlas.f_118259_));
            // Quads are drawn untinted here, with no glint, unlike Minecraft, which applies item
            // colours and foil.
            for (BakedQuad quad : model.allQuads()) vc.m_85987_(ms.m_85850_(), quad, 1f, 1f, 1f, light, overlay);
        }
        ms.m_85849_();
    }
}
