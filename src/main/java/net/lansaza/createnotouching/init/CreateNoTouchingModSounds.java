/*
 * Registers the mod's sound events in the create_no_touching namespace, and each event's location
 * equals its registry id. Most of them go through the fx helper. PARRY and PIPE are built inline
 * with the same factory call and the same namespace, so both paths give identically formed events.
 * Each supplier runs at registration time, not when the class loads.
 */
package net.lansaza.createnotouching.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class CreateNoTouchingModSounds {
	/**
	 * The DeferredRegister<SoundEvent> type requires f_256840_ to be the sound-event registry key.
	 */
	public static final DeferredRegister<SoundEvent> REGISTRY = DeferredRegister.create(Registries.f_256840_, "create_no_touching");
	/**
	 * Same as fx("parry"). The location string must stay equal to the registry name, or the
	 * event's location and its registered id would differ.
	 */
	public static final RegistryObject<SoundEvent> PARRY = REGISTRY.register("parry", () -> SoundEvent.m_262824_(new ResourceLocation("create_no_touching", "parry")));
	public static final RegistryObject<SoundEvent> PIPE = REGISTRY.register("pipe", () -> SoundEvent.m_262824_(new ResourceLocation("create_no_touching", "pipe")));
	/**
	 * fx registers METAL_CLANG under the id create_no_touching:metal_clang and builds the event
	 * from that same location.
	 */
	public static final RegistryObject<SoundEvent> METAL_CLANG = fx("metal_clang");
	public static final RegistryObject<SoundEvent> RICOCHET = fx("ricochet");
	public static final RegistryObject<SoundEvent> METAL_DEBRIS = fx("metal_debris");
	public static final RegistryObject<SoundEvent> SHRAPNEL_TINK = fx("shrapnel_tink");
	public static final RegistryObject<SoundEvent> EXPLOSION_NEAR = fx("explosion_near");
	public static final RegistryObject<SoundEvent> EXPLOSION_FAR = fx("explosion_far");
	public static final RegistryObject<SoundEvent> ERA_DETONATE = fx("era_detonate");
	public static final RegistryObject<SoundEvent> APS_FIRE = fx("aps_fire");
	public static final RegistryObject<SoundEvent> INTERCEPTOR_LAUNCH = fx("interceptor_launch");
	public static final RegistryObject<SoundEvent> INTERCEPTOR_MOTOR = fx("interceptor_motor");
	public static final RegistryObject<SoundEvent> TURRET_SERVO = fx("turret_servo");
	public static final RegistryObject<SoundEvent> DIRT_DEBRIS = fx("dirt_debris");
	public static final RegistryObject<SoundEvent> GROUND_IMPACT = fx("ground_impact");
	public static final RegistryObject<SoundEvent> TINNITUS = fx("tinnitus");
	public static final RegistryObject<SoundEvent> SHIELD_HIT = fx("shield_hit");
	public static final RegistryObject<SoundEvent> SHIELD_UP = fx("shield_up");
	public static final RegistryObject<SoundEvent> DRONE_HUM = fx("drone_hum");
	public static final RegistryObject<SoundEvent> WING_DEPLOY = fx("wing_deploy");
	public static final RegistryObject<SoundEvent> SHIELD_BREAK = fx("shield_break");
	public static final RegistryObject<SoundEvent> CASING_DROP = fx("casing_drop");
	public static final RegistryObject<SoundEvent> PLATE_DROP = fx("plate_drop");
	public static final RegistryObject<SoundEvent> PLASMA_ZAP = fx("plasma_zap");
	public static final RegistryObject<SoundEvent> PLASMA_ON = fx("plasma_on");
	public static final RegistryObject<SoundEvent> PLASMA_CRACKLE = fx("plasma_crackle");

	/**
	 * Reuses name for both the registry name and the event location, so the two cannot drift
	 * apart. Passing the same name to REGISTRY.register twice fails at the second registration.
	 */
	private static RegistryObject<SoundEvent> fx(String name) {
		// name is captured by the lambda, and the event is built only when Forge runs sound-event
		// registration.
		return REGISTRY.register(name, () -> SoundEvent.m_262824_(new ResourceLocation("create_no_touching", name)));
	}
}
