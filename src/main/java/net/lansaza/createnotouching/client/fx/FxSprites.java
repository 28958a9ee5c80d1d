package net.lansaza.createnotouching.client.fx;

import net.minecraft.client.particle.SpriteSet;

/** Holds the {@link SpriteSet}s used to spawn particles. */
public final class FxSprites {

    private FxSprites() {
    }

    /**
     * Static fields that stay null until assigned.
     */
    public static SpriteSet SPARK;
    public static SpriteSet TRACER;
    public static SpriteSet DEBRIS;
    public static SpriteSet FLASH;
    public static SpriteSet SHOCKWAVE;
    public static SpriteSet EMBER;
    public static SpriteSet HEAVY_SMOKE;
    public static SpriteSet SCORCH;
    public static SpriteSet CASING;
    public static SpriteSet CASING_PLATE;

    /** Whether the core sprite sets (all but the casings) have been set. */
    public static boolean ready() {
        return SPARK != null && TRACER != null && DEBRIS != null && FLASH != null
                && SHOCKWAVE != null && EMBER != null && HEAVY_SMOKE != null && SCORCH != null;
    }
}
