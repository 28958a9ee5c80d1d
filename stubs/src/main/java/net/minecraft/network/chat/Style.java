// Stand-in for Minecraft 1.20.1's net.minecraft.network.chat.Style: colour and boldness of a text.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record Style(ChatFormatting color, boolean bold) {
    public static final Style EMPTY = new Style(null, false);

    /** withColor */
    public Style m_131140_(ChatFormatting c) {
        return new Style(c, bold);
    }

    /** withBold */
    public Style m_131136_(Boolean b) {
        return new Style(color, b);
    }
}
