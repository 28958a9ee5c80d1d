package net.lansaza.createnotouching.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

/**
 * The scatter drone: a hull on two skids with four rotor arms. Model space has y down with the
 * root 24 pixels below the origin, so the renderers flip it and shift it back.
 */
public class ScatterDroneModel extends Model {
    public static final ModelLayerLocation LAYER_LOCATION =
        new ModelLayerLocation(new ResourceLocation("create_no_touching", "scatter_drone"), "main");

    private static final float QUARTER = (float) (Math.PI / 2);
    private final ModelPart root;
    private final ModelPart skids;
    private final ModelPart[] wings = new ModelPart[4];
    private final ModelPart[] arms = new ModelPart[4];
    private final ModelPart[] rotors = new ModelPart[4];

    public ScatterDroneModel(ModelPart root) {
        super(RenderType::m_110458_);
        this.root = root.m_171324_("root");
        this.skids = this.root.m_171324_("skids");
        for (int i = 0; i < 4; i++) {
            wings[i] = this.root.m_171324_("wing" + i);
            arms[i] = wings[i].m_171324_("arm");
            rotors[i] = arms[i].m_171324_("rotor");
        }
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        CubeDeformation none = new CubeDeformation(0.0F);
        PartDefinition root = mesh.m_171576_().m_171599_("root", CubeListBuilder.m_171558_(), PartPose.m_171419_(0.0F, 24.0F, 0.0F));
        root.m_171599_("hull", CubeListBuilder.m_171558_()
            .m_171514_(0, 0).m_171488_(-3.0F, -7.0F, -3.0F, 6.0F, 4.0F, 6.0F, none)
            .m_171514_(0, 10).m_171488_(-2.0F, -3.0F, -2.0F, 4.0F, 1.0F, 4.0F, none), PartPose.f_171404_);
        root.m_171599_("skids", CubeListBuilder.m_171558_()
            .m_171514_(0, 16).m_171488_(-3.5F, 2.0F, -3.5F, 1.0F, 1.0F, 7.0F, none)
            .m_171514_(0, 16).m_171488_(2.5F, 2.0F, -3.5F, 1.0F, 1.0F, 7.0F, none)
            .m_171514_(24, 0).m_171488_(-3.5F, 0.0F, -0.5F, 1.0F, 2.0F, 1.0F, none)
            .m_171514_(24, 0).m_171488_(2.5F, 0.0F, -0.5F, 1.0F, 2.0F, 1.0F, none), PartPose.m_171419_(0.0F, -3.0F, 0.0F));
        for (int i = 0; i < 4; i++) {
            // Each wing is a hinge on the hull's rim: its yaw sweeps the arm, the arm's roll lifts it.
            PartDefinition wing = root.m_171599_("wing" + i, CubeListBuilder.m_171558_(),
                PartPose.m_171423_(0.0F, -6.0F, 0.0F, 0.0F, QUARTER / 2 + i * QUARTER, 0.0F));
            PartDefinition arm = wing.m_171599_("arm", CubeListBuilder.m_171558_()
                .m_171514_(0, 24).m_171488_(0.0F, -0.5F, -1.0F, 6.0F, 1.0F, 2.0F, none), PartPose.m_171419_(3.0F, 0.0F, 0.0F));
            arm.m_171599_("rotor", CubeListBuilder.m_171558_()
                .m_171514_(0, 28).m_171488_(-3.5F, -0.5F, -0.5F, 7.0F, 0.5F, 1.0F, none)
                .m_171514_(0, 32).m_171488_(-0.5F, -0.5F, -3.5F, 1.0F, 0.5F, 7.0F, none), PartPose.m_171419_(5.5F, -0.5F, 0.0F));
        }
        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    /**
     * Open 1 spreads the arms to the hull's corners, open 0 sweeps each pair together along the
     * body. Rotors turn by the spin angle, neighbours in opposite directions.
     */
    public void pose(float open, float rotor) {
        for (int i = 0; i < 4; i++) {
            float sign = i % 2 == 0 ? 1f : -1f;
            wings[i].f_104204_ = QUARTER / 2 + i * QUARTER + sign * (1f - open) * QUARTER / 2;
            rotors[i].f_104204_ = sign * rotor;
        }
    }

    /** Lift 0 holds the arms level with the skids drawn in; lift 2 folds the arms up and lowers the skids to stand on. */
    public void liftWings(float lift) {
        for (ModelPart arm : arms) arm.f_104205_ = -lift * 0.6F;
        skids.f_104201_ = -5.0F + lift;
    }

    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer buffer, int light, int overlay, float r, float g, float b, float a) {
        root.m_104306_(poseStack, buffer, light, overlay, r, g, b, a);
    }
}
