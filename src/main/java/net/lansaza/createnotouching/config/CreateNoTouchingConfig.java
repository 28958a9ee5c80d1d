/*
 * Defines the mod's Forge configuration as one spec built in a static initializer. A single
 * ForgeConfigSpec.Builder walks through eleven named sections, and each key gets a default, plus
 * an allowed range for numeric keys. Every define call returns a typed value handle, which is
 * stored in a public static final field so other code reads settings through these handles. The
 * builder keeps state between calls: push opens a section, pop closes it, and build must come
 * after every define.
 */
package net.lansaza.createnotouching.config;

import net.minecraftforge.common.ForgeConfigSpec;

public class CreateNoTouchingConfig {
    /**
     * Static initializers run in textual order, so this builder must be declared above the static
     * block. If it were declared below, the block would see it as null and the first push would
     * throw.
     */
    public static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
    /**
     * Assigned only at the end of the static block, once every section has been defined. Anything
     * defined on the builder after build() would not belong to this spec.
     */
    public static final ForgeConfigSpec SPEC;

    static {
        // Each push opens a section, and keys defined until the matching pop go under it. That is
        // why later sections can reuse "hardness", "blastResistance" and "enabled" without
        // clashing. Each push needs a pop before the next section opens, or the following keys
        // would nest inside this one.
        BUILDER.push("ERA");
        ERA_HARDNESS = BUILDER.comment("ERA block hardness. Default: 2.0").defineInRange("hardness", 2.0, 0.1, 50.0);
        ERA_BLAST_RESISTANCE = BUILDER.comment("ERA blast resistance. Default: 22.0").defineInRange("blastResistance", 22.0, 0.0, 1200.0);
        BUILDER.pop();

        // Mirrors the ERA section key for key, with the same defaults and ranges, but stores
        // separate values. Editing one section never changes the other.
        BUILDER.push("Tusk ERA");
        TUSK_ERA_HARDNESS = BUILDER.comment("Tusk ERA hardness. Default: 2.0").defineInRange("hardness", 2.0, 0.1, 50.0);
        TUSK_ERA_BLAST_RESISTANCE = BUILDER.comment("Tusk ERA blast resistance. Default: 22.0").defineInRange("blastResistance", 22.0, 0.0, 1200.0);
        BUILDER.pop();

        // Of the sections with an enabled switch, this one has the most keys. Some keys carry no
        // description text, so the file shows them with only their default and range.
        BUILDER.push("APS");
        APS_ENABLED = BUILDER.define("enabled", true);
        APS_HARDNESS = BUILDER.defineInRange("hardness", 2.0, 0.1, 50.0);
        APS_BLAST_RESISTANCE = BUILDER.defineInRange("blastResistance", 8.0, 0.0, 1200.0);
        APS_SCAN_RANGE = BUILDER.defineInRange("scanRange", 20.0, 5.0, 128.0);
        // An integer count of ticks from 1 to 20. At 20 ticks a second, the slowest allowed
        // setting is once per second, and the default of 2 means every other tick.
        APS_TICK_INTERVAL = BUILDER.defineInRange("tickInterval", 2, 1, 20);
        APS_EXPLOSION_POWER = BUILDER.defineInRange("explosionPower", 1.0, 0.1, 10.0);
        APS_SHARP_COUNT = BUILDER.defineInRange("sharpCount", 10, 1, 50);
        // At the default 30 degrees per tick, a full 180-degree reversal takes 6 ticks. At the
        // minimum of 1.0 it takes 180 ticks, which is 9 seconds.
        APS_TURN_SPEED = BUILDER.comment("Turret rotation speed in degrees per tick. Default: 30.0").defineInRange("turretTurnSpeed", 30.0, 1.0, 180.0);
        // The tracking distance is derived as scanRange times this value. With the defaults, 20.0
        // x 1.5 gives 30 blocks of tracking against 20 blocks of firing, and the maxima give 128 x
        // 4.0 = 512 blocks.
        APS_TRACK_RANGE_MULTIPLIER = BUILDER.comment("The turret starts tracking targets at scanRange x this value (it only fires inside scanRange). Default: 1.5").defineInRange("trackRangeMultiplier", 1.5, 1.0, 4.0);
        // The description gives aimTolerance a role only while this flag is true. With the default
        // of false, turretTurnSpeed affects only how the turret looks.
        APS_AIM_BEFORE_FIRE = BUILDER.comment("If true, the turret must actually point at the target (within aimTolerance) before it can fire.", "If false (default), the turret fires instantly like before and the rotation is visual only.").define("aimBeforeFire", false);
        APS_AIM_TOLERANCE = BUILDER.comment("Allowed aim error in degrees when aimBeforeFire is enabled. Default: 15.0").defineInRange("aimTolerance", 15.0, 1.0, 90.0);
        BUILDER.pop();

        // Iron Fist keys sit under their own path. Its threatRadius is a separate key from Quick
        // Kill's and has a different lower bound: 2.0 here against 1.0 there.
        BUILDER.push("Iron Fist");
        IRON_FIST_ENABLED = BUILDER.define("enabled", true);
        IRON_FIST_HARDNESS = BUILDER.defineInRange("hardness", 2.0, 0.1, 50.0);
        IRON_FIST_BLAST_RESISTANCE = BUILDER.defineInRange("blastResistance", 8.0, 0.0, 1200.0);
        IRON_FIST_SCAN_RADIUS = BUILDER.defineInRange("scanRadius", 65.0, 10.0, 256.0);
        IRON_FIST_INTERCEPTOR_SPEED = BUILDER.defineInRange("interceptorSpeed", 6.0, 1.0, 20.0);
        IRON_FIST_COOLDOWN_TICKS = BUILDER.defineInRange("cooldownTicks", 200, 1, 1200);
        IRON_FIST_MAX_INTERCEPT_TIME = BUILDER.defineInRange("maxInterceptTime", 30, 10, 200);
        // The default of 12 ticks allows at most one launch every 0.6 seconds. The upper bound of
        // 1200 ticks means one launch a minute.
        IRON_FIST_LAUNCH_INTERVAL = BUILDER.comment("Ticks between two missile launches (replaces cooldownTicks, which is no longer used). Default: 12").defineInRange("launchIntervalTicks", 12, 1, 1200);
        IRON_FIST_THREAT_RADIUS = BUILDER.comment("Only engage shells whose path passes within this many blocks of the launcher. Default: 16").defineInRange("threatRadius", 16.0, 2.0, 128.0);
        // The fuse radius of 0.5 to 10 is a separate setting from threatRadius. Nothing in this
        // spec forces the fuse to be smaller than the threat radius.
        IRON_FIST_FUSE_RADIUS = BUILDER.comment("Proximity fuse radius of the interceptor missile (blocks). Default: 3.0").defineInRange("fuseRadius", 3.0, 0.5, 10.0);
        BUILDER.pop();

        // Every Shtora key carries a description, and those texts are written into the generated
        // file.
        BUILDER.push("Shtora");
        SHTORA_ENABLED = BUILDER.comment("Enable/Disable the Shtora functionality").define("enabled", true);
        SHTORA_HARDNESS = BUILDER.comment("Shtora hardness (mining speed). Default: 2.0").defineInRange("hardness", 2.0, 0.1, 50.0);
        SHTORA_BLAST_RESISTANCE = BUILDER.comment("Shtora blast resistance (explosion protection). Default: 10.0").defineInRange("blastResistance", 10.0, 0.0, 1200.0);
        SHTORA_SCAN_RANGE = BUILDER.comment("Projectile detection range (blocks). Default: 48.0").defineInRange("scanRange", 48.0, 10.0, 128.0);
        SHTORA_CURVE_STRENGTH = BUILDER.comment("Curve strength for deflecting projectiles. Default: 0.2").defineInRange("curveStrength", 0.2, 0.01, 2.0);
        SHTORA_Y_DECAY = BUILDER.comment("Vertical decay rate (makes projectile fall). Default: 0.1").defineInRange("yDecay", 0.1, 0.0, 1.0);
        // The default of 200 ticks is 10 seconds, and the upper bound of 1200 ticks is 60 seconds.
        SHTORA_COOLDOWN_TICKS = BUILDER.comment("Cooldown after deflection (ticks, 20 ticks = 1 second). Default: 200").defineInRange("cooldownTicks", 200, 1, 1200);
        BUILDER.pop();

        // The section label "AParryS" differs from the PARRY_ prefix of its fields. The file path
        // and the Java names are independent.
        BUILDER.push("AParryS");
        PARRY_ENABLED = BUILDER.define("enabled", true);
        PARRY_HARDNESS = BUILDER.defineInRange("hardness", 2.0, 0.1, 50.0);
        PARRY_BLAST_RESISTANCE = BUILDER.defineInRange("blastResistance", 8.0, 0.0, 1200.0);
        // The default of 180.0 equals the upper bound, so this setting can only be narrowed from
        // its default.
        PARRY_ANGLE = BUILDER.defineInRange("parryAngle", 180.0, 0.0, 180.0);
        PARRY_VELOCITY_MULTIPLIER = BUILDER.defineInRange("parryVelocityMultiplier", 2.0, 0.1, 10.0);
        PARRY_SCAN_RANGE = BUILDER.defineInRange("parryScanRange", 15.0, 1.0, 64.0);
        // The blind range (0 to 32) and the scan range (1 to 64) are bounded on their own. Nothing
        // here keeps blindRange below parryScanRange; the defaults are 10 against 15.
        PARRY_BLIND_RANGE = BUILDER.defineInRange("parryBlindRange", 10.0, 0.0, 32.0);
        PARRY_BLIND_DURATION = BUILDER.defineInRange("parryBlindDuration", 5, 0, 100);
        BUILDER.pop();

        // The Plasma Window settings feed one energy budget per sheet. The comments below trace
        // the described formulas with the default numbers.
        BUILDER.push("Plasma Window");
        PLASMA_ENABLED = BUILDER.define("enabled", true);
        PLASMA_RANGE = BUILDER.comment("Maximum distance between two facing emitters (blocks). Default: 16").defineInRange("range", 16, 2, 64);
        PLASMA_MAX_EXTENSIONS = BUILDER.comment("Max Plasma Extensions one emitter can hold / push up (= max extra height of its column). Default: 8").defineInRange("maxExtensions", 8, 1, 32);
        PLASMA_EXTEND_INTERVAL = BUILDER.comment("Ticks between two extension blocks being pushed up / pulled back. Default: 4").defineInRange("extendInterval", 4, 1, 40);
        PLASMA_BLOCK_PROJECTILES = BUILDER.comment("The sheet destroys shells / arrows / fireballs flying through it. Default: true").define("blockProjectiles", true);
        // The description gives max energy as width x height x this value. A sheet 4 blocks wide
        // and 3 high at the default of 25 holds 4 x 3 x 25 = 300.
        PLASMA_ENERGY_PER_BLOCK = BUILDER.comment("Shield energy per square block of sheet (max energy = width x height x this). Default: 25").defineInRange("energyPerBlock", 25.0, 1.0, 10000.0);
        PLASMA_SHELL_COST = BUILDER.comment("Energy lost per blocked cannon shell (plus speed cost). Default: 30").defineInRange("shellCost", 30.0, 0.0, 10000.0);
        PLASMA_ARROW_COST = BUILDER.comment("Energy lost per blocked arrow / fireball / other projectile (plus speed cost). Default: 3").defineInRange("arrowCost", 3.0, 0.0, 10000.0);
        // Going by the descriptions, a blocked shell moving at 3 blocks per tick costs 30 + 3 x 2
        // = 36. A 300-energy sheet then absorbs 8 such shells before going below zero, since 300 /
        // 36 is about 8.3.
        PLASMA_SPEED_COST = BUILDER.comment("Extra energy lost per block/tick of projectile speed. Default: 2").defineInRange("speedCost", 2.0, 0.0, 1000.0);
        // A radius-4 explosion costs 4 x 4 x 3 = 48 energy at the default, and a radius-2
        // explosion costs 12.
        PLASMA_EXPLOSION_COST = BUILDER.comment("Energy lost per absorbed explosion = radius^2 x this. Default: 3").defineInRange("explosionCost", 3.0, 0.0, 1000.0);
        // The efficiency scales linearly from this value at empty to 1.0 at full. At the default
        // of 0.3, a half-full sheet therefore works at 0.3 + 0.5 x 0.7 = 0.65.
        PLASMA_MIN_EFFICIENCY = BUILDER.comment("Shield efficiency when almost empty (block chance / reduction multiplier). Scales linearly up to 1.0 at full energy. Default: 0.3").defineInRange("minEfficiency", 0.3, 0.0, 1.0);
        // A 300-energy sheet regains 0.05 x 300 = 15 energy per second. That regeneration starts
        // only after regenDelay (40 ticks, which is 2 seconds) without a hit.
        PLASMA_REGEN = BUILDER.comment("Fraction of max energy regenerated per second once the sheet hasn't been hit for regenDelay ticks. Default: 0.05").defineInRange("regenPerSecond", 0.05, 0.0, 1.0);
        PLASMA_REGEN_DELAY = BUILDER.comment("Ticks without hits before energy starts regenerating. Default: 40").defineInRange("regenDelay", 40, 0, 1200);
        // A sheet with 300 max energy stays down for 5 seconds (100 ticks) and returns with 75
        // energy. Setting this to 0 removes the downtime.
        PLASMA_OVERLOAD_SECONDS = BUILDER.comment("Seconds the sheet stays down after its energy hits zero (comes back at 25%). Default: 5").defineInRange("overloadSeconds", 5, 0, 600);
        // Both this setting and blockProtection describe their full-energy value and are bounded
        // from 0.0 to 1.0, so they read as fractions or chances.
        PLASMA_DAMAGE_REDUCTION = BUILDER.comment("Fraction of explosion damage and knockback removed for entities behind the sheet (at full energy). Default: 0.85").defineInRange("damageReduction", 0.85, 0.0, 1.0);
        PLASMA_BLOCK_PROTECTION = BUILDER.comment("Chance that a block behind the sheet is spared by an explosion (at full energy). Default: 0.85").defineInRange("blockProtection", 0.85, 0.0, 1.0);
        BUILDER.pop();

        // The Quick Kill section has no hardness key, only blastResistance.
        BUILDER.push("Quick Kill");
        QK_ENABLED = BUILDER.define("enabled", true);
        QK_SCAN_RADIUS = BUILDER.comment("Detection radius around the launcher (all directions, including straight up). Default: 64").defineInRange("scanRadius", 64.0, 8.0, 256.0);
        QK_THREAT_RADIUS = BUILDER.comment("Only engage shells whose path passes within this many blocks of the launcher. Default: 16").defineInRange("threatRadius", 16.0, 1.0, 128.0);
        QK_LAUNCH_INTERVAL = BUILDER.comment("Ticks between two launches (ripple fire). Default: 6").defineInRange("launchInterval", 6, 1, 200);
        // An integer tick count. At the default of 5 the missile climbs for a quarter second
        // before pitching over.
        QK_BOOST_TICKS = BUILDER.comment("Ticks the missile climbs straight up out of its cell before pitching over. Default: 5").defineInRange("boostTicks", 5, 1, 40);
        QK_MISSILE_SPEED = BUILDER.comment("Terminal speed of the missile (blocks/tick). Default: 5.0").defineInRange("missileSpeed", 5.0, 1.0, 20.0);
        // At the default of 32 degrees per tick, a 90-degree pitch-over takes about 3 ticks, since
        // 90 / 32 is about 2.8. At the minimum of 5 it takes 18 ticks.
        QK_TURN_RATE = BUILDER.comment("Maximum turn rate during pitch-over (degrees/tick). Default: 32").defineInRange("turnRate", 32.0, 5.0, 90.0);
        QK_BLAST_RESISTANCE = BUILDER.defineInRange("blastResistance", 8.0, 0.0, 1200.0);
        BUILDER.pop();

        // The Scatter Launcher section has no enabled switch, hardness or blast resistance key, so
        // only these nine keys exist under this path.
        BUILDER.push("Scatter Launcher");
        // The default of 30 seconds is 600 ticks, and the bounds run from 5 to 600 seconds.
        SCATTER_HOVER_SECONDS = BUILDER.comment("How long a Scattered drone hovers with its shield up. Default: 30").defineInRange("hoverSeconds", 30, 5, 600);
        SCATTER_SHIELD_RADIUS = BUILDER.comment("Pulse shield radius in blocks. Default: 16.0").defineInRange("shieldRadius", 16.0, 2.0, 96.0);
        // A full 0 to 90 degree sweep takes 90 / 3 = 30 ticks (1.5 seconds) at the default, and
        // 180 ticks at the minimum of 0.5.
        SCATTER_SWEEP_SPEED = BUILDER.comment("How fast the launch rail sweeps 0..90 degrees while powered (degrees per tick). Default: 3.0").defineInRange("sweepSpeed", 3.0, 0.5, 15.0);
        SCATTER_SHIELD_INTEGRITY = BUILDER.comment("Shield integrity (HP). Default: 100").defineInRange("shieldIntegrity", 100.0, 1.0, 10000.0);
        // With the described speed scaling, one hit costs 10.8 to 36 integrity. At 1x, 100
        // integrity takes five hits (90 spent), and the sixth hit finds only 10 left, so the shell
        // breaks through.
        SCATTER_HIT_COST = BUILDER.comment("Integrity lost per blocked shell (scaled by shell speed 0.6x..2x). If the shield has less than this left, the shell breaks through and the shield collapses. Default: 18").defineInRange("hitCost", 18.0, 0.0, 10000.0);
        SCATTER_REGEN = BUILDER.comment("Integrity regenerated per second after 2 seconds without hits. Default: 8").defineInRange("regenPerSecond", 8.0, 0.0, 10000.0);
        // The shield returns at 40% of 100, which is 40 integrity. At the default regen of 8 per
        // second it then needs 7.5 seconds of no hits, after the 2-second wait, to refill.
        SCATTER_REBOOT_SECONDS = BUILDER.comment("Seconds a collapsed shield needs to come back up (at 40% integrity). Default: 5").defineInRange("rebootSeconds", 5, 0, 600);
        SCATTER_INTERCEPT_EXPLOSION = BUILDER.comment("Explosion power where the shield stops a shell (like APS). 0 = no explosion. Default: 1.5").defineInRange("interceptExplosionPower", 1.5, 0.0, 6.0);
        // Both explosion powers allow 0, which the descriptions define as no explosion. The upper
        // bound of 6.0 is shared by both.
        SCATTER_EXPLOSION_POWER = BUILDER.comment("Explosion when a spent drone hits the ground. 0 = no block damage explosion. Default: 1.5").defineInRange("crashExplosionPower", 1.5, 0.0, 6.0);
        BUILDER.pop();

        // These flags are on or off and independent of each other. Only the explosion enhancement
        // for non-cannon sources is off by default.
        BUILDER.push("Effects");
        METAL_IMPACT_EFFECTS = BUILDER.comment("Sparks + metal impact sounds when Create Big Cannons shells hit metal blocks, and ERA detonation effects. Default: true").define("metalImpactEffects", true);
        GROUND_IMPACT_EFFECTS = BUILDER.comment("Dirt / rock ejecta when Create Big Cannons shells hit non-metal blocks. Default: true").define("groundImpactEffects", true);
        ENHANCE_CANNON_EXPLOSIONS = BUILDER.comment("Add the full explosion effect (ground ejecta, smoke column, scorch, screen flash...) to every Create Big Cannons shell explosion. Default: true").define("enhanceCannonExplosions", true);
        ENHANCE_OTHER_EXPLOSIONS = BUILDER.comment("Same for all other explosions (TNT, creepers, other mods). Default: false").define("enhanceOtherExplosions", false);
        BUILDER.pop();

        // The test flag lives in its own section, but its field is declared among the APS fields
        // below. Field order does not matter, because every field is assigned in the static block.
        BUILDER.push("Test");
        ARROW_TEST_MODE = BUILDER.comment("Test mode: APS / Iron Fist / AParryS / QuickKill / Scatter / Plasma also intercept vanilla arrows (for testing without Create Big Cannons). Default: false").define("arrowTestMode", false);
        BUILDER.pop();

        // Must stay the last statement, after the final pop. It turns everything defined so far
        // into the immutable spec.
        SPEC = BUILDER.build();
    }

