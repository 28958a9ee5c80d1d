package net.lansaza.createnotouching.block;

import net.lansaza.createnotouching.block.entity.ApsAutoYawBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.phys.BlockHitResult;

/**
 * The auto-yaw base that the APS, Iron Fist and AParryS turrets need directly below them.
 * Right-clicked with a block item, it takes that block as the cover drawn over it.
 */
public class ApsAutoYawBlock extends Block implements EntityBlock {
    public ApsAutoYawBlock() {
        super(BlockBehaviour.Properties.m_284310_()
                .m_280658_(NoteBlockInstrument.BASEDRUM)
                .m_60918_(SoundType.f_56743_)
                .m_60913_(2f, 8f)
                .m_60999_()
                .m_60955_());
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new ApsAutoYawBlockEntity(pos, state);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        ItemStack held = player.m_21120_(hand);
        // Only a block item sets the cover; the held stack is not used up.
        if (!(held.m_41720_() instanceof BlockItem item)) return InteractionResult.PASS;
        if (!level.f_46443_ && level.m_7702_(pos) instanceof ApsAutoYawBlockEntity be) {
            be.setMaterial(item.m_40614_().m_49966_());
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }
}
