package net.lansaza.createnotouching.block.turret;

import net.minecraft.resources.ResourceLocation;

/**
 * Per-type fixed-turret data: the configuration that's different between the APS, Iron Fist,
 * Parry, and Scatter Launcher.
 *
 * <p>Pivot coordinates are in model pixels (16 = one block). Muzzle length is the distance in
 * blocks from the yaw pivot to the barrel tip.
 */
public record TurretSpec(
        ResourceLocation yawModel,
        ResourceLocation[] pitchModels,
        double pivotY,
        double pivotZ,
        float pitchMin,
        float pitchMax,
        double muzzleLength,
        /** Amplitude (deg) of the idle yaw sweep around the rest yaw. 0 = no sweep. */
        float idleSweep
) {

    /**
     * Every model location uses the create_no_touching namespace.
     */
    private static ResourceLocation rl(String path) {
        return new ResourceLocation("create_no_touching", path);
    }

    /**
     * Builds names pattern0..pattern(n-1); the array index is the pitch-model index, with 0 closed
     * and higher values more open.
     */
    private static ResourceLocation[] pitch(String pattern, int n) {
        ResourceLocation[] out = new ResourceLocation[n];
        // n of 0 yields an empty array, leaving no model for any pitch index.
        for (int i = 0; i < n; i++) out[i] = rl(pattern + i);
        return out;
    }

    /** APS: three pitch models, pitch range -20°..30°. */
    public static final TurretSpec APS = new TurretSpec(
            rl("block/aps_turret_yaw"),
            pitch("block/aps_turret_pitch_", 3),
            11.0, 8.0,
            -20f, 30f,
            0.55,
            35f
    );

    /** Iron Fist: three pitch models, pitch range -10°..15°. */
    public static final TurretSpec IRON_FIST = new TurretSpec(
            rl("block/iron_fist_turret_yaw"),
            pitch("block/iron_fist_turret_pitch_", 3),
            11.0, 8.0,
            -10f, 15f,
            0.6,
            30f
    );

    /** Parry: three pitch models, pitch range -10°..15°. */
    public static final TurretSpec PARRY = new TurretSpec(
            rl("block/a_parry_s_turret_yaw"),
            pitch("block/a_parry_s_turret_pitch_", 3),
            9.0, 8.0,
            -10f, 15f,
            0.5,
            40f
    );

    /** Scatter Launcher: three pod models, near-full pitch range, no idle sweep. */
    public static final TurretSpec SCATTER_LAUNCHER = new TurretSpec(
            rl("block/scatter_launcher_yaw"),
            pitch("block/scatter_pod_", 3),
            11.0, 8.0,
            -85f, 90f,
            0.4,
            0f
    );

    /**
     * Holds all four specs in declaration order: APS, Iron Fist, Parry, Scatter Launcher.
     */
    public static final TurretSpec[] ALL = {APS, IRON_FIST, PARRY, SCATTER_LAUNCHER};
}