    /**
     * These are blank finals declared after the static block. Java allows the block to assign them
     * first because each use there is on the left side of an assignment. Each must be assigned
     * exactly once in the block, or the class will not compile.
     */
    public static final ForgeConfigSpec.DoubleValue ERA_HARDNESS;
    public static final ForgeConfigSpec.DoubleValue ERA_BLAST_RESISTANCE;
    public static final ForgeConfigSpec.DoubleValue TUSK_ERA_HARDNESS;
    public static final ForgeConfigSpec.DoubleValue TUSK_ERA_BLAST_RESISTANCE;

    /**
     * The handles return the currently loaded setting through get(), so readers see values from
     * the file rather than the defaults written above.
     */
    public static final ForgeConfigSpec.BooleanValue ARROW_TEST_MODE;
    public static final ForgeConfigSpec.BooleanValue APS_ENABLED;
    public static final ForgeConfigSpec.DoubleValue APS_HARDNESS;
    public static final ForgeConfigSpec.DoubleValue APS_BLAST_RESISTANCE;
    public static final ForgeConfigSpec.DoubleValue APS_SCAN_RANGE;
    public static final ForgeConfigSpec.IntValue APS_TICK_INTERVAL;
    public static final ForgeConfigSpec.DoubleValue APS_EXPLOSION_POWER;
    public static final ForgeConfigSpec.IntValue APS_SHARP_COUNT;
    public static final ForgeConfigSpec.DoubleValue APS_TURN_SPEED;
    public static final ForgeConfigSpec.DoubleValue APS_TRACK_RANGE_MULTIPLIER;
    public static final ForgeConfigSpec.BooleanValue APS_AIM_BEFORE_FIRE;
    public static final ForgeConfigSpec.DoubleValue APS_AIM_TOLERANCE;

