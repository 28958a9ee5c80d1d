package net.lansaza.createnotouching.client.fx;

import net.lansaza.createnotouching.entity.ScatterDroneEntity;
import net.lansaza.createnotouching.init.CreateNoTouchingModSounds;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

/**
 * Looping electrical hum of a deployed scatter drone, follows the drone and its volume follows the
 * shield integrity; it stutters when broken and pulses with falling pitch near the end of the hover.
 * Stops once the drone is removed or the shield is not deployed.
 */
public class DroneHumSound extends AbstractTickableSoundInstance {

    private final ScatterDroneEntity drone;

    public DroneHumSound(ScatterDroneEntity drone) {
        super(CreateNoTouchingModSounds.DRONE_HUM.get(), SoundSource.NEUTRAL, RandomSource.m_216327_());
        this.drone = drone;
        this.f_119578_ = true;
        this.f_119579_ = 0;
        this.f_119573_ = 0.1f;
        this.f_119575_ = drone.m_20185_();
        this.f_119576_ = drone.m_20186_();
        this.f_119577_ = drone.m_20189_();
    }

    @Override
    public boolean m_7784_() {
        return true;
    }

    @Override
    public void m_7788_() {
        // Once stopped, this hum is not restarted, because ClientHooks never clears
        // clientHumStarted.
        if (drone.m_213877_() || !drone.shieldDeployed()) {
            m_119609_();
            return;
        }
        this.f_119575_ = drone.m_20185_();
        // Uses the same 0.45 height offset as the drone's other sounds.
        this.f_119576_ = drone.m_20186_() + ScatterDroneEntity.CENTER_Y;
        this.f_119577_ = drone.m_20189_();
        // Volume follows shield integrity, urgent stutter when broken, warning tremolo near burnout.
        float target = drone.isBroken()
                ? (drone.f_19797_ % 6 < 2 ? 0.35f : 0.05f)
                : 0.6f + 0.6f * drone.integrityFraction();
        float left = drone.hoverTicksLeft(0.0f);
        // In the last 40 hover ticks of phase 2, a 4-tick tremolo overrides the volume and the
        // pitch falls from 1.0 toward 0.7. With 20 ticks left the pitch is 0.85.
        if (drone.getPhase() == ScatterDroneEntity.HOVER && left < 40.0f) {
            target = drone.f_19797_ % 4 < 2 ? 0.30f : 1.0f;
            this.f_119574_ = 0.7f + 0.3f * (left / 40.0f);
        } else {
            this.f_119574_ = 1.0f;
        }
        // Eases 20% of the way toward the target each tick, which softens the stutter.
        this.f_119573_ += (target - this.f_119573_) * 0.2f;
    }
}
