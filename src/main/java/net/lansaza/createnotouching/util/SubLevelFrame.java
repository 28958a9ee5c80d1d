package net.lansaza.createnotouching.util;

import java.lang.reflect.Method;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Hệ trục cục bộ của một sub-level Sable tại một điểm.
 *
 * <p>Gốc và 3 trục được tính bằng cách chiếu điểm và điểm +1 theo từng trục ra world qua
 * {@code SableCompanion.projectOutOfSubLevel} (tra bằng reflection). Không có Sable thì
 * phép chiếu giữ nguyên điểm, tức là hệ trục world.</p>
 */
public final class SubLevelFrame {

    /** Vị trí world của điểm cục bộ dùng để tạo frame. */
    public final Vec3 origin;
    /**
     * Each axis is unit length or a world-axis fallback. They are not forced orthogonal, so
     * toLocalDir inverts toWorldDir only when the projection keeps them perpendicular.
     */
    private final Vec3 ex, ey, ez; // trục x/y/z đã chuẩn hóa, trong world

    private SubLevelFrame(Vec3 origin, Vec3 ex, Vec3 ey, Vec3 ez) {
        this.origin = origin;
        this.ex = ex;
        this.ey = ey;
        this.ez = ez;
    }

    /**
     * Tạo frame tại {@code localPoint}. Trục nào suy biến (độ dài gần 0) thì dùng trục world tương ứng.
     */
    public static SubLevelFrame at(Level level, Vec3 localPoint) {
        Vec3 o = project(level, localPoint);
        // Each axis is the world image of one local unit step. Without Sable, ex = (x + 1) − x =
        // (1, 0, 0).
        Vec3 ex = project(level, localPoint.m_82520_(1, 0, 0)).m_82546_(o);
        Vec3 ey = project(level, localPoint.m_82520_(0, 1, 0)).m_82546_(o);
        Vec3 ez = project(level, localPoint.m_82520_(0, 0, 1)).m_82546_(o);
        return new SubLevelFrame(o, safe(ex, 1, 0, 0), safe(ey, 0, 1, 0), safe(ez, 0, 0, 1));
    }

    // ===== Sable (reflection) =====
    private static boolean sableSearched;
    private static Object sableInstance;
    private static Method sableProject;

    private static void findSable() {
        // The flag is set before the lookup, so a failed lookup is never retried and project keeps
        // returning its input unchanged.
        sableSearched = true;
        try {
            Class<?> c = Class.forName("dev.ryanhcode.sable.companion.SableCompanion");
            sableInstance = c.getField("INSTANCE").get(null);
            for (Method m : c.getMethods()) {
                // The match checks name, two parameters, a Vec3 second parameter and a Vec3
                // return. The first parameter's type is not checked; invoke passes the Level
                // there.
                if (m.getName().equals("projectOutOfSubLevel") && m.getParameterCount() == 2
                        && m.getParameterTypes()[1] == Vec3.class && m.getReturnType() == Vec3.class) {
                    sableProject = m;
                    break;
                }
            }
        } catch (Throwable ignored) {
            sableInstance = null;
            sableProject = null;
        }
    }

    /** Chiếu một điểm trong sub-level ra world. Không có Sable hoặc lỗi thì trả nguyên {@code v}. */
    public static Vec3 project(Level level, Vec3 v) {
        if (!sableSearched) findSable();
        if (sableProject == null || sableInstance == null) return v;
        try {
            Object r = sableProject.invoke(sableInstance, level, v);
            // Any result that is not a Vec3, null included, returns v.
            return r instanceof Vec3 out ? out : v;
        } catch (Throwable ignored) {
            return v;
        }
    }

    private static Vec3 safe(Vec3 axis, double x, double y, double z) {
        double l = axis.m_82553_();
        // Below length 1.0E-6 the given world axis replaces the image; otherwise it is scaled to
        // length 1, e.g. (0, 2, 0) becomes (0, 1, 0).
        return l < 1.0E-6 ? new Vec3(x, y, z) : axis.m_82490_(1.0 / l);
    }

    // ===== API =====

    /** Đổi hướng world → local (tích vô hướng với từng trục). */
    public Vec3 toLocalDir(Vec3 worldDir) {
        // Each component is a dot product with one axis, which inverts toWorldDir when the axes
        // are orthonormal.
        return new Vec3(worldDir.m_82526_(ex), worldDir.m_82526_(ey), worldDir.m_82526_(ez));
    }

    /** Đổi hướng local → world. */
    public Vec3 toWorldDir(Vec3 localDir) {
        return ex.m_82490_(localDir.f_82479_).m_82549_(ey.m_82490_(localDir.f_82480_))
                .m_82549_(ez.m_82490_(localDir.f_82481_));
    }

    /** Đổi offset local → vị trí world (cộng thêm {@link #origin}). */
    public Vec3 toWorldOffset(Vec3 localOffset) {
        // Offsets go through the axes and are then shifted by origin; directions from toWorldDir
        // skip that shift.
        return origin.m_82549_(toWorldDir(localOffset));
    }
}
