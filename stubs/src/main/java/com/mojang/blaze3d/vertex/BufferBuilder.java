// Stand-in for Minecraft 1.20.1's com.mojang.blaze3d.vertex.BufferBuilder: counts the vertices written between begin and the Tesselator's end.
package com.mojang.blaze3d.vertex;

public class BufferBuilder implements VertexConsumer {
    private VertexFormat format;
    private int vertices;

    /** begin */
    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) {
        if (this.format != null) throw new IllegalStateException("Already building!");
        this.format = format;
        vertices = 0;
    }

    /** The vertices written since begin; ends the batch. */
    int end() {
        if (format == null) throw new IllegalStateException("Not building!");
        format = null;
        return vertices;
    }

    private BufferBuilder building() {
        if (format == null) throw new IllegalStateException("Not building!");
        return this;
    }

    /**
     * Unlike Minecraft's BufferBuilder, which writes the given values into its buffer, this stub
     * drops coordinates, colour, uv and light and only counts m_5752_ calls.
     */
    @Override
    public VertexConsumer m_5483_(double x, double y, double z) {
        return building();
    }

    @Override
    public VertexConsumer m_85950_(float r, float g, float b, float a) {
        return building();
    }

    @Override
    public VertexConsumer m_7421_(float u, float v) {
        return building();
    }

    @Override
    public VertexConsumer m_85969_(int light) {
        return building();
    }

    @Override
    public void m_5752_() {
        building().vertices++;
    }
}
