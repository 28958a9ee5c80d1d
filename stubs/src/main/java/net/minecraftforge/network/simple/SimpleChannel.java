// Stand-in for Forge 47's net.minecraftforge.network.simple.SimpleChannel: encodes a message, decodes it and hands it to the client of a player in range.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import host.Console;
import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private final ResourceLocation name;
    private final Map<Class<?>, Message<?>> messages = new HashMap<>();

    private record Message<M>(int index, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                              BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
    }

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler,
                                    Optional<NetworkDirection> direction) {
        for (Message<?> m : messages.values())
            if (m.index == index) throw new IllegalArgumentException("Duplicate message index " + index + " on " + name);
        messages.put(type, new Message<>(index, encoder, decoder, handler));
    }

    /** Sends to the integrated client when its player is inside the target's radius. */
    @SuppressWarnings("unchecked")
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        Message<M> m = (Message<M>) messages.get(message.getClass());
        if (m == null) throw new IllegalArgumentException("Unregistered message " + message.getClass());
        Player player = Minecraft.m_91087_().f_91074_;
        // Only the integrated client's own player can receive the packet, and dim is ignored;
        // Forge sends to every player in that dimension within the radius.
        if (player == null || !(target.target() instanceof PacketDistributor.TargetPoint p)) return;
        if (player.m_20182_().m_82557_(new Vec3(p.x(), p.y(), p.z())) > p.r2() * p.r2()) return;
        // Encoding and decoding happen in-process, so a mismatched codec fails here much as it
        // would over a connection.
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        m.encoder.accept(message, buf);
        M decoded = m.decoder.apply(buf);
        // This log line is the stub's own; Forge prints nothing per packet.
        Console.println("packet " + name + " " + decoded);
        NetworkEvent.Context ctx = new NetworkEvent.Context(NetworkDirection.PLAY_TO_CLIENT);
        m.handler.accept(decoded, () -> ctx);
    }
}
