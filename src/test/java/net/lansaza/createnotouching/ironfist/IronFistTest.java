/*
 * Tests the Iron Fist turret: loading and unloading interceptors, launching at incoming arrows and
 * shells, the launch interval, the missile's turning and self-detonation, and the cases where
 * nothing launches. turret builds a loaded turret and returns, without running it, the command
 * that summons an arrow aimed at it, so each test chooses when the threat appears. launchTicks
 * steps one tick at a time to find the ticks that launched.
 */
package net.lansaza.createnotouching.ironfist;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.lansaza.createnotouching.TestHost;
import net.lansaza.createnotouching.entity.InterceptorEntity;
import net.minecraft.world.phys.Vec3;

class IronFistTest {
	static final String MISSILE = "entity added create_no_touching:interceptor";

	@BeforeAll
	static void start() {
		TestHost.start("[Test]\narrowTestMode = true\n");
	}

	/**
	 * Counts lines, so a line holding the text twice counts once.
	 */
	static long count(String out, String text) {
		return out.lines().filter(l -> l.contains(text)).count();
	}

	/** An Iron Fist at x 1 -5 (on an auto-yaw base if asked) loaded with n interceptors. */
	static String turret(int x, boolean base, int n) {
		// Math.max keeps the given stack at one or more even for n 0; then no use runs and the
		// turret stays empty.
		if (base) TestHost.run("setblock " + x + " 0 -5 create_no_touching:aps_auto_yaw");
		TestHost.run("setblock " + x + " 1 -5 create_no_touching:iron_fist", "give create_no_touching:interceptors " + Math.max(n, 1));
		for (int i = 0; i < n; i++) TestHost.run("use " + x + " 1 -5");
		// The arrow starts 40 blocks north of the turret at y 14 and moves 2 a tick along z, so it
		// would arrive in about 20 ticks.
		return "summon minecraft:arrow " + (x + 0.5) + " 14 -45 0 0 2";
	}

	/** Ticks one at a time; the ticks (from 1) in which a missile was launched. */
	static List<Integer> launchTicks(int ticks) {
		List<Integer> at = new ArrayList<>();
		// One tick per run makes each launch's tick index exact; two launches in one tick would
		// count once.
		for (int i = 1; i <= ticks; i++) if (TestHost.run("tick").contains(MISSILE)) at.add(i);
		return at;
	}

	@Test
	void loadsUpToTwoUnloadsOneBySneakingAndDropsTheRestWhenBroken() {
		TestHost.run("setblock -200 0 -5 create_no_touching:aps_auto_yaw", "setblock -200 1 -5 create_no_touching:iron_fist",
				"give create_no_touching:interceptors 2");
		// Two uses load two interceptors, shown as blockstate=2.
		assertTrue(TestHost.run("use -200 1 -5", "use -200 1 -5").contains("iron_fist[facing=north,blockstate=2]"));
		// A sneaking use takes one back out: blockstate drops to 1 and a one-interceptor stack
		// appears.
		String out = TestHost.run("use -200 1 -5 sneak");
		assertTrue(out.contains("blockstate=1]") && out.contains("(1 create_no_touching:interceptors)"), out);
		TestHost.run("give create_no_touching:interceptors 2", "use -200 1 -5");
		// With two loaded again, a further use keeps the interceptor in hand and sets no block, so
		// two is the limit.
		out = TestHost.run("use -200 1 -5");
		assertTrue(out.contains("holding 1 create_no_touching:interceptors") && !out.contains("block set"), out);
		// Breaking the full turret yields both interceptors as one stack of 2.
		assertTrue(TestHost.run("break -200 1 -5").contains("(2 create_no_touching:interceptors)"));
	}

	@Test
	void launchesAtAnIncomingArrowAndTheBurstKillsIt() {
		String launch = TestHost.run(turret(0, true, 2), "tick");
		assertTrue(launch.contains(MISSILE) && launch.contains("fx=INTERCEPTOR_LAUNCH"), launch);
		assertTrue(launch.contains("Sound create_no_touching:interceptor_launch") && launch.contains("CasingParticle"), launch);
		// The casing fx is matched by its own line ending.
		assertTrue(launch.lines().anyMatch(l -> l.contains("fx=CASING") && l.endsWith("data=1]")), launch); // IRON_FIST_TUBE
		assertTrue(launch.contains("iron_fist[facing=north,blockstate=1]") && launch.contains("Sound create_no_touching:interceptor_motor"));
		// In the tick after launch the missile only adds particles; nothing explodes yet.
		String flight = TestHost.run("tick");
		assertTrue(flight.contains("Particles added") && !flight.contains("explosion"), flight);
		String burst = TestHost.run("tick 20");
		assertTrue(burst.contains("fx=METAL_HIT") && burst.contains("explosion at") && burst.contains("fx=INTERCEPTOR_BURST"), burst);
		// The burst spawns exactly ten sharps.
		assertEquals(10, count(burst, "entity added create_no_touching:sharp"));
		assertTrue(burst.contains("entity removed minecraft:arrow") && burst.contains("entity removed create_no_touching:interceptor"));
		// One interceptor is still loaded, yet no second launch follows once the arrow is gone.
		assertTrue(burst.contains("interceptor_motor stopped") && !burst.contains(MISSILE) && !burst.contains("fx=BLAST"), burst);
	}

