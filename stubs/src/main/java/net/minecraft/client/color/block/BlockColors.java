// Stand-in for Minecraft 1.20.1's net.minecraft.client.color.block.BlockColors: only what this mod calls.
package net.minecraft.client.color.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;

public class BlockColors {
    /**
     * getColor: the tint of a block's tinted faces, -1 for none. Minecraft registers tints for grass, foliage,
     * water and redstone wire, none of which exist in this stand-in, so every block answers -1.
     */
    public int m_92577_(BlockState state, BlockGetter level, BlockPos pos, int tintIndex) {
        return -1;
    }
}
