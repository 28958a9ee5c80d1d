package net.lansaza.createnotouching.fx;

/** Centralized client-effect IDs. The packet carries one of these; the client plays the
 *  matching effect. Add new effects here and handle them in {@link
 *  net.lansaza.createnotouching.client.fx.ClientFx}. */
public enum FxType {
    /**
     * The ordinal is the wire id, so add new constants at the end only. Reordering them changes
     * what older peers decode, and past 256 constants the id no longer fits the one-byte field.
     */
    METAL_HIT(80),        // shell struck a metal block: sparks bouncing off
    PARRY(120),
    APS_INTERCEPT(200),
    APS_MUZZLE(120),
    TRACER(120),
    INTERCEPTOR_LAUNCH(160),
    INTERCEPTOR_BURST(240),
    ERA_DETONATE(200),    // shell destroyed an ERA block
    SHARP_IMPACT(40),
    VENT(60),
    GROUND_IMPACT(120),   // shell struck a non-metal block (data = block state id)
    BLAST(320),           // enhanced explosion (intensity = radius, data 1 = cannon explosion)
    SHIELD_HIT(160),
    ERA_HIT(120),         // shell hit an ERA block that survived
    CASING(64),
    QK_LAUNCH(160),
    PLASMA_FLASH(128);    // plasma window stopped or was crossed by a projectile or blast

    /** Max render distance for this effect's packet. */
    public final double range;

    /**
     * Range is also the radius of the NEAR broadcast in Fx.send, not only a render limit.
     */
    FxType(double range) {
        this.range = range;
    }

    private static final FxType[] VALUES = values();

    /**
     * Any id outside the table falls back to METAL_HIT, so a bad byte never throws.
     */
    public static FxType byId(int id) {
        return id >= 0 && id < VALUES.length ? VALUES[id] : METAL_HIT;
    }
}
