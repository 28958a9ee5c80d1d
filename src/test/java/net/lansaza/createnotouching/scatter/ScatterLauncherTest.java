/*
 * Tests the Scatter Launcher and its drones by splitting ';'-separated command strings through run
 * and matching the TestHost log. The config in start sets every number the assertions lean on. A 2
 * degree per tick sweep gives the launch angles. hitCost 30, regenPerSecond 100 and rebootSeconds
 * 1 drive the shield budget. Explosion powers 1.0 and 2.5 show up as the radii asserted.
 * launcher() places, loads and empties the player's hand, then a redstone block placed beside it
 * and later removed acts as the pulse.
 */
package net.lansaza.createnotouching.scatter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.lansaza.createnotouching.TestHost;
import net.lansaza.createnotouching.block.entity.ScatterLauncherBlockEntity;
import net.lansaza.createnotouching.init.CreateNoTouchingModItems;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;

class ScatterLauncherTest {
	@BeforeAll
	static void start() {
		TestHost.start("[\"Scatter Launcher\"]\nhoverSeconds = 10\nsweepSpeed = 2.0\nhitCost = 30.0\nregenPerSecond = 100.0\n"
				+ "rebootSeconds = 1\ninterceptExplosionPower = 1.0\ncrashExplosionPower = 2.5\n[Test]\narrowTestMode = true\n");
	}

	static String run(String cmds) {
		// One string holds a whole command sequence; TestHost receives the split parts in order.
		return TestHost.run(cmds.split(";"));
	}

	static long count(String out, String text) {
		return out.lines().filter(l -> l.contains(text)).count();
	}

	/** The outcome (low two bits of data) of each SHIELD_HIT packet, in order: 0 stopped, 2 broke. */
	static String outcomes(String out) {
		StringBuilder s = new StringBuilder();
		Matcher m = Pattern.compile("fx=SHIELD_HIT, .*data=(\\d+)]").matcher(out);
		while (m.find()) s.append(Integer.parseInt(m.group(1)) & 3);
		return s.toString();
	}

	/** Places a launcher at X 0 0 loaded with N drones, the player beside it. */
	static String launcher(int x, int drones) {
		// The player stands 6.5 blocks south, and the final give of air leaves the hand empty for
		// later uses.
		return run("tp " + x + ".5 0 6.5;setblock " + x + " 0 0 create_no_touching:scatter_launcher;give create_no_touching:scatter_drone "
				+ drones + (";use " + x + " 0 0").repeat(drones) + ";give minecraft:air");
	}

	@Test
	void loadsUpToTwoUnloadsOneTogglesTheModeAndBreakingDropsTheRest() {
		String load = run("tp 100.5 0 6.5;setblock 100 0 0 create_no_touching:scatter_launcher;give create_no_touching:scatter_drone 3;"
				+ "use 100 0 0;use 100 0 0;use 100 0 0;tooltip");
		assertTrue(load.contains("[facing=north,ammo=2,powered=false]") && !load.contains("ammo=3"), load);
		assertTrue(load.contains("CONSUME, holding 1 create_no_touching:scatter_drone") && load.contains("Tooltip: Hovers ~30s"), load);
		assertEquals(16, new ItemStack(CreateNoTouchingModItems.SCATTER_DRONE.get()).m_41741_());
		// Empty-handed sneak-use unloads one drone, an empty-handed use switches to shield, and a
		// use with a stick switches back to launch.
		String out = run("give minecraft:air;use 100 0 0 sneak;use 100 0 0;give minecraft:stick;use 100 0 0");
		assertTrue(out.contains("ammo=1,") && out.contains("entity added minecraft:item") && out.contains("(1 create_no_touching:scatter_drone)"), out);
		// indexOf ordering proves shield mode was shown before launch mode.
		assertTrue(out.indexOf("[action bar] Mode: shield") < out.indexOf("[action bar] Mode: launch") && out.contains("Mode: launch"), out);
		String broke = run("break 100 0 0");
		assertTrue(broke.contains("entity added minecraft:item") && broke.contains("(1 create_no_touching:scatter_drone)"), broke);
	}

