// Stand-in for Minecraft 1.20.1's net.minecraft.client.particle.ParticleRenderType: only what this mod calls.
package net.minecraft.client.particle;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.renderer.texture.TextureManager;

public interface ParticleRenderType {
    /** TERRAIN_SHEET: sprites of the block atlas */
    ParticleRenderType f_107429_ = sheet("TERRAIN_SHEET");
    /** PARTICLE_SHEET_TRANSLUCENT */
    ParticleRenderType f_107431_ = sheet("PARTICLE_SHEET_TRANSLUCENT");

    /** begin: sets up the render state and starts the builder */
    void m_6505_(BufferBuilder builder, TextureManager textures);

    /** end: draws what was built */
    void m_6294_(Tesselator tesselator);

    private static ParticleRenderType sheet(String name) {
        return new ParticleRenderType() {
            @Override
            public void m_6505_(BufferBuilder builder, TextureManager textures) {
                builder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85813_);
            }

            @Override
            public void m_6294_(Tesselator tesselator) {
                tesselator.m_85914_();
            }

            @Override
            public String toString() {
                return name;
            }
        };
    }
}
