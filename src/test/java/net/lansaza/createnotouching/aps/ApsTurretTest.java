/*
 * Drives an APS turret standing on an aps_auto_yaw base through the test host. It covers loading
 * and unloading rounds, intercepting a shell, the client copy's aim, recoil, sweep and rest, the
 * aimBeforeFire option, and the cases where nothing is intercepted. The common config sets
 * explosionPower 2.5, sharpCount 4, turretTurnSpeed 20 and arrowTestMode, and arrowTestMode is
 * what lets plain arrows be intercepted. Each test builds at its own coordinates inside the one
 * world the class shares.
 */
package net.lansaza.createnotouching.aps;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;


import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.lansaza.createnotouching.TestHost;
import net.lansaza.createnotouching.block.turret.AbstractTurretBlockEntity;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;

class ApsTurretTest {
	@BeforeAll
	static void start() {
		TestHost.start("[APS]\nexplosionPower = 2.5\nsharpCount = 4\nturretTurnSpeed = 20.0\n[Test]\narrowTestMode = true\n");
	}

	/** Sets one key of the common config in its section; the host loads the file again before the next command. */
	private static long count(String out, String text) {
		// Counts lines, not matches, so a line that holds the text twice counts once.
		return out.lines().filter(l -> l.contains(text)).count();
	}

	private static AbstractTurretBlockEntity client(int x, int y, int z) {
		// Reads the block entity from the client's level, so the aim, recoil and speed are those
		// of the client copy.
		return (AbstractTurretBlockEntity) Minecraft.m_91087_().f_91073_.m_7702_(new BlockPos(x, y, z));
	}

	@Test
	void loadsAndUnloadsRoundsAndBreakingDropsThem() {
		TestHost.run("setblock 0 0 -3 create_no_touching:aps_auto_yaw", "setblock 0 1 -3 create_no_touching:aps", "give create_no_touching:aps_round 3");
		String load = TestHost.run("use 0 1 -3", "use 0 1 -3", "use 0 1 -3");
		// After three uses with three rounds, blockstate is 2 and one round is still in hand: two
		// rounds went in and the third use loaded nothing, which is why there are only two "block
		// set" lines.
		assertTrue(load.contains("aps[facing=north,blockstate=2]") && load.endsWith("SUCCESS, holding 1 create_no_touching:aps_round\n"), load);
		assertEquals(2, count(load, "block set 0 1 -3"), load);
		// With an empty hand, sneaking uses unload the turret: two single rounds drop at the same
		// spot, the third use finds it empty, and data shows blockstate 0 with no stored data.
		String unload = TestHost.run("give minecraft:air", "use 0 1 -3 sneak", "use 0 1 -3 sneak", "use 0 1 -3 sneak", "data 0 1 -3");
		assertEquals(2, count(unload, "(1 create_no_touching:aps_round) at (0.50, 2.00, -2.50)"), unload);
		assertTrue(unload.contains("aps[facing=north,blockstate=0] {}"), unload);
		// in creative one round loads twice
		String broke = TestHost.run("gamemode creative", "give create_no_touching:aps_round", "use 0 1 -3", "use 0 1 -3", "gamemode survival", "break 0 1 -3");
		// Breaking in survival drops both creative-loaded rounds as one stack of 2.
		assertTrue(broke.contains("(2 create_no_touching:aps_round) at (0.50, 2.00, -2.50)"), broke);
	}

	@Test
	void interceptsATestStickShellWithAQuietBlastShardsAndEffects() {
		// The player fires the test stick's shell from 25 blocks away, and three ticks are enough
		// for it to be intercepted.
		String out = TestHost.run("setblock 100 0 25 create_no_touching:aps_auto_yaw", "setblock 100 1 25 create_no_touching:aps[blockstate=2]",
				"tp 100.5 0 0.5", "give create_no_touching:shell_test_stick", "useitem", "tick 3", "data 100 1 25");
		// The shell is removed by a blast of radius 2.50, which is explosionPower, with no BLAST
		// effect, and exactly sharpCount sharps, here 4, are spawned.
		assertTrue(out.contains("entity removed createbigcannons:ap_shot") && out.contains("radius 2.50") && !out.contains("fx=BLAST"), out);
		assertEquals(4, count(out, "entity added create_no_touching:sharp"), out);
		for (String fx : new String[]{"APS_MUZZLE", "TRACER", "APS_INTERCEPT", "VENT"}) assertTrue(out.contains("fx=" + fx), fx);
		// Block event 1 and blockstate dropping from 2 to 1 show that one round was spent.
		assertTrue(out.contains("block event 1 at 100 1 25") && out.contains("aps[facing=north,blockstate=1] {}"), out);
	}

