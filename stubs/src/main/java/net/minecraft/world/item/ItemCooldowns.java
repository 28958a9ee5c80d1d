// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.ItemCooldowns: items a player can't use for a while.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

public class ItemCooldowns {
    private final Map<Item, Integer> ticksLeft = new HashMap<>();

    /** addCooldown */
    public void m_41524_(Item item, int ticks) {
        ticksLeft.put(item, ticks);
    }

    /** isOnCooldown */
    public boolean m_41519_(Item item) {
        return ticksLeft.containsKey(item);
    }

    /** tick */
    public void m_41518_() {
        ticksLeft.replaceAll((i, t) -> t - 1);
        ticksLeft.values().removeIf(t -> t <= 0);
    }
}
