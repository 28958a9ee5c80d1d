/*
 * Tests plasma emitters: storing up to three extensions, raising and retracting a column of
 * extension blocks with redstone power, forming a sheet between two facing emitters, stopping
 * projectiles and screening blasts at an energy cost, overloading, and the cases where no sheet
 * forms. sheet builds and powers a pair, shoot fires along z through it, charge reads the
 * emitter's Charge, and energy gives the sheet's capacity so each expected charge is computed from
 * the cost. The host starts with maxExtensions 3 and blockProtection 1.0.
 */
package net.lansaza.createnotouching.plasma;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.lansaza.createnotouching.TestHost;

class PlasmaWindowTest {
	/**
	 * Ends at "facing=" so callers add the direction and the closing bracket.
	 */
	static final String EMITTER = "create_no_touching:plasma_emitter[facing=";

	@BeforeAll
	static void start() {
		TestHost.start("[Test]\narrowTestMode = true\n[\"Plasma Window\"]\nmaxExtensions = 3\nblockProtection = 1.0\n");
	}

	/** Sets one key of the ["Plasma Window"] section; the host loads the file again before the next command. */
	/** Emitters at x (facing east) and x + gap (facing {@code other}) on z = 2, loaded with a and b extensions, powered for 20 ticks. */
	static String sheet(int x, int gap, String other, int a, int b) {
		// The player stands at x.5 0 -4.5 with eight extensions.
		List<String> c = new ArrayList<>(List.of("tp " + x + ".5 0 -4.5", "give create_no_touching:plasma_extension 8",
				"setblock " + x + " 0 2 " + EMITTER + "east]", "setblock " + (x + gap) + " 0 2 " + EMITTER + other + "]"));
		// The first a uses load the emitter at x and the next b the one at x + gap; for a 3 and b
		// 2 that is x, x, x, x + gap, x + gap.
		for (int i = 0; i < a + b; i++) c.add("use " + (i < a ? x : x + gap) + " 0 2");
		// The redstone blocks sit at z 1, beside each emitter.
		c.addAll(List.of("setblock " + x + " 0 1 minecraft:redstone_block", "setblock " + (x + gap) + " 0 1 minecraft:redstone_block", "tick 20"));
		return TestHost.run(c.toArray(String[]::new));
	}

	static String shoot(String id, int x, double speed) {
		// The projectile starts at z -1.2 in column x and moves along z at the given speed,
		// through the sheet at z 2.5.
		return TestHost.run("summon " + id + " " + x + ".5 1.5 -1.2 0 0 " + speed, "tick 6");
	}

	static double charge(int x) {
		// The pattern also takes a sign and an exponent, so values such as 1.0E-4 parse.
		Matcher m = Pattern.compile("Charge: ([-0-9.E]+)").matcher(TestHost.run("data " + x + " 0 2"));
		assertTrue(m.find());
		return Double.parseDouble(m.group(1));
	}

	/** Sheet energy = width (span − 0.7) × height (1 + rows − 0.15) × energyPerBlock 25. */
	static double energy(int span, int rows) {
		// For example energy(4, 2) is 3.3 × 2.85 × 25 = 235.125.
		return (span - 0.7) * (rows + 0.85) * 25;
	}

	@Test
	void storesExtensionsUpToTheMaxShowsStatusAndSneakingEmptyHandedTakesOneBack() {
		TestHost.run("setblock -60 0 -5 " + EMITTER + "north]", "give create_no_touching:plasma_extension 5");
		// Four uses with five in hand store three, and the fourth reports full and leaves two.
		String load = TestHost.run("use -60 0 -5", "use -60 0 -5", "use -60 0 -5", "use -60 0 -5");
		assertTrue(load.contains("[action bar] Extensions stored: 3, placed: 0, max: 3 | Shield: off"), load);
		assertTrue(load.endsWith("[action bar] Full: at most 3 extensions\nuse -60 0 -5: CONSUME, holding 2 create_no_touching:plasma_extension\n"), load);
		// Using another item only shows the status, and the stone stays in hand.
		String other = TestHost.run("give minecraft:stone", "use -60 0 -5");
		assertTrue(other.contains("[action bar] Extensions stored: 3, placed: 0, max: 3 | Shield: off\nuse -60 0 -5: CONSUME, holding 1 minecraft:stone"), other);
		String back = TestHost.run("give minecraft:air", "use -60 0 -5 sneak");
		assertTrue(back.contains("stored: 2, placed: 0") && back.contains("holding 1 create_no_touching:plasma_extension"), back);
		// Sneaking with extensions in hand offers the whole stack.
		String all = TestHost.run("give minecraft:air", "use -60 0 -5 sneak", "give create_no_touching:plasma_extension 10", "use -60 0 -5 sneak");
		assertTrue(all.endsWith("stored: 3, placed: 0, max: 3 | Shield: off\nuse -60 0 -5: CONSUME, holding 8 create_no_touching:plasma_extension\n"), all);
	}