	@Test
	void aReleasedSignalLaunchesAlongTheSweptAimAndHoldsIt() {
		launcher(200, 1);
		// 60 ticks at 2 deg/tick: up to 90 and back down to 60
		String out = run("setblock 201 0 0 minecraft:redstone_block;tick 60;setblock 201 0 0 minecraft:air");
		assertTrue(out.contains("entity added create_no_touching:scatter_drone"), out);
		assertTrue(out.contains("fx=INTERCEPTOR_LAUNCH, pos=") && out.contains("Sound create_no_touching:interceptor_launch"), out);
		// The sweep ended at 60 degrees, so the facing-north direction is (0, sin 60, −cos 60) ≈
		// (0, 0.87, −0.50).
		assertTrue(out.contains("dir=(0.00, 0.87, -0.50)") && out.contains("ammo=0,powered=false"), out);
		ScatterLauncherBlockEntity client = (ScatterLauncherBlockEntity) Minecraft.m_91087_().f_91073_.m_7702_(new BlockPos(200, 0, 0));
		// The client keeps the 60 degree pitch until block event 1 arrives after 24 ticks. Six
		// ticks later the pitch has dropped below 55.
		assertTrue(run("tick 24").contains("block event 1 at 200 0 0"));
		assertEquals(60f, client.getPitch(1f), 0.01f);
		run("tick 6");
		assertTrue(client.getPitch(1f) < 55f);
		// A second pulse with no drones left launches nothing.
		String empty = run("setblock 201 0 0 minecraft:redstone_block;tick 20;setblock 201 0 0 minecraft:air;tick");
		assertFalse(empty.contains("entity added") || empty.contains("INTERCEPTOR_LAUNCH"), empty);
	}

	@Test
	void aLaunchedDroneDeploysHoversThenFallsAndCrashes() {
		launcher(300, 1);
		// 45 ticks at 2 degrees per tick sweeps to 90, so this drone goes straight up. The
		// following 60 ticks cover its deploy sounds.
		String up = run("setblock 301 0 0 minecraft:redstone_block;tick 45;setblock 301 0 0 minecraft:air;tick 60");
		for (String s : new String[]{"wing_deploy", "shield_up", "drone_hum"}) assertTrue(up.contains("Sound create_no_touching:" + s), s);
		// 230 ticks after release the drone is still aloft. The next 100 ticks must contain its
		// crash.
		String hover = run("tick 170");
		assertFalse(hover.contains("explosion at (300."), hover);
		String crash = run("tick 100");
		// Radius 2.50 and intensity 2.5 come from crashExplosionPower. The crash happens above the
		// launch column near x 300.33.
		assertTrue(crash.matches("(?s).*explosion at \\(300\\.33, [^)]*\\) radius 2\\.50.*fx=BLAST, pos=\\(300\\.33.*intensity=2\\.5, data=1].*"), crash);
		assertTrue(crash.contains("entity removed create_no_touching:scatter_drone"), crash);
	}

