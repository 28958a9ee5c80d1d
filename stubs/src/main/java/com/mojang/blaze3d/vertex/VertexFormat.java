// Stand-in for Minecraft 1.20.1's com.mojang.blaze3d.vertex.VertexFormat: only what this mod calls.
package com.mojang.blaze3d.vertex;

public class VertexFormat {
    public enum Mode {
        QUADS
    }
}
