// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.Blocks: the vanilla blocks the mod and the host use.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.MapColor;

public class Blocks {
    /** AIR */
    public static final Block f_50016_ = register("air", new Block(Properties.m_284310_().m_60910_().m_284180_(MapColor.f_283808_)) {
        @Override
        public boolean isAir() {
            return true;
        }

        @Override
        public RenderShape m_7514_(net.minecraft.world.level.block.state.BlockState state) {
            return RenderShape.INVISIBLE;
        }
    });
    public static final Block STONE = register("stone", new Block(Properties.m_284310_().m_60913_(1.5F, 6.0F).m_60999_()));
    /** DIRT */
    public static final Block f_50493_ = register("dirt", new Block(Properties.m_284310_().m_60913_(0.5F, 0.5F)
            .m_60918_(SoundType.GRAVEL).m_284180_(MapColor.DIRT)));
    public static final Block IRON_BLOCK = register("iron_block", new Block(Properties.m_284310_().m_60913_(5.0F, 6.0F)
            .m_60999_().m_60918_(SoundType.f_56743_).m_284180_(MapColor.METAL)));
    public static final Block REDSTONE_BLOCK = register("redstone_block", new Block(Properties.m_284310_().m_60913_(5.0F, 6.0F)
            .m_60999_().m_60918_(SoundType.f_56743_).m_284180_(MapColor.FIRE).m_60924_((s, l, p) -> false)));
    /**
     * A plain Block with a fluid state; Minecraft's water is a LiquidBlock over a flowing fluid,
     * and nothing here makes it spread.
     */
    public static final Block WATER = register("water", new Block(Properties.m_284310_().m_60910_().m_60913_(100F, 100F)
            .m_284180_(MapColor.WATER)) {
        private final FluidState water = new FluidState(new ResourceLocation("water"));

        @Override
        public FluidState fluid() {
            return water;
        }

        @Override
        public RenderShape m_7514_(net.minecraft.world.level.block.state.BlockState state) {
            return RenderShape.INVISIBLE;
        }
    });

    private static Block register(String id, Block block) {
        BuiltInRegistries.f_256975_.register(new ResourceLocation(id), block);
        return block;
    }
}
