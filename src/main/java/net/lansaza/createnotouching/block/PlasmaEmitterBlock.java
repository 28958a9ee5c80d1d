/*
 * Runs a shield emitter block whose shield and extension column live in a
 * PlasmaEmitterBlockEntity, with client and server ticks handed to that entity. Clicks with
 * extensions load them through loadExtensions, and a sneaking empty-handed click unloads one. Any
 * handled server-side click ends by showing a status line built from the column's master entity.
 * Removal asks the entity to collapse the column and drops the returned count as items.
 */
package net.lansaza.createnotouching.block;

import net.lansaza.createnotouching.block.entity.PlasmaEmitterBlockEntity;
import net.lansaza.createnotouching.init.CreateNoTouchingModBlockEntities;
import net.lansaza.createnotouching.init.CreateNoTouchingModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A shield emitter. Right-click with plasma-shield extensions to stack a column (sneak to
 * load the whole held stack); sneak-right-click without extensions in hand to pull one
 * extension back. Breaking it collapses and drops the whole stack.
 */
public class PlasmaEmitterBlock extends Block implements EntityBlock {

    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;
    /** Drives the block's light level. */
    public static final BooleanProperty ACTIVE = BooleanProperty.m_61465_("active");

    /** Small plinth + a column stub. */
    private static final VoxelShape SHAPE = Shapes.m_83110_(
        m_49796_(1, 0, 1, 15, 2, 15),
        m_49796_(3, 2, 3, 13, 16, 13));

    /**
     * Light is 9 while ACTIVE and 0 otherwise; a new block faces NORTH and starts inactive.
     */
    public PlasmaEmitterBlock() {
        super(BlockBehaviour.Properties.m_284310_().m_280658_(NoteBlockInstrument.BASEDRUM)
            .m_60918_(SoundType.f_56743_).m_60913_(2f, 8f).m_60999_().m_60955_()
            .m_60953_(s -> s.m_61143_(ACTIVE) ? 9 : 0)
            .m_60924_((bs, br, bp) -> false));
        this.m_49959_(this.f_49792_.m_61090_()
            .m_61124_(FACING, Direction.NORTH)
            .m_61124_(ACTIVE, false));
    }

