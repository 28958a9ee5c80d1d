// Stand-in for Minecraft 1.20.1's net.minecraft.server.level.ServerLevel: the server's level, with scheduled ticks, block events and the integrated client it updates.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import host.Console;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class ServerLevel extends Level {
    /** The integrated client's level, kept up to date by this one. */
    public ClientLevel client;
    private final List<ScheduledTick> scheduled = new ArrayList<>();
    private final Set<String> scheduledKeys = new HashSet<>();
    private final List<BlockEvent> blockEvents = new ArrayList<>();

    private record ScheduledTick(BlockPos pos, Block block, long due) {
    }

    private record BlockEvent(BlockPos pos, Block block, int id, int param) {
    }

    public ServerLevel() {
        super(false);
    }

    /** scheduleTick: one per position and block; a request for one already waiting is dropped */
    @Override
    public void m_186460_(BlockPos pos, Block block, int delay) {
        if (!scheduledKeys.add(pos + "/" + System.identityHashCode(block))) return;
        scheduled.add(new ScheduledTick(pos, block, gameTime + delay));
    }

    /** blockEvent: runs on the block here and, when it answers true, on the clients' */
    public void m_7696_(BlockPos pos, Block block, int id, int param) {
        // Queued in a list, so an event queued twice runs twice, whereas Minecraft keeps a set and
        // drops duplicates.
        blockEvents.add(new BlockEvent(pos, block, id, param));
    }

    /** getAllEntities */
    public Iterable<Entity> m_8583_() {
        return entities();
    }

    public List<ServerPlayer> players() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : entities()) if (e instanceof ServerPlayer p) out.add(p);
        return out;
    }

    /** sendParticles: to the players' clients, count particles spread around the point (or one moving at speed when count is 0) */
    public <T extends ParticleOptions> int m_8767_(T type, double x, double y, double z, int count,
                                                  double dx, double dy, double dz, double speed) {
        Console.println("particles sent " + BuiltInRegistries.f_257034_.m_7981_(type.m_6012_()) + " x" + count
                + " at " + Console.fmt(x) + " " + Console.fmt(y) + " " + Console.fmt(z));
        // Returns 1 whenever a client exists, with no range check, whereas Minecraft returns how
        // many players within 32 blocks it sent to.
        if (client == null) return 0;
        if (count == 0) client.m_7106_(type, x, y, z, dx * speed, dy * speed, dz * speed);
        for (int i = 0; i < count; i++)
            client.m_7106_(type, x + f_46441_.m_188583_() * dx, y + f_46441_.m_188583_() * dy, z + f_46441_.m_188583_() * dz,
                    f_46441_.m_188583_() * speed, f_46441_.m_188583_() * speed, f_46441_.m_188583_() * speed);
        return 1;
    }

    @Override
    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        Console.println("sound " + sound.m_11660_() + " at " + Console.fmt(x) + " " + Console.fmt(y) + " " + Console.fmt(z));
        double range = volume > 1 ? 16.0 * volume : 16.0;
        for (ServerPlayer p : players())
            if (p != except && client != null && p.m_20182_().m_82557_(new net.minecraft.world.phys.Vec3(x, y, z)) < range * range)
                client.m_7785_(x, y, z, sound, source, volume, pitch, false);
    }

    @Override
    public void m_7260_(BlockPos pos, BlockState old, BlockState now, int flags) {
        // Pushes the change to the client at once, whereas Minecraft sends it with the chunk
        // updates later in the tick.
        if (client != null) client.receiveBlock(pos, m_8055_(pos), blockEntityAt(pos));
    }

    /** One server tick: the tick events around block entities, due scheduled ticks, block events, random ticks and entities. */
    @Override
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.START, this));
        gameTime++;
        // Block entities tick before scheduled ticks here, whereas Minecraft ticks them last,
        // after entities.
        tickBlockEntities();
        List<ScheduledTick> due = new ArrayList<>();
        for (ScheduledTick t : scheduled) if (t.due <= gameTime) due.add(t);
        scheduled.removeAll(due);
        for (ScheduledTick t : due) {
            scheduledKeys.remove(t.pos + "/" + System.identityHashCode(t.block));
            BlockState s = m_8055_(t.pos);
            if (s.m_60713_(t.block)) s.m_60734_().m_213897_(s, this, t.pos, f_46441_);
        }
        // Events queued while these run wait a tick, whereas Minecraft drains its queue until it
        // is empty within the same tick.
        List<BlockEvent> events = new ArrayList<>(blockEvents);
        blockEvents.clear();
        for (BlockEvent e : events) {
            BlockState s = m_8055_(e.pos);
            if (!s.m_60713_(e.block)) continue;
            Console.println("block event " + e.id + " at " + e.pos);
            if (s.m_60734_().m_8133_(s, this, e.pos, e.id, e.param) && client != null) {
                BlockState cs = client.m_8055_(e.pos);
                cs.m_60734_().m_8133_(cs, client, e.pos, e.id, e.param);
            }
        }
        for (BlockPos p : new ArrayList<>(blocks.keySet())) {
            BlockState s = m_8055_(p);
            if (s.m_60734_().m_6724_(s) && f_46441_.m_188503_(4096) < 3) s.m_60734_().m_213898_(s, this, p, f_46441_);
        }
        tickEntities();
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.END, this));
    }
}
