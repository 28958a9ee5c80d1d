/*
 * Runs a turret block that holds zero to two interceptor items in its BLOCKSTATE property and
 * hands its per-tick work to an IronFistTurretBlockEntity through AbstractTurretBlockEntity's
 * static client and server ticks. On the server, a click with interceptors loads one. A sneaking
 * click pulls one back out as a dropped item, and replacing the block drops whatever is still
 * loaded. Both engine tick hooks, and every server-side use, first call
 * AbstractTurretBlockEntity.ensureBlockEntity. Hardness and blast resistance are read from
 * CreateNoTouchingConfig on each call, with fallbacks if the read throws.
 */
package net.lansaza.createnotouching.block;

import net.lansaza.createnotouching.block.entity.IronFistTurretBlockEntity;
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

public class IronFistBlock extends Block implements EntityBlock {
    /**
     * Count of loaded interceptors, 0 to 2: useItem raises it, useEmpty lowers it, and m_6810_
     * turns it back into dropped items.
     */
    public static final IntegerProperty BLOCKSTATE = IntegerProperty.m_61631_("blockstate", 0, 2);
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;

    public IronFistBlock() {
        super(BlockBehaviour.Properties.m_284310_().m_280658_(NoteBlockInstrument.BASEDRUM).m_60918_(SoundType.f_56743_)
            .m_60913_(2f, 8f)
            .m_60953_(s -> 0).m_60999_().m_60955_().m_60924_((bs, br, bp) -> false)
        );
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH).m_61124_(BLOCKSTATE, 0));
    }

    @Override
    public float m_7325_() {
        // If reading the config throws, 8 is used, the same as the second strength value given in
        // the constructor.
        try {
            return CreateNoTouchingConfig.IRON_FIST_BLAST_RESISTANCE.get().floatValue();
        } catch (Exception e) {
            return 8f;
        }
    }

    @Override
    public float m_5880_(BlockState state, Player player, BlockGetter level, BlockPos pos) {
        try {
            // Progress is dig speed divided by hardness, then by 30; dig speed 6 and hardness 2
            // give 6 / 2 / 30 = 0.1. A hardness of exactly 0 returns 0 before dividing, and any
            // exception falls back to the superclass calculation.
            float hardness = CreateNoTouchingConfig.IRON_FIST_HARDNESS.get().floatValue();
            if (hardness == 0f) return 0f;
            return (player.getDigSpeed(state, pos) / hardness) / 30f;
        } catch (Exception e) {
            return super.m_5880_(state, player, level, pos);
        }
    }

	@Override
	public void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
		builder.m_61104_(FACING, BLOCKSTATE);
	}

	@Override
	public BlockState m_5573_(BlockPlaceContext context) {
		// FACING is the context's m_8125_ direction passed through m_122424_, whereas
		// PlasmaEmitterBlock stores that direction unchanged.
		return this.m_49966_().m_61124_(FACING, context.m_8125_().m_122424_());
	}

	@Override

	public boolean m_6724_(BlockState state) {
		return true;
	}

	@Override
	public void m_6807_(BlockState blockstate, Level world, BlockPos pos, BlockState oldState, boolean moving) {
	}

    /**
     * Returns null when it handles nothing, and m_6227_ takes null as the cue to try useEmpty;
     * that covers every client-side call and any item other than interceptors. On the server a
     * click moves BLOCKSTATE from 0 to 1 or from 1 to 2 and takes one item unless m_7500_ is true.
     * At 2 it still returns SUCCESS but changes nothing and keeps the item.
     */
    private InteractionResult useItem(ItemStack heldItem, BlockState state, Level world,
        BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {

    // Ensure the block entity exists
    if (world instanceof ServerLevel sl) net.lansaza.createnotouching.block.turret.AbstractTurretBlockEntity.ensureBlockEntity(sl, pos, state);

    // ── Loading interceptors ────────────────────────────────────────────────
    if (!world.f_46443_) {
        int currentState = state.m_61143_(BLOCKSTATE);

        if (heldItem.m_150930_(CreateNoTouchingModItems.INTERCEPTORS.get())) {
            if (currentState == 0) {
                world.m_7731_(pos, state.m_61124_(BLOCKSTATE, 1), 3);
                if (!player.m_7500_()) heldItem.m_41774_(1);
                world.m_5594_(null, pos, SoundEvents.f_12015_, SoundSource.BLOCKS, 1f, 1f);
            } else if (currentState == 1) {
                world.m_7731_(pos, state.m_61124_(BLOCKSTATE, 2), 3);
                if (!player.m_7500_()) heldItem.m_41774_(1);
                world.m_5594_(null, pos, SoundEvents.f_12015_, SoundSource.BLOCKS, 1f, 1f);
            }
            return InteractionResult.SUCCESS;
        }
    }
    return null; // not handled
    }

    /**
     * Only a sneaking player (m_6144_) with at least one interceptor loaded gets past the guards.
     * Because useItem returns null for other items, this also runs while the main hand holds
     * something else. The server lowers BLOCKSTATE by one and drops a single interceptor on top of
     * the block.
     */
    private InteractionResult useEmpty(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (!player.m_6144_()) {
            return InteractionResult.PASS;
        }
        int cur = state.m_61143_(BLOCKSTATE);
        if (cur <= 0) {
            return InteractionResult.PASS;
        }
        if (!level.f_46443_) {
            level.m_7731_(pos, state.m_61124_(BLOCKSTATE, cur - 1), 3);
            popItem(level, pos, new ItemStack(CreateNoTouchingModItems.INTERCEPTORS.get()));
            level.m_5594_(null, pos, SoundEvents.f_12016_, SoundSource.BLOCKS, 1f, 1f);
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }
    
    /**
     * Calculate interception point using physics-based prediction
     */
    private Vec3 calculateInterceptPoint(Vec3 shooterPos, Vec3 targetPos, Vec3 targetVel, double interceptorSpeed, int maxInterceptTime) {
        // Works in the shooter's frame, with the target's velocity used as the relative velocity,
        // so the shooter is treated as stationary.
        Vec3 relPos = targetPos.m_82546_(shooterPos);
        
        // If target is stationary, just aim at it
        if (targetVel.m_82556_() < 1e-6) {
            return targetPos;
        }
        
        // Relative position
        double rx = relPos.m_7096_();
        double ry = relPos.m_7098_();
        double rz = relPos.m_7094_();
        
        // Relative velocity
        double vx = targetVel.m_7096_();
        double vy = targetVel.m_7098_();
        double vz = targetVel.m_7094_();
        
        double distance = relPos.m_82553_();
        double targetSpeed = targetVel.m_82553_();
        
        // If interceptor is too slow, just aim ahead based on time
        if (interceptorSpeed <= targetSpeed * 0.9) {
            // When the interceptor is at most 90% of the target's speed, the quadratic is skipped
            // and the lead time is distance over half the interceptor speed; distance 10 at speed
            // 2 gives 10.
            double leadTime = distance / (interceptorSpeed * 0.5); // Conservative lead
            return targetPos.m_82549_(targetVel.m_82490_(leadTime));
        }
        
        // Solve quadratic equation for intercept time
        // (|rel + vel*t|) = interceptorSpeed * t
        double a = interceptorSpeed * interceptorSpeed - vx * vx - vy * vy - vz * vz;
        // From squaring |rel + vel·t| = speed·t: a = speed² − |vel|², b = −2(rel·vel), c =
        // −|rel|². With the shooter at the origin, a target at (10,0,0) moving (0,0,1) and speed 2
        // give a = 3, b = 0, c = −100 and roots ±5.77. The point is then (10,0,5.77), about 11.55
        // away, which is 2 × 5.77.
        double b = -2.0 * (rx * vx + ry * vy + rz * vz);
        double c = -(rx * rx + ry * ry + rz * rz);
        
        double discriminant = b * b - 4 * a * c;
        
        // Complex roots, or a near zero (speeds almost equal, where dividing by 2a would blow up),
        // fall back to distance over the sum of both speeds.
        if (discriminant < 0 || Math.abs(a) < 1e-6) {
            // No solution or matching speeds - use simple lead calculation
            double estimatedTime = distance / (interceptorSpeed + targetSpeed);
            return targetPos.m_82549_(targetVel.m_82490_(estimatedTime));
        }
        
        // Calculate intercept time (use the smaller positive root)
        double t1 = (-b + Math.sqrt(discriminant)) / (2 * a);
        double t2 = (-b - Math.sqrt(discriminant)) / (2 * a);
        
        double interceptTime;
        // The earliest positive root wins. If neither root is positive, the early return below
        // skips both the clamp and the range check.
        if (t1 > 0 && t2 > 0) {
            interceptTime = Math.min(t1, t2);
        } else if (t1 > 0) {
            interceptTime = t1;
        } else if (t2 > 0) {
            interceptTime = t2;
        } else {
            // No positive solution, fallback to simple estimation
            double estimatedTime = distance / interceptorSpeed;
            return targetPos.m_82549_(targetVel.m_82490_(estimatedTime));
        }
        
        // Clamp to maximum prediction time (convert ticks to seconds)
        double maxTime = maxInterceptTime / 20.0;
        if (interceptTime > maxTime) {
            interceptTime = maxTime;
        }
        
        // Calculate intercept position
        Vec3 interceptPoint = targetPos.m_82549_(targetVel.m_82490_(interceptTime));
        
        // Safety check: if intercept point is way too far, use conservative estimate
        double scanRadius = CreateNoTouchingConfig.IRON_FIST_SCAN_RADIUS.get().doubleValue();
        // Points more than 1.5 scan radii from the shooter are pulled back to 1.2 radii along the
        // same line; with radius 32, anything past 48 moves to 38.4.
        double interceptDistance = interceptPoint.m_82546_(shooterPos).m_82553_();
        if (interceptDistance > scanRadius * 1.5) {
            // Too far, pull the point back along the same direction
            Vec3 direction = interceptPoint.m_82546_(shooterPos).m_82541_();
            interceptPoint = shooterPos.m_82549_(direction.m_82490_(scanRadius * 1.2));
        }
        
    return interceptPoint;
    }

    // ── BE creation & ticker ──
    @Override
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Neither engine tick hook does turret work itself; that runs in the ticker returned by
        // m_142354_.
        net.lansaza.createnotouching.block.turret.AbstractTurretBlockEntity.ensureBlockEntity(level, pos, state);
    }

    @Override
    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        net.lansaza.createnotouching.block.turret.AbstractTurretBlockEntity.ensureBlockEntity(level, pos, state);
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new IronFistTurretBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> t) {
        // The lambdas cast to AbstractTurretBlockEntity, so the entity made in m_142194_ has to be
        // one or every tick throws ClassCastException.
        if (t != CreateNoTouchingModBlockEntities.IRON_FIST_TURRET.get()) {
            return null;
        }
        return level.f_46443_
            ? (l, p, s, be) -> net.lansaza.createnotouching.block.turret.AbstractTurretBlockEntity.clientTick(l, p, s, (net.lansaza.createnotouching.block.turret.AbstractTurretBlockEntity) be)
            : (l, p, s, be) -> net.lansaza.createnotouching.block.turret.AbstractTurretBlockEntity.serverTick(l, p, s, (net.lansaza.createnotouching.block.turret.AbstractTurretBlockEntity) be);
    }

    @Override
    public boolean m_8133_(BlockState state, Level level, BlockPos pos, int id, int param) {
        // With no block entity at pos the event counts as unhandled.
        BlockEntity be = level.m_7702_(pos);
        return be != null && be.m_7531_(id, param);
    }



    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context) {
        // Every shape is a full 16×4×16 base plus a body from y 4 to 16. NORTH and the default
        // case use x 1–15 and z 2–14, and EAST and WEST swap the two ranges.
        return switch (state.m_61143_(FACING)) {
            case NORTH ->
                Shapes.m_83110_(m_49796_(1, 4, 2, 15, 16, 14),
                    m_49796_(0, 0, 0, 16, 4, 16));
            case EAST ->
                Shapes.m_83110_(m_49796_(2, 4, 1, 14, 16, 15),
                    m_49796_(0, 0, 0, 16, 4, 16));
            case WEST ->
                Shapes.m_83110_(m_49796_(2, 4, 1, 14, 16, 15),
                    m_49796_(0, 0, 0, 16, 4, 16));
            default ->
                Shapes.m_83110_(m_49796_(1, 4, 2, 15, 16, 14),
                    m_49796_(0, 0, 0, 16, 4, 16));
        };
    }

    @Override
    public VoxelShape m_5909_(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context) {
        // Collision ignores FACING and the outline above, returning the fixed Shapes.m_83040_()
        // shape.
        return Shapes.m_83040_();
    }

    @Override
    public BlockState m_6843_(BlockState state, Rotation rot) {
        return state.m_61124_(FACING, rot.m_55954_(state.m_61143_(FACING)));
    }

    @Override
    public BlockState m_6943_(BlockState state, Mirror mirrorIn) {
        return state.m_60717_(mirrorIn.m_54846_(state.m_61143_(FACING)));
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moving) {
        // Runs only on the server when a different block replaces this one, so a BLOCKSTATE change
        // from loading or unloading drops nothing. super.m_6810_ is called only inside this
        // branch.
        if (!level.f_46443_ && state.m_60734_() != newState.m_60734_()) {
            int currentState = state.m_61143_(BLOCKSTATE);
            if (currentState == 2) {
                popItem(level, pos, new ItemStack(CreateNoTouchingModItems.INTERCEPTORS.get(), 2));
            } else if (currentState == 1) {
                popItem(level, pos, new ItemStack(CreateNoTouchingModItems.INTERCEPTORS.get(), 1));
            }
            super.m_6810_(state, level, pos, newState, moving);
        }
    }

    private void popItem(Level level, BlockPos pos, ItemStack stack) {
        // Spawns the stack centred on x and z, one block above the base, which is on top of the
        // block.
        level.m_7967_(new ItemEntity(level, pos.m_123341_() + 0.5, pos.m_123342_() + 1, pos.m_123343_() + 0.5, stack));
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level world,
            BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // useItem gets whichever hand fired the event, but only the main hand falls through to
        // useEmpty, so the off hand never unloads.
        InteractionResult r = useItem(player.m_21120_(hand), state, world, pos, player, hand, hit);
        if (r != null) return r;
        if (hand == InteractionHand.MAIN_HAND) {
            return useEmpty(state, world, pos, player, hit);
        }
        return InteractionResult.PASS;
    }

}
