/*
 * An ERA plate block whose hardness and blast resistance are read from config values each time
 * they are asked for, with fixed fallbacks when a read throws. FACING defaults to UP and is set on
 * placement. The no-argument constructor uses the ERA config values, and subclasses pass their own
 * pair.
 */
package net.lansaza.createnotouching.block;

import net.lansaza.createnotouching.config.CreateNoTouchingConfig;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Explosive reactive armour plate. FACING is the plate's outward face, taken from the face it was
 * placed against; whether a hit destroys it is up to the shell.
 */
public class ERABlock extends Block {
    public static final DirectionProperty FACING = BlockStateProperties.f_61372_;
    private final ForgeConfigSpec.DoubleValue hardness, blastResistance;

    public ERABlock() {
        this(CreateNoTouchingConfig.ERA_HARDNESS, CreateNoTouchingConfig.ERA_BLAST_RESISTANCE);
    }

    /** A plate whose hardness and blast resistance are read from these config values. */
    protected ERABlock(ForgeConfigSpec.DoubleValue hardness, ForgeConfigSpec.DoubleValue blastResistance) {
        // The 2 and 22 given here are the built-in values; the overrides below replace them while
        // the config reads succeed.
        super(BlockBehaviour.Properties.m_284310_()
                .m_280658_(NoteBlockInstrument.BASEDRUM)
                .m_60918_(SoundType.f_56743_)
                .m_60913_(2f, 22f)
                .m_60999_());
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(FACING, net.minecraft.core.Direction.UP));
        this.hardness = hardness;
        this.blastResistance = blastResistance;
    }

    @Override
    public float m_7325_() {
        // If reading the config throws, for example before it is loaded, 22 is returned to match
        // the built-in resistance.
        try {
            return blastResistance.get().floatValue();
        } catch (Exception e) {
            return 22f;
        }
    }

    @Override
    public float m_5880_(BlockState state, Player player, BlockGetter level, BlockPos pos) {
        try {
            float h = hardness.get().floatValue();
            // Breaking progress per tick: with hardness 2 and dig speed 6 it is 6 / 2 / 30 = 0.1,
            // so about ten ticks; a hardness of 0 gives 0 instead of dividing by zero.
            return h == 0 ? 0 : player.getDigSpeed(state, pos) / h / 30F;
        } catch (Exception e) {
            // If the config read fails, the parent computes progress from the built-in hardness of
            // 2.
            return super.m_5880_(state, player, level, pos);
        }
    }

    @Override
    public void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // FACING must be added here, or setting it in the default state and in m_5573_ would fail.
        builder.m_61104_(FACING);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        return m_49966_().m_61124_(FACING, context.m_43719_());
    }
}
