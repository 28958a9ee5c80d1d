/*
 * Tests the AParryS turret: loading and unloading reflective charges, parrying a shell or arrow by
 * turning and speeding up its motion, blinding only nearby players, and the cases where nothing is
 * parried. The host starts with parryAngle 90, parryVelocityMultiplier 1.5, parryBlindDuration 40
 * and arrowTestMode, so the expected directions and durations follow from those values.
 */
package net.lansaza.createnotouching.parry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.lansaza.createnotouching.TestHost;
import net.lansaza.createnotouching.block.turret.AbstractTurretBlockEntity;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;

class AParrySTest {
	@BeforeAll
	static void start() {
		TestHost.start("[AParryS]\nparryAngle = 90.0\nparryVelocityMultiplier = 1.5\nparryBlindDuration = 40\n[Test]\narrowTestMode = true\n");
	}

	/** Sets one key of the common config in its section; the host loads the file again before the next command. */
	@Test
	void loadsAndUnloadsReflectiveChargesAndBreakingDropsThem() {
		TestHost.run("setblock 0 0 -3 create_no_touching:aps_auto_yaw", "setblock 0 1 -3 create_no_touching:a_parry_s", "give create_no_touching:reflective 3");
		// Three uses with three charges in hand load two, and the third leaves one in hand, so two
		// is the limit.
		String load = TestHost.run("use 0 1 -3", "use 0 1 -3", "use 0 1 -3");
		assertTrue(load.contains("a_parry_s[facing=north,blockstate=2]") && load.endsWith("SUCCESS, holding 1 create_no_touching:reflective\n"), load);
		// An empty-handed sneaking use takes one charge out, dropped at 0.50 2.00 -2.50 above the
		// turret, leaving blockstate 1 and empty data.
		String unload = TestHost.run("give minecraft:air", "use 0 1 -3 sneak", "data 0 1 -3");
		assertTrue(unload.contains("(1 create_no_touching:reflective) at (0.50, 2.00, -2.50)") && unload.contains("blockstate=1] {}"), unload);
		// Loading one back and breaking the turret drops both charges as one stack.
		String broke = TestHost.run("give create_no_touching:reflective", "use 0 1 -3", "break 0 1 -3");
		assertTrue(broke.contains("(2 create_no_touching:reflective) at (0.50, 2.00, -2.50)"), broke);
		// A freshly placed turret has no charges.
		TestHost.run("setblock 0 1 -3 create_no_touching:a_parry_s");
		assertTrue(TestHost.run("use 0 1 -3 sneak").contains("PASS"), "nothing to take out");
	}

	@Test
	void deflectsATestStickShellTrackedFromTwiceTheParryRange() {
		// The turret at 100 1 25 faces south with two charges, and the player fires the stick from
		// 100.5 0 0.5 toward it.
		TestHost.run("setblock 100 0 25 create_no_touching:aps_auto_yaw", "setblock 100 1 25 create_no_touching:a_parry_s[facing=south,blockstate=2]",
				"tp 100.5 0 0.5", "give create_no_touching:shell_test_stick");
		AbstractTurretBlockEntity be = (AbstractTurretBlockEntity) Minecraft.m_91087_().f_91073_.m_7702_(new BlockPos(100, 1, 25));
		// 22.5 blocks away: inside 2 x parryScanRange, so the head turns (at least 45 deg a tick), but not parried yet
		assertFalse(TestHost.run("useitem", "tick").contains("fx=PARRY"));
		// One tick in, the head has already turned to yaw 135.
		assertEquals(135F, be.getYaw(1), 0.01F);
		String out = TestHost.run("tick 2", "data 100 1 25");
		String parry = out.lines().filter(l -> l.contains("fx=PARRY")).findFirst().orElseThrow();
		// Pulls the three comma-separated numbers inside dir=(...) of the parry line into d.
		double[] d = Arrays.stream(parry.replaceAll(".*dir=\\(([^)]*)\\).*", "$1").split(", ")).mapToDouble(Double::parseDouble).toArray();
		// motion (0, ~0, 4) turned by parryAngle 90 and multiplied by 1.5
		assertTrue(Math.abs(d[0] + 6) < 0.05 && Math.abs(d[2]) < 0.05 && parry.contains("intensity=1.0"), parry);
		// Each parry also vents and ejects one casing, data 2, and the turret drops to one charge.
		assertTrue(out.contains("fx=VENT") && out.contains("fx=CASING") && out.contains("data=2]") && out.contains("1 CasingParticle"), out);
		assertTrue(out.contains("block event 1 at 100 1 25") && out.contains("a_parry_s[facing=south,blockstate=1] {}"), out);
		// The shell is turned, not removed, and the far player gets no effect.
		assertFalse(out.contains("entity removed createbigcannons:ap_shot") || out.contains("effect"), out);
	}

	@Test
	void blindsOnlyPlayersWithinTheBlindRange() {
		// The player stands at 204.5 0 38, a few blocks from the turret at 200 1 40, while arrows
		// come from z 12 at 1.5 a tick.
		TestHost.run("setblock 200 0 40 create_no_touching:aps_auto_yaw", "setblock 200 1 40 create_no_touching:a_parry_s[blockstate=2]", "tp 204.5 0 38");
		String near = TestHost.run("summon minecraft:arrow 200.5 3 12 0 0.1 1.5", "tick 12");
		// An arrow parry reports intensity 0.6, against 1.0 for the shell above.
		assertTrue(near.contains("fx=PARRY") && near.contains("intensity=0.6"), near);
		assertTrue(near.contains("effect minecraft:blindness for 40 ticks on Dev") && near.contains("[action bar] + PARRY"), near);
		// Fourteen blocks away at 214.5 0 40, the parry still happens but brings neither blindness
		// nor the action bar message.
		String far = TestHost.run("tp 214.5 0 40", "summon minecraft:arrow 200.5 3 12 0 0.1 1.5", "tick 12");
		assertTrue(far.contains("fx=PARRY") && !far.contains("effect") && !far.contains("[action bar]"), far);
	}

	@Test
	void projectilesFlyOnWithoutABaseWhenDisabledOrWithoutCharges() throws Exception {
		// A loaded turret at 300 1 40 with no base under it.
		TestHost.run("tp 304.5 0 30", "setblock 300 1 40 create_no_touching:a_parry_s[blockstate=2]");
		String arrow = "summon minecraft:arrow 300.5 3 12 0 0.1 1.5";
		assertFalse(TestHost.run(arrow, "tick 20").contains("fx=PARRY"), "no base");
		TestHost.run("setblock 300 0 40 create_no_touching:aps_auto_yaw");
		TestHost.config("AParryS", "enabled", false);
		assertFalse(TestHost.run(arrow, "tick 20").contains("fx=PARRY"), "disabled");
		TestHost.config("AParryS", "enabled", true);
		// Replacing the turret with blockstate 0 leaves it with no charges.
		TestHost.run("setblock 300 1 40 create_no_touching:a_parry_s[blockstate=0]");
		assertFalse(TestHost.run(arrow, "tick 20").contains("fx=PARRY"), "no charges");
		TestHost.run("setblock 300 1 40 create_no_touching:a_parry_s[blockstate=1]");
		assertTrue(TestHost.run(arrow, "tick 20").contains("fx=PARRY"), "the same arrow is parried by a working turret");
	}
}
