// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.block.BlockModelShaper: block states to their models and particle sprites.
package net.minecraft.client.renderer.block;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.world.level.block.state.BlockState;

public class BlockModelShaper {
    private final TextureAtlas blocks = new TextureAtlas();

    /** getParticleIcon: the "particle" texture of the state's model, on the blocks atlas */
    public TextureAtlasSprite m_110882_(BlockState state) {
        return blocks.m_118316_(Minecraft.m_91087_().m_91304_().blockModel(state).particle);
    }
}
