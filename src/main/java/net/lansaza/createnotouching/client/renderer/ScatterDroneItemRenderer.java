package net.lansaza.createnotouching.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.lansaza.createnotouching.client.model.ScatterDroneModel;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/**
 * Item renderer (inventory, hand, ground, item frame) for the scatter drone, drawing the drone
 * model through a {@link BlockEntityWithoutLevelRenderer}.
 */
public class ScatterDroneItemRenderer extends BlockEntityWithoutLevelRenderer {

    private static final ResourceLocation TEXTURE =
        new ResourceLocation("create_no_touching", "textures/entities/scattered.png");

    private static final float SCALE = 1.15f;

    /**
     * Created on the first get() and reused afterwards.
     */
    private static ScatterDroneItemRenderer instance;

    public static ScatterDroneItemRenderer get() {
        if (instance == null) {
            instance = new ScatterDroneItemRenderer();
        }
        return instance;
    }

    private ScatterDroneModel model;

    private ScatterDroneItemRenderer() {
        super(Minecraft.m_91087_().m_167982_(),
              Minecraft.m_91087_().m_167973_());
    }

    @Override
    public void m_6213_(ResourceManager manager) {
        this.model = null; // pick up new layers/textures on reload
    }

    /**
     * Built lazily so that a reload, which nulls the field, rebuilds from the current layer.
     */
    private ScatterDroneModel model() {
        if (this.model == null) {
            this.model = new ScatterDroneModel(
                Minecraft.m_91087_().m_167973_().m_171103_(ScatterDroneModel.LAYER_LOCATION));
        }
        return this.model;
    }

    @Override
    public void m_108829_(ItemStack stack, ItemDisplayContext ctx, PoseStack ms, MultiBufferSource buffers,
                             int light, int overlay) {
        ScatterDroneModel m = model();
        // Static pose: rotors still, wings in the landed lift.
        m.pose(0f, 0f);
        // Lift 2 matches the closed-wing pose the entity renderer uses for husks.
        m.liftWings(2f);

        ms.m_85836_();
        // Recentre the model: it still carries its root pivot transform (the entity renderer resets
        // that with a -1.5 translate), so offset it here the same way after flipping upright.
        ms.m_85837_(0.5, 0.04, 0.5);
        ms.m_85841_(SCALE, SCALE, SCALE);
        // Flips X and Y into model space, as the entity renderer does.
        ms.m_85841_(-1f, -1f, 1f);
        // Same -1.501 offset as the entity renderer, so both line up.
        ms.m_85837_(0, -0.5 - 1.001, 0);
        m.m_7695_(ms, buffers.m_6299_(RenderType.m_110458_(TEXTURE)), light, overlay, 1f, 1f, 1f, 1f);
        ms.m_85849_();
    }
}
