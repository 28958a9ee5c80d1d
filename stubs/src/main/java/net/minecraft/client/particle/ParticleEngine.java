// Stand-in for Minecraft 1.20.1's net.minecraft.client.particle.ParticleEngine: providers per type, sprite sets from particles/*.json, and the live particles.
package net.minecraft.client.particle;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.Tesselator;

import host.ClientParticles;
import host.Console;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.ParticleStatus;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

public class ParticleEngine {
    private static final int MAX_PER_RENDER_TYPE = 16384;
    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new LinkedHashMap<>();
    private final Map<ParticleType<?>, MutableSpriteSet> spriteSets = new LinkedHashMap<>();
    private final Map<ParticleRenderType, ArrayDeque<Particle>> particles = new LinkedHashMap<>();
    private final ArrayDeque<Particle> toAdd = new ArrayDeque<>();
    private final RandomSource random = RandomSource.m_216327_();
    private final TextureManager textures = new TextureManager();

    /** Forge's registration of a provider made from the type's sprite set. */
    @FunctionalInterface
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> create(SpriteSet sprites);
    }

    /** Binds the type to a provider made from its sprite set, which loadSprites fills later. */
    public <T extends ParticleOptions> void register(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
        MutableSpriteSet sprites = new MutableSpriteSet();
        spriteSets.put(type, sprites);
        providers.put(type, registration.create(sprites));
    }

    /** register: binds the type to a provider that needs no sprite set (Minecraft binds one to each of its own types at start) */
    public <T extends ParticleOptions> void register(ParticleType<T> type, ParticleProvider<T> provider) {
        providers.put(type, provider);
    }

    /** Whether the type has a provider. */
    public boolean hasProvider(ParticleType<?> type) {
        return providers.containsKey(type);
    }

    /** The ids of the types that have a provider, in registration order. */
    public List<ResourceLocation> providerIds() {
        return providers.keySet().stream().map(t -> BuiltInRegistries.f_257034_.m_7981_(t)).toList();
    }

    /** Fills each sprite set from assets/<ns>/particles/<name>.json, as a resource reload does; missing files are reported. */
    public void loadSprites() {
        Map<MutableSpriteSet, List<ResourceLocation>> textures = new LinkedHashMap<>();
        int count = 0;
        for (Map.Entry<ParticleType<?>, MutableSpriteSet> e : spriteSets.entrySet()) {
            ResourceLocation id = BuiltInRegistries.f_257034_.m_7981_(e.getKey());
            String json = read("assets/" + id.m_135827_() + "/particles/" + id.m_135815_() + ".json");
            if (json == null) {
                Console.println("Missing particle definition for " + id);
                continue;
            }
            List<ResourceLocation> list = new ArrayList<>();
            for (JsonElement t : JsonParser.parseString(json).getAsJsonObject().getAsJsonArray("textures")) {
                ResourceLocation tex = new ResourceLocation(t.getAsString());
                if (ParticleEngine.class.getClassLoader().getResource("assets/" + tex.m_135827_() + "/textures/particle/" + tex.m_135815_() + ".png") == null)
                    Console.println("Missing texture " + tex.m_135827_() + ":particle/" + tex.m_135815_() + " for particle " + id);
                list.add(tex);
            }
            textures.put(e.getValue(), list);
            count += list.size();
        }
        // Stitched side by side into one particle atlas.
        int i = 0;
        for (Map.Entry<MutableSpriteSet, List<ResourceLocation>> e : textures.entrySet())
            for (int k = 0; k < e.getValue().size(); k++, i++)
                e.getKey().sprites.add(new TextureAtlasSprite((float) i / count, (float) (i + 1) / count, 0, 1));
    }

    private static String read(String path) {
        try (InputStream in = ParticleEngine.class.getClassLoader().getResourceAsStream(path)) {
            return in == null ? null : new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** LevelRenderer.addParticle's rules, for ClientLevel.addParticle: unless forced or the type overrides the limiter, nothing is made beyond 32 blocks of the camera or when the particle setting cuts it. */
    public Particle addParticle(ParticleOptions options, boolean force, double x, double y, double z, double vx, double vy, double vz) {
        Minecraft mc = Minecraft.m_91087_();
        if (!force && !options.m_6012_().m_123742_()) {
            ParticleStatus status = mc.f_91066_.m_231929_().m_231551_();
            if (status == ParticleStatus.DECREASED && random.m_188503_(3) == 0) status = ParticleStatus.MINIMAL;
            if (status == ParticleStatus.MINIMAL || mc.f_91063_.m_109153_().m_90583_().m_82557_(new Vec3(x, y, z)) > 1024) return null;
        }
        return createParticle(options, x, y, z, vx, vy, vz);
    }

    /** createParticle: the registered provider's particle for the options' type, added; null without a provider */
    @SuppressWarnings("unchecked")
    public <T extends ParticleOptions> Particle createParticle(T options, double x, double y, double z, double vx, double vy, double vz) {
        ParticleProvider<T> provider = (ParticleProvider<T>) providers.get(options.m_6012_());
        Particle p = provider == null ? null : provider.m_6966_(options, Minecraft.m_91087_().f_91073_, x, y, z, vx, vy, vz);
        if (p != null) m_107344_(p);
        return p;
    }

    /** add: joins the live particles on the next tick */
    public void m_107344_(Particle p) {
        toAdd.add(p);
    }

    /** tick: ticks every particle, drops the removed ones, then takes in the added ones (the oldest give way past 16384 of a render type) */
    public void m_107388_() {
        particles.values().forEach(q -> q.removeIf(p -> {
            p.m_5989_();
            return p.removed;
        }));
        Map<String, Integer> added = new TreeMap<>();
        for (Particle p; (p = toAdd.poll()) != null; ) {
            ArrayDeque<Particle> q = particles.computeIfAbsent(p.m_7556_(), k -> new ArrayDeque<>());
            if (q.size() == MAX_PER_RENDER_TYPE) q.poll();
            q.add(p);
            added.merge(p instanceof ClientParticles.Vanilla v ? v.id.toString() : p.getClass().getSimpleName(), 1, Integer::sum);
        }
        if (!added.isEmpty())
            Console.println("Particles added: " + added.entrySet().stream().map(e -> e.getValue() + " " + e.getKey()).collect(Collectors.joining(", ")));
    }

    /** One frame: each render type's particles between its begin and end; answers the vertices drawn per render type. */
    public Map<String, Integer> render(Camera camera, float partialTick) {
        Tesselator tesselator = Tesselator.m_85913_();
        Map<String, Integer> drawn = new LinkedHashMap<>();
        particles.forEach((type, live) -> {
            if (live.isEmpty()) return;
            type.m_6505_(tesselator.m_85915_(), textures);
            for (Particle p : live) p.m_5744_(tesselator.m_85915_(), camera, partialTick);
            type.m_6294_(tesselator);
            drawn.put(type.toString(), tesselator.takeDrawn());
        });
        RenderSystem.depthMask(true);
        RenderSystem.disableBlend();
        return drawn;
    }

    private static final class MutableSpriteSet implements SpriteSet {
        final List<TextureAtlasSprite> sprites = new ArrayList<>();

        @Override
        public TextureAtlasSprite m_5819_(int age, int lifetime) {
            return sprites.get(age * (sprites.size() - 1) / lifetime);
        }

        @Override
        public TextureAtlasSprite m_213979_(RandomSource random) {
            return sprites.get(random.m_188503_(sprites.size()));
        }
    }
}
