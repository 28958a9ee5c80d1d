// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.texture.OverlayTexture: only what this mod calls.
package net.minecraft.client.renderer.texture;

public class OverlayTexture {
    /** NO_OVERLAY: u 0 (no white flash), v 10 (no red hurt tint), packed as u | v << 16 */
    public static final int f_118083_ = 10 << 16;
}
