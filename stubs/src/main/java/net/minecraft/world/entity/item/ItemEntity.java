// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.item.ItemEntity: a dropped stack that falls and lands.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.f_41583_;
    private int age;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.ITEM, level);
        m_6034_(x, y, z);
        item = stack;
        m_20334_(f_19796_.m_188500_() * 0.2 - 0.1, 0.2, f_19796_.m_188500_() * 0.2 - 0.1);
    }

    @Override
    public void m_8119_() {
        if (item.m_41720_().onEntityItemUpdate(item, this)) return;
        boolean wasOnGround = m_20096_();
        Vec3 v = m_20184_();
        if (!m_20068_()) v = v.m_82520_(0, -0.04, 0);
        m_20256_(v);
        m_6478_(MoverType.SELF, m_20184_());
        // Printing the landing to the host console belongs to this stub; Minecraft's item entity
        // logs nothing.
        if (!wasOnGround && m_20096_() && !m_9236_().f_46443_) host.Console.println(this + " landed at " + m_20182_());
        // Ground friction is fixed at 0.6 here, while Minecraft uses the friction of the block
        // below.
        double f = m_20096_() ? 0.98 * 0.6 : 0.98;
        m_20256_(m_20184_().m_82542_(f, 0.98, f));
        if (m_20096_() && m_20184_().f_82480_ < 0) m_20256_(m_20184_().m_82542_(1, -0.5, 1));
        if (!m_9236_().f_46443_ && ++age >= 6000) m_146870_();
    }

    @Override
    public String toString() {
        return super.toString() + " (" + item + ")";
    }
}
