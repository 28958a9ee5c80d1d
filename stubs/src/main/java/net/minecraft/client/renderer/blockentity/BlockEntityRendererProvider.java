// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider: only what this mod calls.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.world.level.block.entity.BlockEntity;

@FunctionalInterface
public interface BlockEntityRendererProvider<T extends BlockEntity> {
    BlockEntityRenderer<T> create(Context context);

    /**
     * Holds only the block renderer; Minecraft's also holds models, fonts and more.
     */
    class Context {
        private final BlockRenderDispatcher blockRenderer;

        public Context(BlockRenderDispatcher blockRenderer) {
            this.blockRenderer = blockRenderer;
        }

        /** getBlockRenderDispatcher */
        public BlockRenderDispatcher m_173584_() {
            return blockRenderer;
        }
    }
}
