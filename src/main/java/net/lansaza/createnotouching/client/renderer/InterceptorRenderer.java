/*
 * Renders the interceptor entity with its baked model and a single fixed texture. Each frame the
 * model is turned to the entity's interpolated yaw and pitch inside a pushed pose. The pose is
 * popped before the base renderer runs, so the base renderer's drawing is not rotated.
 */
package net.lansaza.createnotouching.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.lansaza.createnotouching.client.model.Modelinterceptor;
import net.lansaza.createnotouching.entity.InterceptorEntity;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

public class InterceptorRenderer extends EntityRenderer<InterceptorEntity> {

    private static final ResourceLocation texture =
        new ResourceLocation("create_no_touching:textures/entities/interceptor.png");
    private final Modelinterceptor model;

    public InterceptorRenderer(EntityRendererProvider.Context context) {
        super(context);
        // The model is built once per renderer from the part baked for its layer location, and
        // then reused every frame.
        this.model = new Modelinterceptor<>(context.m_174023_(Modelinterceptor.LAYER_LOCATION));
    }

    @Override
    public void m_7392_(InterceptorEntity entityIn, float entityYaw, float partialTicks,
                        PoseStack poseStack, MultiBufferSource bufferIn, int packedLightIn) {
        // The buffer's render type comes from the texture method below, so the model and the
        // texture always match.
        VertexConsumer vb = bufferIn.m_6299_(RenderType.m_110452_(m_5478_(entityIn)));

        poseStack.m_85836_();

        // Blending last tick's rotation with the current one by the partial tick keeps the motion
        // smooth between ticks.
        float yaw   = Mth.m_14179_(partialTicks, entityIn.f_19859_, entityIn.m_146908_());
        float pitch = Mth.m_14179_(partialTicks, entityIn.f_19860_, entityIn.m_146909_());
        // Yaw is applied first, so the pitch rotation tilts around an axis that has already been
        // turned by yaw.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(yaw));
        poseStack.m_252781_(Axis.f_252529_.m_252977_(pitch));

        model.m_7695_(poseStack, vb, packedLightIn, OverlayTexture.f_118083_, 1f, 1f, 1f, 1f);

        // Popping here, before the base call, keeps anything the base renderer draws out of the
        // model's rotation.
        poseStack.m_85849_();
        super.m_7392_(entityIn, entityYaw, partialTicks, poseStack, bufferIn, packedLightIn);
    }

    @Override
    public ResourceLocation m_5478_(InterceptorEntity entity) {
        return texture;
    }
}