    public static final ForgeConfigSpec.BooleanValue METAL_IMPACT_EFFECTS;

    public static final ForgeConfigSpec.BooleanValue PLASMA_ENABLED;
    public static final ForgeConfigSpec.IntValue PLASMA_RANGE;
    public static final ForgeConfigSpec.IntValue PLASMA_MAX_EXTENSIONS;
    public static final ForgeConfigSpec.IntValue PLASMA_EXTEND_INTERVAL;
    public static final ForgeConfigSpec.BooleanValue PLASMA_BLOCK_PROJECTILES;
    public static final ForgeConfigSpec.DoubleValue PLASMA_ENERGY_PER_BLOCK;
    public static final ForgeConfigSpec.DoubleValue PLASMA_SHELL_COST;
    public static final ForgeConfigSpec.DoubleValue PLASMA_ARROW_COST;
    public static final ForgeConfigSpec.DoubleValue PLASMA_SPEED_COST;
    public static final ForgeConfigSpec.DoubleValue PLASMA_EXPLOSION_COST;
    public static final ForgeConfigSpec.DoubleValue PLASMA_MIN_EFFICIENCY;
    public static final ForgeConfigSpec.DoubleValue PLASMA_REGEN;
    public static final ForgeConfigSpec.IntValue PLASMA_REGEN_DELAY;
    public static final ForgeConfigSpec.IntValue PLASMA_OVERLOAD_SECONDS;
    public static final ForgeConfigSpec.DoubleValue PLASMA_DAMAGE_REDUCTION;
    public static final ForgeConfigSpec.DoubleValue PLASMA_BLOCK_PROTECTION;

