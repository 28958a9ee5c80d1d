/*
 * Declares the client-side effect settings for the mod as a Forge config spec, grouped under one
 * "Effects" section. The static block defines every entry and then builds SPEC, which is what gets
 * registered with Forge. The static accessors read the current values and fall back to each
 * entry's declared default if reading throws, so callers never see an exception.
 */
package net.lansaza.createnotouching.config;

import net.minecraftforge.common.ForgeConfigSpec;

public class CreateNoTouchingClientConfig {
    /**
     * Only used while the static block runs; each define call adds an entry under whatever section
     * is currently pushed.
     */
    public static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
    public static final ForgeConfigSpec SPEC;

    public static final ForgeConfigSpec.DoubleValue FX_QUALITY;
    public static final ForgeConfigSpec.BooleanValue SCREEN_SHAKE;
    public static final ForgeConfigSpec.DoubleValue SCREEN_SHAKE_STRENGTH;
    public static final ForgeConfigSpec.BooleanValue SOUND_TRAVEL_DELAY;
    public static final ForgeConfigSpec.BooleanValue TURRET_SERVO_SOUND;
    public static final ForgeConfigSpec.BooleanValue SCREEN_FLASH;
    public static final ForgeConfigSpec.BooleanValue SCREEN_DARKEN;
    public static final ForgeConfigSpec.BooleanValue EAR_RINGING;

    static {
        // Entries defined between push and pop land under the "Effects" section.
        BUILDER.push("Effects");
        // Values outside 0.1 to 2.0 are outside the declared range and are not accepted as stored.
        FX_QUALITY = BUILDER.comment("Particle amount multiplier for Create: No Touching effects. 0.25 = potato, 1.0 = default, 2.0 = cinematic.",
                "Vanilla 'Particles: Decreased/Minimal' also reduces it.")
                .defineInRange("fxQuality", 1.0, 0.1, 2.0);
        SCREEN_SHAKE = BUILDER.comment("Shake the camera on nearby explosions.").define("screenShake", true);
        SCREEN_SHAKE_STRENGTH = BUILDER.defineInRange("screenShakeStrength", 1.0, 0.0, 3.0);
        SOUND_TRAVEL_DELAY = BUILDER.comment("Distant explosions are heard slightly after they are seen (speed of sound).").define("soundTravelDelay", true);
        TURRET_SERVO_SOUND = BUILDER.comment("Servo whine while the APS turret is rotating.").define("turretServoSound", true);
        SCREEN_FLASH = BUILDER.comment("White flash when an explosion you can see goes off, plus FOV punch.").define("screenFlash", true);
        SCREEN_DARKEN = BUILDER.comment("Dark vignette + dust on screen when you are close to an explosion.").define("screenDarken", true);
        EAR_RINGING = BUILDER.comment("Very close explosions muffle all sounds for a moment and make your ears ring.").define("earRinging", true);
        BUILDER.pop();
        // Must run after every define, since the spec is built from the entries added so far.
        SPEC = BUILDER.build();
    }

    /**
     * Any exception from get, such as reading before the config is loaded, returns 1.0, the same
     * as the declared default.
     */
    public static double quality() { try { return FX_QUALITY.get(); } catch (Exception e) { return 1.0; } }
    public static boolean shake() { try { return SCREEN_SHAKE.get(); } catch (Exception e) { return true; } }
    public static double shakeStrength() { try { return SCREEN_SHAKE_STRENGTH.get(); } catch (Exception e) { return 1.0; } }
    public static boolean soundDelay() { try { return SOUND_TRAVEL_DELAY.get(); } catch (Exception e) { return true; } }
    public static boolean flash() { try { return SCREEN_FLASH.get(); } catch (Exception e) { return true; } }
    public static boolean darken() { try { return SCREEN_DARKEN.get(); } catch (Exception e) { return true; } }
    public static boolean earRinging() { try { return EAR_RINGING.get(); } catch (Exception e) { return true; } }
    /**
     * Like the other boolean accessors, this falls back to true, matching its declared default.
     */
    public static boolean servoSound() { try { return TURRET_SERVO_SOUND.get(); } catch (Exception e) { return true; } }
}
