// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.texture.TextureManager: handed to particle render types, which bind through RenderSystem.
package net.minecraft.client.renderer.texture;

public class TextureManager {
}
