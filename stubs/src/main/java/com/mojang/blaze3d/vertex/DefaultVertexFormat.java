// Stand-in for Minecraft 1.20.1's com.mojang.blaze3d.vertex.DefaultVertexFormat: only what this mod calls.
package com.mojang.blaze3d.vertex;

public class DefaultVertexFormat {
    /** PARTICLE: position, uv, colour, light */
    public static final VertexFormat f_85813_ = new VertexFormat();
}