	@Test
	void theBurstKillsAFastShellThatMeetsItLateInTheTick() {
		turret(2700, true, 1);
		// The player fires the stick from 2700.5 8 -58 toward the turret, then returns to 0.5 0
		// 0.5.
		String out = TestHost.run("give create_no_touching:shell_test_stick", "tp 2700.5 8 -58 0 0", "useitem", "tick 60", "tp 0.5 0 0.5");
		assertTrue(out.contains("fx=METAL_HIT") && out.contains("entity removed createbigcannons:ap_shot"), out);
	}

	@Test
	void waitsTheLaunchIntervalAndNeverEngagesOneArrowTwice() {
		turret(400, true, 2);
		TestHost.run("summon minecraft:arrow 392.5 12 -50 0 0 2", "summon minecraft:arrow 408.5 12 -60 0 0 2");
		// Both arrows pass 8 blocks to either side of the turret at 400; the launches fall on
		// ticks 1 and 13, twelve ticks apart.
		assertEquals(List.of(1, 13), launchTicks(20));
		// A wall in front of the tubes: the first missile bursts on it and the arrow flies on.
		String arrow = turret(600, true, 2);
		for (String b : new String[]{"600 1", "600 2", "600 3", "599 2", "601 2"}) TestHost.run("setblock " + b + " -7 minecraft:stone");
		TestHost.run(arrow);
		// Only one launch in 30 ticks, and the turret keeps one interceptor (blockstate=1), so the
		// surviving arrow is not engaged a second time.
		assertEquals(List.of(1), launchTicks(30));
		assertTrue(TestHost.run("data 600 1 -5").contains("blockstate=1]"));
	}

	@Test
	void missileTurnsOntoTheNearestArrowOrBurstsOnTheGroundOrWhenItsTimeRunsOut() {
		// The interceptor climbs 3 a tick from 800.5 3 30.5; the arrow at 812.5 is 12 blocks off
		// in x and the one at 784.5 is 16, so the first is nearer.
		String out = TestHost.run("summon minecraft:arrow 812.5 12 30.5 0 0.4 1", "summon minecraft:arrow 784.5 12 30.5 0 0.4 1",
				"summon create_no_touching:interceptor 800.5 3 30.5 0 3 0");
		Vec3 prev = new Vec3(0, 1, 0);
		// Stops at the first explosion or after 10 ticks.
		for (int i = 0; i < 10 && !out.contains("explosion at"); i++) {
			out += TestHost.run("tick");
			// Only interceptors within 40 blocks of x 800 are checked, so missiles from other
			// tests farther away are ignored.
			for (var e : TestHost.host.level.entities()) if (e instanceof InterceptorEntity && Math.abs(e.m_20185_() - 800) < 40) {
				Vec3 v = e.m_20184_().m_82541_();
				// The turn per tick is the angle between successive unit directions, from acos of
				// their dot product clamped to 1 against rounding.
				assertTrue(Math.toDegrees(Math.acos(Math.min(1, v.m_82526_(prev)))) <= 22.2, "turned more than 22 degrees"); // the blend overshoots by < 0.14
				prev = v;
			}
		}
		assertTrue(out.lines().anyMatch(l -> l.startsWith("entity removed minecraft:arrow") && l.contains("(812.50")), out);
		assertFalse(out.lines().anyMatch(l -> l.startsWith("entity removed minecraft:arrow") && l.contains("(784.50")), out);
		// Falling at 2 a tick from y 3, the missile bursts on the ground at y 1.00 within 2 ticks.
		assertTrue(TestHost.run("summon create_no_touching:interceptor 1000.5 3 0.5 0 -2 0", "tick 2").contains("explosion at (1000.50, 1.00"));
		// Climbing at 1 a tick it does not explode in 399 ticks, but does on the next one.
		assertFalse(TestHost.run("summon create_no_touching:interceptor 1200.5 3 0.5 0 1 0", "tick 399").contains("explosion"));
		assertTrue(TestHost.run("tick").contains("explosion at (1200.50"));
	}

	@Test
	void leavesAloneAWideArrowAndLaunchesNothingWithoutBaseAmmoOrWhenDisabled() throws Exception {
		turret(1400, true, 1);
		// The arrow at 1420.5 passes 20 blocks wide of the turret at 1400; the turret at 1600 has
		// no base and the one at 1800 no ammo, and each gets its own arrow.
		String arrows = TestHost.run("summon minecraft:arrow 1420.5 14 -45 0 0 2", turret(1600, false, 1), turret(1800, true, 0), "tick 30");
		assertFalse(arrows.contains(MISSILE), arrows);
		TestHost.config("Iron Fist", "enabled", false);
		try {
			// A loaded turret on its base with its arrow on the way, yet disabled it launches
			// nothing in 5 ticks.
			assertFalse(TestHost.run(turret(2000, true, 1), "tick 5").contains(MISSILE));
		} finally {
			TestHost.config("Iron Fist", "enabled", true);
		}
		// Re-enabled, the same turret launches within 5 ticks, so only the switch held it back.
		assertTrue(TestHost.run("tick 5").contains(MISSILE));
	}
}
