/*
 * Keeps drone count (AMMO, 0..2), FACING and POWERED in the block state, while the turret
 * behaviour lives in a ScatterLauncherBlockEntity. Neighbor updates forward only changes in power
 * to onPowered or onUnpowered, non-sneaking main-hand clicks call toggleFolded, and m_8133_ passes
 * id/param pairs on to the block entity. Loading and unloading follow the same
 * useItem-then-useEmpty order as QuickKillBlock. Ticking is split by level.f_46443_ between
 * AbstractTurretBlockEntity.clientTick and serverTick, and m_213897_ hands the position to
 * ensureBlockEntity.
 */
package net.lansaza.createnotouching.block;

import net.lansaza.createnotouching.block.entity.ScatterLauncherBlockEntity;
import net.lansaza.createnotouching.block.turret.AbstractTurretBlockEntity;
import net.lansaza.createnotouching.init.CreateNoTouchingModBlockEntities;
import net.lansaza.createnotouching.init.CreateNoTouchingModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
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
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * The Scatter Launcher: holds up to two scatter drones and switches between a launch
 * mode and a shield mode on right-click.
 *
 * The block stores ammunition, heading and redstone power; power changes are forwarded
 * to {@link ScatterLauncherBlockEntity}, which runs the turret logic.
 */
public class ScatterLauncherBlock extends Block implements EntityBlock {

    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;
    /**
     * The upper bound 2 is repeated as a literal in useItem, so both must change together.
     */
    public static final IntegerProperty AMMO = IntegerProperty.m_61631_("ammo", 0, 2);
    /**
     * Records the last power value seen, letting m_6861_ detect transitions instead of reacting to
     * every neighbor update.
     */
    public static final BooleanProperty POWERED = BlockStateProperties.f_61448_;

