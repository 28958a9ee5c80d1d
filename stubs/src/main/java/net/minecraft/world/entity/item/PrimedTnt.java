// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.item.PrimedTnt: lit TNT, exploding with radius 4 after its fuse.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.Level;

public class PrimedTnt extends Entity {
    private int fuse = 80;

    public PrimedTnt(EntityType<? extends PrimedTnt> type, Level level) {
        super(type, level);
    }

    @Override
    public void m_8119_() {
        if (!m_20068_()) m_20256_(m_20184_().m_82520_(0, -0.04, 0));
        m_6478_(MoverType.SELF, m_20184_());
        // Minecraft further scales motion by 0.7, -0.5, 0.7 while on the ground; this stub
        // doesn't.
        m_20256_(m_20184_().m_82490_(0.98));
        if (--fuse <= 0) {
            m_146870_();
            if (!m_9236_().f_46443_)
                m_9236_().m_254849_(this, m_20185_(), m_20186_() + m_20206_() / 16.0, m_20189_(), 4.0F, Level.ExplosionInteraction.TNT);
        }
    }
}
