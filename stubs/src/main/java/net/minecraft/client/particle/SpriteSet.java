// Stand-in for Minecraft 1.20.1's net.minecraft.client.particle.SpriteSet: only what this mod calls.
package net.minecraft.client.particle;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.util.RandomSource;

public interface SpriteSet {
    /** get: the frame for an age of a lifetime */
    TextureAtlasSprite m_5819_(int age, int lifetime);

    /** get: a random frame */
    TextureAtlasSprite m_213979_(RandomSource random);
}
