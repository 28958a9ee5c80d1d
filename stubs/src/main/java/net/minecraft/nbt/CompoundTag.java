// Stand-in for Minecraft 1.20.1's net.minecraft.nbt.CompoundTag: named values; missing ones read as zero, as in Minecraft.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

public class CompoundTag {
    /**
     * Keeps insertion order, which Minecraft's HashMap-backed tag does not.
     */
    private final Map<String, Object> values = new LinkedHashMap<>();

    /** contains */
    public boolean m_128441_(String key) {
        return values.containsKey(key);
    }

    /** putByte, putInt, putLong, putFloat, putDouble, putBoolean, putString, put */
    public void m_128344_(String key, byte v) {
        values.put(key, v);
    }

    public void m_128405_(String key, int v) {
        values.put(key, v);
    }

    public void m_128356_(String key, long v) {
        values.put(key, v);
    }

    public void m_128350_(String key, float v) {
        values.put(key, v);
    }

    public void m_128347_(String key, double v) {
        values.put(key, v);
    }

    public void m_128379_(String key, boolean v) {
        values.put(key, (byte) (v ? 1 : 0));
    }

    private Number num(String key) {
        return values.get(key) instanceof Number n ? n : 0;
    }

    /** getByte, getInt, getLong, getFloat, getDouble, getBoolean, getString, getCompound */
    public byte m_128445_(String key) {
        return num(key).byteValue();
    }

    public int m_128451_(String key) {
        return num(key).intValue();
    }

    public long m_128454_(String key) {
        return num(key).longValue();
    }

    public float m_128457_(String key) {
        return num(key).floatValue();
    }

    public double m_128459_(String key) {
        return num(key).doubleValue();
    }

    public boolean m_128471_(String key) {
        return m_128445_(key) != 0;
    }

    /** copy */
    public CompoundTag m_6426_() {
        CompoundTag t = new CompoundTag();
        values.forEach((k, v) -> t.values.put(k, v instanceof CompoundTag c ? c.m_6426_() : v));
        return t;
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder("{");
        // Prints {k: v, ...} with Java's own text for each value, not Minecraft's SNBT form such
        // as {a:1b,b:2}.
        values.forEach((k, v) -> b.append(b.length() > 1 ? ", " : "").append(k).append(": ").append(v));
        return b.append('}').toString();
    }
}
