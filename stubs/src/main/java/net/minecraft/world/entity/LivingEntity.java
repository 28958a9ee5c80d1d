// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.LivingEntity: health, effects, falling and stuck arrows.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import host.Console;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class LivingEntity extends Entity {
    /** The attribute values of each living entity type, filled by EntityAttributeCreationEvent. */
    public static final Map<EntityType<?>, AttributeSupplier> ATTRIBUTES = new HashMap<>();
    private final Map<MobEffect, MobEffectInstance> effects = new HashMap<>();
    private float health;
    private int arrowCount;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        health = m_21233_();
    }

    /** getMaxHealth */
    public float m_21233_() {
        AttributeSupplier a = ATTRIBUTES.get(m_6095_());
        // Falls back to 20 when no max-health value is set, while Minecraft throws for a missing
        // attribute and also applies modifiers.
        return a == null || !a.values().containsKey(Attributes.f_22276_) ? 20 : (float) a.m_22245_(Attributes.f_22276_);
    }

    @Override
    public boolean m_6084_() {
        return !m_213877_() && health > 0;
    }

    /** isPickable: a living entity can be hit and targeted while it is not removed. */
    @Override
    public boolean m_6087_() {
        return !m_213877_();
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_9236_().f_46443_ || !m_6084_() || amount <= 0) return false;
        // Damage is taken in full, with no armour, effects or hurt cooldown as in Minecraft.
        health = Math.max(0, health - amount);
        Console.println(this + " hurt by " + source.type() + " for " + Console.fmt(amount) + " (health " + Console.fmt(health) + ")");
        if (health <= 0) die();
        return true;
    }

    /** Death: the entity is gone. */
    protected void die() {
        // Removal is immediate, with none of the death animation time that Minecraft gives.
        m_146870_();
    }

    protected void heal() {
        health = m_21233_();
    }

    /** addEffect */
    public boolean m_7292_(MobEffectInstance effect) {
        effects.put(effect.m_19544_(), effect);
        if (!m_9236_().f_46443_)
            Console.println("effect " + effect.m_19544_().name() + " for " + effect.m_19557_() + " ticks on " + this);
        return true;
    }

    /** getArrowCount, setArrowCount */
    public int m_21234_() {
        return arrowCount;
    }

    public void m_21317_(int n) {
        arrowCount = Math.max(0, n);
    }

    @Override
    public void m_8119_() {
        for (Iterator<MobEffectInstance> it = effects.values().iterator(); it.hasNext(); )
            if (!it.next().tick()) it.remove();
        if (!m_20068_()) {
            Vec3 v = m_20184_();
            m_20334_(v.f_82479_, v.f_82480_ - 0.08, v.f_82481_);
        }
        m_6478_(MoverType.SELF, m_20184_());
        Vec3 v = m_20184_();
        double f = m_20096_() ? 0.546 : 0.91;
        m_20334_(v.f_82479_ * f, v.f_82480_ * 0.98, v.f_82481_ * f);
    }
}
