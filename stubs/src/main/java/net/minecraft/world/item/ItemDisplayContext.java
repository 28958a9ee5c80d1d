// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.ItemDisplayContext: only what this mod calls.
package net.minecraft.world.item;

public enum ItemDisplayContext {
    FIRST_PERSON_RIGHT_HAND, GROUND
}
