// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.texture.TextureAtlas: textures stitched into equal cells, in the order first asked for.
package net.minecraft.client.renderer.texture;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class TextureAtlas {
    /** LOCATION_BLOCKS */
    public static final ResourceLocation f_118259_ = new ResourceLocation("textures/atlas/blocks.png");
    /** LOCATION_PARTICLES */
    public static final ResourceLocation f_118260_ = new ResourceLocation("textures/atlas/particles.png");
    private static final int CELLS = 64;
    private final Map<ResourceLocation, TextureAtlasSprite> sprites = new LinkedHashMap<>();

    /** getSprite */
    public TextureAtlasSprite m_118316_(ResourceLocation name) {
        // In this stub any name gets a new cell, unlike Minecraft, which returns the missing
        // sprite for a name not stitched.
        return sprites.computeIfAbsent(name, n -> {
            int i = sprites.size();
            float u = (i % CELLS) / (float) CELLS, v = (i / CELLS) / (float) CELLS;
            return new TextureAtlasSprite(u, u + 1f / CELLS, v, v + 1f / CELLS);
        });
    }
}
