// Stand-in for Minecraft 1.20.1's com.mojang.blaze3d.vertex.Tesselator: one shared BufferBuilder; end "draws" it by counting.
package com.mojang.blaze3d.vertex;

public class Tesselator {
    private static final Tesselator INSTANCE = new Tesselator();
    private final BufferBuilder builder = new BufferBuilder();
    private int drawn;

    /** getInstance */
    public static Tesselator m_85913_() {
        return INSTANCE;
    }

    /** getBuilder */
    public BufferBuilder m_85915_() {
        return builder;
    }

    /** end: draws the batch begun on the builder */
    public void m_85914_() {
        drawn += builder.end();
    }

    /** The vertices drawn since the last call. */
    public int takeDrawn() {
        int n = drawn;
        drawn = 0;
        return n;
    }
}
