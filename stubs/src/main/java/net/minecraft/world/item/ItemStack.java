// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.ItemStack: only what this mod calls.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.ItemLike;

public final class ItemStack {
    /** EMPTY */
    public static final ItemStack f_41583_ = new ItemStack((ItemLike) null, 0);
    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.m_5456_();
        this.count = count;
    }

    /** getItem */
    public Item m_41720_() {
        return m_41619_() ? Items.AIR : item;
    }

    /** isEmpty */
    public boolean m_41619_() {
        return this == f_41583_ || item == null || item == Items.AIR || count <= 0;
    }

    /** getCount, setCount, shrink, grow */
    public int m_41613_() {
        return m_41619_() ? 0 : count;
    }

    public void m_41764_(int n) {
        count = n;
    }

    public void m_41774_(int n) {
        count -= n;
    }

    public void m_41769_(int n) {
        count += n;
    }

    /** getMaxStackSize */
    public int m_41741_() {
        return m_41720_().m_41459_();
    }

    /** is(item) */
    public boolean m_150930_(Item i) {
        return m_41720_() == i;
    }

    /** is(tag) */
    public boolean m_204117_(TagKey<Item> t) {
        return t.contains(BuiltInRegistries.f_257033_.m_7981_(m_41720_()));
    }

    /** getTag: null when the stack has none */
    public CompoundTag m_41783_() {
        return tag;
    }

    /** getOrCreateTag */
    public CompoundTag m_41784_() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    /** copy */
    public ItemStack m_41777_() {
        // This always builds a new stack, even for an empty one, where Minecraft returns the EMPTY
        // instance.
        ItemStack s = new ItemStack(item, count);
        if (tag != null) s.tag = tag.m_6426_();
        return s;
    }

    /** getHoverName */
    public Component m_41786_() {
        // A custom name in the tag is ignored, where Minecraft shows it first; the item's
        // description id is always translated.
        return Component.m_237115_(m_41720_().m_5524_());
    }

    @Override
    public String toString() {
        return count + " " + m_41720_();
    }
}
