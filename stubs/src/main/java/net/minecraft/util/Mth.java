// Stand-in for Minecraft 1.20.1's net.minecraft.util.Mth: only what this mod calls.
package net.minecraft.util;

public class Mth {
    /** sin, cos (of radians) */
    public static float m_14031_(float r) {
        // Exact Math.sin and Math.cos here, while Minecraft's Mth reads them from a lookup table,
        // so results can differ slightly.
        return (float) Math.sin(r);
    }

    public static float m_14089_(float r) {
        return (float) Math.cos(r);
    }

    /** sqrt */
    public static float m_14116_(float v) {
        return (float) Math.sqrt(v);
    }

    /** ceil */
    public static int m_14167_(float v) {
        return (int) Math.ceil(v);
    }

    /** atan2 */
    public static double atan2(double y, double x) {
        // Exact here, while Minecraft's Mth.atan2 is an approximation.
        return Math.atan2(y, x);
    }

    /** equal: within 1.0E-5 */
    public static boolean equal(double a, double b) {
        return Math.abs(b - a) < 1.0E-5F;
    }

    /** clamp (double, float, int) */
    public static double m_14008_(double v, double min, double max) {
        return v < min ? min : Math.min(v, max);
    }

    public static float m_14036_(float v, float min, float max) {
        return v < min ? min : Math.min(v, max);
    }

    public static int m_14045_(int v, int min, int max) {
        return Math.min(Math.max(v, min), max);
    }

    /** wrapDegrees: into [-180, 180) */
    public static float m_14177_(float deg) {
        float f = deg % 360.0F;
        if (f >= 180.0F) f -= 360.0F;
        if (f < -180.0F) f += 360.0F;
        return f;
    }

    /** lerp (float, double) */
    public static float m_14179_(float delta, float a, float b) {
        return a + delta * (b - a);
    }

    public static double m_14139_(double delta, double a, double b) {
        return a + delta * (b - a);
    }
}
