package net.lansaza.createnotouching.client.fx;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

import net.lansaza.createnotouching.block.turret.AbstractTurretBlockEntity;
import net.lansaza.createnotouching.client.particle.FxRenderTypes;
import net.lansaza.createnotouching.config.CreateNoTouchingClientConfig;
import net.lansaza.createnotouching.entity.ScatterDroneEntity;
import net.lansaza.createnotouching.init.CreateNoTouchingModSounds;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.common.MinecraftForge;

public final class ClientHooks {

    private ClientHooks() {
    }

    /**
     * Registers client-only game-bus listeners for camera shake, the client scheduler and screen FX.
     */
    public static void registerGameBus() {
        MinecraftForge.EVENT_BUS.addListener(CameraShake::onClientTick);
        MinecraftForge.EVENT_BUS.addListener(CameraShake::onCameraAngles);
        MinecraftForge.EVENT_BUS.addListener(ClientHooks::onRenderStage);
        MinecraftForge.EVENT_BUS.addListener(ClientScheduler::onClientTick);
        MinecraftForge.EVENT_BUS.addListener(ScreenFx::onClientTick);
        MinecraftForge.EVENT_BUS.addListener(ScreenFx::onCameraAngles);
        MinecraftForge.EVENT_BUS.addListener(ScreenFx::onComputeFov);
    }

    /** Restores blending after particle rendering. */
    private static void onRenderStage(RenderLevelStageEvent event) {
        // Blending is restored only after the particle stage; other stages are ignored.
        if (event.getStage() == RenderLevelStageEvent.Stage.AFTER_PARTICLES) {
            FxRenderTypes.restoreBlend();
        }
    }

    /**
     * Holds one sound per turret or rocket; both maps use weak keys, and weak values because each
     * sound holds its key.
     */
    private static final Map<AbstractTurretBlockEntity, WeakReference<TurretServoSound>> SERVOS = new WeakHashMap<>();
    private static final Map<Entity, WeakReference<InterceptorMotorSound>> MOTORS = new WeakHashMap<>();

    /**
     * Servo sound for an APS mount: started (or restarted when no longer playing) while
     * {@code angularSpeed} is at least 1.5, so a still mount never hums.
     */
    public static void turretTick(AbstractTurretBlockEntity turret, float angularSpeed) {
        if (!CreateNoTouchingClientConfig.servoSound() || angularSpeed < 1.5f) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        WeakReference<TurretServoSound> ref = SERVOS.get(turret);
        TurretServoSound s = ref == null ? null : ref.get();
        // A new instance replaces one that is missing, finished or no longer playing, so a mount
        // that stops and turns again hums again.
        if (s == null || s.m_7801_() || !mc.m_91106_().m_120403_(s)) {
            s = new TurretServoSound(turret);
            SERVOS.put(turret, new WeakReference<>(s));
            mc.m_91106_().m_120367_(s);
        }
    }

    public static void interceptorTick(Entity rocket) {
        if (!(rocket.m_9236_() instanceof ClientLevel level)) {
            return;
        }
        ClientFx.interceptorTrail(level, rocket.m_20182_(), rocket.m_20184_());
        // The motor sound is started once per rocket and is never restarted, even after it ends.
        if (!MOTORS.containsKey(rocket)) {
            InterceptorMotorSound s = new InterceptorMotorSound(rocket);
            MOTORS.put(rocket, new WeakReference<>(s));
            Minecraft.m_91087_().m_91106_().m_120367_(s);
        }
    }

    public static void droneTick(ScatterDroneEntity drone) {
        if (!(drone.m_9236_() instanceof ClientLevel level)) {
            return;
        }
        ClientFx.droneParticles(level, drone);

        // --- Hull killed wreck: falls and rolls until it lands ---
        if (drone.isHusk()) {
            // The old angle is copied before the change, so the previous and current angles differ
            // by exactly this tick's step.
            drone.clientHuskAngleO = drone.clientHuskAngle;
            if (!drone.m_20096_()) {
                // Falling: tumble with the chosen spin rate.
                drone.clientHuskAngle += drone.clientHuskSpin == 0.0f ? 0.3f : drone.clientHuskSpin;
            } else {
                // Settled on the ground: ease to the nearest resting angle, PI/2 plus a whole
                // multiple of PI.
                float half = 1.5707964f;
                // For an angle of 2.0 the target is PI/2, about 1.571. For an angle of 4.0 the
                // ratio is about 0.77, which rounds to 1, giving a target of about 4.712.
                float target = Math.round((drone.clientHuskAngle - half) / 3.1415927f) * 3.1415927f + half;
                // Closes 35% of the remaining gap each tick, so the angle approaches the target
                // without snapping to it.
                drone.clientHuskAngle += (target - drone.clientHuskAngle) * 0.35f;
            }
            return;
        }

        // Nose direction follows the smoothed movement between ticks.
        drone.clientDirPrev = drone.clientDir;
        Vec3 pos = drone.m_20182_();
        // On the first tick there is no last position yet, so the direction is left as it is.
        if (drone.clientLastPos != null) {
            Vec3 d = pos.m_82546_(drone.clientLastPos);
            // Moves shorter than 0.02 blocks per tick (squared length 4.0E-4) leave the direction
            // unchanged, so a hovering drone does not jitter.
            if (d.m_82556_() > 4.0E-4) {
                drone.clientDir = drone.clientDir.m_82549_(
                        d.m_82541_().m_82546_(drone.clientDir).m_82490_(0.35)).m_82541_();
            }
        }
        drone.clientLastPos = pos;

        // Shield back up chime: the shield recovered from broken and is deployed again.
        boolean broken = drone.isBroken();
        // The chime fires only on the change from broken to not broken while the shield is
        // deployed; clientWasBroken is updated just after this check.
        if (drone.clientWasBroken && !broken && drone.shieldDeployed()) {
            drone.clientShieldUpTick = drone.f_19797_;
            FxSounds.play(CreateNoTouchingModSounds.SHIELD_UP.get(), pos.m_82520_(0, ScatterDroneEntity.CENTER_Y, 0), 2.5f, 1.1f);
        }
        drone.clientWasBroken = broken;

        // Phase edges: a gear clatter when the wings unfold (phase 1), a shield chime + onset
        // stamp when the bubble comes up (phase 2).
        byte phase = drone.getPhase();
        // Each phase change plays its sound once. Other phase values only update the stored phase.
        if (phase != drone.clientLastPhase) {
            Vec3 c = drone.m_20182_().m_82520_(0, ScatterDroneEntity.CENTER_Y, 0);
            if (phase == ScatterDroneEntity.DEPLOY) {
                FxSounds.play(CreateNoTouchingModSounds.WING_DEPLOY.get(), c, 1.5f, FxSounds.pitch(1.0f, 0.05f));
            }
            if (phase == ScatterDroneEntity.HOVER) {
                drone.clientShieldUpTick = drone.f_19797_;
                FxSounds.play(CreateNoTouchingModSounds.SHIELD_UP.get(), c, 2.5f, 1.0f);
            }
            drone.clientLastPhase = phase;
        }

        // The hum is started at most once per drone because the flag stays true after it is
        // started.
        if (!drone.clientHumStarted && drone.shieldDeployed()) {
            drone.clientHumStarted = true;
            Minecraft.m_91087_().m_91106_().m_120367_(new DroneHumSound(drone));
        }
    }

    public static void sharpTick(Entity sharp) {
        if (!(sharp.m_9236_() instanceof ClientLevel level)) {
            return;
        }
        ClientFx.sharpTrail(level, sharp.m_20182_(), sharp.m_20184_());
    }
}
