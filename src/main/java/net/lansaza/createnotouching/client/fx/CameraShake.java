package net.lansaza.createnotouching.client.fx;

import net.lansaza.createnotouching.config.CreateNoTouchingClientConfig;
import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;

/**
 * Procedural first-person camera trauma ("shake"). Trauma is added in proportion to the given
 * amount and tapered by the camera's distance to the source; it then decays linearly and
 * contributes a small layered-noise roll/pitch/yaw offset while active.
 */
public final class CameraShake {

    private CameraShake() {
    }

    /**
     * Trauma stays within 0..1 because add clamps it. Each client tick removes 0.03, so full
     * trauma fades out in about 34 ticks.
     */
    private static float trauma;
    private static float time;

    private static final float MAX_ANGLE = 5.0f;

    /** Adds trauma based on source distance and amount, with linear falloff up to {@code radius}. */
    public static void add(Vec3 source, float amount, double radius) {
        if (!CreateNoTouchingClientConfig.shake()) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) {
            return;
        }
        double d = mc.f_91063_.m_109153_().m_90583_().m_82554_(source);
        // At or beyond the radius nothing is added, which also keeps k below from going negative.
        if (d >= radius) {
            return;
        }
        // Linear falloff: at d = 6 with radius 24, k = 0.75, so an amount of 0.4 adds 0.3 trauma.
        float k = (float) (1.0 - d / radius);
        trauma = Mth.m_14036_(trauma + amount * k, 0.0f, 1.0f);
    }

    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        time += 1.0f;
        if (trauma > 0.0f) {
            trauma = Math.max(0.0f, trauma - 0.03f);
        }
    }

    public static void onCameraAngles(ViewportEvent.ComputeCameraAngles event) {
        if (trauma <= 0.0f) {
            return;
        }
        // The partial tick keeps the shake moving smoothly between ticks.
        float t = time + (float) event.getPartialTick();
        // Squaring trauma keeps small shakes faint: trauma 0.5 at strength 1 gives s = 1.25
        // degrees.
        float s = trauma * trauma * (float) CreateNoTouchingClientConfig.shakeStrength() * MAX_ANGLE;
        event.setYaw(event.getYaw() + s * noise(t * 1.9f, 1));
        event.setPitch(event.getPitch() + s * 0.8f * noise(t * 2.1f, 2));
        event.setRoll(event.getRoll() + s * 0.6f * noise(t * 1.6f, 3));
    }

    /**
     * The three sine weights sum to 1, so the result stays within -1..1 and the yaw offset never
     * exceeds s. The seed shifts the phases so each axis moves differently.
     */
    private static float noise(float t, int seed) {
        return (float) (Math.sin(t + seed * 12.9898) * 0.55
                + Math.sin(t * 2.37 + seed * 4.1414) * 0.30
                + Math.sin(t * 5.13 + seed * 7.731) * 0.15);
    }
}
