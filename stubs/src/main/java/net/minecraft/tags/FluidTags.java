// Stand-in for Minecraft 1.20.1's net.minecraft.tags.FluidTags: only what this mod calls.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;

public class FluidTags {
    /** WATER */
    public static final TagKey<Object> f_13131_ = TagKey.m_203882_(Registries.FLUID, new ResourceLocation("water"));
}
