/*
 * Defines a horizontal-facing turret block that accepts up to two REFLECTIVE items, counted in
 * BLOCKSTATE, and drives a ParryTurretBlockEntity through the shared tick methods of
 * AbstractTurretBlockEntity. m_6227_ first tries useItem with the hand's item to load one item. If
 * that does not handle the click, the main hand may unload one item through useEmpty. Removing the
 * block drops whatever is loaded. Both tick callbacks, and each useItem call on a ServerLevel, run
 * AbstractTurretBlockEntity.ensureBlockEntity first. calculateDeflectedMotion is a standalone
 * static helper that turns a velocity about the vertical axis.
 */
package net.lansaza.createnotouching.block;

import net.lansaza.createnotouching.block.entity.ParryTurretBlockEntity;
import net.lansaza.createnotouching.block.turret.AbstractTurretBlockEntity;
import net.lansaza.createnotouching.config.CreateNoTouchingConfig;
import net.lansaza.createnotouching.init.CreateNoTouchingModBlockEntities;
import net.lansaza.createnotouching.init.CreateNoTouchingModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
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
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class AParrySBlock extends Block implements EntityBlock {
    /**
     * Number of REFLECTIVE items loaded, 0 to 2. Each loaded item raises it by one, and useEmpty
     * or removal of the block gives the items back.
     */
    public static final IntegerProperty BLOCKSTATE = IntegerProperty.m_61631_("blockstate", 0, 2);
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;

    public AParrySBlock() {
        super(BlockBehaviour.Properties.m_284310_()
                .m_280658_(NoteBlockInstrument.BASEDRUM)
                .m_60918_(SoundType.f_56743_)
                .m_60913_(2, 8)
                .m_60953_(s -> 0)
                .m_60999_()
                .m_60955_()
                .m_60924_((bs, br, bp) -> false));
        // Every state starts facing NORTH and empty; m_5573_ overrides FACING at placement.
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(FACING, Direction.NORTH)
                .m_61124_(BLOCKSTATE, 0));
    }

    @Override
    public float m_7325_() {
        try {
            // The value is read from config on each call; if the read throws, the fixed 8 is used.
            return CreateNoTouchingConfig.PARRY_BLAST_RESISTANCE.get().floatValue();
        } catch (Exception e) {
            return 8;
        }
    }

    @Override
    public float m_5880_(BlockState state, Player player, BlockGetter level, BlockPos pos) {
        try {
            float hardness = CreateNoTouchingConfig.PARRY_HARDNESS.get().floatValue();
            // A configured hardness of 0 returns 0 before any division. Otherwise dig speed 6 with
            // hardness 4 gives 6 / 4 / 30 = 0.05, and an exception falls back to the parent
            // calculation.
            if (hardness == 0) return 0;
            return player.getDigSpeed(state, pos) / hardness / 30F;
        } catch (Exception e) {
            return super.m_5880_(state, player, level, pos);
        }
    }

    @Override
    public void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // Both properties must be registered here, or the m_61124_ calls in the constructor and
        // use handlers would throw.
        builder.m_61104_(FACING, BLOCKSTATE);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // BLOCKSTATE keeps its default 0, so a placed turret starts with nothing loaded.
        return m_49966_().m_61124_(FACING, context.m_8125_().m_122424_());
    }

    @Override
    public boolean m_6724_(BlockState state) { return true; }

    private InteractionResult useItem(ItemStack heldItem, BlockState state, Level world, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Runs before the side check, so on a ServerLevel the block entity is checked even when
        // the held item is not REFLECTIVE.
        if (world instanceof ServerLevel sl) AbstractTurretBlockEntity.ensureBlockEntity(sl, pos, state);

        // Every client call, and any item other than REFLECTIVE, returns null so m_6227_ can fall
        // through to useEmpty.
        if (!world.f_46443_) {
            int currentState = state.m_61143_(BLOCKSTATE);
            if (heldItem.m_150930_(CreateNoTouchingModItems.REFLECTIVE.get())) {
                // Steps 0 to 1 and 1 to 2, each taking one item unless player.m_7500_() is true.
                // At 2 nothing changes but SUCCESS is still returned, so a full turret leaves the
                // held stack untouched.
                if (currentState == 0) {
                    world.m_7731_(pos, state.m_61124_(BLOCKSTATE, 1), 3);

                    if (!player.m_7500_()) heldItem.m_41774_(1);
                    world.m_5594_(null, pos, SoundEvents.f_12015_, SoundSource.BLOCKS, 1.0F, 1.0F);
                } else if (currentState == 1) {
                    world.m_7731_(pos, state.m_61124_(BLOCKSTATE, 2), 3);

                    if (!player.m_7500_()) heldItem.m_41774_(1);
                    world.m_5594_(null, pos, SoundEvents.f_12015_, SoundSource.BLOCKS, 1.0F, 1.0F);
                }
                return InteractionResult.SUCCESS;
            }
        }
        return null;
    }

    private InteractionResult useEmpty(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // Unloading needs player.m_6144_() to be true and at least one item loaded. For example, 2
        // becomes 1 and one REFLECTIVE drops, but only on the server.
        if (!player.m_6144_()) return InteractionResult.PASS;

        int cur = state.m_61143_(BLOCKSTATE);
        if (cur <= 0) return InteractionResult.PASS;

        if (!level.f_46443_) {
            level.m_7731_(pos, state.m_61124_(BLOCKSTATE, cur - 1), 3);

            popItem(level, pos, new ItemStack(CreateNoTouchingModItems.REFLECTIVE.get()));
            level.m_5594_(null, pos, SoundEvents.f_12016_, SoundSource.BLOCKS, 1.0F, 1.0F);
        }

        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean isMoving) {
    }

    @Override
    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Shares its body with m_213897_, so either callback runs the block entity check.
        AbstractTurretBlockEntity.ensureBlockEntity(level, pos, state);
    }

    @Override
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        AbstractTurretBlockEntity.ensureBlockEntity(level, pos, state);
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new ParryTurretBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // Only the PARRY_TURRET type gets a ticker. The entity is cast to
        // AbstractTurretBlockEntity, and level.f_46443_ picks the client or server tick.
        if (type != CreateNoTouchingModBlockEntities.PARRY_TURRET.get()) return null;
        return level.f_46443_
                ? (l, p, s, be) -> AbstractTurretBlockEntity.clientTick(l, p, s, (AbstractTurretBlockEntity) be)
                : (l, p, s, be) -> AbstractTurretBlockEntity.serverTick(l, p, s, (AbstractTurretBlockEntity) be);
    }

    @Override
    public boolean m_8133_(BlockState state, Level level, BlockPos pos, int id, int param) {
        // Forwards the event id and param to the block entity; with none at pos the result is
        // false.
        BlockEntity be = level.m_7702_(pos);
        return be != null && be.m_7531_(id, param);
    }

    // Turns the motion's horizontal heading by the given angle, keeping its pitch, and scales its speed.
    public static Vec3 calculateDeflectedMotion(Vec3 originalMotion, double angleDegrees, double speedMultiplier) {
        double angleRadians = Math.toRadians(angleDegrees);
        double speed = originalMotion.m_82553_() * speedMultiplier;
        Vec3 direction = originalMotion.m_82541_();
        // Yaw comes from atan2(-x, z) and pitch from asin(y) of the unit direction, and only yaw
        // is shifted before the vector is rebuilt. For motion (0, 0, 2), 90 degrees and multiplier
        // 0.5, speed is 1 and yaw moves from 0 to pi/2. The result is (-1, 0, 0).
        double yaw = Math.atan2(-direction.f_82479_, direction.f_82481_);
        double pitch = Math.asin(direction.f_82480_);
        double newYaw = yaw + angleRadians;
        double newX = -Math.sin(newYaw) * Math.cos(pitch);
        double newY = Math.sin(pitch);
        double newZ = Math.cos(newYaw) * Math.cos(pitch);
        Vec3 newDirection = new Vec3(newX, newY, newZ).m_82541_();
        return newDirection.m_82490_(speed);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context) {
        // NORTH matches the default case and EAST matches WEST, so only two layouts exist. Each is
        // a 4-unit full base plus an inset body from 4 to 16.
        return switch (state.m_61143_(FACING)) {
            case NORTH -> Shapes.m_83110_(
                    Block.m_49796_(1, 4, 2, 15, 16, 14),
                    Block.m_49796_(0, 0, 0, 16, 4, 16)
            );
            case EAST -> Shapes.m_83110_(
                    Block.m_49796_(2, 4, 1, 14, 16, 15),
                    Block.m_49796_(0, 0, 0, 16, 4, 16)
            );
            case WEST -> Shapes.m_83110_(
                    Block.m_49796_(2, 4, 1, 14, 16, 15),
                    Block.m_49796_(0, 0, 0, 16, 4, 16)
            );
            default -> Shapes.m_83110_(
                    Block.m_49796_(1, 4, 2, 15, 16, 14),
                    Block.m_49796_(0, 0, 0, 16, 4, 16)
            );
        };
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // The block comparison stops drops when only BLOCKSTATE or FACING changes. On real
        // removal, state 2 drops a stack of 2, state 1 drops 1, and state 0 drops nothing.
        if (!level.f_46443_ && state.m_60734_() != newState.m_60734_()) {
            int currentState = state.m_61143_(BLOCKSTATE);

            if (currentState == 2) {
                popItem(level, pos, new ItemStack(CreateNoTouchingModItems.REFLECTIVE.get(), 2));
            } else if (currentState == 1) {
                popItem(level, pos, new ItemStack(CreateNoTouchingModItems.REFLECTIVE.get(), 1));
            }

            super.m_6810_(state, level, pos, newState, isMoving);
        }
    }

    private void popItem(Level level, BlockPos pos, ItemStack stack) {
        // Spawns the stack at the horizontal centre of the block, one block above its base.
        level.m_7967_(new ItemEntity(level, pos.m_123341_() + 0.5, pos.m_123342_() + 1, pos.m_123343_() + 0.5, stack));
    }

    @Override
    public VoxelShape m_5909_(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context)
    {
        return Shapes.m_83040_();
    }

    @Override
    public BlockState m_6843_(BlockState state, Rotation rot)
    {
        // Only FACING turns; BLOCKSTATE carries over, so the loaded count is kept.
        return state.m_61124_(FACING, rot.m_55954_(state.m_61143_(FACING)));
    }

    @Override
    public BlockState m_6943_(BlockState state, Mirror mirrorIn)
    {
        // Mirroring turns the state by the rotation the mirror gives for the current FACING.
        return state.m_60717_(mirrorIn.m_54846_(state.m_61143_(FACING)));
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // The item in the hand that triggered the call is tried first.
        InteractionResult r = useItem(player.m_21120_(hand), state, level, pos, player, hand, hit);
        if (r != null) return r;

        // Only the main hand may fall back to useEmpty, so one click unloads at most one item even
        // though both hands can reach this method.
        if (hand == InteractionHand.MAIN_HAND) return useEmpty(state, level, pos, player, hit);

        return InteractionResult.PASS;
    }
}
