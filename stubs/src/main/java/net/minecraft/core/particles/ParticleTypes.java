// Stand-in for Minecraft 1.20.1's net.minecraft.core.particles.ParticleTypes: the vanilla particles this mod uses.
package net.minecraft.core.particles;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class ParticleTypes {
    public static final SimpleParticleType f_123813_ = register("explosion");
    public static final SimpleParticleType f_123762_ = register("smoke");
    public static final SimpleParticleType f_123777_ = register("cloud");
    public static final SimpleParticleType f_123755_ = register("large_smoke");
    public static final SimpleParticleType f_123744_ = register("flame");
    public static final SimpleParticleType f_123769_ = register("splash");
    public static final SimpleParticleType f_123795_ = register("bubble");
    public static final SimpleParticleType f_175830_ = register("electric_spark");

    private static SimpleParticleType register(String id) {
        // Every type here gets overrideLimiter false, whereas Minecraft registers explosion with
        // it true.
        SimpleParticleType t = new SimpleParticleType(false);
        BuiltInRegistries.f_257034_.register(new ResourceLocation(id), t);
        return t;
    }
}
