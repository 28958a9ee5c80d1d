/*
 * Plays a looping motor sound tied to one rocket entity. ClientHooks.interceptorTick creates it
 * once per rocket, and after that each tick copies the entity's position and maps its speed to
 * pitch. When the entity is removed, the sound stops itself.
 */
package net.lansaza.createnotouching.client.fx;

import net.lansaza.createnotouching.init.CreateNoTouchingModSounds;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;

/**
 * Looping rocket motor for an in flight interceptor, follows the rocket and its pitch rises with
 * its speed. Stops once the entity is removed.
 */
public class InterceptorMotorSound extends AbstractTickableSoundInstance {

    private final Entity rocket;

    public InterceptorMotorSound(Entity rocket) {
        super(CreateNoTouchingModSounds.INTERCEPTOR_MOTOR.get(), SoundSource.NEUTRAL, RandomSource.m_216327_());
        this.rocket = rocket;
        this.f_119578_ = true;
        this.f_119579_ = 0;
        this.f_119573_ = 2.0f;
        this.f_119575_ = rocket.m_20185_();
        this.f_119576_ = rocket.m_20186_();
        this.f_119577_ = rocket.m_20189_();
    }

    @Override
    public void m_7788_() {
        if (rocket.m_213877_()) {
            m_119609_();
            return;
        }
        this.f_119575_ = rocket.m_20185_();
        this.f_119576_ = rocket.m_20186_();
        this.f_119577_ = rocket.m_20189_();
        float speed = (float) rocket.m_20184_().m_82553_();
        // Pitch is 0.8 plus 0.08 per unit of speed, clamped to 0.8–1.5. For example, a speed of 5
        // gives 1.2, and a speed of 10 gives 1.6, which is clamped to 1.5.
        this.f_119574_ = Mth.m_14036_(0.8f + speed * 0.08f, 0.8f, 1.5f);
    }
}
