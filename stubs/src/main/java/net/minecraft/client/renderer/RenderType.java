// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.RenderType: a named render type, per texture where it takes one.
package net.minecraft.client.renderer;

import java.util.Objects;

import net.minecraft.resources.ResourceLocation;

/**
 * Holds only a name and texture, compared by value, unlike Minecraft's render types, which carry
 * render state and come from cached factories.
 */
public final class RenderType {
    private final String name;
    private final ResourceLocation texture;

    public RenderType(String name, ResourceLocation texture) {
        this.name = name;
        this.texture = texture;
    }

    /** cutoutMipped */
    public static RenderType m_110457_() {
        return new RenderType("cutout_mipped", null);
    }

    /** lightning: position and colour, blended additively */
    public static RenderType m_110502_() {
        return new RenderType("lightning", null);
    }

    /** entityCutout */
    public static RenderType m_110452_(ResourceLocation texture) {
        return new RenderType("entity_cutout", texture);
    }

    /** entityCutoutNoCull */
    public static RenderType m_110458_(ResourceLocation texture) {
        return new RenderType("entity_cutout_no_cull", texture);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RenderType r && r.name.equals(name) && Objects.equals(r.texture, texture);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, texture);
    }

    @Override
    public String toString() {
        return texture == null ? name : name + " " + texture;
    }
}
