// Stand-in for Minecraft 1.20.1's net.minecraft.tags.TagKey: a tag, read from data/<ns>/tags/<registry>s/<path>.json on the classpath and in the world's datapacks.
package net.minecraft.tags;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Tags are read from their JSON files on first use and cached for the rest of the run, while
 * Minecraft binds them to registry entries at each data reload.
 */
public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
    /** The world's datapack folder (set by the host). */
    public static Path datapacks;
    private static final Map<String, Set<ResourceLocation>> LOADED = new HashMap<>();

    /** create */
    public static <T> TagKey<T> m_203882_(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return new TagKey<>(registry, location);
    }

    /** Whether the tag lists the id, directly or through a tag it includes. */
    public boolean contains(ResourceLocation id) {
        return members(folder(), location).contains(id);
    }

    private String folder() {
        String r = registry.location().m_135815_();
        return r.equals("entity_type") ? "entity_types" : r + "s";
    }

    private static Set<ResourceLocation> members(String folder, ResourceLocation tag) {
        String key = folder + "/" + tag;
        Set<ResourceLocation> cached = LOADED.get(key);
        if (cached != null) return cached;
        Set<ResourceLocation> out = new HashSet<>();
        LOADED.put(key, out);
        String rel = "data/" + tag.m_135827_() + "/tags/" + folder + "/" + tag.m_135815_() + ".json";
        try {
            List<String> files = new ArrayList<>();
            for (URL u : Collections.list(TagKey.class.getClassLoader().getResources(rel)))
                try (var in = u.openStream()) {
                    files.add(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8));
                }
            if (datapacks != null && Files.isDirectory(datapacks))
                try (var packs = Files.list(datapacks)) {
                    for (Path pack : (Iterable<Path>) packs::iterator) {
                        Path f = pack.resolve(rel);
                        if (Files.exists(f)) files.add(Files.readString(f));
                    }
                }
            // All files' entries are merged and replace is never read, unlike Minecraft, where
            // replace true drops the entries of lower packs.
            for (String json : files)
                for (JsonElement v : JsonParser.parseString(json).getAsJsonObject().getAsJsonArray("values")) {
                    String s = v.isJsonObject() ? v.getAsJsonObject().get("id").getAsString() : v.getAsString();
                    if (s.startsWith("#")) out.addAll(members(folder, new ResourceLocation(s.substring(1))));
                    else out.add(new ResourceLocation(s));
                }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out;
    }
}
