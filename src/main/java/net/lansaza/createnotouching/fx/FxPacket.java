/*
 * Turns one effect event into bytes for the server-to-client channel, and back, then plays it on
 * the client. Field order in write and read must match exactly: type, position, direction,
 * intensity, data. handle hands playback to the client main thread.
 */
package net.lansaza.createnotouching.fx;

import java.util.function.Supplier;

import net.lansaza.createnotouching.client.fx.ClientFx;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** S2C effect packet. {@code dir} is a surface/bounce direction or the projectile travel
 *  direction, depending on the {@link FxType}; {@code intensity} and {@code data} are
 *  effect-specific. */
public record FxPacket(FxType fx, Vec3 pos, Vec3 dir, float intensity, int data) {

    public static void write(FxPacket p, FriendlyByteBuf buf) {
        // The ordinal goes in one byte; read maps ids outside the enum to METAL_HIT through
        // FxType.byId.
        buf.writeByte(p.fx.ordinal());
        buf.writeDouble(p.pos.f_82479_);
        buf.writeDouble(p.pos.f_82480_);
        buf.writeDouble(p.pos.f_82481_);
        // The direction is cut to float precision, while the position keeps doubles.
        buf.writeFloat((float) p.dir.f_82479_);
        buf.writeFloat((float) p.dir.f_82480_);
        buf.writeFloat((float) p.dir.f_82481_);
        buf.writeFloat(p.intensity);
        buf.m_130130_(p.data);
    }

    public static FxPacket read(FriendlyByteBuf buf) {
        FxType fx = FxType.byId(buf.readUnsignedByte());
        Vec3 pos = new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble());
        Vec3 dir = new Vec3(buf.readFloat(), buf.readFloat(), buf.readFloat());
        float intensity = buf.readFloat();
        return new FxPacket(fx, pos, dir, intensity, buf.m_130242_());
    }

    public static void handle(FxPacket packet, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context c = ctx.get();
        // enqueueWork moves playback off the network thread, and DistExecutor runs ClientFx only
        // on the client side.
        c.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientFx.play(packet)));
        c.setPacketHandled(true);
    }
}