    @Override
    public void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING, ACTIVE);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext ctx) {
        return this.m_49966_().m_61124_(FACING, ctx.m_8125_());
    }

    @Override
    public VoxelShape m_5940_(BlockState s, BlockGetter l, BlockPos p, CollisionContext c) {
        return SHAPE;
    }

    // ── Block entity ────────────────────────────────────────────────────────

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new PlasmaEmitterBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        if (type != CreateNoTouchingModBlockEntities.PLASMA_EMITTER.get()) return null;
        // Other block entity types get no ticker; the lambdas cast straight to
        // PlasmaEmitterBlockEntity.
        return level.f_46443_
            ? (l, p, s, be) -> ((PlasmaEmitterBlockEntity) be).clientTick(l, p, s)
            : (l, p, s, be) -> ((PlasmaEmitterBlockEntity) be).serverTick(l, p, s);
    }

    // ── Extension stacking ───────────────────────────────────────────────────

    private InteractionResult useItem(ItemStack stack, BlockState state, Level level, BlockPos pos,
            Player player, InteractionHand hand, BlockHitResult hit) {
        // A null return, for another item or no emitter entity, lets m_6227_ fall through to
        // useEmpty for the main hand. The client answers SUCCESS without changing anything, and
        // all loading happens on the server.
        if (!stack.m_150930_(CreateNoTouchingModItems.PLASMA_EXTENSION.get())) return null;
        if (!(level.m_7702_(pos) instanceof PlasmaEmitterBlockEntity be)) return null;
        if (level.f_46443_) return InteractionResult.SUCCESS;

        // A sneaking player offers the whole stack, others offer one. loadExtensions reports how
        // many actually fit, and only that many are taken, so sneaking with 20 and room for 5
        // leaves 15 in hand.
        int want = player.m_6144_() ? stack.m_41613_() : 1;
        int added = be.loadExtensions(want);
        // When nothing fits, the player sees the full message with maxExtensions and keeps every
        // item.
        if (added <= 0) {
            player.m_5661_(Component.m_237110_("block.create_no_touching.plasma_emitter.full",
                be.maxExtensions()), true);
            return InteractionResult.CONSUME;
        }
        if (!player.m_150110_().f_35937_) stack.m_41774_(added);
        // Pitch is 1.4 plus up to 0.2 of random spread.
        level.m_5594_(null, pos, SoundEvents.f_12376_, SoundSource.BLOCKS, 0.6f,
            1.4f + level.f_46441_.m_188501_() * 0.2f);
        sendStatus(player, be);
        return InteractionResult.CONSUME;
    }

    private InteractionResult useEmpty(BlockState state, Level level, BlockPos pos,
            Player player, BlockHitResult hit) {
        // Any main-hand click reaching here on the server shows the status. Only a sneaking click
        // whose unloadExtension succeeds returns one extension, which is dropped at the player
        // when the inventory cannot take it.
        if (!(level.m_7702_(pos) instanceof PlasmaEmitterBlockEntity be)) return InteractionResult.PASS;
        if (level.f_46443_) return InteractionResult.SUCCESS;

        if (player.m_6144_() && be.unloadExtension()) {
            ItemStack out = new ItemStack(CreateNoTouchingModItems.PLASMA_EXTENSION.get());
            if (!player.m_36356_(out)) player.m_36176_(out, false);
            level.m_5594_(null, pos, SoundEvents.f_12019_, SoundSource.BLOCKS, 0.4f, 0.9f);
        }
        sendStatus(player, be);
        return InteractionResult.CONSUME;
    }

    private static void sendStatus(Player player, PlasmaEmitterBlockEntity be) {
        // The shield part is read from the master entity: no master or an inactive one shows off,
        // a collapsed one shows overload, and otherwise charge is shown as a rounded percentage,
        // for example 0.734 as 73%.
        PlasmaEmitterBlockEntity m = be.master();
        Component shield;
        if (m == null) {
            shield = Component.m_237115_("block.create_no_touching.plasma_emitter.shield_off");
        } else if (m.isCollapsed()) {
            shield = Component.m_237115_("block.create_no_touching.plasma_emitter.shield_overload");
        } else if (!m.isActive()) {
            shield = Component.m_237115_("block.create_no_touching.plasma_emitter.shield_off");
        } else {
            shield = Component.m_237113_(Math.round(m.charge() * 100f) + "%");
        }
        player.m_5661_(Component.m_237110_("block.create_no_touching.plasma_emitter.status",
            be.storedExtensions(), be.extensionHeight(), be.maxExtensions(), shield), true);
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moving) {
        // Drops happen only on the server when a different block replaces this one. The collapsed
        // count is split into stacks of at most 64, so 150 drops as 64, 64 and 22. super.m_6810_
        // runs in every case.
        if (!state.m_60713_(newState.m_60734_()) && !level.f_46443_
            && level.m_7702_(pos) instanceof PlasmaEmitterBlockEntity be) {
            int n = be.collapseColumnForDrop();
            while (n > 0) {
                int c = Math.min(64, n);
                n -= c;
                Block.m_49840_(level, pos, new ItemStack(CreateNoTouchingModItems.PLASMA_EXTENSION.get(), c));
            }
        }
        super.m_6810_(state, level, pos, newState, moving);
    }

    @Override
    public BlockState m_6843_(BlockState state, Rotation rot) {
        return state.m_61124_(FACING, rot.m_55954_(state.m_61143_(FACING)));
    }

    @Override
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        return state.m_60717_(mirror.m_54846_(state.m_61143_(FACING)));
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos,
            Player player, InteractionHand hand, BlockHitResult hit) {
        // useItem gets whichever hand fired the event; only the main hand reaches useEmpty.
        InteractionResult r = useItem(player.m_21120_(hand), state, level, pos, player, hand, hit);
        if (r != null) return r;
        if (hand == InteractionHand.MAIN_HAND) return useEmpty(state, level, pos, player, hit);
        return InteractionResult.PASS;
    }
}
