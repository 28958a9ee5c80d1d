// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.texture.TextureAtlasSprite: a texture's rectangle on an atlas.
package net.minecraft.client.renderer.texture;

public class TextureAtlasSprite {
    private final float u0, u1, v0, v1;

    public TextureAtlasSprite(float u0, float u1, float v0, float v1) {
        this.u0 = u0;
        this.u1 = u1;
        this.v0 = v0;
        this.v1 = v1;
    }

    /** getU: 0..16 across the sprite to atlas u */
    public float m_118367_(double u) {
        return u0 + (u1 - u0) * (float) u / 16f;
    }

    /** getV: 0..16 down the sprite to atlas v */
    public float m_118393_(double v) {
        return v0 + (v1 - v0) * (float) v / 16f;
    }
}
