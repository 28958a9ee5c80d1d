// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.entity.MobRenderer (with LivingEntityRenderer's drawing): only what this mod calls.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.Mob;

public abstract class MobRenderer<T extends Mob, M extends EntityModel<T>> extends EntityRenderer<T> {
    /** model */
    protected final M f_115290_;

    protected MobRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.f_115290_ = model;
        this.f_114477_ = shadowRadius;
    }

    /** render: turned to the body's yaw, flipped into model space (y down, feet at y 24 pixels), posed, then drawn */
    @Override
    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack ms, MultiBufferSource buffers, int light) {
        ms.m_85836_();
        ms.m_252781_(Axis.f_252436_.m_252977_(180f - entityYaw));
        ms.m_85841_(-1f, -1f, 1f);
        ms.m_85837_(0, -1.501, 0);
        f_115290_.m_6973_(entity, 0f, 0f, entity.f_19797_ + partialTick, 0f, entity.m_146909_());
        f_115290_.m_7695_(ms, buffers.m_6299_(f_115290_.m_103119_(m_5478_(entity))), light, OverlayTexture.f_118083_, 1f, 1f, 1f, 1f);
        ms.m_85849_();
        super.m_7392_(entity, entityYaw, partialTick, ms, buffers, light);
    }
}
