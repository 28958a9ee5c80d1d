package net.lansaza.createnotouching.util;

import net.lansaza.createnotouching.config.CreateNoTouchingConfig;
import net.lansaza.createnotouching.entity.InterceptorEntity;
import net.lansaza.createnotouching.entity.SharpEntity;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.AbstractArrow;

/**
 * Xác định loại đạn mà module xử lý bằng TAG entity type, không {@code instanceof} cứng tới CBC.
 *
 * <p>Đạn mục tiêu: entity type thuộc tag {@link #PRECISE_MOTION}; khi bật
 * {@code CreateNoTouchingConfig.ARROW_TEST_MODE} thì tính cả {@code AbstractArrow}.
 * {@link InterceptorEntity} và {@link SharpEntity} luôn bị loại.</p>
 */
public final class ProjectileTags {

    /** Tag entity type {@code ritchiesprojectilelib:precise_motion}. */
    public static final TagKey<EntityType<?>> PRECISE_MOTION = TagKey.m_203882_(Registries.f_256939_,
            new ResourceLocation("ritchiesprojectilelib", "precise_motion"));

    private ProjectileTags() {
    }

    /** true = đây là loại đạn module xử lý (tag, hoặc arrow khi bật test mode). */
    public static boolean isTargetProjectile(Entity entity) {
        // Loại entity do chính module bắn ra để tránh tự nhắm.
        if (entity instanceof InterceptorEntity || entity instanceof SharpEntity) return false;
        // The exclusion check runs first, so a module entity whose type carries the tag is still
        // rejected.
        if (entity.m_6095_().m_204039_(PRECISE_MOTION)) return true;
        // Arrows count only while ARROW_TEST_MODE reads true; the tag check above ignores that
        // setting.
        return entity instanceof AbstractArrow && arrowTestMode();
    }

    /** Giá trị {@code ARROW_TEST_MODE}; false nếu không đọc được config. */
    public static boolean arrowTestMode() {
        try {
            // Throwable is caught, so a read before the config loads, or any other error, yields
            // false instead of a crash.
            return CreateNoTouchingConfig.ARROW_TEST_MODE.get();
        } catch (Throwable ignored) {
            return false; // config chưa sẵn sàng
        }
    }

    /** true nếu entity type thuộc tag {@link #PRECISE_MOTION} (không loại trừ gì thêm). */
    public static boolean isShell(Entity entity) {
        // Unlike isTargetProjectile, this does not exclude InterceptorEntity or SharpEntity when
        // their type carries the tag.
        return entity.m_6095_().m_204039_(PRECISE_MOTION);
    }
}
