// Part of the host stand-in: the client's particle setup after registration, as Minecraft's first resource load does.
package host;

import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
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
        // Minecraft's own particle types have Minecraft's providers, which the stand-in leaves out: each gets a plain one.
        BuiltInRegistries.f_257034_.entries().forEach((id, type) -> {
            if (id.m_135827_().equals("minecraft") && !engine.hasProvider(type)) registerVanilla(engine, id, type);
        });
    }

    private static <T extends net.minecraft.core.particles.ParticleOptions> void registerVanilla(ParticleEngine engine, ResourceLocation id, ParticleType<T> type) {
        engine.register(type, (options, level, x, y, z, vx, vy, vz) -> new Vanilla(id, level, x, y, z, vx, vy, vz));
    }

    /** A particle of one of Minecraft's own types: it drifts by its motion for its lifetime; the engine reports it by its type id. */
    public static final class Vanilla extends TextureSheetParticle {
        private static final TextureAtlasSprite SPRITE = new TextureAtlasSprite(0, 1, 0, 1);
        public final ResourceLocation id;

        Vanilla(ResourceLocation id, ClientLevel level, double x, double y, double z, double vx, double vy, double vz) {
            super(level, x, y, z);
            this.id = id;
            f_107215_ = vx;
            f_107216_ = vy;
            f_107217_ = vz;
            m_108337_(SPRITE);
        }

        @Override
        public ParticleRenderType m_7556_() {
            return ParticleRenderType.f_107431_;
        }
    }
}