    public ScatterLauncherBlock() {
        super(BlockBehaviour.Properties.m_284310_()
                .m_280658_(NoteBlockInstrument.BASEDRUM)
                .m_60918_(SoundType.f_56743_)
                .m_60913_(2.0f, 8.0f)
                .m_60999_()
                .m_60955_()
                .m_60924_((s, l, p) -> false));
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(FACING, Direction.NORTH)
                .m_61124_(AMMO, 0)
                .m_61124_(POWERED, false));
    }

    @Override
    public void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING, AMMO, POWERED);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // POWERED is read from the level at placement. A launcher placed where m_276867_ already
        // reports power therefore starts with POWERED true, and its block entity gets no onPowered
        // call until the power drops and returns.
        return this.m_49966_()
                .m_61124_(FACING, context.m_8125_().m_122424_())
                .m_61124_(POWERED, context.m_43725_().m_276867_(context.m_8083_()));
    }

    @Override
    public void m_6861_(BlockState state, Level level, BlockPos pos, Block neighbor, BlockPos from, boolean moving) {
        // Power tracking runs only when f_46443_ is false.
        if (level.f_46443_) return;
        boolean powered = level.m_276867_(pos);
        // Only transitions reach the block entity. Example: with POWERED false a signal arrives,
        // powered is true, the state is rewritten and onPowered runs once. A later neighbor update
        // while still powered finds both values equal and returns here.
        if (powered == state.m_61143_(POWERED)) return;
        level.m_7731_(pos, state.m_61124_(POWERED, powered), 2);
        // If no ScatterLauncherBlockEntity is at pos, POWERED is still updated but no callback
        // runs.
        if (level.m_7702_(pos) instanceof ScatterLauncherBlockEntity be) {
            if (powered) {
                be.onPowered();
            } else {
                be.onUnpowered();
            }
        }
    }

    // --- Right-click logic (mirrors QuickKillBlock's use pattern) --------------------------

    private InteractionResult useItem(ItemStack held, BlockState state, Level level,
                                      BlockPos pos, Player player, InteractionHand hand,
                                      BlockHitResult hit) {
        int ammo = state.m_61143_(AMMO);
        if (held.m_150930_(CreateNoTouchingModItems.SCATTER_DRONE.get())) {
            // At AMMO 2 this branch is skipped, but the method still returns the result below
            // rather than PASS. Holding a drone on a full launcher therefore ends the click
            // without taking the item and without reaching the mode toggle.
            if (ammo < 2 && !level.f_46443_) {
                level.m_7731_(pos, state.m_61124_(AMMO, ammo + 1), 3);
                // The drone is taken from the stack only when player.m_7500_() is false.
                if (!player.m_7500_()) held.m_41774_(1);
                level.m_5594_(null, pos, SoundEvents.f_12015_,
                        SoundSource.BLOCKS, 1.0f, 0.8f);
            }
            return InteractionResult.m_19078_(level.f_46443_);
        }
        return null;
    }

    private InteractionResult useEmpty(BlockState state, Level level, BlockPos pos,
                                       Player player, BlockHitResult hit) {
        // Sneaking unloads one drone per click. At AMMO 0 it returns PASS, so a sneaking click
        // never falls through to the mode toggle.
        if (player.m_6144_()) {
            int ammo = state.m_61143_(AMMO);
            if (ammo <= 0) return InteractionResult.PASS;
            if (!level.f_46443_) {
                level.m_7731_(pos, state.m_61124_(AMMO, ammo - 1), 3);
                // Example: AMMO 2 becomes 1 and one drone item is spawned above the block by
                // popItem.
                popItem(level, pos, new ItemStack(CreateNoTouchingModItems.SCATTER_DRONE.get()));
                level.m_5594_(null, pos, SoundEvents.f_12016_,
                        SoundSource.BLOCKS, 1.0f, 0.8f);
            }
            return InteractionResult.m_19078_(level.f_46443_);
        }
        // A non-sneaking click toggles the mode whatever the AMMO value, so an empty launcher can
        // still switch. Without a ScatterLauncherBlockEntity the click returns PASS.
        if (level.m_7702_(pos) instanceof ScatterLauncherBlockEntity be) {
            if (!level.f_46443_) {
                // toggleFolded returns the new mode. True selects the mode_shield key and false
                // the mode_launch key, and the chosen key is sent to the player through m_5661_.
                boolean shield = be.toggleFolded();
                player.m_5661_(Component.m_237115_(shield
                        ? "block.create_no_touching.scatter_launcher.mode_shield"
                        : "block.create_no_touching.scatter_launcher.mode_launch"), true);
            }
            return InteractionResult.m_19078_(level.f_46443_);
        }
        return InteractionResult.PASS;
    }

    private static boolean isWrench(ItemStack stack) {
        // The createnotouching:wrench tag is checked first, then the item's id from
        // BuiltInRegistries.f_257033_ is compared with create:wrench.
        if (stack.m_204117_(TagKey.m_203882_(Registries.f_256913_,
                new ResourceLocation("createnotouching", "wrench")))) return true;
        ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_());
        return id.equals(new ResourceLocation("create", "wrench"));
    }

    private static void popItem(Level level, BlockPos pos, ItemStack stack) {
        // The stack spawns at the x and z of pos plus 0.5 and at y plus 1.0, slightly higher than
        // QuickKillBlock's 0.9.
        level.m_7967_(new ItemEntity(level,
                pos.m_123341_() + 0.5, pos.m_123342_() + 1.0, pos.m_123343_() + 0.5, stack));
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moving) {
        // m_60713_ compares the old state with newState's block, so state-only rewrites such as
        // the AMMO and POWERED writes in this class drop nothing. A real replacement drops every
        // stored drone as one stack; for example, AMMO 2 gives a stack of two.
        if (!level.f_46443_ && !state.m_60713_(newState.m_60734_())) {
            int ammo = state.m_61143_(AMMO);
            if (ammo > 0) popItem(level, pos,
                    new ItemStack(CreateNoTouchingModItems.SCATTER_DRONE.get(), ammo));
        }
        super.m_6810_(state, level, pos, newState, moving);
    }

    // --- EntityBlock -----------------------------------------------------------------------

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // Both ticker lambdas cast this entity to AbstractTurretBlockEntity, so
        // ScatterLauncherBlockEntity has to stay assignable to that class.
        return new ScatterLauncherBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state,
                                                                  BlockEntityType<T> type) {
        // Unlike QuickKillBlock, a ticker is returned for both values of f_46443_: true gets
        // clientTick and false gets serverTick. Any other type gets null, which keeps the casts
        // inside the lambdas to SCATTER_LAUNCHER entities.
        if (type != CreateNoTouchingModBlockEntities.SCATTER_LAUNCHER.get()) return null;
        return level.f_46443_
                ? ((l, p, s, be) -> AbstractTurretBlockEntity.clientTick(l, p, s, (AbstractTurretBlockEntity) be))
                : ((l, p, s, be) -> AbstractTurretBlockEntity.serverTick(l, p, s, (AbstractTurretBlockEntity) be));
    }

    @Override
    public boolean m_8133_(BlockState state, Level level, BlockPos pos, int id, int param) {
        // The id/param pair is forwarded to the block entity's m_7531_. With no block entity at
        // pos the answer is false.
        BlockEntity be = level.m_7702_(pos);
        return be != null && be.m_7531_(id, param);
    }

    @Override
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Hands the position and state to AbstractTurretBlockEntity.ensureBlockEntity. The level
        // parameter here is typed ServerLevel.
        AbstractTurretBlockEntity.ensureBlockEntity(level, pos, state);
    }

    // --- Shapes / facing -------------------------------------------------------------------

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        // A new shape is built on each call from the regions (0,0,0)-(16,6,16) and
        // (2,6,2)-(14,15,14) passed to Shapes.m_83110_. It ignores FACING, so every direction
        // shares one shape.
        return Shapes.m_83110_(
                m_49796_(0, 0, 0, 16, 6, 16),
                m_49796_(2, 6, 2, 14, 15, 14));
    }

    @Override
    public VoxelShape m_5909_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        // This second shape query returns Shapes.m_83040_() for every state, independent of the
        // two-region shape above.
        return Shapes.m_83040_();
    }

    @Override
    public BlockState m_6843_(BlockState state, Rotation rot) {
        // Rotation remaps only FACING, while AMMO and POWERED carry over unchanged.
        return state.m_61124_(FACING, rot.m_55954_(state.m_61143_(FACING)));
    }

    @Override
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        // Mirroring goes through the state's m_60717_ with the direction that mirror.m_54846_
        // gives for FACING.
        return state.m_60717_(mirror.m_54846_(state.m_61143_(FACING)));
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos,
                                     Player player, InteractionHand hand, BlockHitResult hit) {
        // A drone held in either hand is tried first. A null result means the held item was not a
        // drone.
        InteractionResult r = useItem(player.m_21120_(hand), state, level, pos, player, hand, hit);
        if (r != null) return r;
        // Unloading and mode toggling are reachable only from the main hand, so an off-hand click
        // with a non-drone item returns PASS.
        if (hand == InteractionHand.MAIN_HAND) return useEmpty(state, level, pos, player, hit);
        return InteractionResult.PASS;
    }
}
