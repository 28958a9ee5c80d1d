// Stand-in for Minecraft 1.20.1's net.minecraft.ChatFormatting: only what this mod calls.
package net.minecraft;

public enum ChatFormatting {
    AQUA, GOLD, GRAY
}
