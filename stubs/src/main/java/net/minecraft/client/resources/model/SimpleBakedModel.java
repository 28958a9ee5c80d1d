// Stand-in for Minecraft 1.20.1's net.minecraft.client.resources.model.SimpleBakedModel: quads by cull face, baked from a JSON model.
package net.minecraft.client.resources.model;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.data.ModelData;

public class SimpleBakedModel implements BakedModel {
    /** Index by Direction ordinal; the last list holds the unculled quads. */
    final List<List<BakedQuad>> quads = new ArrayList<>();
    /** Forge's render_type: solid, cutout, cutout_mipped or translucent. */
    public final String renderType;
    public final ResourceLocation particle;
    /** A builtin/entity model: the item draws through its custom renderer. */
    public final boolean customRenderer;

    SimpleBakedModel(String renderType, ResourceLocation particle, boolean customRenderer) {
        this.renderType = renderType;
        this.particle = particle;
        this.customRenderer = customRenderer;
        for (int i = 0; i < 7; i++) quads.add(new ArrayList<>());
    }

    @Override
    public List<BakedQuad> getQuads(BlockState state, Direction side, RandomSource rand, ModelData data, RenderType type) {
        return quads.get(side == null ? 6 : side.ordinal());
    }

    /** Every quad, culled ones first, as a single block draws them. */
    public List<BakedQuad> allQuads() {
        List<BakedQuad> all = new ArrayList<>();
        quads.forEach(all::addAll);
        return all;
    }
}
