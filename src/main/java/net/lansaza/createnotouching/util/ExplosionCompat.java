package net.lansaza.createnotouching.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import net.minecraft.world.level.Explosion;
import net.minecraft.world.phys.Vec3;

/**
 * Đọc tâm và bán kính của một {@link Explosion}.
 *
 * <p>Bán kính đọc qua reflection: field {@code float} không static đầu tiên khai báo trong
 * {@code Explosion.class}, quét một lần rồi cache. Không tìm thấy hoặc đọc lỗi thì trả
 * {@value #DEFAULT_RADIUS}.</p>
 */
public final class ExplosionCompat {

    /** Bán kính trả về khi không đọc được field. */
    private static final float DEFAULT_RADIUS = 4.0F;

    /** Field float tìm được, null nếu không có. */
    private static Field radiusField;
    /** Đã quét field chưa (tránh quét lại mỗi lần gọi). */
    private static boolean searched;

    private ExplosionCompat() {
    }

    /** Tâm vụ nổ. */
    public static Vec3 center(Explosion ex) {
        return ex.getPosition();
    }

    /** Bán kính vụ nổ; fallback {@value #DEFAULT_RADIUS} nếu không đọc được. */
    public static float radius(Explosion ex) {
        // searched is set before scanning, so the scan runs only once even when it finds nothing.
        if (!searched) {
            searched = true;
            // Lấy field float không static đầu tiên làm bán kính.
            for (Field f : Explosion.class.getDeclaredFields()) {
                // Takes the first float instance field met in getDeclaredFields order.
                if (f.getType() == float.class && !Modifier.isStatic(f.getModifiers())) {
                    try {
                        f.setAccessible(true);
                        radiusField = f;
                        break;
                    } catch (Exception ignored) {
                        break;
                    }
                }
            }
        }
        // Without a usable field, every explosion reports 4.0.
        if (radiusField == null) return DEFAULT_RADIUS;
        try {
            return radiusField.getFloat(ex);
        } catch (Exception ignored) {
            return DEFAULT_RADIUS;
        }
    }
}
