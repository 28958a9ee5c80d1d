/*
 * Wires the mod into Forge when the mod class is constructed: each registry or holder is given the
 * mod event bus, the common and client config specs are registered, and tick, explosion and
 * detonation listeners are added to the game bus. It also keeps a small delayed-work queue shared
 * by two static methods. queueServerWork appends an action with a tick count, and onServerTick
 * counts every entry down once per server tick and runs those that have run out.
 */
package net.lansaza.createnotouching;

import java.util.ArrayList;
import java.util.List;

import net.lansaza.createnotouching.config.CreateNoTouchingClientConfig;
import net.lansaza.createnotouching.config.CreateNoTouchingConfig;
import net.lansaza.createnotouching.client.ClientSetup;
import net.lansaza.createnotouching.fx.Fx;
import net.lansaza.createnotouching.fx.ImpactFxEvents;
import net.lansaza.createnotouching.fx.PlasmaWindows;
import net.lansaza.createnotouching.init.CreateNoTouchingModBlockEntities;
import net.lansaza.createnotouching.init.CreateNoTouchingModBlocks;
import net.lansaza.createnotouching.init.CreateNoTouchingModEntities;
import net.lansaza.createnotouching.init.CreateNoTouchingModEntityRenderers;
import net.lansaza.createnotouching.init.CreateNoTouchingModItems;
import net.lansaza.createnotouching.init.CreateNoTouchingModModels;
import net.lansaza.createnotouching.init.CreateNoTouchingModParticleTypes;
import net.lansaza.createnotouching.init.CreateNoTouchingModParticles;
import net.lansaza.createnotouching.init.CreateNoTouchingModSounds;
import net.lansaza.createnotouching.init.CreateNoTouchingModTabs;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/** The class Forge constructs: registers the mod's registries, configs and listeners. */
@Mod(CreateNoTouchingMod.MODID)
public class CreateNoTouchingMod {
	public static final String MODID = "create_no_touching";

	public CreateNoTouchingMod() {
		// Registries and setup listeners attach to the mod bus, while the gameplay listeners
		// further down go on MinecraftForge.EVENT_BUS.
		IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
		CreateNoTouchingModBlocks.REGISTRY.register(modBus);
		CreateNoTouchingModItems.REGISTRY.register(modBus);
		CreateNoTouchingModBlockEntities.REGISTRY.register(modBus);
		CreateNoTouchingModEntities.register(modBus);
		CreateNoTouchingModSounds.REGISTRY.register(modBus);
		CreateNoTouchingModParticleTypes.REGISTRY.register(modBus);
		CreateNoTouchingModTabs.REGISTRY.register(modBus);
		CreateNoTouchingModParticles.register(modBus);
		CreateNoTouchingModEntityRenderers.register(modBus);
		CreateNoTouchingModModels.register(modBus);
		ClientSetup.register(modBus);
		Fx.register(modBus);

		// COMMON holds the gameplay values such as the ERA hardness read by ERABlock; CLIENT holds
		// values for the client side only.
		ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, CreateNoTouchingConfig.SPEC);
		ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, CreateNoTouchingClientConfig.SPEC);

		// Each listener's event type comes from its method parameter, so one method reference is
		// enough per listener.
		MinecraftForge.EVENT_BUS.addListener(CreateNoTouchingMod::onServerTick);
		MinecraftForge.EVENT_BUS.addListener(ImpactFxEvents::onLevelTick);
		MinecraftForge.EVENT_BUS.addListener(ImpactFxEvents::onExplosionStart);
		MinecraftForge.EVENT_BUS.addListener(PlasmaWindows::onLevelTick);
		MinecraftForge.EVENT_BUS.addListener(PlasmaWindows::onDetonate);
	}

	/** Actions waiting for the server, each with the ticks it still has to wait. */
	private static final List<ServerWork> SERVER_WORK = new ArrayList<>();

	private static final class ServerWork {
		final Runnable action;
		/**
		 * Ticks still to wait, lowered by one at the end of each server tick; a value of 0 or
		 * below at queue time runs on the next tick.
		 */
		int ticks;

		ServerWork(int ticks, Runnable action) {
			this.ticks = ticks;
			this.action = action;
		}
	}

	/** Runs {@code action} on the server {@code ticks} server ticks from now. */
	public static void queueServerWork(int ticks, Runnable action) {
		// Example: ticks 3 is lowered to 2, 1 and then 0, so the action runs at the end of the
		// third server tick after it was queued.
		SERVER_WORK.add(new ServerWork(ticks, action));
	}

	private static void onServerTick(TickEvent.ServerTickEvent event) {
		// The event fires at both START and END of a tick; counting only at END keeps the
		// countdown at one step per tick.
		if (event.phase != TickEvent.Phase.END) return;
		// Due actions are collected first, so an action that queues more work doesn't change the
		// list while it is walked.
		List<ServerWork> due = new ArrayList<>();
		for (ServerWork work : SERVER_WORK) {
			if (--work.ticks <= 0) due.add(work);
		}
		// The due entries leave the queue before any runs, so work that an action queues again
		// starts a fresh countdown on the next tick.
		SERVER_WORK.removeAll(due);
		// Due actions run in the order they were queued.
		due.forEach(work -> work.action.run());
	}
}
