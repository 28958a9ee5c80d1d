// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.state.properties.Property: a named block-state property and its values.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final List<T> values;

    protected Property(String name, List<T> values) {
        this.name = name;
        this.values = values;
    }

    /** getName */
    public String m_61708_() {
        return name;
    }

    /** getPossibleValues */
    public List<T> m_6908_() {
        return values;
    }

    /** getName(value): the value as written in block-state ids */
    public String m_6940_(T value) {
        return value instanceof Enum<?> e ? e.name().toLowerCase(java.util.Locale.ROOT) : value.toString();
    }

    /** getValue(name): the value written as name, or null */
    public T parse(String text) {
        for (T v : values) if (m_6940_(v).equals(text)) return v;
        return null;
    }

    @Override
    public String toString() {
        return name;
    }
}
