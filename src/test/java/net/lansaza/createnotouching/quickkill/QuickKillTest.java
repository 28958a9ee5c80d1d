/*
 * Drives a Quick Kill launcher through text commands on the shared TestHost and checks the log
 * lines those commands return. launcher() places and loads the block and returns an arrow summon
 * aimed down its column, so a test runs that command when it wants the target to appear. Each test
 * works at x values 200 apart. The test that turns the launcher off turns it back on in a finally
 * block, so later tests still find it enabled.
 */
package net.lansaza.createnotouching.quickkill;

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

class QuickKillTest {
	/**
	 * Start of the log line for each spawned interceptor; tests count these lines to count
	 * launches.
	 */
	static final String MISSILE = "entity added create_no_touching:interceptor";

	@BeforeAll
	static void start() {
		TestHost.start("[Test]\narrowTestMode = true\n");
	}

	/** A Quick Kill at x 0 -5 with n cells loaded; returns the command summoning an arrow flying at it. */
	static String launcher(int x, int n) {
		// Math.max keeps the give count at least 1, so n of 0 still runs a valid give but no use.
		TestHost.run("setblock " + x + " 0 -5 create_no_touching:quick_kill", "give create_no_touching:interceptors " + Math.max(n, 1));
		for (int i = 0; i < n; i++) TestHost.run("use " + x + " 0 -5");
		// The arrow starts 12 up and 55 blocks north of the block, centred on its column. Motion 0
		// 0 2 carries it south toward the launcher.
		return "summon minecraft:arrow " + (x + 0.5) + " 12 -60 0 0 2";
	}

	@Test
	void loadsUpToFourCellsUnloadsOneBySneakingAndDropsTheRestWhenBroken() {
		launcher(-200, 4);
		assertTrue(TestHost.run("data -200 0 -5").contains("quick_kill[facing=north,ammo=4]"));
		// Sneak-use takes one cell out: ammo drops from 4 to 3 and one interceptor item comes out.
		String out = TestHost.run("use -200 0 -5 sneak");
		assertTrue(out.contains("ammo=3]") && out.contains("(1 create_no_touching:interceptors)"), out);
		TestHost.run("give create_no_touching:interceptors 2", "use -200 0 -5");
		// The previous use refilled it to 4, so this use is refused: one cell stays in hand and
		// the block is not set.
		out = TestHost.run("use -200 0 -5");
		assertTrue(out.contains("holding 1 create_no_touching:interceptors") && !out.contains("block set"), out);
		assertTrue(TestHost.run("break -200 0 -5").contains("(4 create_no_touching:interceptors)"));
	}

	@Test
	void launchesFromTheTopCellClimbsPitchesOverAndKillsTheArrow() {
		String arrow = launcher(0, 4);
		// Unloads and reloads one cell, so the unloaded item lies on the launcher and the launch
		// must still work.
		TestHost.run("use 0 0 -5 sneak", "give create_no_touching:interceptors", "use 0 0 -5"); // an item lies on the deck
		String out = TestHost.run(arrow);
		List<Vec3> v = new ArrayList<>();
		// Ticks until the burst, or 40 ticks at most, keeping each tick's motion of this
		// launcher's interceptors in v.
		for (int i = 0; i < 40 && !out.contains("fx=INTERCEPTOR_BURST"); i++) {
			out += TestHost.run("tick");
			for (var e : TestHost.host.level.entities()) if (e instanceof InterceptorEntity && Math.abs(e.m_20185_()) < 40) v.add(e.m_20184_());
		}
		assertTrue(out.lines().anyMatch(l -> l.startsWith(MISSILE) && l.endsWith("at (0.73, 1.10, -4.27)")), out); // cell 4, facing north
		assertTrue(out.contains("fx=QK_LAUNCH") && out.contains("Sound create_no_touching:interceptor_launch") && out.contains("CasingParticle"), out);
		assertTrue(out.contains("quick_kill[facing=north,ammo=3]") && out.contains("Sound create_no_touching:interceptor_motor"), out);
		// The first five samples have only their middle component non-zero and positive, so the
		// missile boosts straight up.
		for (int i = 0; i < 5; i++) assertTrue(v.get(i).f_82479_ == 0 && v.get(i).f_82481_ == 0 && v.get(i).f_82480_ > 0, "boost " + i);
		assertTrue(v.get(5).f_82481_ < 0, "pitches over toward the arrow");
		// min(1, …) keeps acos defined when rounding pushes the dot product of two unit vectors
		// just above 1.
		for (int i = 1; i < v.size(); i++)
			assertTrue(Math.toDegrees(Math.acos(Math.min(1, v.get(i).m_82541_().m_82526_(v.get(i - 1).m_82541_())))) <= 32.5, "turn " + i);
		assertEquals(5.0, v.stream().mapToDouble(Vec3::m_82553_).max().orElse(0), 1e-9);
		assertTrue(out.contains("fx=METAL_HIT") && out.contains("entity removed minecraft:arrow") && out.contains("explosion at"), out);
	}

	@Test
	void ripplesAtTheLaunchIntervalAndNeverFiresTwiceAtOneArrow() {
		// Two arrows, one on the launcher's column and one 10 blocks east, so two launches mean
		// one missile per arrow.
		TestHost.run(launcher(200, 2), "summon minecraft:arrow 210.5 12 -70 0 0 2");
		List<Integer> at = new ArrayList<>();
		for (int i = 1; i <= 20; i++) if (TestHost.run("tick").contains(MISSILE)) at.add(i);
		assertEquals(2, at.size());
		// Launches at least 6 ticks apart, for example ticks 3 and 9.
		assertTrue(at.get(1) - at.get(0) >= 6, at.toString());
		// A roof over the cells: the first missile bursts on it and the arrow flies on.
		String arrow = launcher(400, 2);
		// Stone at y 2 sits directly over the cells, so the missile bursts on it and the arrow
		// survives.
		String out = TestHost.run("setblock 400 2 -5 minecraft:stone", arrow, "tick 30");
		assertEquals(1, out.lines().filter(l -> l.startsWith(MISSILE)).count(), out);
		// Ammo 1 is left: the launcher did not fire its second cell at the arrow that survived.
		assertTrue(TestHost.run("data 400 0 -5").contains("ammo=1]"));
	}

	@Test
	void launchesNothingWhenDisabledEmptyOrAtAWideArrow() throws Exception {
		launcher(600, 1);
		// The arrow at 620.5 is 20 blocks off the loaded launcher at 600, and the launcher at 800
		// is empty, so neither fires.
		String out = TestHost.run(launcher(800, 0), "summon minecraft:arrow 620.5 12 -60 0 0 2", "tick 30");
		assertFalse(out.contains(MISSILE), out);
		TestHost.config("Quick Kill", "enabled", false);
		try {
			assertFalse(TestHost.run(launcher(1000, 1), "tick 5").contains(MISSILE));
		} finally {
			TestHost.config("Quick Kill", "enabled", true);
		}
		// Five more ticks after enabling: the launcher at 1000 now fires at its arrow, which is
		// still in flight.
		assertTrue(TestHost.run("tick 5").contains(MISSILE));
	}
}
