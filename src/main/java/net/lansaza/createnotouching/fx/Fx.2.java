package net.lansaza.createnotouching.fx;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

/**
 * Server-side entry point for the package's effect stream. Builds a small
 * packet and distributes it to nearby players.
 */
public final class Fx {
	/**
	 * Static-only holder; never instantiated.
	 */
	private Fx() {}

	public static void register(IEventBus modBus) {
		modBus.addListener(Fx::onRegisterPayloads);
	}

	private static void onRegisterPayloads(RegisterPayloadHandlersEvent event) {
		event.registrar("2")
			.playToClient(FxPacket.TYPE, FxPacket.STREAM_CODEC, (payload, context) -> FxPacket.handle(payload, context));
	}

	/** Sends an effect to players within the type's default range. */
	public static void send(ServerLevel level, FxType type, Vec3 pos, Vec3 dir, float intensity, int data) {
		// A null excluded player means no player is skipped. A null direction is sent as the zero
		// vector, so the packet never carries null.
		PacketDistributor.sendToPlayersNear(level, null, pos.x, pos.y, pos.z, type.range,
			new FxPacket(type, pos, dir == null ? Vec3.ZERO : dir, intensity, data));
	}

	public static void send(ServerLevel level, FxType type, Vec3 pos, Vec3 dir, float intensity) {
		send(level, type, pos, dir, intensity, 0);
	}

	/**
	 * While set, {@link net.lansaza.createnotouching.fx.ImpactFxEvents}'s blast hook
	 * stays out, so explosions run through {@link #explodeQuietly} get no BLAST effect.
	 */
	private static boolean suppressBlastHook;

	public static boolean blastHookSuppressed() {
		return suppressBlastHook;
	}

	public static void explodeQuietly(Runnable explode) {
		// Restoring the previous value instead of false keeps nested calls correct. The finally
		// block restores it even when the explosion throws.
		boolean prev = suppressBlastHook;
		suppressBlastHook = true;
		try {
			explode.run();
		} finally {
			suppressBlastHook = prev;
		}
	}

	public static void send(ServerLevel level, FxType type, Vec3 pos, Vec3 dir) {
		send(level, type, pos, dir, 1f);
	}
}