	@Test
	void columnRisesWhenPoweredRetractsWhenNotRefillsAGapAndBreakingDropsAll() {
		// Three uses store three of the four extensions.
		TestHost.run("setblock -40 0 -5 " + EMITTER + "north]", "give create_no_touching:plasma_extension 4", "use -40 0 -5", "use -40 0 -5",
				"use -40 0 -5");
		// With a redstone block at z -6, 12 ticks raise extension blocks at y 1 to 3.
		String up = TestHost.run("setblock -40 0 -6 minecraft:redstone_block", "tick 12");
		for (int y = 1; y <= 3; y++) assertTrue(up.contains("block set -40 " + y + " -5 create_no_touching:plasma_extension_block[facing=north]"), up);
		// All three are placed, and that still counts as full.
		assertTrue(TestHost.run("use -40 0 -5").contains("Full: at most 3"));
		String gap = TestHost.run("setblock -40 2 -5 minecraft:air", "tick 4", "data -40 0 -5");
		// When the middle block is removed, the top one at y 3 goes and y 2 is filled again,
		// leaving two placed and none stored.
		assertTrue(gap.contains("block set -40 3 -5 minecraft:air\nblock set -40 2 -5 create_no_touching:plasma_extension_block"), gap);
		assertTrue(gap.contains("Stored: 0, Extensions: 2"), gap);
		String down = TestHost.run("setblock -40 0 -6 minecraft:air", "tick 4");
		// Unpowered, the column retracts from the top: after 4 ticks y 2 is gone but y 1 still
		// stands.
		assertTrue(down.contains("block set -40 2 -5 minecraft:air") && !down.contains("-40 1 -5 minecraft:air"), down);
		// Four more ticks return both extensions to storage.
		assertTrue(TestHost.run("tick 4", "data -40 0 -5").contains("Stored: 2, Extensions: 0"));
		// Breaking the powered emitter clears its column and drops both extensions.
		String broke = TestHost.run("setblock -40 0 -6 minecraft:redstone_block", "tick 4", "break -40 0 -5");
		assertTrue(broke.contains("block set -40 1 -5 minecraft:air") && broke.contains("(2 create_no_touching:plasma_extension)"), broke);
	}

	@Test
	void facingEmittersFormASheetAsHighAsTheShorterColumnWhoseEnergyTheLowerHoldsAndRegenerates() {
		// With 3 and 2 extensions the sheet has 2 rows, the shorter column; the east-facing
		// emitter at x 0 holds Span 4 and the other Span 0.
		String out = sheet(0, 4, "west", 3, 2);
		assertTrue(out.contains("block set 0 0 2 " + EMITTER + "east,active=true]") && out.contains("block set 4 0 2 " + EMITTER + "west,active=true]"), out);
		// The pair plays plasma_on once, not once per emitter.
		assertEquals(1, out.lines().filter(l -> l.startsWith("sound create_no_touching:plasma_on")).count(), out);
		assertTrue(TestHost.run("data 0 0 2").contains("Extensions: 3, Span: 4, SheetRows: 2, Formed: 1"));
		assertTrue(TestHost.run("data 4 0 2").contains("Span: 0, SheetRows: 2"));
		String shot = shoot("createbigcannons:ap_shot", 2, 2);
		assertTrue(shot.contains("fx=PLASMA_FLASH, pos=(2.50, 1.86, 2.50)") && shot.contains("entity removed createbigcannons:ap_shot"), shot);
		double after = charge(0);
		// An AP shot at speed 2 costs 30 + 2 × 2 = 34 of 235.125, leaving about 0.8554.
		assertEquals(1 - (30 + 2 * 2) / energy(4, 2), after, 1e-4);
		// No regeneration in the next 30 ticks, but some after 10 more.
		TestHost.run("tick 30");
		assertEquals(after, charge(0), 0);
		TestHost.run("tick 10");
		assertTrue(charge(0) > after);
	}

	@Test
	void stopsFireballsAndArrowsButNeverInterceptorsOrShards() {
		sheet(40, 4, "west", 1, 1);
		// The mod's own interceptor and sharp pass through with no flash and nothing removed.
		String own = shoot("create_no_touching:interceptor", 42, 1) + shoot("create_no_touching:sharp", 42, 1);
		assertFalse(own.contains("PLASMA_FLASH") || own.contains("entity removed"), own);
		String fireball = shoot("minecraft:fireball", 42, 1);
		assertTrue(fireball.contains("fx=PLASMA_FLASH") && fireball.contains("entity removed minecraft:fireball"), fireball);
		// The fireball at speed 1 costs 3 + 1 × 2 = 5 of energy(4, 1) = 152.625.
		assertEquals(1 - (3 + 1 * 2) / energy(4, 1), charge(40), 1e-4);
		sheet(60, 4, "west", 1, 1);
		String arrow = shoot("minecraft:arrow", 62, 1.5);
		assertTrue(arrow.contains("fx=PLASMA_FLASH") && arrow.contains("entity removed minecraft:arrow"), arrow);
	}

