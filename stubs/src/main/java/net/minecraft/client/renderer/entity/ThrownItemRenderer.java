// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.entity.ThrownItemRenderer: only what this mod calls.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.ItemSupplier;
import net.minecraft.world.item.ItemDisplayContext;

/** Draws the entity's item facing the camera, as a thrown snowball or egg is. */
public class ThrownItemRenderer<T extends Entity & ItemSupplier> extends EntityRenderer<T> {
    public ThrownItemRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack ms, MultiBufferSource buffers, int light) {
        // This stub draws the item from its first tick, unlike Minecraft, which skips it for two
        // ticks while within 3.5 blocks of the camera.
        ms.m_85836_();
        ms.m_252781_(Minecraft.m_91087_().f_91063_.m_109153_().m_253121_());
        ms.m_252781_(Axis.f_252436_.m_252977_(180f));
        ItemRenderer.render(entity.m_7846_(), ItemDisplayContext.GROUND, ms, buffers, light, OverlayTexture.f_118083_);
        ms.m_85849_();
        super.m_7392_(entity, entityYaw, partialTick, ms, buffers, light);
    }

    @Override
    public ResourceLocation m_5478_(T entity) {
        return TextureAtlas.f_118259_;
    }
}
