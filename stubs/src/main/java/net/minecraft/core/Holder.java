// Stand-in for Minecraft 1.20.1's net.minecraft.core.Holder: a registered value.
package net.minecraft.core;

public record Holder<T>(T value) {
    /** value */
    public T m_203334_() {
        return value;
    }
}
