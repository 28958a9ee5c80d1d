// Stand-in for Minecraft 1.20.1's net.minecraft.core.Registry: ids to values, filled by the host's registration.
package net.minecraft.core;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class Registry<T> implements Iterable<T> {
    public final ResourceKey<? extends Registry<T>> key;
    /** For a defaulted registry, the id answered for unknown ids and values; else null. */
    private final ResourceLocation defaultId;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new java.util.IdentityHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key, ResourceLocation defaultId) {
        this.key = key;
        this.defaultId = defaultId;
    }

    public void register(ResourceLocation id, T value) {
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id + " in " + key.location());
        byId.put(id, value);
        byValue.put(value, id);
    }

    /** get: the value under id; a defaulted registry answers its default for an unknown id. */
    public T m_7745_(ResourceLocation id) {
        T v = byId.get(id);
        return v == null && defaultId != null ? byId.get(defaultId) : v;
    }

    /** getKey */
    public ResourceLocation m_7981_(T value) {
        ResourceLocation id = byValue.get(value);
        return id == null ? defaultId : id;
    }

    public boolean containsKey(ResourceLocation id) {
        return byId.containsKey(id);
    }

    public Map<ResourceLocation, T> entries() {
        return byId;
    }

    @Override
    public Iterator<T> iterator() {
        return byId.values().iterator();
    }
}