	@Test
	void overloadsAtZeroEnergyStaysDownThenReturnsAtAQuarter() throws Exception {
		// With energyPerBlock 1 the whole sheet holds about 5.3, less than one AP shot costs.
		TestHost.config("Plasma Window", "energyPerBlock", 1.0);
		TestHost.config("Plasma Window", "overloadSeconds", 1);
		try {
			sheet(100, 4, "west", 1, 1);
			String hit = shoot("createbigcannons:ap_shot", 102, 2);
			// The first shot breaks the shield and turns the emitter inactive.
			assertTrue(hit.contains("sound create_no_touching:shield_break") && hit.contains(EMITTER + "east,active=false]"), hit);
			String through = shoot("createbigcannons:ap_shot", 102, 2);
			assertFalse(through.contains("PLASMA_FLASH") || through.contains("entity removed"), through);
			// Overload is 1 second; 6 ticks of the shot plus 15 more bring the sheet back at a
			// quarter charge.
			String back = TestHost.run("tick 15", "data 100 0 2");
			assertTrue(back.contains("sound create_no_touching:plasma_on") && back.contains("active=true] {") && back.contains("Charge: 0.25"), back);
		} finally {
			TestHost.config("Plasma Window", "energyPerBlock", 25.0);
			TestHost.config("Plasma Window", "overloadSeconds", 5);
		}
	}

	@Test
	void screensABlastSparingBlocksAndEntitiesBehindTheSheet() {
		double[] hurt = new double[2];
		for (int i = 0; i < 2; i++) {
			int x = 140 + 40 * i;
			// Only the first pass builds a sheet, at x 140 with a gap of 12 and 2 rows; the second
			// pass at x 180 has the same layout with no sheet.
			if (i == 0) sheet(x, 12, "west", 2, 2);
			// The dirt blocks sit at z 1, north of the sheet, with the TNT at z 4.5 south of it
			// and the player at x + 10.5 0 0.5 behind it.
			String out = TestHost.run("setblock " + (x + 5) + " 1 1 minecraft:dirt", "setblock " + (x + 6) + " 2 1 minecraft:dirt",
					"tp " + (x + 10) + ".5 0 0.5", "summon minecraft:tnt " + (x + 6) + ".5 0 4.5", "tick 81");
			// The dirt is destroyed only where there is no sheet.
			assertEquals(i == 1, out.contains("block set " + (x + 5) + " 1 1 minecraft:air"), out);
			assertEquals(i == 1, out.contains("block set " + (x + 6) + " 2 1 minecraft:air"), out);
			Matcher m = Pattern.compile("Dev hurt by explosion for ([0-9.]+)").matcher(out);
			assertTrue(m.find(), out);
			hurt[i] = Double.parseDouble(m.group(1));
			// The blast costs 4 × 4 × 3 = 48 of energy(12, 2) = 805.125.
			if (i == 0) assertEquals(1 - 4 * 4 * 3 / energy(12, 2), charge(140), 1e-4);
		}
		// 1 − damageReduction 0.85 at full energy; the sheet's own exposure count differs by a ray grazing the ground.
		assertEquals(0.15, hurt[0] / hurt[1], 0.01);
	}

	@Test
	void noSheetWhenDisabledBlockedFacingAwayOrAdjacentAndNoStoppingWhenOff() throws Exception {
		TestHost.run("setblock 241 0 2 minecraft:stone");
		// At 240 a stone at 241 0 2 stands between the pair, at 260 both face east, and at 280 the
		// emitters are adjacent.
		String none = sheet(240, 4, "west", 1, 1) + sheet(260, 4, "east", 1, 1) + sheet(280, 1, "west", 1, 1);
		assertFalse(none.contains("active=true") || none.contains("plasma_on"), none);
		try {
			TestHost.config("Plasma Window", "enabled", false);
			// With the window disabled, the powered pair at 220 stays inactive.
			String off = sheet(220, 4, "west", 1, 1);
			assertFalse(off.contains("active=true"), off);
			TestHost.config("Plasma Window", "enabled", true);
			TestHost.config("Plasma Window", "blockProjectiles", false);
			// Re-enabled, that pair comes up within 10 ticks.
			assertTrue(TestHost.run("tick 10").contains(EMITTER + "east,active=true]"));
			// With blockProjectiles off the sheet is active, yet the shot passes with no flash and
			// nothing removed.
			String through = shoot("createbigcannons:ap_shot", 222, 2);
			assertFalse(through.contains("PLASMA_FLASH") || through.contains("entity removed"), through);
		} finally {
			TestHost.config("Plasma Window", "enabled", true);
			TestHost.config("Plasma Window", "blockProjectiles", true);
		}
	}
}
