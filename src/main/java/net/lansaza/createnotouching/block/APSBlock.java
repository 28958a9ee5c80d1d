/*
 * Defines a horizontal-facing turret block that holds up to two rounds in its BLOCKSTATE property
 * and passes ticking and block events to an ApsTurretBlockEntity. m_6227_ first tries useItem with
 * the held item to load a round. If that does not handle the click, the main hand may fall back to
 * useEmpty, which unloads one round into the world. Breaking the block drops whatever is still
 * loaded. ensureBlockEntity runs from both tick callbacks and before loading, so a chunk that lost
 * the block entity gets it back. spawnShrapnel is a static helper that launches SharpEntity
 * fragments in a cone and needs no block instance.
 */
package net.lansaza.createnotouching.block;

import net.lansaza.createnotouching.block.entity.ApsTurretBlockEntity;
import net.lansaza.createnotouching.config.CreateNoTouchingConfig;
import net.lansaza.createnotouching.entity.SharpEntity;
import net.lansaza.createnotouching.init.CreateNoTouchingModBlockEntities;
import net.lansaza.createnotouching.init.CreateNoTouchingModEntities;
import net.lansaza.createnotouching.init.CreateNoTouchingModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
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
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

public class APSBlock extends Block implements EntityBlock {
    /**
     * Counts loaded rounds, 0 to 2. useItem raises it by one per round, useEmpty lowers it by one,
     * and m_6810_ drops this many rounds when the block is replaced.
     */
    public static final IntegerProperty BLOCKSTATE = IntegerProperty.m_61631_("blockstate", 0, 2);
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;
    public static final int EVENT_FIRED = 1;

