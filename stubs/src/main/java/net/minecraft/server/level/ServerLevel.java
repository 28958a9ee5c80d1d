// Stand-in for Minecraft 1.20.1's net.minecraft.server.level.ServerLevel: only what this mod calls.
package net.minecraft.server.level;

import host.Console;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class ServerLevel extends Level {
    private long gameTime;

    public ServerLevel() {
        super(false);
    }

    /** sendParticles: sent to the players in range; returns how many players it went to. */
    public <T extends ParticleOptions> int m_8767_(T type, double x, double y, double z, int count,
                                                  double dx, double dy, double dz, double speed) {
        Console.println("particles sent " + BuiltInRegistries.f_257034_.m_7981_(type.m_6012_()) + " x" + count
                + " at " + Console.fmt(x) + " " + Console.fmt(y) + " " + Console.fmt(z));
        return 1;
    }

    /** playSound at a point, for everyone but {@code except} */
    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source,
                        float volume, float pitch) {
        Console.println("sound " + sound.m_11660_() + " (" + source.name().toLowerCase() + ") at "
                + Console.fmt(x) + " " + Console.fmt(y) + " " + Console.fmt(z));
    }

    /** One server tick of this level. */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.START, this));
        gameTime++;
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.END, this));
    }

    /** getGameTime */
    public long m_46467_() {
        return gameTime;
    }
}
