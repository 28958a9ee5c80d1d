/*
 * Defines a block that holds up to CELLS interceptor items as its AMMO state property and hands
 * per-tick work to a QuickKillBlockEntity through serverTick. Right-clicks enter through m_6227_,
 * which tries useItem with the held stack first and falls back to useEmpty only for the main hand.
 * Both of them rewrite AMMO with m_7731_ only when level.f_46443_ is false. When the block is
 * replaced by a different block, m_6810_ drops every stored interceptor as one stack, so the AMMO
 * value is the only record of what was loaded.
 */
package net.lansaza.createnotouching.block;

import net.lansaza.createnotouching.block.entity.QuickKillBlockEntity;
import net.lansaza.createnotouching.config.CreateNoTouchingConfig;
import net.lansaza.createnotouching.init.CreateNoTouchingModBlockEntities;
import net.lansaza.createnotouching.init.CreateNoTouchingModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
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
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class QuickKillBlock extends Block implements EntityBlock {
    /**
     * Capacity of the block. AMMO is declared with the range 0..CELLS, so changing this also
     * changes how many AMMO states exist.
     */
    public static final int CELLS = 4;
    public static final IntegerProperty AMMO = IntegerProperty.m_61631_("ammo", 0, CELLS);
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;
    private static final VoxelShape SHAPE =
            m_49796_(0, 0, 0, 16, 12, 16);

    public QuickKillBlock() {
        super(BlockBehaviour.Properties.m_284310_()
                .m_280658_(NoteBlockInstrument.BASEDRUM)
                .m_60918_(SoundType.f_56743_)
                .m_60913_(2.0f, 8.0f)
                .m_60999_()
                .m_60955_()
                .m_60924_((s, l, p) -> false));
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(FACING, Direction.NORTH)
                .m_61124_(AMMO, 0));
    }

    @Override
    public float m_7325_() {
        try {
            // QK_BLAST_RESISTANCE is read from the config on every call rather than cached. If
            // reading it throws, 8.0f is returned, the same second value the constructor passes to
            // m_60913_.
            return CreateNoTouchingConfig.QK_BLAST_RESISTANCE.get().floatValue();
        } catch (Exception e) {
            return 8.0f;
        }
    }

    @Override
    public void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(new Property[]{FACING, AMMO});
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // FACING comes from the context's m_8125_() direction passed through m_122424_(). AMMO
        // keeps its default of 0, so a freshly placed block is always empty.
        return this.m_49966_().m_61124_(FACING, context.m_8125_().m_122424_());
    }

    /**
     * Returns null when the held stack is not an interceptor, which m_6227_ treats as not handled
     * before it tries useEmpty. Any non-null result ends the click.
     */
    private InteractionResult useItem(ItemStack held, BlockState state, Level level,
                                      BlockPos pos, Player player, InteractionHand hand,
                                      BlockHitResult hit) {
        int ammo = state.m_61143_(AMMO);
        if (held.m_150930_(CreateNoTouchingModItems.INTERCEPTORS.get())) {
            // A full block returns CONSUME without touching the stack, so the click is absorbed
            // and no item is taken. Example: at AMMO 4 nothing changes, while at AMMO 3 the state
            // becomes 4 and one interceptor is spent.
            if (ammo >= CELLS) return InteractionResult.CONSUME;
            // State, stack and sound change only when level.f_46443_ is false. On the other branch
            // only the result is returned.
            if (!level.f_46443_) {
                level.m_7731_(pos, state.m_61124_(AMMO, ammo + 1), 3);
                // The stack shrinks by one unless player.m_7500_() is true, in which case the
                // block fills without spending items.
                if (!player.m_7500_()) held.m_41774_(1);
                level.m_5594_(null, pos, SoundEvents.f_12011_,
                        SoundSource.BLOCKS, 0.9f, 1.3f);
            }
            return InteractionResult.m_19078_(level.f_46443_);
        }
        return null;
    }

    private InteractionResult useEmpty(BlockState state, Level level, BlockPos pos,
                                       Player player, BlockHitResult hit) {
        // Unloading needs player.m_6144_() to be true. Without it, or with AMMO already at 0, the
        // click returns PASS and nothing changes.
        if (!player.m_6144_()) return InteractionResult.PASS;
        int cur = state.m_61143_(AMMO);
        if (cur <= 0) return InteractionResult.PASS;
        if (!level.f_46443_) {
            // One interceptor per click. For example, AMMO 2 becomes 1 and a single interceptor is
            // spawned by popItem.
            level.m_7731_(pos, state.m_61124_(AMMO, cur - 1), 3);
            popItem(level, pos, new ItemStack(CreateNoTouchingModItems.INTERCEPTORS.get()));
            level.m_5594_(null, pos, SoundEvents.f_12012_,
                    SoundSource.BLOCKS, 0.9f, 1.3f);
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }

    private static boolean isWrench(ItemStack stack) {
        // A stack counts if it is in the createnotouching:wrench tag built against
        // Registries.f_256913_. Otherwise its item's id from BuiltInRegistries.f_257033_ must
        // equal create:wrench.
        if (stack.m_204117_(TagKey.m_203882_(Registries.f_256913_,
                new ResourceLocation("createnotouching", "wrench")))) return true;
        ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_());
        return id != null && id.equals(new ResourceLocation("create", "wrench"));
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moving) {
        // Drops happen only when f_46443_ is false and only when the block itself changes. If
        // newState is this same block with a different AMMO or FACING, as written by useItem and
        // useEmpty, nothing is dropped, so loading never spills the ammo out again.
        if (!level.f_46443_ && state.m_60734_() != newState.m_60734_()) {
            int ammo = state.m_61143_(AMMO);
            // All stored ammo leaves as one stack. For example, AMMO 3 yields a single stack of
            // three interceptors, while AMMO 0 spawns nothing.
            if (ammo > 0) popItem(level, pos,
                    new ItemStack(CreateNoTouchingModItems.INTERCEPTORS.get(), ammo));
        }
        super.m_6810_(state, level, pos, newState, moving);
    }

    private static void popItem(Level level, BlockPos pos, ItemStack stack) {
        // The ItemEntity is placed at the x and z of pos plus 0.5 and at y plus 0.9. It is shared
        // by the single-item unload and the full drop on removal.
        level.m_7967_(new ItemEntity(level,
                pos.m_123341_() + 0.5, pos.m_123342_() + 0.9, pos.m_123343_() + 0.5, stack));
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return SHAPE;
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // Each placed block gets its own QuickKillBlockEntity, which is the class the ticker
        // lambda casts to.
        return new QuickKillBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state,
                                                                  BlockEntityType<T> type) {
        // No ticker is returned when f_46443_ is true or for any type other than QUICK_KILL. That
        // type check is what lets the cast in the lambda below hold.
        if (level.f_46443_ || type != CreateNoTouchingModBlockEntities.QUICK_KILL.get()) return null;
        return (l, p, s, be) -> ((QuickKillBlockEntity) be).serverTick(l, p, s);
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
        // The stack in whichever hand triggered the click is tried first.
        InteractionResult r = useItem(player.m_21120_(hand), state, level, pos, player, hand, hit);
        if (r != null) return r;
        // Only the main hand reaches useEmpty. An off-hand click with anything other than
        // interceptors returns PASS and never removes ammo.
        if (hand == InteractionHand.MAIN_HAND) return useEmpty(state, level, pos, player, hit);
        return InteractionResult.PASS;
    }
}
