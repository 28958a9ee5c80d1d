// Stand-in for Minecraft 1.20.1's com.mojang.blaze3d.systems.RenderSystem: the render state the mod sets, kept (nothing is drawn).
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

import com.mojang.blaze3d.platform.GlStateManager;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;

public class RenderSystem {
    private static boolean depthMask = true, blend;
    private static Object srcFactor = GlStateManager.SourceFactor.SRC_ALPHA, dstFactor = GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA;
    private static final float[] shaderColor = {1, 1, 1, 1};

    public static void depthMask(boolean write) {
        depthMask = write;
    }

    public static void enableBlend() {
        blend = true;
    }

    public static void disableBlend() {
        blend = false;
    }

    public static void blendFunc(GlStateManager.SourceFactor src, GlStateManager.DestFactor dst) {
        srcFactor = src;
        dstFactor = dst;
    }

    public static void defaultBlendFunc() {
        blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);
    }

    public static void setShaderColor(float r, float g, float b, float a) {
        shaderColor[0] = r;
        shaderColor[1] = g;
        shaderColor[2] = b;
        shaderColor[3] = a;
    }

    public static float[] getShaderColor() {
        return shaderColor;
    }

    /** Nothing is drawn, so which shader and texture later draws would use is not kept. */
    public static void setShader(Supplier<ShaderInstance> supplier) {
    }

    public static void setShaderTexture(int unit, ResourceLocation texture) {
    }

    /** What a frame left set that differs from the defaults, for the host to report; empty when all is restored. */
    public static String leftOver() {
        StringBuilder s = new StringBuilder();
        if (!depthMask) s.append(" depth writes off");
        if (blend) s.append(" blending on");
        if (srcFactor != GlStateManager.SourceFactor.SRC_ALPHA || dstFactor != GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA)
            s.append(" blend ").append(srcFactor).append('/').append(dstFactor);
        if (shaderColor[0] != 1 || shaderColor[1] != 1 || shaderColor[2] != 1 || shaderColor[3] != 1) s.append(" shader colour tinted");
        return s.toString().trim();
    }
}
