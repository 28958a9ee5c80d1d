package net.lansaza.createnotouching.item;

import net.lansaza.createnotouching.init.CreateNoTouchingModSounds;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.Level;

public class IronPipeItem extends Item {
    public IronPipeItem() {
        super(new Item.Properties().m_41487_(64).m_41497_(Rarity.COMMON));
    }

    /**
     * Gọi mỗi tick khi stack nằm trong ItemEntity. Trả về true để bỏ qua tick mặc định.
     * Ta dùng tick này để phát âm 'pipe' đúng 1 lần mỗi khi ống chạm đất.
     */
    @Override
    public boolean onEntityItemUpdate(ItemStack stack, ItemEntity entity) {
        Level level = entity.m_9236_();
        // The sound plays at most once for each stretch in which m_20096_() stays true. The flag
        // lives in this ItemEntity's persistent data, so each dropped entity tracks it separately.
        if (!level.f_46443_ && entity.m_20096_()) {
            // Mới chạm đất: phát âm 1 lần (cờ persistent data để không lặp lại mỗi tick nằm đất)
            if (!entity.getPersistentData().m_128471_("hasPlayedSound")) {
                level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                        CreateNoTouchingModSounds.PIPE.get(), SoundSource.BLOCKS, 0.5f, 1.2f);
                entity.getPersistentData().m_128379_("hasPlayedSound", true);
            }
        }
        // Bay trong không khí thì reset cờ để chạm đất lần nữa sẽ phát lại âm
        if (!entity.m_20096_()) {
            // Unlike the branch above, this reset does not check level.f_46443_, so it runs on
            // both sides.
            entity.getPersistentData().m_128379_("hasPlayedSound", false);
        }
        // Trả false để tick mặc định của ItemEntity vẫn chạy
        return false;
    }
}
