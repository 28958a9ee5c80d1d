/*
 * Simple item with no behaviour of its own beyond common rarity and the 64 setting.
 */
package net.lansaza.createnotouching.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

public class CeramicPlateItem extends Item {
    public CeramicPlateItem() {
        super(new Item.Properties().m_41487_(64).m_41497_(Rarity.COMMON));
    }
}
