/*
 * Holds one shared ParticleRenderType that draws particle quads with additive blending. m_6505_
 * turns off depth writes, selects the shader and the atlas texture, and sets the blend so source
 * color times source alpha is added to what is already drawn. It then starts the buffer in quad
 * mode with format f_85813_, and m_6294_ passes the tesselator to m_85914_. restoreBlend returns
 * the blend function to the default one.
 */
package net.lansaza.createnotouching.client.particle;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureManager;

public final class FxRenderTypes {

    private FxRenderTypes() {
    }

    public static final ParticleRenderType ADDITIVE = new ParticleRenderType() {
        @Override
        public void m_6505_(BufferBuilder builder, TextureManager textureManager) {
            // Without depth writes, overlapping glow quads do not hide each other and all add up.
            RenderSystem.depthMask(false);
            RenderSystem.setShader(GameRenderer::m_172829_);
            RenderSystem.setShaderTexture(0, TextureAtlas.f_118260_);
            RenderSystem.enableBlend();
            // Result = source × source alpha + destination, so the quads only brighten what is
            // behind them.
            RenderSystem.blendFunc(
                    GlStateManager.SourceFactor.SRC_ALPHA,
                    GlStateManager.DestFactor.ONE);
            builder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85813_);
        }

        @Override
        public void m_6294_(Tesselator tesselator) {
            tesselator.m_85914_();
        }

        @Override
        public String toString() {
            // Fixed label returned when this render type is turned into text.
            return "CREATE_NO_TOUCHING_ADDITIVE";
        }
    };

    public static void restoreBlend() {
        RenderSystem.defaultBlendFunc();
    }
}
