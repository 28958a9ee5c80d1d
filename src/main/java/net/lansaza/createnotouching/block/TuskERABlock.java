package net.lansaza.createnotouching.block;

import net.lansaza.createnotouching.config.CreateNoTouchingConfig;

/** The heavier Tusk ERA plate: ERA's FACING, with the [Tusk ERA] hardness and blast resistance. */
public class TuskERABlock extends ERABlock {
    public TuskERABlock() {
        super(CreateNoTouchingConfig.TUSK_ERA_HARDNESS, CreateNoTouchingConfig.TUSK_ERA_BLAST_RESISTANCE);
    }
}
