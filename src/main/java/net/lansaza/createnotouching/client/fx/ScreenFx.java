/*
 * Drives the client-side screen and camera effects of a nearby blast. onBlast works out how close
 * and how visible the blast is, then raises shared static intensities for flash, darkness, dust,
 * FOV punch, camera kick and volume ducking, each gated by its client config switch. onClientTick
 * copies every value into its prev field and then decays it. The camera, FOV and overlay hooks
 * blend prev and current values by the partial tick, so motion stays smooth between ticks. All
 * state is static and shared by every blast, so overlapping blasts add up or take the larger
 * value.
 */
package net.lansaza.createnotouching.client.fx;

import com.mojang.blaze3d.systems.RenderSystem;

import net.lansaza.createnotouching.config.CreateNoTouchingClientConfig;
import net.lansaza.createnotouching.init.CreateNoTouchingModSounds;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;

public final class ScreenFx {
    private ScreenFx() {}

    private static final ResourceLocation VIGNETTE =
            new ResourceLocation("create_no_touching", "textures/misc/blast_vignette.png");
    private static final ResourceLocation DUST =
            new ResourceLocation("create_no_touching", "textures/misc/blast_dust.png");

    private static float flash, prevFlash;
    private static float darkness, prevDarkness;
    private static float dust, prevDust;
    private static float fovPunch, prevFovPunch;
    private static float kickYaw, kickPitch;
    private static float prevKickYaw, prevKickPitch;
    private static float duck;
    private static boolean ducking;

    public static void registerOverlay(RegisterGuiOverlaysEvent event) {
        // The lambda ignores the screen size it is given, and render reads width and height from
        // the graphics object itself.
        event.registerAboveAll("blast_overlay", (gui, g, partialTick, screenW, screenH) -> render(g, partialTick));
    }

