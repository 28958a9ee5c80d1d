// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.blockentity.BlockEntityRenderer: only what this mod calls.
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.level.block.entity.BlockEntity;

public interface BlockEntityRenderer<T extends BlockEntity> {
    /** render: the pose stack starts at the block's corner */
    void m_6922_(T blockEntity, float partialTick, PoseStack poseStack, MultiBufferSource buffers, int light, int overlay);

    /** shouldRenderOffScreen: drawn even when its block is outside the view (the stand-in does not cull by view) */
    default boolean m_5932_(T blockEntity) {
        return false;
    }

    /** getViewDistance: drawn only while the block's centre is closer than this to the camera */
    default int m_142163_() {
        return 64;
    }
}
