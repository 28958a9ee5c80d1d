/*
 * An entity model with a single "rocket" part made of four cuboids on a 64×64 texture. setupAnim
 * is empty, so the mesh is never posed from the entity. Rendering draws the whole root with the
 * colour and alpha passed in, and any rotation or placement comes from the caller's pose stack.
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
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

/** The interceptor rocket, built about the origin with its nose along +z and cross fins at the tail. */
public class Modelinterceptor<T extends Entity> extends EntityModel<T> {
    public static final ModelLayerLocation LAYER_LOCATION =
        new ModelLayerLocation(new ResourceLocation("create_no_touching", "interceptor"), "main");

    /**
     * The "rocket" child is never looked up; drawing the root draws it.
     */
    private final ModelPart root;

    public Modelinterceptor(ModelPart root) {
        this.root = root;
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        CubeDeformation none = new CubeDeformation(0.0F);
        // Body 2×2×10 from z −6 to 4; a 1×1×2 piece from z 4 to 6; two fins, 1×5×2 and 5×1×2,
        // spanning z −6 to −4 and crossing at the axis. Each cuboid uses its own texture origin
        // (0,0), (0,12), (0,16), (8,16).
        mesh.m_171576_().m_171599_("rocket", CubeListBuilder.m_171558_()
            .m_171514_(0, 0).m_171488_(-1.0F, -1.0F, -6.0F, 2.0F, 2.0F, 10.0F, none)
            .m_171514_(0, 12).m_171488_(-0.5F, -0.5F, 4.0F, 1.0F, 1.0F, 2.0F, none)
            .m_171514_(0, 16).m_171488_(-0.5F, -2.5F, -6.0F, 1.0F, 5.0F, 2.0F, none)
            .m_171514_(8, 16).m_171488_(-2.5F, -0.5F, -6.0F, 5.0F, 1.0F, 2.0F, none), PartPose.f_171404_);
        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
    }

    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer buffer, int light, int overlay, float r, float g, float b, float a) {
        root.m_104306_(poseStack, buffer, light, overlay, r, g, b, a);
    }
}
