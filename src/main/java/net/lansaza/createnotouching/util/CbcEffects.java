package net.lansaza.createnotouching.util;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.phys.Vec3;

/**
 * Hiệu ứng cho đạn CBC bị phá: hạt <i>flak cloud</i> + âm thanh vụ nổ.
 *
 * <p>Particle và sound của CBC được tra qua registry; nếu không có thì dùng hiệu ứng vanilla.</p>
 */
public final class CbcEffects {

    /**
     * These ids are resolved on every call rather than cached.
     */
    private static final ResourceLocation FLAK_CLOUD_RL = new ResourceLocation("createbigcannons", "flak_cloud");
    private static final ResourceLocation SHELL_EXPLOSION_RL = new ResourceLocation("createbigcannons", "shell_explosion");

    private CbcEffects() {
    }

    /** Spawns default 1 particle flak cloud at {@code pos}. */
    public static void spawnFlakCloud(ServerLevel level, Vec3 pos) {
        spawnFlakCloud(level, pos, 1);
    }

    /**
     * Spawn {@code count} hạt flak cloud tại {@code pos}; nếu không có particle flak_cloud thì dùng
     * hạt vanilla tản nhẹ.
     */
    public static void spawnFlakCloud(ServerLevel level, Vec3 pos, int count) {
        ParticleType<?> particleType = BuiltInRegistries.f_257034_.m_7745_(FLAK_CLOUD_RL);
        // A missing entry or any particle type that is not a SimpleParticleType falls back to
        // vanilla particles. The CBC cloud is sent with zero spread and speed; the fallback uses
        // 0.2 spread and 0.05 speed.
        if (particleType instanceof SimpleParticleType simple) {
            level.m_8767_(simple,
                    pos.f_82479_, pos.f_82480_, pos.f_82481_,
                    count, 0.0, 0.0, 0.0, 0.0);
        } else {
            // Fallback: hạt vanilla khi không có flak_cloud của CBC.
            level.m_8767_(ParticleTypes.f_123813_,
                    pos.f_82479_, pos.f_82480_, pos.f_82481_, count, 0.2, 0.2, 0.2, 0.05);
        }
    }

    /** Plays CBC shell_explosion tại {@code pos} — mặc định volume 2.0, pitch 1.0. */
    public static void playShellExplosion(ServerLevel level, Vec3 pos) {
        playShellExplosion(level, pos, 2.0F, 1.0F);
    }

    public static void playShellExplosion(ServerLevel level, Vec3 pos, float volume, float pitch) {
        SoundEvent sound = BuiltInRegistries.f_256894_.m_7745_(SHELL_EXPLOSION_RL);
        // Both branches use SoundSource.NEUTRAL with the caller's volume and pitch; only the sound
        // differs.
        if (sound != null) {
            level.m_6263_(null, pos.f_82479_, pos.f_82480_, pos.f_82481_, sound, SoundSource.NEUTRAL, volume, pitch);
        } else {
            // Fallback: âm nổ vanilla nếu không có sound của CBC.
            level.m_6263_(null, pos.f_82479_, pos.f_82480_, pos.f_82481_,
                    SoundEvents.f_11913_, SoundSource.NEUTRAL, volume, pitch);
        }
    }

    /**
     * Hiệu ứng va chạm: 1 hạt flak cloud + âm nổ. Hiệu ứng phá hủy đầy đủ xem
     * {@link #playFullDestructionEffects}.
     */
    public static void playImpactEffects(ServerLevel level, Vec3 pos) {
        spawnFlakCloud(level, pos, 1);
        playShellExplosion(level, pos);
    }

    /**
     * Hiệu ứng phá hủy đầy đủ tại điểm đạn bị phá: flak cloud, hai loạt hạt vanilla, vòng khói
     * vuông góc với {@code shellMotion} và âm nổ.
     */
    public static void playFullDestructionEffects(ServerLevel level, Vec3 pos, Vec3 shellMotion) {
        // Totals per call: 1 cloud, 10 + 10 vanilla particles, then 40 × 5 = 200 particles in the
        // ring.
        spawnFlakCloud(level, pos, 1);
        // Hai loạt hạt tản quanh điểm nổ
        level.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123813_, pos.f_82479_, pos.f_82480_, pos.f_82481_, 10, 0.2, 0.2, 0.2, 0.05);
        level.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123762_, pos.f_82479_, pos.f_82480_, pos.f_82481_, 10, 0.3, 0.3, 0.3, 0.01);
        spawnSmokeRing(level, pos, shellMotion);
        playShellExplosion(level, pos);
    }

    /**
     * Spawn một vòng khói bán kính 2.5 trong mặt phẳng vuông góc với {@code shellMotion}
     * (40 điểm, mỗi điểm 3 + 2 hạt vanilla).
     */
    public static void spawnSmokeRing(ServerLevel level, Vec3 origin, Vec3 shellMotion) {
        // A squared length below 1.0E-6 is a speed under 0.001, too small to give a direction.
        if (shellMotion.m_82556_() < 1.0E-6) return; // no velocity → no ring
        Vec3 forward = shellMotion.m_82541_();
        // Up vector for cross product; a near-vertical shell crosses the X axis instead, as
        // crossing UP would collapse right to zero.
        Vec3 up = Math.abs(forward.f_82480_) > 0.9 ? new Vec3(1, 0, 0) : new Vec3(0, 1, 0);
        Vec3 right = forward.m_82537_(up).m_82541_();
        // right and actualUp are perpendicular to forward and to each other, so every offset lies
        // in the plane across the flight path.
        Vec3 actualUp = right.m_82537_(forward).m_82541_();
        
        int segments = 40; // Số điểm trên vòng
        double radius = 2.5; // Bán kính vòng
        
        for (int i = 0; i < segments; i++) {
            // 40 segments gives 9° steps. At i = 10 the angle is 90°, cos is 0, and the offset is
            // right × 2.5.
            double angle = (i / (double) segments) * 2.0 * Math.PI;
            Vec3 offset = actualUp.m_82490_(Math.cos(angle) * radius)
                                  .m_82549_(right.m_82490_(Math.sin(angle) * radius));
            Vec3 particlePos = origin.m_82549_(offset);
            // Mỗi điểm: 3 hạt loại thứ nhất + 2 hạt loại thứ hai
            level.m_8767_(ParticleTypes.f_123777_,
                    particlePos.f_82479_, particlePos.f_82480_, particlePos.f_82481_,
                    3, 0.1, 0.3, 0.1, 0.02);
            level.m_8767_(ParticleTypes.f_123755_,
                    particlePos.f_82479_, particlePos.f_82480_, particlePos.f_82481_,
                    2, 0.05, 0.2, 0.05, 0.01);
        }
    }
}
