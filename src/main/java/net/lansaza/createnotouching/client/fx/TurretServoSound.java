/*
 * Plays a looping turret servo sound that follows the turret's pivot point and tracks its angular
 * speed. Each tick it eases the volume toward a target and sets the pitch from the speed. It stops
 * when the turret block entity is removed, when it has no level, or when the turret has stayed
 * slow for more than 8 ticks in a row.
 */
package net.lansaza.createnotouching.client.fx;

import net.lansaza.createnotouching.block.turret.AbstractTurretBlockEntity;
import net.lansaza.createnotouching.init.CreateNoTouchingModSounds;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

public class TurretServoSound extends AbstractTickableSoundInstance {
    private final AbstractTurretBlockEntity turret;
    private int quietTicks;

    public TurretServoSound(AbstractTurretBlockEntity turret) {
        super(CreateNoTouchingModSounds.TURRET_SERVO.get(), SoundSource.BLOCKS, RandomSource.m_216327_());
        this.turret = turret;
        this.f_119578_ = true;
        this.f_119579_ = 0;
        this.f_119573_ = 0.05f;
        this.f_119574_ = 0.8f;
        Vec3 p = turret.worldPivot();
        this.f_119575_ = p.f_82479_;
        this.f_119576_ = p.f_82480_;
        this.f_119577_ = p.f_82481_;
    }

    @Override
    public boolean m_7784_() {
        return true;
    }

    @Override
    public void m_7788_() {
        if (turret.m_58901_() || turret.m_58904_() == null) {
            m_119609_();
            return;
        }
        float speed = turret.getAngularSpeed();
        float targetVol = Mth.m_14036_(speed / 25f, 0f, 0.55f);
        // Moves 40% of the way to the target each tick. The target is speed / 25, capped at 0.55,
        // so speed 10 aims for 0.4.
        f_119573_ += (targetVol - f_119573_) * 0.4f;
        // Pitch rises from 0.75 with speed and its extra part is capped at 0.8, so speed 10 gives
        // about 1.08.
        f_119574_ = 0.75f + Math.min(speed / 30f, 0.8f);

        Vec3 p = turret.worldPivot();
        // The position is copied again each tick because the pivot can move.
        this.f_119575_ = p.f_82479_;
        this.f_119576_ = p.f_82480_;
        this.f_119577_ = p.f_82481_;

        // Stop after the turret has been nearly still for a few ticks
        if (speed < 0.3f) {
            if (++quietTicks > 8) m_119609_();
        } else {
            // Any faster tick resets the count, so stopping needs 9 slow ticks in a row.
            quietTicks = 0;
        }
    }
}
