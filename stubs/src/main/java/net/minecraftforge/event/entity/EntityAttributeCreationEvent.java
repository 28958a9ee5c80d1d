// Stand-in for Forge 47's net.minecraftforge.event.entity.EntityAttributeCreationEvent: gives living entity types their attributes.
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraftforge.eventbus.api.Event;

/**
 * A duplicate is stored before the throw; Forge throws first.
 */
public class EntityAttributeCreationEvent extends Event {
    public void put(EntityType<? extends LivingEntity> type, AttributeSupplier attributes) {
        if (LivingEntity.ATTRIBUTES.put(type, attributes) != null)
            throw new IllegalStateException("Duplicate DefaultAttributes entry: " + EntityType.m_20613_(type));
    }
}
