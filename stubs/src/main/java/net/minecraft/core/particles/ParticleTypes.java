// Stand-in for Minecraft 1.20.1's net.minecraft.core.particles.ParticleTypes: the vanilla particles this mod sends.
package net.minecraft.core.particles;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class ParticleTypes {
    /** explosion */
    public static final SimpleParticleType f_123813_ = register("explosion");
    /** smoke */
    public static final SimpleParticleType f_123762_ = register("smoke");
    /** cloud */
    public static final SimpleParticleType f_123777_ = register("cloud");
    /** large smoke */
    public static final SimpleParticleType f_123755_ = register("large_smoke");

    private static SimpleParticleType register(String id) {
        SimpleParticleType t = new SimpleParticleType(false);
        BuiltInRegistries.f_257034_.register(new ResourceLocation(id), t);
        return t;
    }
}
