// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.block.model.BakedQuad: only what this mod calls.
package net.minecraft.client.renderer.block.model;

import net.minecraft.core.Direction;

import org.joml.Vector3f;

/** Four vertices in block units (0..1), their texture coordinates (0..1 of the texture), the face it shows and whether it takes directional shade. */
public class BakedQuad {
    public final float[] xyz;
    public final float[] uv;
    private final Direction direction;
    private final boolean shade;

    public BakedQuad(float[] xyz, float[] uv, Direction direction, boolean shade) {
        this.xyz = xyz;
        this.uv = uv;
        this.direction = direction;
        this.shade = shade;
    }

    public Vector3f position(int i) {
        return new Vector3f(xyz[i * 3], xyz[i * 3 + 1], xyz[i * 3 + 2]);
    }

    /** getDirection */
    public Direction m_111306_() {
        return direction;
    }

    /** isShade */
    public boolean m_111307_() {
        return shade;
    }
}
