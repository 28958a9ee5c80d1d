package net.lansaza.createnotouching.client.fx;

import net.lansaza.createnotouching.config.CreateNoTouchingClientConfig;
import net.lansaza.createnotouching.init.CreateNoTouchingModSounds;
import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

/**
 * Client side sound helpers shared by every effect. Pitch can be jittered per event, and positional
 * events can be delayed by their distance against the speed of sound.
 */
public final class FxSounds {

    private FxSounds() {
    }

    private static final RandomSource RANDOM = RandomSource.m_216327_();

    /** Blocks per tick. */
    private static final double SPEED_OF_SOUND = 17.0;

    /** Random pitch around {@code base} within {@code variance} (e.g. 0.1f = plus or minus 10%). */
    public static float pitch(float base, float variance) {
        // With a variance of 0.1, the factor falls within [0.9, 1.1).
        return base * (1.0f + (RANDOM.m_188501_() * 2.0f - 1.0f) * variance);
    }

    public static double distanceToCamera(Vec3 pos) {
        Minecraft mc = Minecraft.m_91087_();
        return mc.f_91063_.m_109153_().m_90583_().m_82554_(pos);
    }

    /** Positional sound, distance delayed (when enabled in the client config). */
    public static void play(SoundEvent sound, Vec3 pos, float volume, float pitch) {
        playAfter(sound, pos, volume, pitch, 0);
    }

    /** Positional sound with a caller delay plus the distance delay. */
    public static void playAfter(SoundEvent sound, Vec3 pos, float volume, float pitch, int extraTicks) {
        // Sounds at volume 0.01 or below are skipped completely, including faded explosion layers.
        if (sound == null || volume <= 0.01f) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        SimpleSoundInstance inst = new SimpleSoundInstance(sound, SoundSource.BLOCKS, volume, pitch,
                RandomSource.m_216335_(RANDOM.m_188505_()),
                pos.f_82479_, pos.f_82480_, pos.f_82481_);
        int delay = extraTicks;
        if (CreateNoTouchingClientConfig.soundDelay()) {
            // The delay is truncated: 50 blocks gives 2 ticks, and anything under 17 blocks gives
            // none.
            delay += (int) (distanceToCamera(pos) / SPEED_OF_SOUND);
        }
        if (delay > 0) {
            mc.m_91106_().m_120369_(inst, delay);
        } else {
            mc.m_91106_().m_120367_(inst);
        }
    }

    /**
     * Explosion boom: a near layer that fades out with distance plus a far layer that grows with
     * distance and never drops below a floor. Pitch falls slightly for bigger booms.
     */
    public static void explosion(Vec3 pos, float size) {
        double d = distanceToCamera(pos);
        // The near layer is full at the camera and reaches zero at 56 blocks.
        float near = (float) Mth.m_14008_(1.0 - d / 56.0, 0.0, 1.0);
        // The far layer holds its 0.35 floor out to about 11 blocks and is full from 32 blocks on.
        float far = (float) Mth.m_14008_(d / 32.0, 0.35, 1.0);
        // Size 1 gives pitch 1 and size 4 gives 0.5. Sizes below 0.4 cap the pitch near 1.58.
        float p = 1.0f / (float) Math.sqrt(Math.max(0.4f, size));
        if (near > 0.02f) {
            // Both layers cap their size factor at 1.5.
            play(CreateNoTouchingModSounds.EXPLOSION_NEAR.get(), pos, 1.0f * near * Math.min(size, 1.5f), pitch(p, 0.08f));
        }
        play(CreateNoTouchingModSounds.EXPLOSION_FAR.get(), pos, far * Math.min(size, 1.5f), pitch(p * 0.95f, 0.10f));
    }

    /**
     * Metal debris clatter after a random delay between {@code minDelay} and {@code maxDelay}.
     * Skipped when the camera is more than 40 blocks away.
     */
    public static void debrisRain(Vec3 pos, float volume, int minDelay, int maxDelay) {
        if (distanceToCamera(pos) > 40.0) {
            return;
        }
        playAfter(CreateNoTouchingModSounds.METAL_DEBRIS.get(), pos, volume, pitch(1.0f, 0.15f),
                minDelay + RANDOM.m_188503_(Math.max(1, maxDelay - minDelay)));
    }
}
