// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.block.BlockRenderDispatcher: only what this mod calls.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.resources.model.SimpleBakedModel;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.data.ModelData;

public class BlockRenderDispatcher {
    private final BlockModelShaper shaper = new BlockModelShaper();

    /** getBlockModelShaper */
    public BlockModelShaper m_110907_() {
        return shaper;
    }

    /**
     * Forge's renderSingleBlock: a block state's model, unlit and untinted, into the given render type or else the
     * entity render type matching the model's (solid, cutout, translucent). Only MODEL-shaped states draw here.
     */
    public void renderSingleBlock(BlockState state, PoseStack ms, MultiBufferSource buffers, int light, int overlay,
                                  ModelData data, RenderType renderType) {
        if (state.m_60799_() != RenderShape.MODEL) return;
        SimpleBakedModel model = Minecraft.m_91087_().m_91304_().blockModel(state);
        String entityType = switch (model.renderType) {
            case "solid" -> "entity_solid";
            case "translucent" -> "entity_translucent";
            default -> "entity_cutout";
        };
        VertexConsumer vc = buffers.m_6299_(renderType != null ? renderType : new RenderType(entityType, TextureAtlas.f_118259_));
        for (BakedQuad quad : model.allQuads()) vc.m_85987_(ms.m_85850_(), quad, 1f, 1f, 1f, light, overlay);
    }
}
