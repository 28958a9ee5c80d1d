/*
 * Tests the ERA and Tusk ERA plates and the impact effects logged as fx lines: plate facing from
 * the clicked face, break time and blast survival from config, and which fx a shell, explosion or
 * APS intercept yields under the Effects switches. The host starts with different hardness and
 * blastResistance for the two plates and arrowTestMode on. Tests that change a switch through
 * TestHost.config set it back in finally, so later tests see the same settings.
 */
package net.lansaza.createnotouching.era;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;


import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.lansaza.createnotouching.TestHost;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/** Each test works at its own spot, out of reach of the others' shells and explosions. */
class EraAndImpactFxTest {
	@BeforeAll
	static void start() {
		TestHost.start("[ERA]\nhardness = 1.0\nblastResistance = 0.0\n[\"Tusk ERA\"]\nhardness = 4.0\nblastResistance = 1200.0\n"
				+ "[Test]\narrowTestMode = true\n");
	}

	/**
	 * Counts lines, so a line holding the text twice counts once.
	 */
	private static long count(String out, String text) {
		return out.lines().filter(l -> l.contains(text)).count();
	}

	/** An unfuzed AP shot flying +z at 1 block a tick from 3 blocks before z 10 in column x. */
	private static String shoot(int x) {
		// Moving 1 block a tick from z 7, the shot reaches z 10 by its third tick, so the 6 ticks
		// leave margin for the hit and its effects.
		return TestHost.run("summon createbigcannons:ap_shot " + x + ".5 1.5 7 0 0 1", "tick 6");
	}

	@Test
	void platesFaceTheClickedFaceAndFollowTheirConfig() {
		// face: where Dev stands and where the plate goes, relative to the clicked block
		String[] faces = {"north 0 1 -5 0 1 -1", "south 0 1 5 0 1 1", "east 5 0 0 1 1 0", "west -5 0 0 -1 1 0", "up 0 5 0 0 2 0",
				"down 0 -4 0 0 0 0"};
		for (String id : new String[]{"era", "tusk_era"}) {
			// Each plate kind gets its own stone at x -40 or -50, so the two sets of six plates
			// never overlap.
			int ax = id.equals("era") ? -40 : -50;
			TestHost.run("setblock " + ax + " 1 5 minecraft:stone", "give create_no_touching:" + id + " 6");
			for (String face : faces) {
				String[] f = face.split(" ");
				String out = TestHost.run("tp " + (ax + 0.5 + Integer.parseInt(f[1])) + " " + f[2] + " " + (5.5 + Integer.parseInt(f[3])),
						"use " + ax + " 1 5");
				String at = (ax + Integer.parseInt(f[4])) + " " + f[5] + " " + (5 + Integer.parseInt(f[6]));
				assertTrue(out.contains("block set " + at + " create_no_touching:" + id + "[facing=" + f[0] + "]"), out);
			}
		}
		// Both breaks hit the north plates; hardness 1.0 against 4.0 gives 30 against 120 ticks,
		// four times as long.
		assertTrue(TestHost.run("break -40 1 4").contains("in 30 ticks"));
		assertTrue(TestHost.run("break -50 1 4").contains("in 120 ticks"));
		// The TNT sits beside the Tusk plate at -44, with the ERA plate two blocks further at -46;
		// after the 81 ticks only the ERA with blastResistance 0 is removed.
		String out = TestHost.run("setblock -46 1 15 create_no_touching:era", "setblock -44 1 15 create_no_touching:tusk_era",
				"summon minecraft:tnt -44.5 1 15.5", "tick 81");
		assertTrue(out.contains("block set -46 1 15 minecraft:air") && !out.contains("block set -44 1 15 minecraft:air"), out);
	}

	@Test
	void aShellAboutToHitArmourShowsAHitOrADetonationAtTheFaceTowardIt() {
		// The shot comes from z 7, so the hit is placed on the plate's z 10.00 face toward it;
		// Tusk ERA reports intensity 1.3, against 1.0 for the plain ERA below.
		String out = TestHost.run("setblock 20 1 10 create_no_touching:tusk_era[facing=south]") + shoot(20);
		assertTrue(out.contains("fx=ERA_HIT, pos=(20.50, 1.50, 10.00)") && out.contains("intensity=1.3"), out);
		// The player stands at 0.5 0 0.5 with yaw and pitch 0, and one sneaking use switches the
		// stick's shell mode once before it fires at the plate at 0 1 12.
		out = TestHost.run("setblock 0 1 12 create_no_touching:era[facing=north]", "tp 0.5 0 0.5 0 0",
				"give create_no_touching:shell_test_stick", "useitem sneak", "useitem", "tick 8");
		// The cannon shell's own explosion gets a BLAST; the plate is gone when the effect is chosen.
		assertTrue(out.contains("fx=BLAST") && out.contains("fx=ERA_DETONATE, pos=(0.50, 1.50, 12.00)") && out.contains("intensity=1.0, data=")
				&& out.indexOf("fx=ERA_DETONATE") > out.indexOf("block set 0 1 12 minecraft:air"), out);
	}

