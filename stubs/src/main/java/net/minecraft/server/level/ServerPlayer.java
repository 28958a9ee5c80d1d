// Stand-in for Minecraft 1.20.1's net.minecraft.server.level.ServerPlayer: the player on the server.
package net.minecraft.server.level;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public ServerPlayer(ServerLevel level, String name) {
        super(EntityType.PLAYER, level, name);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        m_36335_().m_41518_();
    }
}
