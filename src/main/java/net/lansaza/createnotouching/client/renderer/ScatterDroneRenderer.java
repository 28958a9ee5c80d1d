package net.lansaza.createnotouching.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.lansaza.createnotouching.client.model.ScatterDroneModel;
import net.lansaza.createnotouching.entity.ScatterDroneEntity;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * {@link EntityRenderer} for the scatter drone's model. Also draws the drone's
 * {@link PixelShieldRenderer} shield.
 *
 * <p>All per-frame state the renderer needs is read straight off the entity
 * ({@link ScatterDroneEntity#getPhase()}, {@link ScatterDroneEntity#getPhaseAge()},
 * {@link ScatterDroneEntity#isAnchored()}); the client only interpolates between the previous and
 * current flight direction.
 */
public class ScatterDroneRenderer extends EntityRenderer<ScatterDroneEntity> {

    private static final ResourceLocation TEXTURE =
        new ResourceLocation("create_no_touching", "textures/entities/scattered.png");

    private static final float SCALE = 1.3f;

    private final ScatterDroneModel model;

    public ScatterDroneRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.model = new ScatterDroneModel(context.m_174023_(ScatterDroneModel.LAYER_LOCATION));
        this.f_114477_ = 0.2f;
    }

    @Override
    public void m_7392_(ScatterDroneEntity drone, float entityYaw, float pt, PoseStack ms, MultiBufferSource buffers, int light) {
        byte phase = drone.getPhase();
        float age = drone.getPhaseAge() + pt;          // ticks inside the current phase, smoothed
        float t = drone.f_19797_ + pt;                 // smooth absolute time (for blade spin)

        // ---- aim the solid body along its drop path --------------------------------------
        Vector3f up = new Vector3f(0f, 1f, 0f);
        // Smoothly interpolate between the previous and current direction so the nose
        // doesn't snap-rotate every tick while steering.
        Vec3 dPrev = drone.clientDirPrev, dNow = drone.clientDir;
        // Interpolated per axis; the result need not be unit length.
        Vector3f dir = new Vector3f(
            (float) Mth.m_14139_(pt, dPrev.f_82479_, dNow.f_82479_),
            (float) Mth.m_14139_(pt, dPrev.f_82480_, dNow.f_82480_),
            (float) Mth.m_14139_(pt, dPrev.f_82481_, dNow.f_82481_));
        Quaternionf q = new Quaternionf();
        // A near-zero direction leaves q as identity instead of normalizing toward NaN.
        boolean hasDir = dir.lengthSquared() > 1.0e-4f;
        // Phases 0 to 3 set a pose; any other value leaves the body level.
        if (phase == ScatterDroneEntity.BOOST || phase == ScatterDroneEntity.DEPLOY) {
            if (hasDir) {
                // normalize() rescales dir in place before aligning up onto it.
                q.rotationTo(up, dir.normalize());

                // Ease the tilt flat over the drop so the drone settles level instead of
                // snapping off a diagonal.
                if (phase == ScatterDroneEntity.DEPLOY) {
                    // Slerps toward identity, fully level 8 ticks into phase 1; halfway at age 4.
                    q.slerp(new Quaternionf(), Math.min(1f, age / 8f));
                }
            }
        } else if (phase == ScatterDroneEntity.HOVER) {
            // Level, with a gentle hover-drift bob.
            q.rotationXYZ(Mth.m_14031_(t * 0.07f) * 0.06f, 0f, Mth.m_14089_(t * 0.05f) * 0.06f);
        } else if (phase == ScatterDroneEntity.FALL) {
            // A lazy tumble that grows with the phase age.
            q.rotationAxis(age * 0.18f, new Vector3f(1f, 0f, 0.35f).normalize());
        }

        // Husks skip the live pose and the shield entirely.
        if (drone.isHusk()) {
            renderHusk(drone, pt, ms, buffers, light);
            return;
        }

        // ---- rotors: spin by phase; wings follow the wing-open state ----------------------
        float spin;
        if (phase == ScatterDroneEntity.DEPLOY) {
            // Quadratic ramp: age 10 gives 3.0.
            spin = age * age * 0.03f;                              // powered dive : ramps up
        } else if (phase == ScatterDroneEntity.HOVER) {
            spin = t * 0.9f;                                        // full powered hover : live rotors
        } else if (phase == ScatterDroneEntity.FALL) {
            // The rate falls 0.03 per tick from phase 2's 0.9 and is floored at 0.05 from about
            // age 28; the angle adds up that rate over the phase, so the rotors slow smoothly.
            float a = Math.min(age, 85f / 3f);
            spin = (t - age) * 0.9f + a * 0.9f - a * a * 0.015f + (age - a) * 0.05f;   // spooling down
        } else {
            spin = 0f;
        }
        float open = drone.wingOpen(pt);
        model.pose(open, spin);
        // Fully open (1) gives lift 0; closed (0) gives 2, the same landed pose as husks and the
        // item.
        model.liftWings(2.0f * (1.0f - open));     // open/closed wing + skid pose

        // ---- anchored: hide the mesh, only the shield is drawn ----------------------------
        if (!drone.isAnchored()) {
            ms.m_85836_();
            // The -0.45 below undoes this, so rotation and scale pivot 0.45 above the base.
            ms.m_85837_(0.0, 0.45, 0.0);          // rotate and scale about a point above the base
            ms.m_252781_(q);                       // align body to flight path
            ms.m_85841_(SCALE, SCALE, SCALE);
            ms.m_85837_(0.0, -0.45, 0.0);
            ms.m_85841_(-1f, -1f, 1f);             // flip into model space
            ms.m_85837_(0, -0.5 - 1.001, 0);
            model.m_7695_(ms, buffers.m_6299_(RenderType.m_110458_(TEXTURE)), light, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
            ms.m_85849_();
        }

        // Outside the push/pop, so the shield is drawn even when anchored and without the body
        // rotation.
        PixelShieldRenderer.render(drone, pt, ms, buffers);

        super.m_7392_(drone, entityYaw, pt, ms, buffers, light);
    }

    /**
     * Husk body: no shield, rotors still, tumbling about a tilted axis in a dark tint, shrinking
     * away over its last ticks.
     */
    private void renderHusk(ScatterDroneEntity drone, float pt, PoseStack ms, MultiBufferSource buffers, int light) {
        // Latch a tumble rate once on first render; sign and speed are derived from the entity id.
        if (drone.clientHuskSpin == 0f) {
            // The computed rate is never 0 (magnitude at least 0.07, even for negative ids), so
            // zero marks "not latched" and this runs once. Example: id 10 gives +0.34.
            drone.clientHuskSpin = (drone.m_19879_() % 2 == 0 ? 1f : -1f) * (0.25f + (drone.m_19879_() % 7) * 0.03f);
        }
        float angle = Mth.m_14179_(pt, drone.clientHuskAngleO, drone.clientHuskAngle);

        float left = drone.huskLifeLeft(pt);
        // Full size until 10 left; 5 left gives half size.
        float scale = left < 10f ? Math.max(0f, left / 10f) : 1f; // last 0.5s: shrink to nothing
        if (scale <= 0f) return;

        model.pose(0f, 0f);            // flat rotors...
        model.liftWings(2.0f);         // ...in the landed skid pose

        ms.m_85836_();
        // With no rotation and full scale this sits 0.2 lower than the live drone's pose.
        ms.m_85837_(0.0, 0.25, 0.0);
        ms.m_252781_(new Quaternionf().rotationAxis(angle, new Vector3f(1f, 0f, 0.35f).normalize()));
        ms.m_85841_(SCALE * scale, SCALE * scale, SCALE * scale);
        ms.m_85837_(0.0, -0.45, 0.0);
        ms.m_85841_(-1f, -1f, 1f);
        ms.m_85837_(0, -0.5 - 1.001, 0);
        // Dark scorched tint.
        model.m_7695_(ms, buffers.m_6299_(RenderType.m_110458_(TEXTURE)), light, OverlayTexture.f_118083_,
            0.2901961f, 0.2509804f, 0.21960784f, 1.0f);
        ms.m_85849_();
    }

    @Override
    public ResourceLocation m_5478_(ScatterDroneEntity drone) {
        return TEXTURE;
    }
}
