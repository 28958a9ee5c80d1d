// Part of the host stand-in: the client's particle setup after registration, as Minecraft's first resource load does.
package host;

import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.eventbus.api.Event;

public final class ClientParticles {
    private ClientParticles() {
    }

    /** Posts RegisterParticleProvidersEvent, fills the sprite sets from particles/*.json and prints the types that got a provider. */
    public static void setup(Consumer<Event> postToModBuses) {
        ParticleEngine engine = Minecraft.m_91087_().f_91061_;
        postToModBuses.accept(new RegisterParticleProvidersEvent(engine));
        engine.loadSprites();
        List<ResourceLocation> ids = engine.providerIds();
        if (!ids.isEmpty())
            Console.println("Particle providers for " + ids.size() + " particle_type: " + ids.stream().map(String::valueOf).collect(Collectors.joining(", ")));
    }
}
