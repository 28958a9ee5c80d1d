// Stand-in for Minecraft 1.20.1's net.minecraft.client.player.LocalPlayer: the client's player, placed where the server's is; its eyes are the camera.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public LocalPlayer(ClientLevel level, String name) {
        super(EntityType.PLAYER, level, name);
    }

    @Override
    public void m_8119_() {
    }
}
