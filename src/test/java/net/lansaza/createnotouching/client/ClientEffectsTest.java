/*
 * Exercises client effect code by calling it directly instead of through server packets. It covers
 * particle type registration and providers, ClientScheduler's due ticks, its cap and its world
 * check, CameraShake's distance falloff and decay, and how three particle classes move, collide
 * and expire. clientTicks sends each handler a START and an END event per simulated tick. shakeYaw
 * measures the current shake by passing a camera angle event, with every angle zero, through
 * CameraShake.
 */
package net.lansaza.createnotouching.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.lansaza.createnotouching.TestHost;
import net.lansaza.createnotouching.client.fx.CameraShake;
import net.lansaza.createnotouching.client.fx.ClientScheduler;
import net.lansaza.createnotouching.client.fx.FxSprites;
import net.lansaza.createnotouching.client.particle.CasingParticle;
import net.lansaza.createnotouching.client.particle.DebrisParticle;
import net.lansaza.createnotouching.client.particle.SparkParticle;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;

class ClientEffectsTest {
	static String startLog;
	static final Minecraft MC = Minecraft.m_91087_();

	@BeforeAll
	static void start() {
		startLog = TestHost.start(null);
	}

	static void clientTicks(int n) {
		for (int i = 0; i < n; i++) {
			// Both phases go to each handler for every simulated tick, scheduler first.
			ClientScheduler.onClientTick(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
			ClientScheduler.onClientTick(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
			CameraShake.onClientTick(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
			CameraShake.onClientTick(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
		}
	}

	static float shakeYaw() {
		// The angles start at zero, so the yaw that comes back is the shake's own offset.
		ViewportEvent.ComputeCameraAngles e = new ViewportEvent.ComputeCameraAngles(0, 0, 0, 0);
		CameraShake.onCameraAngles(e);
		return e.getYaw();
	}

	@Test
	void registersTheParticleTypesAndBindsAProviderToEach() {
		assertTrue(startLog.contains("Registered 13 particle_type:"), startLog);
		assertTrue(startLog.contains("Particle providers for 13 particle_type:"), startLog);
		assertTrue(FxSprites.ready() && FxSprites.CASING != null && FxSprites.CASING_PLATE != null);
	}

	@Test
	void schedulerRunsTasksWhenDueCapsThePendingOnesAndDropsThemOutsideAWorld() {
		List<Integer> ran = new ArrayList<>();
		ClientScheduler.schedule(0, () -> ran.add(0));
		ClientScheduler.schedule(3, () -> ran.add(3));
		clientTicks(1);
		// A delay of 0 runs on the first tick; a delay of 3 runs on the third tick, not the
		// second.
		assertEquals(List.of(0), ran);
		clientTicks(1);
		assertEquals(List.of(0), ran);
		clientTicks(1);
		assertEquals(List.of(0, 3), ran);

		int[] capped = {0};
		for (int i = 0; i < 600; i++) ClientScheduler.schedule(1, () -> capped[0]++);
		clientTicks(1);
		// Of 600 tasks queued for the same tick, only 513 run, so anything past the cap is lost.
		assertEquals(513, capped[0]);

		ClientScheduler.schedule(2, () -> ran.add(9));
		ClientLevel level = MC.f_91073_;
		// With no client level, the pending task is dropped rather than put off: after the level
		// is restored, 3 more ticks never run it.
		MC.f_91073_ = null;
		clientTicks(1);
		MC.f_91073_ = level;
		clientTicks(3);
		assertEquals(List.of(0, 3), ran);
	}

	@Test
	void cameraShakeFallsOffWithDistanceAndDecaysWithinThirtyFourTicks() {
		Vec3 cam = MC.f_91063_.m_109153_().m_90583_();
		CameraShake.add(cam.m_82520_(24, 0, 0), 1.0f, 24);
		// 24 blocks away with a range of 24, the shake adds nothing.
		assertEquals(0f, shakeYaw());
		CameraShake.add(cam, 0.2f, 24);
		// base is the yaw given by trauma 0.2 at the camera.
		float base = shakeYaw();
		// 6 of 24 blocks away keeps 75%: 0.4 adds 0.3, so trauma 0.5 shakes (0.5 / 0.2)² as much.
		CameraShake.add(cam.m_82520_(0, 6, 0), 0.4f, 24);
		assertEquals(2.5, Math.sqrt(shakeYaw() / base), 1e-3);
		CameraShake.add(cam, 5f, 24);
		// Adding 5 brings the total to five times 0.2, that is 1.0, so trauma tops out at 1.
		assertEquals(5, Math.sqrt(shakeYaw() / base), 1e-3);
		clientTicks(33);
		// Full trauma is still shaking after 33 ticks and is gone after the 34th.
		assertNotEquals(0f, shakeYaw());
		clientTicks(1);
		assertEquals(0f, shakeYaw());
	}

	@Test
	void particlesLiveTheirLifetimeAndCollideUnlessTheyMayNot() {
		ClientLevel level = MC.f_91073_;
		// A tracer of lifetime 5 moves 5 ticks and is removed on the 6th; it flies through the floor.
		SparkParticle tracer = new SparkParticle(level, 0.5, 0.5, 0.5, 0, -0.3, 0, FxSprites.TRACER, true).lifetime(5);
		MC.f_91061_.m_107344_(tracer);
		// The m_107388_ call before the loop comes before the five ticks that are counted.
		MC.f_91061_.m_107388_();
		for (int i = 0; i < 5; i++) {
			MC.f_91061_.m_107388_();
			// In each of the five ticks the additive key still reports 4; after the sixth tick the
			// key is gone.
			assertEquals(4, MC.f_91061_.render(MC.f_91063_.m_109153_(), 0).get("CREATE_NO_TOUCHING_ADDITIVE"));
		}
		// Starting at y 0.5 and moving at -0.3 a tick, it ends below -0.5, so it passed through
		// the floor at y 0.
		assertTrue(tracer.m_107277_().f_82289_ < -0.5);
		MC.f_91061_.m_107388_();
		assertEquals(null, MC.f_91061_.render(MC.f_91063_.m_109153_(), 0).get("CREATE_NO_TOUCHING_ADDITIVE"));

		// Shrapnel dropped on the stone floor rebounds, never sinks in and comes to rest on it.
		DebrisParticle debris = new DebrisParticle(level, 0.5, 1, 0.5, 0, -0.5, 0, FxSprites.DEBRIS);
		double lowest = 1, highAfterHit = 0;
		for (int i = 0; i < 40; i++) {
			// The particle is ticked directly, outside the engine.
			debris.m_5989_();
			double y = debris.m_107277_().f_82289_;
			lowest = Math.min(lowest, y);
			// Once y has reached 0, the highest y after that measures the rebound.
			if (lowest < 1.0E-6) highAfterHit = Math.max(highAfterHit, y);
		}
		assertEquals(0, lowest, 1.0E-6);
		assertTrue(highAfterHit > 0.3, "rebound " + highAfterHit);
		assertEquals(0, debris.m_107277_().f_82289_, 1.0E-6);

		// A wall stops a thrown casing, which plays its drop sound once when it reaches the floor.
		TestHost.run("setblock 3 0 0 minecraft:stone");
		// The casing starts at x 1.5 and moves +x at 0.4 toward the stone at x 3; its x must never
		// go past 3.
		CasingParticle casing = new CasingParticle(level, 1.5, 0.5, 0.5, 0.4, 0.1, 0, FxSprites.CASING,
				CasingParticle.Shape.IRON_FIST_TUBE, new Vec3(0, 0, -1));
		for (int i = 0; i < 40; i++) casing.m_5989_();
		assertTrue(casing.m_107277_().f_82291_ <= 3 + 1.0E-6, "x " + casing.m_107277_().f_82291_);
		// With no commands, run returns everything printed since the last call, including the
		// casing's sounds.
		String heard = TestHost.run();
		// A limit of -1 keeps trailing pieces, so the length minus one is the exact number of drop
		// sounds.
		assertEquals(1, heard.split("Sound create_no_touching:casing_drop", -1).length - 1, heard);
	}
}
