/*
 * Defines a block whose only state property is FACING and whose SHAPE is fixed, with no block
 * entity or interaction handlers. Its shape, pick, rotation and mirror answers all come from
 * FACING or from constants.
 */
package net.lansaza.createnotouching.block;

import net.lansaza.createnotouching.init.CreateNoTouchingModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.block.state.properties.PushReaction;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A thin, horizontally facing extension block without a block entity. It emits light,
 * cannot be pushed by pistons and picks as the plasma extension item.
 */
public class PlasmaExtensionBlock extends Block {

    /**
     * Points at the facing property object held by HorizontalDirectionalBlock instead of declaring
     * a new one, so these states carry that same property instance.
     */
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;

    /**
     * Built once and returned by m_5940_ for every state, so the value of FACING never changes it.
     */
    private static final VoxelShape SHAPE =
            m_49796_(4, 0, 4, 12, 16, 12);

    public PlasmaExtensionBlock() {
        // Every value here is constant. The lambda given to m_60953_ returns 7 whatever the state,
        // and the predicate given to m_60924_ returns false for every state, level and position.
        super(BlockBehaviour.Properties.m_284310_()
                .m_280658_(NoteBlockInstrument.BASEDRUM)
                .m_60918_(SoundType.f_56743_)
                .m_60913_(2.0f, 8.0f)
                .m_60999_()
                .m_60955_()
                .m_60953_(state -> 7)
                .m_278166_(PushReaction.BLOCK)
                .m_60924_((s, l, p) -> false));
        // Setting FACING on the default state depends on m_7926_ having added FACING to the state
        // definition first.
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(FACING, Direction.NORTH));
    }

    @Override
    public void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // FACING is the only property, so there is one state per horizontal direction and nothing
        // else.
        builder.m_61104_(FACING);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return SHAPE;
    }

    @Override
    public ItemStack getCloneItemStack(BlockState state, HitResult target, BlockGetter level, BlockPos pos, Player player) {
        // Always a fresh one-item stack of PLASMA_EXTENSION, ignoring state, hit and player, so
        // the picked item is the same whichever way the block faces.
        return new ItemStack(CreateNoTouchingModItems.PLASMA_EXTENSION.get());
    }

    @Override
    public BlockState m_6843_(BlockState state, Rotation rot) {
        // FACING is passed through the rotation. Since it is the only property, the result differs
        // from the input only in direction.
        return state.m_61124_(FACING, rot.m_55954_(state.m_61143_(FACING)));
    }

    @Override
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        // Unlike rotation, mirroring does not write FACING itself. It passes the value that
        // mirror.m_54846_ gives for the current FACING to the state's m_60717_.
        return state.m_60717_(mirror.m_54846_(state.m_61143_(FACING)));
    }
}