	@Test
	void shellsSparkOnMetalThrowUpOtherGroundOncePerBlockPer4Ticks() {
		// On iron the hit sits at y 1.35 with a direction leaning back toward the shooter and
		// upward.
		String out = TestHost.run("setblock 30 1 10 minecraft:iron_block") + shoot(30);
		assertTrue(out.contains("fx=METAL_HIT, pos=(30.50, 1.35, 10.00), dir=(0.00, 0.45, -1.00)"), out);
		// This shot is summoned without ticking, so it and the next shoot(35) strike the same
		// stone together, yet only one GROUND_IMPACT may be logged.
		TestHost.run("setblock 35 1 10 minecraft:stone", "summon createbigcannons:ap_shot 35.5 1.5 7 0 0 1");
		out = shoot(35);
		assertEquals(1, count(out, "fx=GROUND_IMPACT"), out);
		// The data value is computed from stone's state with the same block call rather than
		// written as a number.
		assertTrue(out.contains("data=" + Block.m_49956_(Blocks.STONE.m_49966_()) + "]"), out);
		// A later shot, after the 4-tick window, again gives exactly one ground impact.
		assertEquals(1, count(shoot(35), "fx=GROUND_IMPACT"));
	}

	@Test
	void impactEffectsFollowTheirSwitches() throws Exception {
		// One target per column 40 to 44, so each shoot hits a different block.
		TestHost.run("setblock 40 1 10 create_no_touching:era", "setblock 41 1 10 minecraft:iron_block", "setblock 42 1 10 minecraft:stone",
				"setblock 43 1 10 minecraft:iron_block", "setblock 44 1 10 minecraft:stone");
		try {
			TestHost.config("Effects", "metalImpactEffects", false);
			// With metal effects off, none of the shots at the ERA plate, iron or stone may send
			// an fx packet.
			String out = shoot(40) + shoot(41) + shoot(42);
			assertFalse(out.contains("packet create_no_touching:fx"), out);
			TestHost.config("Effects", "metalImpactEffects", true);
			TestHost.config("Effects", "groundImpactEffects", false);
			// With metal back on and ground off, the iron at 43 gives the only packet, a
			// METAL_HIT, and the stone at 44 none.
			out = shoot(43) + shoot(44);
			assertEquals(1, count(out, "packet create_no_touching:fx"), out);
			assertTrue(out.contains("fx=METAL_HIT"), out);
		} finally {
			TestHost.config("Effects", "metalImpactEffects", true);
			TestHost.config("Effects", "groundImpactEffects", true);
		}
	}

	@Test
	void explosionsGetABlastByTheirKindAndSize() throws Exception {
		try {
			TestHost.config("Effects", "enhanceCannonExplosions", false);
			// The stick's shell still explodes, but with cannon enhancement off there is no BLAST.
			String out = TestHost.run("tp -80.5 0 0.5 0 0", "give create_no_touching:shell_test_stick", "useitem sneak", "useitem", "tick 20");
			assertTrue(out.contains("explosion at") && !out.contains("fx=BLAST"), out);
			// enhanceOtherExplosions is still off here, so the TNT explosion also gets no BLAST.
			out = TestHost.run("summon minecraft:tnt -60.5 1 40.5", "tick 81");
			assertTrue(out.contains("explosion at") && !out.contains("fx=BLAST"), out);
			TestHost.config("Effects", "enhanceOtherExplosions", true);
			out = TestHost.run("summon minecraft:tnt -60.5 1 60.5", "tick 81");
			// Once enhanced, the TNT's blast reports intensity 4.0 at y 0.06 with no direction.
			assertTrue(out.contains("fx=BLAST, pos=(-60.50, 0.06, 60.50), dir=(0.00, 0.00, 0.00), intensity=4.0, data=0]"), out);
			// Two direct explosions at the same spot: size 0.4 yields no BLAST and 0.5 does, so
			// the size cutoff lies between them; run() with no commands returns what each
			// produced.
			TestHost.host.level.m_254849_(null, -60.5, 1, 80.5, 0.4f, Level.ExplosionInteraction.NONE);
			assertFalse(TestHost.run().contains("fx=BLAST"));
			TestHost.host.level.m_254849_(null, -60.5, 1, 80.5, 0.5f, Level.ExplosionInteraction.NONE);
			assertTrue(TestHost.run().contains("fx=BLAST"));
			// An APS intercept runs its explosion through Fx.explodeQuietly.
			out = TestHost.run("setblock -100 0 -3 create_no_touching:aps_auto_yaw", "setblock -100 1 -3 create_no_touching:aps",
					"give create_no_touching:aps_round 2", "use -100 1 -3", "summon minecraft:arrow -99.5 2 -28 0 0 2", "tick 40");
			// Even with enhanceOtherExplosions on, the intercept's explosion logs APS_INTERCEPT
			// and never a BLAST.
			assertTrue(out.contains("explosion at") && out.contains("fx=APS_INTERCEPT") && !out.contains("fx=BLAST"), out);
		} finally {
			TestHost.config("Effects", "enhanceCannonExplosions", true);
			// Back to the class defaults: cannon enhancement on and other-explosion enhancement
			// off.
			TestHost.config("Effects", "enhanceOtherExplosions", false);
		}
	}
}
