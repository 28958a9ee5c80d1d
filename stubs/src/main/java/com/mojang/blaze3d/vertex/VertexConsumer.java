// Stand-in for Minecraft 1.20.1's com.mojang.blaze3d.vertex.VertexConsumer: only what this mod calls.
package com.mojang.blaze3d.vertex;

import net.minecraft.client.renderer.block.model.BakedQuad;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;

public interface VertexConsumer {
    /** vertex: position of the next vertex */
    VertexConsumer m_5483_(double x, double y, double z);

    /** color */
    VertexConsumer m_85950_(float r, float g, float b, float a);

    /** uv: texture coordinates */
    VertexConsumer m_7421_(float u, float v);

    /** uv2: packed light */
    VertexConsumer m_85969_(int light);

    /** endVertex */
    void m_5752_();

    /** vertex(matrix, x, y, z): the position transformed by the matrix */
    default VertexConsumer m_252986_(Matrix4f matrix, float x, float y, float z) {
        Vector4f p = matrix.transform(new Vector4f(x, y, z, 1f));
        return m_5483_(p.x, p.y, p.z);
    }

    /** putBulkData: the quad's four vertices through the pose, its colour times r g b */
    default void m_85987_(PoseStack.Pose pose, BakedQuad quad, float r, float g, float b, int light, int overlay) {
        for (int i = 0; i < 4; i++) {
            Vector3f p = quad.position(i);
            m_252986_(pose.m_252922_(), p.x, p.y, p.z).m_85950_(r, g, b, 1f)
                    .m_7421_(quad.uv[i * 2], quad.uv[i * 2 + 1]).m_85969_(light);
            m_5752_();
        }
    }
}
