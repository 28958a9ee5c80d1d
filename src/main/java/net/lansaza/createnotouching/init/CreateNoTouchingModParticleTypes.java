/*
 * Declares thirteen simple particle types in the create_no_touching namespace through a deferred
 * register. None carries data beyond its type. The boolean passed to each constructor is the
 * type's limiter-override flag, and most of the types set it.
 */
package net.lansaza.createnotouching.init;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class CreateNoTouchingModParticleTypes {
	/**
	 * The DeferredRegister<ParticleType<?>> type requires f_256890_ to be the particle-type
	 * registry key. These entries resolve only after REGISTRY is attached to the mod bus.
	 */
	public static final DeferredRegister<ParticleType<?>> REGISTRY = DeferredRegister.create(Registries.f_256890_, "create_no_touching");
	/**
	 * true sets the override-limiter flag, which lets the client spawn this particle beyond its
	 * usual camera-distance and particle-setting culling.
	 */
	public static final RegistryObject<SimpleParticleType> SMOKE = REGISTRY.register("smoke", () -> new SimpleParticleType(true));
	public static final RegistryObject<SimpleParticleType> SMOKE_2 = REGISTRY.register("smoke_2", () -> new SimpleParticleType(true));
	/**
	 * MINOVSKY, CASING and CASING_PLATE pass false, so unlike the other ten they remain subject to
	 * the client's distance and particle-setting culling.
	 */
	public static final RegistryObject<SimpleParticleType> MINOVSKY = REGISTRY.register("minovsky", () -> new SimpleParticleType(false));
	public static final RegistryObject<SimpleParticleType> SPARK = REGISTRY.register("spark", () -> new SimpleParticleType(true));
	public static final RegistryObject<SimpleParticleType> TRACER = REGISTRY.register("tracer", () -> new SimpleParticleType(true));
	public static final RegistryObject<SimpleParticleType> DEBRIS = REGISTRY.register("debris", () -> new SimpleParticleType(true));
	public static final RegistryObject<SimpleParticleType> FLASH = REGISTRY.register("flash", () -> new SimpleParticleType(true));
	public static final RegistryObject<SimpleParticleType> SHOCKWAVE = REGISTRY.register("shockwave", () -> new SimpleParticleType(true));
	public static final RegistryObject<SimpleParticleType> EMBER = REGISTRY.register("ember", () -> new SimpleParticleType(true));
	public static final RegistryObject<SimpleParticleType> SCORCH = REGISTRY.register("scorch", () -> new SimpleParticleType(true));
	public static final RegistryObject<SimpleParticleType> CASING = REGISTRY.register("casing", () -> new SimpleParticleType(false));
	public static final RegistryObject<SimpleParticleType> CASING_PLATE = REGISTRY.register("casing_plate", () -> new SimpleParticleType(false));
	public static final RegistryObject<SimpleParticleType> HEAVY_SMOKE = REGISTRY.register("heavy_smoke", () -> new SimpleParticleType(true));
}
