/*
 * Tests the shell test stick: sneaking uses cycle its shell mode, a plain use fires, an
 * impact-fuzed HE shell explodes where it lands, and a use right after firing fires nothing.
 * Another mode fires a volley of three HE shells, and a freshly given stick fires an unfuzed AP
 * shot that lands without exploding.
 */
package net.lansaza.createnotouching.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.lansaza.createnotouching.TestHost;

class ShellTestStickTest {
	@BeforeAll
	static void start() {
		TestHost.start(null);
	}

	private static long count(String out, String text) {
		return out.lines().filter(l -> l.contains(text)).count();
	}

	@Test
	void cyclesModesFiresAShellThatExplodesWhereItLandsAndCoolsDown() {
		TestHost.run("give create_no_touching:shell_test_stick");
		// Three sneaking uses print three different modes.
		String modes = TestHost.run("useitem sneak", "useitem sneak", "useitem sneak");
		assertTrue(modes.contains("Shell: HE Shell (impact fuze)\n") && modes.contains("Shell: AP Shell (impact fuze)")
				&& modes.contains("Shell: Shrapnel Shell"), modes);
		TestHost.run("useitem sneak", "useitem sneak", "useitem sneak", "useitem sneak", "useitem sneak");
		// After eight sneaking uses the stick is on the impact-fuzed HE shell; two uses in a row
		// add one shell, and the second answers PASS.
		String fired = TestHost.run("useitem", "useitem");
		assertEquals(1, count(fired, "entity added createbigcannons:he_shell"), fired);
		assertTrue(fired.contains("sound create_no_touching:aps_fire") && fired.contains("useitem: PASS"), fired);
		String landed = TestHost.run("tick 40");
		assertTrue(landed.contains("explosion at") && landed.contains("fx=BLAST") && landed.contains("data=1]"), landed);
		assertTrue(TestHost.run("tooltip").contains("Shell: HE Shell (impact fuze)"));
	}

	@Test
	void heVolleyFiresThreeShellsAndAnUnfuzedShotStopsWhereItHits() {
		// Five sneaking uses on a fresh stick reach the mode whose one use adds three HE shells.
		TestHost.run("give create_no_touching:shell_test_stick", "useitem sneak", "useitem sneak", "useitem sneak", "useitem sneak",
				"useitem sneak");
		assertEquals(3, count(TestHost.run("useitem"), "entity added createbigcannons:he_shell"));
		TestHost.run("tick 40", "give create_no_touching:shell_test_stick");
		// The newly given stick's first use fires an AP shot, and 40 ticks bring no explosion.
		String shot = TestHost.run("useitem", "tick 40");
		assertTrue(shot.contains("entity added createbigcannons:ap_shot") && !shot.contains("explosion at"), shot);
	}
}
