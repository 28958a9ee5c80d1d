/*
 * Hooks the particle provider registration event onto the mod event bus and binds each particle
 * type to its provider. Ten of the thirteen lambdas also store the sprite set they receive in a
 * static FxSprites field, so code can spawn those particles directly. Those fields are filled only
 * when the registration event fires, so they stay unset until then.
 */
package net.lansaza.createnotouching.client.particle;

import net.lansaza.createnotouching.client.fx.FxSprites;
import net.lansaza.createnotouching.init.CreateNoTouchingModParticleTypes;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.eventbus.api.IEventBus;

public final class ClientParticleRegistry {
    private ClientParticleRegistry() {}

    /**
     * This must be called with the mod bus before the registration event fires, or none of these
     * providers will be bound.
     */
    public static void register(IEventBus modEventBus) {
        modEventBus.addListener(ClientParticleRegistry::registerParticles);
    }

    private static void registerParticles(RegisterParticleProvidersEvent event) {
        event.registerSpriteSet(CreateNoTouchingModParticleTypes.SMOKE.get(), SmokeParticle::provider);
        event.registerSpriteSet(CreateNoTouchingModParticleTypes.SMOKE_2.get(), Smoke2Particle::provider);
        event.registerSpriteSet(CreateNoTouchingModParticleTypes.MINOVSKY.get(), MinovskyParticle::provider);

        // These also keep their sprite sets in FxSprites for direct spawning
        event.registerSpriteSet(CreateNoTouchingModParticleTypes.SPARK.get(),
                s -> { FxSprites.SPARK = s; return new SparkParticle.Provider(s, false); });
        event.registerSpriteSet(CreateNoTouchingModParticleTypes.TRACER.get(),
                s -> { FxSprites.TRACER = s; return new SparkParticle.Provider(s, true); });
        event.registerSpriteSet(CreateNoTouchingModParticleTypes.DEBRIS.get(),
                s -> { FxSprites.DEBRIS = s; return new DebrisParticle.Provider(s); });
        event.registerSpriteSet(CreateNoTouchingModParticleTypes.FLASH.get(),
                s -> { FxSprites.FLASH = s; return new FlashParticle.Provider(s); });
        event.registerSpriteSet(CreateNoTouchingModParticleTypes.SHOCKWAVE.get(),
                s -> { FxSprites.SHOCKWAVE = s; return new ShockwaveParticle.Provider(s); });
        event.registerSpriteSet(CreateNoTouchingModParticleTypes.EMBER.get(),
                s -> { FxSprites.EMBER = s; return new EmberParticle.Provider(s); });
        event.registerSpriteSet(CreateNoTouchingModParticleTypes.SCORCH.get(),
                s -> { FxSprites.SCORCH = s;
                    // The X velocity is used as the scorch size, with a floor of 0.5, and the
                    // other velocities are ignored.
                    return (type, level, x, y, z, vx, vy, vz) ->
                            new ScorchParticle(level, x, y, z, (float) Math.max(0.5, vx), s); });
        event.registerSpriteSet(CreateNoTouchingModParticleTypes.CASING.get(),
                s -> { FxSprites.CASING = s;
                    return (type, level, x, y, z, vx, vy, vz) ->
                            new CasingParticle(level, x, y, z, vx, vy, vz, s); });
        event.registerSpriteSet(CreateNoTouchingModParticleTypes.CASING_PLATE.get(),
                s -> { FxSprites.CASING_PLATE = s;
                    // This casing variant uses the parry plate shape and passes null as its last
                    // argument.
                    return (type, level, x, y, z, vx, vy, vz) ->
                            new CasingParticle(level, x, y, z, vx, vy, vz, s,
                                    CasingParticle.Shape.PARRY_PLATE, null); });
        event.registerSpriteSet(CreateNoTouchingModParticleTypes.HEAVY_SMOKE.get(),
                s -> { FxSprites.HEAVY_SMOKE = s; return new HeavySmokeParticle.Provider(s); });
    }
}