    public static final ForgeConfigSpec.BooleanValue QK_ENABLED;
    public static final ForgeConfigSpec.DoubleValue QK_SCAN_RADIUS;
    public static final ForgeConfigSpec.DoubleValue QK_THREAT_RADIUS;
    public static final ForgeConfigSpec.IntValue QK_LAUNCH_INTERVAL;
    public static final ForgeConfigSpec.IntValue QK_BOOST_TICKS;
    public static final ForgeConfigSpec.DoubleValue QK_MISSILE_SPEED;
    public static final ForgeConfigSpec.DoubleValue QK_TURN_RATE;
    public static final ForgeConfigSpec.DoubleValue QK_BLAST_RESISTANCE;

    public static final ForgeConfigSpec.IntValue SCATTER_HOVER_SECONDS;
    public static final ForgeConfigSpec.DoubleValue SCATTER_SHIELD_RADIUS;
    public static final ForgeConfigSpec.DoubleValue SCATTER_SWEEP_SPEED;
    public static final ForgeConfigSpec.DoubleValue SCATTER_SHIELD_INTEGRITY;
    public static final ForgeConfigSpec.DoubleValue SCATTER_HIT_COST;
    public static final ForgeConfigSpec.DoubleValue SCATTER_REGEN;
    public static final ForgeConfigSpec.IntValue SCATTER_REBOOT_SECONDS;
    public static final ForgeConfigSpec.DoubleValue SCATTER_INTERCEPT_EXPLOSION;
    public static final ForgeConfigSpec.DoubleValue SCATTER_EXPLOSION_POWER;
    public static final ForgeConfigSpec.BooleanValue GROUND_IMPACT_EFFECTS;
    public static final ForgeConfigSpec.BooleanValue ENHANCE_CANNON_EXPLOSIONS;
    public static final ForgeConfigSpec.BooleanValue ENHANCE_OTHER_EXPLOSIONS;

