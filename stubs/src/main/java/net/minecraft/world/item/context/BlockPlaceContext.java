// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.context.BlockPlaceContext: where and how a block is placed.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class BlockPlaceContext extends UseOnContext {
    public BlockPlaceContext(UseOnContext context) {
        super(context.level, context.player, context.hand, context.hit);
    }

    /** getClickedPos: the clicked block when it can be replaced, else the one in front of the clicked face */
    @Override
    public BlockPos m_8083_() {
        BlockPos clicked = hit.m_82425_();
        return level.m_8055_(clicked).m_247087_() ? clicked : clicked.m_121945_(hit.m_82434_());
    }

    /** getHorizontalDirection: the way the player faces */
    public Direction m_8125_() {
        return player == null ? Direction.NORTH : Direction.fromYRot(player.m_146908_());
    }
}
