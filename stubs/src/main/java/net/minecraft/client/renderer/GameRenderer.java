// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.GameRenderer: only what this mod calls.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;

public class GameRenderer {
    private static final ShaderInstance PARTICLE_SHADER = new ShaderInstance();
    private final Camera mainCamera = new Camera();

    /** getParticleShader */
    public static ShaderInstance m_172829_() {
        return PARTICLE_SHADER;
    }

    /** getMainCamera: set up at the local player's eyes, as each frame does */
    public Camera m_109153_() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ != null) mainCamera.setup(mc.f_91074_);
        return mainCamera;
    }
}
