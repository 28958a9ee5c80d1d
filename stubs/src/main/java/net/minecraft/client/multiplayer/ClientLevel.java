// Stand-in for Minecraft 1.20.1's net.minecraft.client.multiplayer.ClientLevel: the client's mirror of the server level.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ClientLevel extends Level {
    public ClientLevel() {
        super(true);
    }

    /** A block update from the server: the state, then the block entity's update tag. */
    public void receiveBlock(BlockPos pos, BlockState state, BlockEntity server) {
        m_7731_(pos, state, 0);
        BlockEntity be = m_7702_(pos);
        if (server != null && be != null) be.handleUpdateTag(server.m_5995_());
    }

    /** Follows the server's entities: new ones are created from their type, the rest take its position, motion and synced data. */
    public void mirror(ServerLevel server) {
        java.util.Set<Integer> alive = new java.util.HashSet<>();
        for (Entity e : server.entities()) {
            alive.add(e.m_19879_());
            Entity c = e instanceof ServerPlayer ? Minecraft.m_91087_().f_91074_ : m_6815_(e.m_19879_());
            if (c == null) {
                c = e.m_6095_().m_20615_(this);
                if (c == null) continue;
                c.m_20234_(e.m_19879_());
                c.m_6034_(e.m_20185_(), e.m_20186_(), e.m_20189_());
                c.m_146867_();
                m_7967_(c);
            }
            c.m_6034_(e.m_20185_(), e.m_20186_(), e.m_20189_());
            c.m_20256_(e.m_20184_());
            c.m_146922_(e.m_146908_());
            c.m_146926_(e.m_146909_());
            c.m_20088_().copyFrom(e.m_20088_());
            if (e instanceof ServerPlayer sp && c instanceof net.minecraft.world.entity.player.Player lp) {
                lp.inventory[0] = sp.inventory[0];
                lp.offhand = sp.offhand;
            }
        }
        for (Entity c : entities()) if (!alive.contains(c.m_19879_()) && c != Minecraft.m_91087_().f_91074_) forget(c.m_19879_());
    }

    @Override
    public void m_7106_(ParticleOptions options, double x, double y, double z, double vx, double vy, double vz) {
        Minecraft.m_91087_().f_91061_.addParticle(options, false, x, y, z, vx, vy, vz);
    }

    @Override
    public void m_6493_(ParticleOptions options, boolean force, double x, double y, double z, double vx, double vy, double vz) {
        Minecraft.m_91087_().f_91061_.addParticle(options, force, x, y, z, vx, vy, vz);
    }

    @Override
    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
        Minecraft.m_91087_().m_91106_().m_120367_(new SimpleSoundInstance(sound, source, volume, pitch, RandomSource.m_216327_(), x, y, z));
    }
}
