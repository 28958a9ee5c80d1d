package net.lansaza.createnotouching.block;

import net.lansaza.createnotouching.config.CreateNoTouchingConfig;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;

/** The heavier Tusk ERA plate: ERA's FACING, with the [Tusk ERA] hardness and blast resistance. */
public class TuskERABlock extends ERABlock {
    @Override
    public float m_7325_() {
        try {
            return CreateNoTouchingConfig.TUSK_ERA_BLAST_RESISTANCE.get().floatValue();
        } catch (Exception e) {
            return 22f;
        }
    }

    @Override
    public float m_5880_(BlockState state, Player player, BlockGetter level, BlockPos pos) {
        try {
            float h = CreateNoTouchingConfig.TUSK_ERA_HARDNESS.get().floatValue();
            return h == 0 ? 0 : player.getDigSpeed(state, pos) / h / 30F;
        } catch (Exception e) {
            return super.m_5880_(state, player, level, pos);
        }
    }
}