	@Test
	void theShieldStopsShellsByCostBreaksRebootsAtFortyPercentAndLetsOutgoingShotsPass() {
		launcher(400, 1);
		run("setblock 401 0 0 minecraft:redstone_block;tick 45;setblock 401 0 0 minecraft:air;tick 60");
		// The shells fly south toward the drone hovering over 400.33; the speed argument is
		// appended per use.
		String shell = "summon createbigcannons:ap_shot 400.33 27.3 -39.5 0 0 ";
		// a fast shell (2x cost = 60) is stopped with a quiet explosion; one fired up from inside passes, also on its way back down
		String a = run("summon createbigcannons:ap_shot 404 27.3 0.5 0 1.5 0;" + shell + "9;tick 5");
		// Only one SHIELD_HIT, outcome 0, so the speed 9 shell from outside was the one stopped.
		assertEquals("0", outcomes(a), a);
		// Radius 1.00 is interceptExplosionPower, and no BLAST packet is sent for an interception.
		assertTrue(a.contains("radius 1.00") && !a.contains("fx=BLAST") && a.contains("Sound create_no_touching:shield_hit"), a);
		// 2 quiet seconds regenerate it (meanwhile the shell from inside comes back), so a second fast shell is stopped
		// too; an arrow (30) leaves 10, too little for the next shell: it breaks through, the next passes a broken shield
		String b = run("tick 60;" + shell + "9;tick 5;summon minecraft:arrow 400.33 27.3 -39.5 0 0 3;tick 10;" + shell + "3;tick 10;"
				+ shell + "3;tick 5");
		// Outcomes 0, 0, 2: two shells stopped, then one broke through. The last shell hits a
		// broken shield and logs no SHIELD_HIT.
		assertEquals("002", outcomes(b), b);
		assertTrue(b.contains("entity removed minecraft:arrow"), b);
		// back after rebootSeconds at 40: a fast shell breaks it again
		String c = run("tick 15;" + shell + "9;tick 5");
		assertTrue(c.contains("Sound create_no_touching:shield_up"), c);
		assertEquals("2", outcomes(c), c);
		assertTrue(c.contains("Sound create_no_touching:shield_break"), c);
	}

	@Test
	void foldedAHeldSignalChargesAShieldDroneAndThrowsOutAHusk() {
		launcher(500, 2);
		// The first use switches to shield mode, so the 20 tick pulse only runs the servo and
		// launches nothing.
		String charge = run("use 500 0 0;setblock 501 0 0 minecraft:redstone_block;tick 20;setblock 501 0 0 minecraft:air;tick 5");
		assertTrue(charge.contains("Mode: shield") && charge.contains("sound create_no_touching:turret_servo"), charge);
		assertFalse(charge.contains("entity added"), charge);
		// After 39 ticks of a held signal, a use does not switch the mode back.
		String held = run("setblock 501 0 0 minecraft:redstone_block;tick 39;use 500 0 0");
		assertFalse(held.contains("entity added") || held.contains("Mode: launch"), held);
		// Two more ticks make 41 held. Then two scatter_drone entities appear: the charged drone
		// and the husk thrown out at 500.50, 0.24, 0.50.
		String up = run("tick 2;use 500 0 0;tick 40");
		assertEquals(2, count(up, "entity added create_no_touching:scatter_drone"), up);
		assertTrue(up.contains("entity added create_no_touching:scatter_drone #") && up.contains("at (500.50, 0.24, 0.50)"), up);
		assertTrue(up.contains("fx=VENT") && up.contains("ammo=1,powered=true") && up.contains("block event 1 at 500 0 0"), up);
		assertTrue(up.contains("Sound create_no_touching:shield_up") && up.contains("sound create_no_touching:plate_drop"), up);
		assertFalse(up.contains("Mode: launch"), up);
		// 260 more ticks: the shield breaks, and the servo does not run again while the signal
		// stays on.
		String end = run("tick 200;tick 60");
		assertTrue(end.contains("sound create_no_touching:shield_break") && !end.contains("turret_servo at"), end);
		// Switching the signal off and on again charges the last drone, leaving ammo 0.
		String again = run("setblock 501 0 0 minecraft:air;tick;setblock 501 0 0 minecraft:redstone_block;tick 41");
		assertTrue(again.contains("sound create_no_touching:turret_servo") && again.contains("ammo=0,powered=true"), again);
	}

	@Test
	void aSummonedScatteredsLivesWithItsAttributes() {
		// The sharp flying at 1.5 hits the scattereds for 3.00, which leaves 7.00 health and keeps
		// it alive.
		String out = run("tp 600.5 0 6.5;summon create_no_touching:scattereds 600.5 0 3.5;tick 20;"
				+ "summon create_no_touching:sharp 600.5 0.5 0 0 0 1.5;tick 5");
		assertTrue(out.contains("create_no_touching:scattereds #") && out.contains("for 3.00 (health 7.00)"), out);
		assertFalse(out.contains("entity removed create_no_touching:scattereds"), out);
	}
}
