// Stand-in for Minecraft 1.20.1's net.minecraft.core.registries.BuiltInRegistries: the registries, in the order the host fills them.
package net.minecraft.core.registries;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public class BuiltInRegistries {
    /** Every registry, in Forge's registration order. */
    public static final List<Registry<?>> ALL = new ArrayList<>();

    public static final Registry<SoundEvent> f_256894_ = add(Registries.f_256840_, null);
    public static final Registry<ParticleType<?>> f_257034_ = add(Registries.f_256890_, null);

    private static <T> Registry<T> add(ResourceKey<Registry<T>> key, String defaultId) {
        Registry<T> r = new Registry<>(key, defaultId == null ? null : new ResourceLocation(defaultId));
        ALL.add(r);
        return r;
    }

    @SuppressWarnings("unchecked")
    public static <T> Registry<T> byKey(ResourceKey<? extends Registry<T>> key) {
        for (Registry<?> r : ALL) if (r.key.equals(key)) return (Registry<T>) r;
        throw new IllegalArgumentException("Unknown registry " + key);
    }

    /** Minecraft's own content, registered before any mod's. */
    public static void bootstrap() {
        net.minecraft.sounds.SoundEvents.class.getName();
        net.minecraft.core.particles.ParticleTypes.f_123813_.getClass();
        net.minecraft.sounds.SoundEvents.f_11913_.getClass();
    }
}
