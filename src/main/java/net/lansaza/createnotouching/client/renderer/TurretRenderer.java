package net.lansaza.createnotouching.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.List;

import net.lansaza.createnotouching.block.turret.AbstractTurretBlockEntity;
import net.lansaza.createnotouching.block.turret.TurretSpec;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.client.model.data.ModelData;

import org.joml.Vector3f;

/**
 * Renders one {@link AbstractTurretBlockEntity} from two baked models of its spec: the cradle
 * model (yaw-only) and the arm model (pitched + recoil about the pivot).
 */
public class TurretRenderer<T extends AbstractTurretBlockEntity> implements BlockEntityRenderer<T> {

    /**
     * Shared random source, reseeded per face lookup so quad selection is identical every frame.
     */
    private static final RandomSource RANDOM = RandomSource.m_216327_();
    // null = the unculled pass.
    private static final Direction[] DIRS_AND_NULL = {
        Direction.DOWN, Direction.UP, Direction.NORTH, Direction.SOUTH,
        Direction.WEST, Direction.EAST, null
    };

    public TurretRenderer(BlockEntityRendererProvider.Context context) {
    }

    /**
     * Maps a spec model id to the id it is baked and looked up under (currently unchanged).
     */
    public static ResourceLocation mrl(ResourceLocation rl) {
        return rl;
    }

    /** Register every spec's cradle + arm models for baking. */
    public static void registerModels(ModelEvent.RegisterAdditional event) {
        // Registration and lookup both go through mrl, so the two must stay consistent.
        for (TurretSpec spec : TurretSpec.ALL) {
            event.register(mrl(spec.yawModel()));
            for (ResourceLocation rl : spec.pitchModels()) {
                event.register(mrl(rl));
            }
        }
    }

    @Override
    public void m_6922_(T be, float pt, PoseStack ms, MultiBufferSource buffers,
                        int light, int overlay) {
        BlockState state = be.m_58900_();
        TurretSpec spec = be.spec();
        ModelManager models = Minecraft.m_91087_().m_91304_();
        BakedModel yawModel = models.getModel(mrl(spec.yawModel()));
        // Clamped into the array, which needs at least one pitch model.
        int idx = Math.max(0, Math.min(spec.pitchModels().length - 1, be.pitchModelIndex(state)));
        BakedModel pitchModel = models.getModel(mrl(spec.pitchModels()[idx]));

        VertexConsumer vc = buffers.m_6299_(RenderType.m_110457_());
        // Pivot is given in pixels; convert to block units.
        double py = spec.pivotY() / 16.0;
        double pz = spec.pivotZ() / 16.0;

        // Yaw: whole pose rotates about the vertical block centre.
        ms.m_85836_();
        ms.m_85837_(0.5, 0.0, 0.5);
        ms.m_252781_(Axis.f_252436_.m_252977_(be.getYaw(pt)));
        ms.m_85837_(-0.5, 0.0, -0.5);
        // The arm transforms are stacked on this yawed pose, so the arm inherits the yaw.
        renderShaded(ms, vc, state, yawModel, light, overlay);

        // Pitch: arm pivots around the (y,z) pivot; recoil shifts it along the pitched z axis.
        ms.m_85837_(0.5, py, pz);
        ms.m_252781_(Axis.f_252529_.m_252977_(be.getPitch(pt)));
        // Applied after the pitch, so recoil slides along the arm. Recoil 1 moves 5/32 block (2.5
        // pixels).
        ms.m_85837_(0.0, 0.0, be.getRecoil(pt) * (5.0 / 32.0));
        ms.m_85837_(-0.5, -py, -pz);
        renderShaded(ms, vc, state, pitchModel, light, overlay);

        ms.m_85849_();
    }

    static void renderShaded(PoseStack ms, VertexConsumer vc, BlockState state,
                                     BakedModel model, int light, int overlay) {
        PoseStack.Pose pose = ms.m_85850_();
        Vector3f normal = new Vector3f();
        for (Direction dir : DIRS_AND_NULL) {
            RANDOM.m_188584_(42L);
            List<BakedQuad> quads = model.getQuads(state, dir, RANDOM, ModelData.EMPTY, RenderType.m_110457_());
            for (BakedQuad quad : quads) {
                float shade = 1.0f;
                // Shade uses the posed normal, so yawed faces take the light of their world
                // direction: east/west 0.6, north/south 0.8, up 1.0, down 0.5.
                if (quad.m_111307_()) { // vanilla-style directional face shade
                    Direction face = quad.m_111306_();
                    normal.set(face.m_122429_(), face.m_122430_(), face.m_122431_());
                    pose.m_252943_().transform(normal);
                    // For a unit normal the squared components sum to 1 and act as blend weights.
                    float up = normal.y > 0 ? 1.0f : 0.5f;
                    shade = normal.x * normal.x * 0.6f + normal.z * normal.z * 0.8f + normal.y * normal.y * up;
                }
                vc.m_85987_(pose, quad, shade, shade, shade, light, overlay);
            }
        }
    }

    @Override
    public int m_142163_() {
        return 128;
    }
}
