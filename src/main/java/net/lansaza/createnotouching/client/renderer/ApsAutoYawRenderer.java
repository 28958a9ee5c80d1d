/*
 * Draws a block entity's stored material block state as an ordinary block model, grown slightly
 * around the block. A null or empty material, or one whose render shape is not MODEL, draws
 * nothing. The pose is pushed, shifted and scaled, and then popped around a single block-render
 * call.
 */
package net.lansaza.createnotouching.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.lansaza.createnotouching.block.entity.ApsAutoYawBlockEntity;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.data.ModelData;

public class ApsAutoYawRenderer implements BlockEntityRenderer<ApsAutoYawBlockEntity> {

    private final BlockRenderDispatcher blockRenderer;

    public ApsAutoYawRenderer(BlockEntityRendererProvider.Context context) {
        this.blockRenderer = context.m_173584_();
    }

    @Override
    public void m_6922_(ApsAutoYawBlockEntity blockEntity, float partialTick, PoseStack poseStack,
                        MultiBufferSource bufferSource, int combinedLight, int combinedOverlay) {
        BlockState material = blockEntity.getMaterial();
        // A null or empty material has nothing to draw, so the method returns before touching the
        // pose stack, and no push is left unmatched.
        if (material == null || material.m_60795_()) return;
        if (material.m_60799_() != RenderShape.MODEL) return;

        poseStack.m_85836_();
        // Shifting by -0.005 and then scaling by 1.01 maps the unit cube [0,1] to [-0.005,1.005],
        // so the block stays centered and grows by 0.005 on each side.
        poseStack.m_85837_(-0.005, -0.005, -0.005);
        poseStack.m_85841_(1.01f, 1.01f, 1.01f);

        try {
            blockRenderer.renderSingleBlock(material, poseStack, bufferSource, combinedLight,
                combinedOverlay, ModelData.EMPTY, null);
        } catch (Exception ignored) {}

        poseStack.m_85849_();
    }

    @Override
    public int m_142163_() {
        return 256;
    }
}
