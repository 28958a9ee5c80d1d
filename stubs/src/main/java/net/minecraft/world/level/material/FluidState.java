// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.material.FluidState: the fluid in a block, by fluid id.
package net.minecraft.world.level.material;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class FluidState {
    public static final FluidState EMPTY = new FluidState(new ResourceLocation("empty"));
    private final ResourceLocation fluid;

    public FluidState(ResourceLocation fluid) {
        this.fluid = fluid;
    }

    /** isEmpty */
    public boolean m_76178_() {
        return this == EMPTY;
    }

    /** is(tag) */
    public boolean m_205070_(TagKey<?> tag) {
        return tag.contains(fluid);
    }
}
