// Stand-in for Minecraft 1.20.1's net.minecraft.client.gui.GuiGraphics: GUI quads written to a buffer source.
package net.minecraft.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
    private final int width, height;
    private final MultiBufferSource buffers;

    public GuiGraphics(int width, int height, MultiBufferSource buffers) {
        this.width = width;
        this.height = height;
        this.buffers = buffers;
    }

    /** guiWidth */
    public int m_280182_() {
        return width;
    }

    /** guiHeight */
    public int m_280206_() {
        return height;
    }

    /** fill: a rectangle of one ARGB colour */
    public void m_280509_(int x0, int y0, int x1, int y1, int argb) {
        float a = (argb >>> 24) / 255f, r = (argb >> 16 & 255) / 255f, g = (argb >> 8 & 255) / 255f, b = (argb & 255) / 255f;
        quad(buffers.m_6299_(new RenderType("gui", null)), x0, y0, x1, y1, 0, 0, 0, 0, r, g, b, a);
    }

    /** blit: the texture region (u, v, uWidth, vHeight of a texWidth x texHeight texture) stretched over the rectangle, tinted by the shader colour */
    public void m_280411_(ResourceLocation texture, int x, int y, int w, int h, float u, float v, int uWidth, int vHeight, int texWidth, int texHeight) {
        float[] c = RenderSystem.getShaderColor();
        quad(buffers.m_6299_(new RenderType("gui_textured", texture)), x, y, x + w, y + h,
                u / texWidth, v / texHeight, (u + uWidth) / texWidth, (v + vHeight) / texHeight, c[0], c[1], c[2], c[3]);
    }

    private static void quad(VertexConsumer vc, int x0, int y0, int x1, int y1, float u0, float v0, float u1, float v1,
                             float r, float g, float b, float a) {
        vc.m_5483_(x0, y0, 0).m_85950_(r, g, b, a).m_7421_(u0, v0).m_5752_();
        vc.m_5483_(x0, y1, 0).m_85950_(r, g, b, a).m_7421_(u0, v1).m_5752_();
        vc.m_5483_(x1, y1, 0).m_85950_(r, g, b, a).m_7421_(u1, v1).m_5752_();
        vc.m_5483_(x1, y0, 0).m_85950_(r, g, b, a).m_7421_(u1, v0).m_5752_();
    }
}
