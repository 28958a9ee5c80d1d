/*
 * A mob model with one "body" part resting at y 16, holding a hull and a smaller base cube and
 * carrying four "rotor" children at its corners. setupAnim moves the body's y around 16 with
 * Mth.m_14031_ of ageInTicks × 0.1 and turns each rotor's f_104204_ in step with age. Render draws
 * only the body, which brings the rotors with it.
 */
package net.lansaza.createnotouching.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;

/** The scattereds mob: a hovering hull with four rotors, bobbing as they spin. */
public class Modelscattered<T extends Entity> extends EntityModel<T> {
    public static final ModelLayerLocation LAYER_LOCATION =
        new ModelLayerLocation(new ResourceLocation("create_no_touching", "scattered"), "main");

    private final ModelPart body;
    /**
     * Corners by index: 0 at (−4.5, −4.5), 1 at (−4.5, 4.5), 2 at (4.5, −4.5) and 3 at (4.5, 4.5)
     * in x and z.
     */
    private final ModelPart[] rotors = new ModelPart[4];

    public Modelscattered(ModelPart root) {
        this.body = root.m_171324_("body");
        // The names must match those built in createBodyLayer, "rotor0" to "rotor3".
        for (int i = 0; i < 4; i++) rotors[i] = body.m_171324_("rotor" + i);
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        CubeDeformation none = new CubeDeformation(0.0F);
        PartDefinition body = mesh.m_171576_().m_171599_("body", CubeListBuilder.m_171558_()
            .m_171514_(0, 0).m_171488_(-3.0F, -2.0F, -3.0F, 6.0F, 4.0F, 6.0F, none)
            .m_171514_(0, 10).m_171488_(-2.0F, 2.0F, -2.0F, 4.0F, 1.0F, 4.0F, none), PartPose.m_171419_(0.0F, 16.0F, 0.0F));
        for (int i = 0; i < 4; i++) {
            body.m_171599_("rotor" + i, CubeListBuilder.m_171558_()
                .m_171514_(0, 28).m_171488_(-2.5F, -0.5F, -0.5F, 5.0F, 0.5F, 1.0F, none),
                PartPose.m_171419_(i < 2 ? -4.5F : 4.5F, -2.5F, i % 2 == 0 ? -4.5F : 4.5F));
        }
        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // Scaling age by 0.1 slows the motion, so one full cycle takes about 63 ticks.
        body.f_104201_ = 16.0F + Mth.m_14031_(ageInTicks * 0.1F);
        // 1.2 per tick, even rotors one way and odd the other; the angle keeps growing with age
        // instead of wrapping.
        for (int i = 0; i < 4; i++) rotors[i].f_104204_ = (i % 2 == 0 ? 1.2F : -1.2F) * ageInTicks;
    }

    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer buffer, int light, int overlay, float r, float g, float b, float a) {
        // Only body is drawn, and the rotors come with it as its children.
        body.m_104306_(poseStack, buffer, light, overlay, r, g, b, a);
    }
}