	@Test
	void clientTurretTracksFromTheWiderRangeRecoilsSweepsAndRests() {
		TestHost.run("tp 204.5 0 22", "setblock 200 0 30 create_no_touching:aps_auto_yaw", "setblock 200 1 30 create_no_touching:aps[facing=south,blockstate=2]");
		AbstractTurretBlockEntity be = client(200, 1, 30);
		String out = TestHost.run("summon minecraft:arrow 200.5 3 2 0 0.05 1", "tick");
		// 28 blocks away: tracked (scanRange 20 x 1.5) but not fired on; the turret turns from 180 at 20 deg a tick
		assertEquals(160F, be.getYaw(1), 0.01F);
		assertTrue(out.contains("Sound create_no_touching:turret_servo") && !out.contains("explosion"), out);
		// Ticks until it fires, at most 12 times, and checks every tick that yaw and pitch move no
		// more than the 20-degree turn speed and that pitch stays between -20 and 30.
		for (int i = 0; i < 12 && !out.contains("explosion at"); i++) {
			float yaw = be.getYaw(1), pitch = be.getPitch(1);
			out = TestHost.run("tick");
			assertTrue(Math.abs(be.getYaw(1) - yaw) <= 20.01F && Math.abs(be.getPitch(1) - pitch) <= 20.01F);
			assertTrue(be.getPitch(1) >= -20F && be.getPitch(1) <= 30F);
		}
		assertTrue(out.contains("explosion at (200.50, 2.") && out.contains("block event 1 at 200 1 30"), out);
		float aim = be.getYaw(1);
		// Recoil is read right after the shot, while it is still above 0.5.
		assertTrue(be.getRecoil(1) > 0.5F, "recoil");
		TestHost.run("tick 28");
		// For the 28 ticks after firing, the turret keeps the yaw it fired at.
		assertEquals(aim, be.getYaw(1), "holds its aim through 29 idle ticks");
		TestHost.run("tick 10");
		// Ten ticks later it is sweeping, turning at a speed above 0 and below 2.5, with one round
		// still loaded.
		assertTrue(be.getAngularSpeed() > 0 && be.getAngularSpeed() < 2.5F, "sweeps with one round left");
		TestHost.run("give minecraft:air", "use 200 1 30 sneak", "tick 40");
		// Once the last round is unloaded, 40 ticks bring pitch to -6, and 60 more turn the
		// south-facing turret back to yaw 180.
		assertEquals(-6F, be.getPitch(1), 0.01F);
		TestHost.run("tick 60");
		// Math.abs accepts a rest yaw of either 180 or -180.
		assertEquals(180F, Math.abs(be.getYaw(1)), 0.01F);
	}

	@Test
	void aimBeforeFireWaitsUntilTheTurretPointsAtTheTarget() throws Exception {
		TestHost.run("tp 304.5 0 10", "setblock 300 0 20 create_no_touching:aps_auto_yaw", "setblock 300 1 20 create_no_touching:aps[facing=south,blockstate=2]");
		// With aimBeforeFire off, the turret fires in the same tick the arrow appears.
		assertTrue(TestHost.run("summon minecraft:arrow 300.5 3 8 0 0.2 0.3", "tick").contains("explosion at"), "fires at once without aiming");
		TestHost.config("APS", "aimBeforeFire", true);
		String out = TestHost.run("summon minecraft:arrow 300.5 3 8 0 0.2 0.3", "tick 6");
		// With it on, there is no shot in the first 6 ticks while the turret turns, and one comes
		// within 4 more.
		assertFalse(out.contains("explosion at"), out);
		assertTrue(TestHost.run("tick 4").contains("explosion at"));
		// Set back because the config file is shared by the tests that run after this one.
		TestHost.config("APS", "aimBeforeFire", false);
	}

	@Test
	void projectilesFlyOnWithoutABaseWhenDisabledWithoutRoundsAndArrowsOutsideTestMode() throws Exception {
		// A loaded turret with no base comes first.
		TestHost.run("tp 404.5 0 10", "setblock 400 1 20 create_no_touching:aps[blockstate=2]");
		String arrow = "summon minecraft:arrow 400.5 3 8 0 0.2 0.5";
		assertFalse(TestHost.run(arrow, "tick 20").contains("explosion at"), "no base");
		TestHost.run("setblock 400 0 20 create_no_touching:aps_auto_yaw");
		TestHost.config("APS", "enabled", false);
		assertFalse(TestHost.run(arrow, "tick 20").contains("explosion at"), "disabled");
		TestHost.config("APS", "enabled", true);
		TestHost.config("Test", "arrowTestMode", false);
		assertFalse(TestHost.run(arrow, "tick 20").contains("explosion at"), "arrow outside test mode");
		TestHost.config("Test", "arrowTestMode", true);
		// Blockstate 0 holds no rounds; blockstate 1 then intercepts the same arrow, so the
		// earlier misses come from the conditions and not from the arrow's path.
		TestHost.run("setblock 400 1 20 create_no_touching:aps[blockstate=0]");
		assertFalse(TestHost.run(arrow, "tick 20").contains("explosion at"), "no rounds");
		TestHost.run("setblock 400 1 20 create_no_touching:aps[blockstate=1]");
		assertTrue(TestHost.run(arrow, "tick 20").contains("explosion at"), "the same arrow is intercepted by a working turret");
	}
}
