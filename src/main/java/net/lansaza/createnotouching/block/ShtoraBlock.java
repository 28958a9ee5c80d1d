/*
 * Holds up to two charges in BLOCKSTATE and uses them to bend incoming projectiles whose entity
 * type carries the crusty_chunks smallrocketglare tag. Placing the block starts a
 * self-rescheduling tick loop. Each tick, if enabled and charged, it scans a box around the block,
 * curves every tagged projectile closing in horizontally, and spends one charge when at least one
 * rocket was newly marked. Players add charges with ENERGY_CELL items and take them back out by
 * sneaking with an empty hand. FACING comes from placement and follows rotation and mirroring but
 * leaves the shape unchanged.
 */
package net.lansaza.createnotouching.block;

import java.util.List;

import net.lansaza.createnotouching.config.CreateNoTouchingConfig;
import net.lansaza.createnotouching.init.CreateNoTouchingModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class ShtoraBlock extends Block {
	public final static IntegerProperty BLOCKSTATE = IntegerProperty.m_61631_("blockstate", 0, 2);
	public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;

	private static final TagKey<EntityType<?>> SMALLROCKET_TAG =
			TagKey.m_203882_(Registries.f_256939_,
					new ResourceLocation("crusty_chunks", "smallrocketglare"));

	public ShtoraBlock() {
		// Sets a base-drum instrument, a sound type, strength values 2 and 10, and an m_60953_
		// function that returns 0 for every state; the default state faces NORTH with zero
		// charges.
		super(Properties.m_284310_().m_280658_(NoteBlockInstrument.BASEDRUM)
				.m_60918_(SoundType.f_56743_)
				.m_60913_(2f, 10f)
				.m_60953_(s -> 0));
		m_49959_(this.f_49792_.m_61090_()
				.m_61124_(FACING, Direction.NORTH)
				.m_61124_(BLOCKSTATE, 0));
	}

	@Override
	public float m_7325_() {
		// Reads the configured blast resistance each call, so config changes apply without
		// re-registering; if the read throws, 10 is returned.
		try { return CreateNoTouchingConfig.SHTORA_BLAST_RESISTANCE.get().floatValue(); }
		catch (Exception ignored) { return 10.0f; }
	}

	@Override
	public float m_5880_(BlockState state, Player player, BlockGetter level, BlockPos pos) {
		try {
			float hardness = CreateNoTouchingConfig.SHTORA_HARDNESS.get().floatValue();
			// A configured hardness of zero returns 0 here instead of dividing by zero.
			if (hardness == 0.0f) return 0.0f;
			// Worked example: dig speed 1 and hardness 2 give 1 / 2 / 30 ≈ 0.0167 per call; any
			// exception falls back to the superclass value.
			return player.getDigSpeed(state, pos) / hardness / 30.0f;
		} catch (Exception ignored) { return super.m_5880_(state, player, level, pos); }
	}

	@Override
	public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean isMoving) {
		super.m_6807_(state, level, pos, oldState, isMoving);
		// Starts the tick loop on the server only; every later tick is requested from m_213897_
		// itself.
		if (!level.f_46443_) level.m_186460_(pos, this, 20);
	}

	@Override
	public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
		if (!CreateNoTouchingConfig.SHTORA_ENABLED.get()) {
			// While disabled the block still re-queues itself every 20 ticks, so turning the
			// config back on resumes it without replacing the block.
			level.m_186460_(pos, this, 20);
			return;
		}
		int currentState = state.m_61143_(BLOCKSTATE);
		// With no charge the method returns without scheduling another tick, so the loop stops
		// here until something schedules one again.
		if (currentState == 0) return;

		double scanRange     = CreateNoTouchingConfig.SHTORA_SCAN_RANGE.get();
		double curveStrength = CreateNoTouchingConfig.SHTORA_CURVE_STRENGTH.get();
		double yDecay        = CreateNoTouchingConfig.SHTORA_Y_DECAY.get();
		int cooldownTicks    = CreateNoTouchingConfig.SHTORA_COOLDOWN_TICKS.get();

		// The block's unit cube is grown by scanRange on every side; a range of 8 gives a 17×17×17
		// box.
		AABB area = new AABB(pos).m_82400_(scanRange);
		List<Entity> entities = level.m_6443_(Entity.class, area,
				e -> e.m_6095_().m_204039_(SMALLROCKET_TAG));

		boolean deflectedRocket = false;
		for (Entity e : entities) {
			if (!(e instanceof Projectile p)) continue;
			Vec3 motion = p.m_20184_();
			// Offsets run from the projectile to the block centre, using only X and Z.
			double dxToBlock = pos.m_123341_() + 0.5 - p.m_20185_();
			double dzToBlock = pos.m_123343_() + 0.5 - p.m_20189_();
			// only rockets heading towards the block are affected
			double dot = motion.f_82479_ * dxToBlock + motion.f_82481_ * dzToBlock;
			// A zero or NaN dot product is skipped too, so a projectile moving sideways, away from
			// the block or not at all is left alone.
			if (!(dot > 0)) continue;

			// each rocket keeps one random swerve side; only a newly tagged rocket uses up a charge
			CompoundTag tag = p.getPersistentData();
			if (!tag.m_128441_("swerve_dir")) {
				tag.m_128405_("swerve_dir", random.m_188499_() ? -1 : 1);
				deflectedRocket = true;
			}
			// Read back every tick, so a rocket already marked keeps curving the same way on each
			// later pass while it is still approaching.
			int dir = tag.m_128451_("swerve_dir");

			// bend the horizontal motion sideways and pull it down, keeping the original speed
			double newDx = motion.f_82479_ + motion.f_82481_ * curveStrength * dir;
			// Worked example: motion (1, 0, 0), curveStrength 0.1, dir 1, yDecay 0.05 gives (1,
			// -0.05, -0.1); its length is about 1.0062, so scale ≈ 0.9938 restores speed 1.
			double newDz = motion.f_82481_ - motion.f_82479_ * curveStrength * dir;
			double newDy = motion.f_82480_ - yDecay;

			double speed    = motion.m_82553_();
			double newSpeed = Math.sqrt(newDx * newDx + newDy * newDy + newDz * newDz);
			// A near-zero new length is skipped so the scale never divides by almost nothing; the
			// projectile then keeps its old motion.
			if (newSpeed > 1e-4) {
				double scale = speed / newSpeed;
				p.m_20334_(newDx * scale, newDy * scale, newDz * scale);
			}
		}

		// At most one charge is spent per tick, however many new rockets were tagged. The block
		// then rests for cooldownTicks; otherwise it polls every 2 ticks. The cooldown is scheduled
		// before the setBlock, so the 20-tick request from onPlace is the one dropped.
		if (deflectedRocket) {
			level.m_186460_(pos, this, cooldownTicks);
			level.m_7731_(pos, state.m_61124_(BLOCKSTATE, currentState - 1), 3);
		} else {
			level.m_186460_(pos, this, 2);
		}
	}

	@Override
	public InteractionResult m_6227_(BlockState state, Level world, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
		ItemStack heldItem = player.m_21120_(hand);
		int currentState = state.m_61143_(BLOCKSTATE);

		if (heldItem.m_150930_(CreateNoTouchingModItems.ENERGY_CELL.get())) {
			if (!world.f_46443_ && currentState < 2) {
				// Charge is capped at 2; at the cap the branch still returns m_19078_ rather than
				// PASS, with nothing changed or used up.
				world.m_7731_(pos, state.m_61124_(BLOCKSTATE, currentState + 1), 3);
				// The cell is kept when m_7500_ returns true.
				if (!player.m_7500_()) heldItem.m_41774_(1);
				world.m_5594_(null, pos, SoundEvents.f_12015_, SoundSource.BLOCKS, 1.0f, 1.0f);
			}
			return InteractionResult.m_19078_(world.f_46443_);
		} else if (heldItem.m_41619_() && player.m_6144_() && currentState > 0) {
			if (!world.f_46443_) {
				world.m_7731_(pos, state.m_61124_(BLOCKSTATE, currentState - 1), 3);
				// Each removed charge gives back exactly one new cell through m_49840_.
				m_49840_(world, pos, new ItemStack(CreateNoTouchingModItems.ENERGY_CELL.get()));
				world.m_5594_(null, pos, SoundEvents.f_12016_, SoundSource.BLOCKS, 1.0f, 1.0f);
			}
			return InteractionResult.m_19078_(world.f_46443_);
		}

		return InteractionResult.PASS;
	}

	@Override
	public int m_7753_(BlockState state, BlockGetter worldIn, BlockPos pos) {
		return 15;
	}

	@Override
	public VoxelShape m_5940_(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context) {
		// Every case builds the same full 0–16 cube, so FACING never changes the shape.
		return switch (state.m_61143_(FACING)) {
			case NORTH -> m_49796_(0, 0, 0, 16, 16, 16);
			case EAST  -> m_49796_(0, 0, 0, 16, 16, 16);
			case WEST  -> m_49796_(0, 0, 0, 16, 16, 16);
			default    -> m_49796_(0, 0, 0, 16, 16, 16);
		};
	}

	@Override
	public void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
		// Both properties must be registered here because the constructor's default state sets
		// them; 4 facings × 3 charge levels give 12 states.
		builder.m_61104_(FACING, BLOCKSTATE);
	}

	@Override
	public BlockState m_5573_(BlockPlaceContext context) {
		// FACING is set to the opposite of the context's horizontal direction.
		return this.m_49966_().m_61124_(FACING, context.m_8125_().m_122424_());
	}

	@Override
	public BlockState m_6843_(BlockState state, Rotation rot) {
		return state.m_61124_(FACING, rot.m_55954_(state.m_61143_(FACING)));
	}

	@Override
	public BlockState m_6943_(BlockState state, Mirror mirrorIn) {
		// Mirroring is done as a rotation derived from the current FACING.
		return state.m_60717_(mirrorIn.m_54846_(state.m_61143_(FACING)));
	}
}
