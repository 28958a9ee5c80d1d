// Stand-in for Minecraft 1.20.1's net.minecraft.server.level.ServerPlayer: the player on the server.
package net.minecraft.server.level;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public ServerPlayer(ServerLevel level, String name) {
        super(EntityType.PLAYER, level, name);
    }

    /** A player who dies comes back at the world spawn, as after pressing Respawn. */
    @Override
    protected void die() {
        heal();
        m_6034_(0.5, 0, 0.5);
        m_20256_(net.minecraft.world.phys.Vec3.f_82478_);
        host.Console.println(this + " died and respawned at 0.5 0 0.5");
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        m_36335_().m_41518_();
    }
}