    public APSBlock() {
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

    /**
     * The value is read from config on each call; if the read throws, the fixed 8 is returned
     * instead.
     */
    @Override
    public float m_7325_() {
        try {
            return CreateNoTouchingConfig.APS_BLAST_RESISTANCE.get().floatValue();
        } catch (Exception e) {
            return 8;
        }
    }

    /**
     * Progress is dig speed divided by the configured hardness and then by 30, so dig speed 6 with
     * hardness 2 gives 6 / 2 / 30 = 0.1. A hardness of exactly 0 returns 0 rather than dividing by
     * zero, and any exception falls back to the parent calculation.
     */
    @Override
    public float m_5880_(BlockState state, Player player, BlockGetter level, BlockPos pos) {
        try {
            float h = CreateNoTouchingConfig.APS_HARDNESS.get().floatValue();
            return h == 0 ? 0 : player.getDigSpeed(state, pos) / h / 30F;
        } catch (Exception e) {
            return super.m_5880_(state, player, level, pos);
        }
    }

    /**
     * Both properties must be registered here, or the m_61124_ calls in the constructor and the
     * use handlers would throw for this block.
     */
    @Override
    public void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING, BLOCKSTATE);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // Only FACING is taken from the placement context; BLOCKSTATE keeps its default 0, so a
        // freshly placed turret holds no rounds.
        return m_49966_().m_61124_(FACING, context.m_8125_().m_122424_());
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new ApsTurretBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // No ticker is returned for any other block entity type. The cast in each lambda relies on
        // APS_TURRET entities being ApsTurretBlockEntity instances, as m_142194_ creates them.
        if (type != CreateNoTouchingModBlockEntities.APS_TURRET.get()) return null;
        // The client or server tick is chosen once per call from level.f_46443_.
        return level.f_46443_
                ? (l, p, s, be) -> ApsTurretBlockEntity.clientTick(l, p, s, (ApsTurretBlockEntity) be)
                : (l, p, s, be) -> ApsTurretBlockEntity.serverTick(l, p, s, (ApsTurretBlockEntity) be);
    }

    @Override
    public boolean m_8133_(BlockState state, Level level, BlockPos pos, int id, int param) {
        // Forwards the block event id and param unchanged to the block entity; with no block
        // entity at pos the event reports false.
        BlockEntity be = level.m_7702_(pos);
        return be != null && be.m_7531_(id, param);
    }

    @Override
    public boolean m_6724_(BlockState state) {
        return true;
    }

    @Override
    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Shares its body with m_213897_: both only run ensureBlockEntity, so either callback
        // restores a missing block entity.
        ensureBlockEntity(level, pos, state);
    }

    // Recreates the block entity if the chunk has lost it and resyncs the block to clients.
    private static void ensureBlockEntity(ServerLevel level, BlockPos pos, BlockState state) {
        LevelChunk chunk = level.m_46745_(pos);

        // The CHECK lookup only reports whether the entity exists, without building it. The
        // m_7702_ call that follows does the recreation, and m_7260_ with flag 3 resends the
        // unchanged state.
        if (chunk.m_5685_(pos, LevelChunk.EntityCreationType.CHECK) == null) {
            level.m_7702_(pos);
            level.m_7260_(pos, state, state, 3);
        }
    }

    /**
     * Returns null to mean the held item was not handled, which lets m_6227_ fall through to
     * useEmpty. That includes every client-side call.
     */
    private InteractionResult useItem(ItemStack heldItem, BlockState state, Level world, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (world.f_46443_) return null;
        if (world instanceof ServerLevel sl) ensureBlockEntity(sl, pos, state);

        int cur = state.m_61143_(BLOCKSTATE);

        // A held APS_ROUND always returns SUCCESS on the server, even when the turret is already
        // full at 2 and nothing changes, so a full turret never consumes the round.
        if (heldItem.m_150930_(CreateNoTouchingModItems.APS_ROUND.get())) {
            // Below the cap one round is added, e.g. 1 becomes 2, and one item leaves the stack
            // unless player.m_7500_() is true.
            if (cur < 2) {
                world.m_7731_(pos, state.m_61124_(BLOCKSTATE, cur + 1), 3);

                if (!player.m_7500_()) heldItem.m_41774_(1);
                world.m_5594_(null, pos, SoundEvents.f_12015_, SoundSource.BLOCKS, 1.0F, 1.0F);
            }
            return InteractionResult.SUCCESS;
        }

        return null;
    }

    private InteractionResult useEmpty(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // Unloading needs player.m_6144_() to be true and at least one round loaded. For example,
        // 2 becomes 1 and a single round drops above the block.
        if (!player.m_6144_()) return InteractionResult.PASS;

        int cur = state.m_61143_(BLOCKSTATE);
        if (cur <= 0) return InteractionResult.PASS;

        // The state change, the dropped round and the sound happen only on the server, while both
        // sides return m_19078_ of the client flag.
        if (!level.f_46443_) {
            level.m_7731_(pos, state.m_61124_(BLOCKSTATE, cur - 1), 3);

            popItem(level, pos, new ItemStack(CreateNoTouchingModItems.APS_ROUND.get()));
            level.m_5594_(null, pos, SoundEvents.f_12016_, SoundSource.BLOCKS, 1.0F, 1.0F);
        }

        return InteractionResult.m_19078_(level.f_46443_);
    }

    private boolean isWrench(ItemStack stack) {
        // Accepts any item in the createnotouching:wrench tag. The registry id is compared against
        // create:wrench only when the tag test fails.
        if (stack.m_204117_(TagKey.m_203882_(Registries.f_256913_, new ResourceLocation("createnotouching", "wrench")))) return true;

        ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_());
        return id != null && id.equals(new ResourceLocation("create", "wrench"));
    }

    @Override
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        ensureBlockEntity(level, pos, state);
    }

    // Fires shrapnel in random directions within a 30 degree cone around the given axis.
    public static void spawnShrapnel(ServerLevel level, Vec3 origin, Vec3 coneAxis, int count, RandomSource random) {
        // perp1 is (-z, 0, x) of the axis, which is horizontal and perpendicular to it, and perp2
        // completes the basis from the axis and perp1. For an axis of (0, 0, 1) that gives perp1 =
        // (-1, 0, 0) and perp2 = (0, -1, 0).
        Vec3 perp1 = new Vec3(-coneAxis.f_82481_, 0, coneAxis.f_82479_).m_82541_();
        // Straight up or down has no horizontal perpendicular, so any horizontal axis will do.
        if (perp1.m_82556_() == 0) perp1 = new Vec3(1, 0, 0);
        Vec3 perp2 = coneAxis.m_82537_(perp1).m_82541_();
        double spread = Math.toRadians(30);

        for (int i = 0; i < count; i++) {
            // theta picks the side around the axis uniformly, and phi the tilt from 0 to 30
            // degrees. phi is the exact angle from coneAxis only when coneAxis has unit length;
            // the final m_82541_ keeps dir at unit length in any case.
            double theta = random.m_188500_() * 2 * Math.PI;
            double phi = random.m_188500_() * spread;

            Vec3 dir = coneAxis.m_82490_(Math.cos(phi))
                    .m_82549_(perp1.m_82490_(Math.sin(phi) * Math.cos(theta)))
                    .m_82549_(perp2.m_82490_(Math.sin(phi) * Math.sin(theta)))
                    .m_82541_();

            // Each fragment starts half a block above origin, gets 2.0 for m_36781_ and zero
            // knockback, and is launched along dir with 0.8 and 3.0. A count of 0 spawns nothing.
            SharpEntity sharp = new SharpEntity(CreateNoTouchingModEntities.SHARP.get(),
                    origin.f_82479_, origin.f_82480_ + 0.5, origin.f_82481_, level);
            sharp.m_36781_(2.0);
            sharp.setKnockbackAmount(0);
            sharp.m_36762_(false);
            sharp.m_20225_(true);
            sharp.m_6686_(dir.f_82479_, dir.f_82480_, dir.f_82481_, 0.8f, 3.0f);
            level.m_7967_(sharp);
        }
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // The block comparison keeps rounds from dropping when only a property changes, such as
        // the BLOCKSTATE edits in useItem and useEmpty. A turret holding 2 drops one stack of 2
        // rounds when replaced by a different block.
        if (!level.f_46443_ && state.m_60734_() != newState.m_60734_()) {
            int cur = state.m_61143_(BLOCKSTATE);
            if (cur > 0) popItem(level, pos, new ItemStack(CreateNoTouchingModItems.APS_ROUND.get(), cur));
            super.m_6810_(state, level, pos, newState, isMoving);
        }
    }

    private void popItem(Level level, BlockPos pos, ItemStack stack) {
        // Spawns the stack at the horizontal centre of the block, one block above its base.
        level.m_7967_(new ItemEntity(level,
                pos.m_123341_() + 0.5, pos.m_123342_() + 1, pos.m_123343_() + 0.5,
                stack));
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter world, BlockPos pos, CollisionContext ctx) {
        // The shape is a full-width base 4 units tall plus an inset body from 4 to 16. EAST and
        // WEST swap the 1 and 2 insets between the x and z axes; every other facing uses the NORTH
        // layout.
        return switch (state.m_61143_(FACING)) {
            case EAST, WEST -> Shapes.m_83110_(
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
    public VoxelShape m_5909_(BlockState state, BlockGetter world, BlockPos pos, CollisionContext ctx) {
        return Shapes.m_83040_();
    }

    @Override
    public BlockState m_6843_(BlockState state, Rotation rot) {
        // Only FACING turns; BLOCKSTATE carries over, so the loaded count is kept.
        return state.m_61124_(FACING, rot.m_55954_(state.m_61143_(FACING)));
    }

    @Override
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        // Mirroring turns the state by the rotation the mirror gives for the current FACING.
        return state.m_60717_(mirror.m_54846_(state.m_61143_(FACING)));
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // The item in whichever hand triggered the call is tried first.
        InteractionResult r = useItem(player.m_21120_(hand), state, level, pos, player, hand, hit);
        if (r != null) return r;

        // Only the main hand may fall back to useEmpty, so one click unloads at most one round
        // even though both hands can reach this method.
        if (hand == InteractionHand.MAIN_HAND) {
            return useEmpty(state, level, pos, player, hit);
        }

        return InteractionResult.PASS;
    }
}