    public static void onBlast(Vec3 pos, float size) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null) return;

        Camera cam = mc.f_91063_.m_109153_();
        Vec3 eye = cam.m_90583_();
        Vec3 to = pos.m_82546_(eye);
        // The distance is at least 0.5, so the divisions here and in every range test below can
        // never be by zero.
        double d = Math.max(0.5, to.m_82553_());
        Vec3 dir = to.m_82490_(1.0 / d);
        Vec3 look = new Vec3(cam.m_253058_());

        float facing = (float) Mth.m_14008_((look.m_82526_(dir) + 0.25) / 1.25, 0.12, 1.0);
        HitResult hit = mc.f_91073_.m_45547_(new ClipContext(eye, pos, ClipContext.Block.VISUAL,
                ClipContext.Fluid.NONE, mc.f_91074_));
        // The ray counts as blocked only if it stops more than 1.5 blocks short of the blast, so
        // blocks right at the blast point do not hide it.
        boolean occluded = hit.m_6662_() != HitResult.Type.MISS
                && hit.m_82450_().m_82554_(pos) > 1.5;
        // A blocked blast keeps 30% of its facing weight for the flash.
        float visible = facing * (occluded ? 0.3f : 1f);

        if (CreateNoTouchingClientConfig.flash()) {
            double flashRange = size * 6 + 4;
            if (d < flashRange) {
                float k = (float) (1 - d / flashRange);
                // Flash adds up across blasts, capped at 0.85. For example, with size 2 and d 6,
                // the range is 16, k is 0.625 and the flash gains 0.39 times visible times 0.85,
                // which is about 0.33 when fully visible.
                flash = Math.min(0.85f, flash + k * k * visible * 0.85f);
            }
            double punchRange = size * 4 + 3;
            if (d < punchRange) {
                float k = (float) (1 - d / punchRange);
                fovPunch = Math.min(0.15f, fovPunch + k * k * 0.1f);
            }
        }

        if (CreateNoTouchingClientConfig.darken()) {
            double darkRange = size * 9;
            if (d < darkRange) {
                // Darkness and dust take the maximum instead of adding up. With size 2 and d 6,
                // darkness is (1 - 6/18) * 0.6 = 0.4.
                darkness = Math.max(darkness, (float) (1 - d / darkRange) * 0.6f);
            }
            double dustRange = size * 4.5;
            if (d < dustRange && !occluded) {
                dust = Math.max(dust, (float) (1 - d / dustRange) * 0.85f);
            }
        }

        if (CreateNoTouchingClientConfig.shake()) {
            // The ratio size * 5.2 / d, bounded by 0 and 1, sets the kick amplitude, up to 5 times
            // the configured shake strength.
            float amp = (float) Mth.m_14008_(size * 5.2 / d, 0, 1) * 5f
                    * (float) CreateNoTouchingClientConfig.shakeStrength();
            double yawToBlast = Math.toDegrees(Math.atan2(-dir.f_82479_, dir.f_82481_));
            float rel = Mth.m_14177_((float) yawToBlast - cam.m_90590_());
            // 0.017453292 converts degrees to radians. A blast straight ahead gives no sideways
            // kick, and one at the side gives a yaw kick of the full amplitude.
            kickYaw += -Mth.m_14031_(rel * 0.017453292f) * amp;
            // The cosine floor of 0.3 keeps some upward pitch kick even when the blast is behind
            // the camera.
            kickPitch += -amp * 0.6f * (float) Math.max(0.3, Math.cos(rel * 0.017453292f));
        }

        if (CreateNoTouchingClientConfig.earRinging()) {
            double ringRange = size * 5.2;
            if (d < ringRange) {
                float strength = (float) (1 - d / ringRange);
                // Ringing only starts above 0.3 strength, which means the camera must be within
                // 70% of the ringing range.
                if (strength > 0.3f) {
                    duck = Math.max(duck, strength * 0.6f);
                    ducking = true;
                    playRinging(strength);
                }
            }
        }
    }

    /**
     * Volume is 0.15 + strength * 0.45, held to 0.15..0.55, so strength 0.5 gives 0.375. Pitch
     * varies randomly by up to ±0.05 around 1.
     */
    private static void playRinging(float strength) {
        Minecraft mc = Minecraft.m_91087_();
        SimpleSoundInstance s = new SimpleSoundInstance(
                CreateNoTouchingModSounds.TINNITUS.get().m_11660_(),
                SoundSource.MASTER,
                Mth.m_14036_(0.15f + strength * 0.45f, 0.15f, 0.55f),
                0.95f + RandomSource.m_216327_().m_188501_() * 0.1f,
                RandomSource.m_216327_(), false, 0,
                SoundInstance.Attenuation.NONE, 0, 0, 0, true);
        mc.m_91106_().m_120367_(s);
    }

    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // The tick event fires in two phases, and this returns early for every phase but END, so
        // the decay runs once per tick.
        if (event.phase != TickEvent.Phase.END) return;
        // The prev values must be saved before the decay so that interpolation runs from last
        // tick's value to this tick's value.
        prevFlash = flash;
        prevDarkness = darkness;
        prevDust = dust;
        prevFovPunch = fovPunch;
        prevKickYaw = kickYaw;
        prevKickPitch = kickPitch;

        flash *= 0.8f;
        // Multiplying by 0.8 never reaches exactly zero, so the small remainder is cut off.
        if (flash < 0.01f) flash = 0;
        // Darkness and dust fade linearly. A darkness of 0.6 clears in about 57 ticks, and a dust
        // of 0.85 in about 114.
        darkness = Math.max(0, darkness - 0.0105f);
        dust = Math.max(0, dust - 0.0075f);
        fovPunch *= 0.86f;
        kickYaw *= 0.86f;
        kickPitch *= 0.86f;

        // Temporarily lower the master volume while the ringing fades out
        if (ducking) {
            Minecraft mc = Minecraft.m_91087_();
            float master = mc.f_91066_.m_92147_(SoundSource.MASTER);
            duck = Math.max(0, duck - 0.0085f);
            // The master level is read from the options again each tick and scaled by the
            // remaining duck. When duck reaches 0, the last call writes back the unscaled level
            // before the flag clears.
            mc.m_91106_().m_120358_(SoundSource.MASTER, master * (1 - duck));
            if (duck <= 0) ducking = false;
        }
    }

    public static void onCameraAngles(ViewportEvent.ComputeCameraAngles event) {
        float pt = (float) event.getPartialTick();
        float ky = Mth.m_14179_(pt, prevKickYaw, kickYaw);
        float kp = Mth.m_14179_(pt, prevKickPitch, kickPitch);
        // Skips touching the angles once both kicks have decayed to zero.
        if (ky == 0 && kp == 0) return;
        event.setYaw(event.getYaw() + ky);
        event.setPitch(event.getPitch() + kp);
    }

    public static void onComputeFov(ViewportEvent.ComputeFov event) {
        float p = Mth.m_14179_((float) event.getPartialTick(), prevFovPunch, fovPunch);
        // A positive punch narrows the FOV, which zooms in: p = 0.1 turns 70 into 63.
        if (p > 0.001f) event.setFOV(event.getFOV() * (1 - p));
    }

    private static void render(GuiGraphics g, float pt) {
        float f = Mth.m_14179_(pt, prevFlash, flash);
        float dk = Mth.m_14179_(pt, prevDarkness, darkness);
        float du = Mth.m_14179_(pt, prevDust, dust);
        // Nothing is drawn once all three interpolated values are at or below 0.005.
        if (f <= 0.005f && dk <= 0.005f && du <= 0.005f) return;

        int w = g.m_280182_();
        int h = g.m_280206_();

        // Depth writes are turned off while the overlay draws and turned back on at the end.
        RenderSystem.depthMask(false);
        if (dk > 0.005f) {
            // Vignette alpha is darkness * 1.2, capped at 0.8, so a darkness of 0.4 draws at 0.48.
            blitTranslucent(g, VIGNETTE, w, h, Math.min(0.8f, dk * 1.2f));
        }
        if (du > 0.005f) {
            blitTranslucent(g, DUST, w, h, Math.min(0.9f, du));
        }
        RenderSystem.setShaderColor(1, 1, 1, 1);
        if (dk > 0.005f) {
            // The fill has its colour bits at zero and an alpha of darkness * 0.22, so a darkness
            // of 0.4 gives alpha 22 out of 255.
            g.m_280509_(0, 0, w, h, ((int) (dk * 0.22f * 255) << 24));
        }
        if (f > 0.005f) {
            int a = (int) (Math.min(f, 0.85f) * 255);
            // The flash is drawn last so it sits above the vignette, the dust and the dark fill.
            // Its alpha is capped at 0.85 and its RGB is fixed to 0xFFF2DC.
            g.m_280509_(0, 0, w, h, (a << 24) | 0xFFF2DC);
        }
        RenderSystem.depthMask(true);
    }

    /**
     * Draws the whole 256x256 texture stretched over the screen at the given alpha. It then resets
     * the shader colour and blending so later GUI drawing is not tinted.
     */
    private static void blitTranslucent(GuiGraphics g, ResourceLocation tex, int w, int h, float alpha) {
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShaderColor(1, 1, 1, alpha);
        g.m_280411_(tex, 0, 0, w, h, 0, 0, 256, 256, 256, 256);
        RenderSystem.setShaderColor(1, 1, 1, 1);
        RenderSystem.disableBlend();
    }
}
