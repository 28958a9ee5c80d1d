package net.lansaza.createnotouching.fx;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/** Effect broadcaster; the actual play code lives in
 *  {@link net.lansaza.createnotouching.client.fx.ClientFx}. */
public final class Fx {
    private Fx() {}

    /**
     * The client and server must both report this exact string or the channel refuses the
     * connection. Change it whenever FxPacket's wire layout or FxType's order changes.
     */
    private static final String PROTOCOL = "2";
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("create_no_touching", "fx"),
            () -> PROTOCOL, v -> PROTOCOL.equals(v), v -> PROTOCOL.equals(v));

    private static boolean registered;

    public static void register(IEventBus bus) {
        // Makes repeat calls no-ops, so message index 0 is registered on the channel only once.
        if (registered) return;
        registered = true;
        CHANNEL.registerMessage(0, FxPacket.class, FxPacket::write, FxPacket::read, FxPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));
    }

    /** Broadcast an effect to clients near {@code pos} in the level. */
    public static void send(ServerLevel level, FxType type, Vec3 pos, Vec3 dir, float intensity, int data) {
        // The packet reaches only clients within type.range of pos in this level's dimension. A
        // null dir becomes Vec3.f_82478_ because write() reads all three components of dir.
        CHANNEL.send(PacketDistributor.NEAR.with(() -> new PacketDistributor.TargetPoint(
                        pos.f_82479_, pos.f_82480_, pos.f_82481_, type.range, level.m_46472_())),
                new FxPacket(type, pos, dir == null ? Vec3.f_82478_ : dir, intensity, data));
    }

    public static void send(ServerLevel level, FxType type, Vec3 pos, Vec3 dir, float intensity) {
        send(level, type, pos, dir, intensity, 0);
    }

    public static void send(ServerLevel level, FxType type, Vec3 pos, Vec3 dir) {
        send(level, type, pos, dir, 1f);
    }

    // ---- blast de-dup ---------------------------------------------------------------------
    // Explosions that already come with their own effect run through explodeQuietly, which
    // suppresses the generic BLAST packet from the ExplosionEvent.Start hook. The explosion
    // itself is not affected.
    private static boolean suppressBlastHook;

    /** Whether the upcoming explosion already has its own dedicated effect. */
    public static boolean blastHookSuppressed() {
        return suppressBlastHook;
    }

    /** Run an explosion with the generic BLAST hook suppressed (see {@link #blastHookSuppressed}). */
    public static void explodeQuietly(Runnable explode) {
        // Restores the previous value, not false, so a nested explodeQuietly call leaves the outer
        // one still suppressed. The finally block clears the flag even if the explosion throws.
        boolean prev = suppressBlastHook;
        suppressBlastHook = true;
        try {
            explode.run();
        } finally {
            suppressBlastHook = prev;
        }
    }
}