    /**
     * The Iron Fist fields include IRON_FIST_COOLDOWN_TICKS alongside the launch interval. Each
     * key defined in the block has its own field here.
     */
    public static final ForgeConfigSpec.BooleanValue IRON_FIST_ENABLED;
    public static final ForgeConfigSpec.DoubleValue IRON_FIST_HARDNESS;
    public static final ForgeConfigSpec.DoubleValue IRON_FIST_BLAST_RESISTANCE;
    public static final ForgeConfigSpec.DoubleValue IRON_FIST_SCAN_RADIUS;
    public static final ForgeConfigSpec.DoubleValue IRON_FIST_INTERCEPTOR_SPEED;
    public static final ForgeConfigSpec.IntValue IRON_FIST_COOLDOWN_TICKS;
    public static final ForgeConfigSpec.IntValue IRON_FIST_MAX_INTERCEPT_TIME;
    public static final ForgeConfigSpec.IntValue IRON_FIST_LAUNCH_INTERVAL;
    public static final ForgeConfigSpec.DoubleValue IRON_FIST_THREAT_RADIUS;
    public static final ForgeConfigSpec.DoubleValue IRON_FIST_FUSE_RADIUS;

    public static final ForgeConfigSpec.BooleanValue SHTORA_ENABLED;
    public static final ForgeConfigSpec.DoubleValue SHTORA_HARDNESS;
    public static final ForgeConfigSpec.DoubleValue SHTORA_BLAST_RESISTANCE;
    public static final ForgeConfigSpec.DoubleValue SHTORA_SCAN_RANGE;
    public static final ForgeConfigSpec.DoubleValue SHTORA_CURVE_STRENGTH;
    public static final ForgeConfigSpec.DoubleValue SHTORA_Y_DECAY;
    public static final ForgeConfigSpec.IntValue SHTORA_COOLDOWN_TICKS;

    /**
     * The PARRY_ fields map to the "AParryS" section. Their keys carry the "parry" prefix, apart
     * from enabled, hardness and blastResistance.
     */
    public static final ForgeConfigSpec.BooleanValue PARRY_ENABLED;
    public static final ForgeConfigSpec.DoubleValue PARRY_HARDNESS;
    public static final ForgeConfigSpec.DoubleValue PARRY_BLAST_RESISTANCE;
    public static final ForgeConfigSpec.DoubleValue PARRY_ANGLE;
    public static final ForgeConfigSpec.DoubleValue PARRY_VELOCITY_MULTIPLIER;
    public static final ForgeConfigSpec.DoubleValue PARRY_SCAN_RANGE;
    public static final ForgeConfigSpec.DoubleValue PARRY_BLIND_RANGE;
    public static final ForgeConfigSpec.IntValue PARRY_BLIND_DURATION;
}
