// Stand-in for Minecraft 1.20.1's net.minecraft.core.registries.Registries: the registry keys this mod names.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public class Registries {
    public static final ResourceKey<Registry<SoundEvent>> f_256840_ = key("sound_event");
    public static final ResourceKey<Registry<ParticleType<?>>> f_256890_ = key("particle_type");

    static <T> ResourceKey<Registry<T>> key(String name) {
        return ResourceKey.create(new ResourceLocation("root"), new ResourceLocation(name));
    }
}
