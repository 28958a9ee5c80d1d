// Stand-in for Minecraft 1.20.1's net.minecraft.client.model.geom.ModelPart: boxes in pixels (16 a block), posed and drawn through a PoseStack.
package net.minecraft.client.model.geom;

import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import org.joml.Quaternionf;

public final class ModelPart {
    /** x, y, z: the pivot, in pixels from the parent's */
    public float f_104200_, f_104201_, f_104202_;
    /** xRot, yRot, zRot: radians, applied z then y then x */
    public float f_104203_, f_104204_, f_104205_;
    /** visible */
    public boolean f_104207_ = true;
    private final List<float[][]> faces;
    private final Map<String, ModelPart> children;

    /** Each face is four vertices of {x, y, z, u, v}, positions in pixels and texture coordinates 0..1. */
    public ModelPart(List<float[][]> faces, Map<String, ModelPart> children) {
        this.faces = faces;
        this.children = children;
    }

    /** getChild */
    public ModelPart m_171324_(String name) {
        ModelPart child = children.get(name);
        if (child == null) throw new java.util.NoSuchElementException("Can't find part " + name);
        return child;
    }

    /** render: this part's boxes and its children's, under its pivot and rotation */
    public void m_104306_(PoseStack ms, VertexConsumer vc, int light, int overlay, float r, float g, float b, float a) {
        if (!f_104207_) return;
        ms.m_85836_();
        ms.m_85837_(f_104200_ / 16f, f_104201_ / 16f, f_104202_ / 16f);
        if (f_104203_ != 0 || f_104204_ != 0 || f_104205_ != 0)
            ms.m_252781_(new Quaternionf().rotationZYX(f_104205_, f_104204_, f_104203_));
        PoseStack.Pose pose = ms.m_85850_();
        for (float[][] face : faces) {
            for (float[] v : face) {
                vc.m_252986_(pose.m_252922_(), v[0] / 16f, v[1] / 16f, v[2] / 16f).m_85950_(r, g, b, a)
                        .m_7421_(v[3], v[4]).m_85969_(light);
                vc.m_5752_();
            }
        }
        for (ModelPart child : children.values()) child.m_104306_(ms, vc, light, overlay, r, g, b, a);
        ms.m_85849_();
    }
}
