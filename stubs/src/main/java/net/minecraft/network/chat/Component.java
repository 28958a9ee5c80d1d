// Stand-in for Minecraft 1.20.1's net.minecraft.network.chat.Component: literal and translated texts (translated through the lang files).
package net.minecraft.network.chat;

import java.util.Arrays;
import java.util.function.UnaryOperator;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class Component {
    private final String text;
    private final boolean translate;
    private final Object[] args;
    private Style style = Style.EMPTY;

    private Component(String text, boolean translate, Object[] args) {
        this.text = text;
        this.translate = translate;
        this.args = args;
    }

    /** literal */
    public static Component m_237113_(String text) {
        return new Component(text, false, new Object[0]);
    }

    /** empty */
    public static Component m_237119_() {
        return m_237113_("");
    }

    /** translatable */
    public static Component m_237115_(String key) {
        return new Component(key, true, new Object[0]);
    }

    /** translatable with arguments */
    public static Component m_237110_(String key, Object... args) {
        return new Component(key, true, args);
    }

    /** withStyle(formatting) */
    public Component m_130940_(ChatFormatting f) {
        style = style.m_131140_(f);
        return this;
    }

    /** withStyle(operator) */
    public Component m_130938_(UnaryOperator<Style> op) {
        style = op.apply(style);
        return this;
    }

    /** The text as a player reads it: a key is translated, %s and %n$s take the arguments. */
    public String getString() {
        if (!translate) return text;
        Object[] shown = Arrays.stream(args).map(a -> a instanceof Component c ? c.getString() : String.valueOf(a)).toArray();
        String pattern = Language.get(text);
        if (pattern == null) return text;
        try {
            return String.format(java.util.Locale.ROOT, pattern.replace("%d", "%s"), shown);
        } catch (java.util.IllegalFormatException e) {
            return pattern;
        }
    }

    @Override
    public String toString() {
        return getString();
    }
}
