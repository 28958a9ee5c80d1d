/*
 * Defines a plain item whose only behaviour comes from the properties set in its constructor.
 */
package net.lansaza.createnotouching.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

public class EnergyCellItem extends Item {
    public EnergyCellItem() {
        super(new Item.Properties().m_41487_(64).m_41497_(Rarity.COMMON));
    }
}
