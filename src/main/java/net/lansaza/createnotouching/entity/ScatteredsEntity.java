package net.lansaza.createnotouching.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

/** The scattereds mob; its renderer is ScatteredsRenderer. */
public class ScatteredsEntity extends Mob {
    public ScatteredsEntity(EntityType<ScatteredsEntity> type, Level world) {
        super(type, world);
    }

    /** Run at common setup; the mob has nothing to set up there. */
    public static void init() {
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22279_, 0.3)
                .m_22268_(Attributes.f_22276_, 10)
                .m_22268_(Attributes.f_22284_, 0)
                .m_22268_(Attributes.f_22281_, 3);
    }
}
