/*
 * Checks the Shtora, a block that spends energy cells to bend rockets flying toward it, using
 * arrows that start 8 blocks north of a block at z 20. start sets scanRange 10 and cooldownTicks
 * 60. It also writes an entity type tag listing minecraft:arrow, so arrows count as the rockets
 * the Shtora reacts to. summon returns an id that motion uses to read the entity's client-side
 * motion. unstep undoes one tick of the arrow's own flight, so the test can compare the bend
 * itself.
 */
package net.lansaza.createnotouching.shtora;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.lansaza.createnotouching.TestHost;
import net.minecraft.client.Minecraft;
import net.minecraft.world.phys.Vec3;

/** Each test works at its own x, farther apart than scanRange, so no Shtora sees another's rockets. */
class ShtoraTest {
	@BeforeAll
	static void start() throws Exception {
		TestHost.start("[Shtora]\nscanRange = 10.0\ncooldownTicks = 60\n");
		Path tag = TestHost.dir.resolve("datapacks/rockets/data/crusty_chunks/tags/entity_types/smallrocketglare.json");
		Files.createDirectories(tag.getParent());
		Files.writeString(tag, "{\"values\": [\"minecraft:arrow\"]}");
	}

	/** Summons; returns the new entity's id. */
	private static int summon(String args) {
		String out = TestHost.run("summon " + args);
		// The id is read from the "entity added … #id" log line. The assertion fails the test if
		// no entity was added.
		Matcher m = Pattern.compile("entity added \\S+ #(\\d+)").matcher(out);
		assertTrue(m.find(), out);
		return Integer.parseInt(m.group(1));
	}

	private static Vec3 motion(int id) {
		return Minecraft.m_91087_().f_91073_.m_6815_(id).m_20184_();
	}

	private static Vec3 unstep(Vec3 v) {
		// Inverts one tick of 0.05 gravity and 1% drag, in the reverse of the order the tick
		// applies them.
		return v.m_82520_(0, 0.05, 0).m_82490_(1 / 0.99);
	}

	/** Places a Shtora at x 5 20, or adds cells to the one there, and lets its scan loop start. */
	private static void charged(int x, int cells) {
		// The give always hands over two cells, so cells above 2 finds nothing left to load.
		TestHost.run("setblock " + x + " 5 20 create_no_touching:shtora", "give create_no_touching:energy_cell 2");
		for (int i = 0; i < cells; i++) TestHost.run("use " + x + " 5 20");
		// 22 ticks let the block's scan loop start before any arrow is summoned.
		TestHost.run("tick 22");
	}

	@Test
	void energyCellsChargeItAndSneakingEmptyHandedTakesOneOut() {
		TestHost.run("setblock 80 5 20 create_no_touching:shtora", "give create_no_touching:energy_cell 3");
		String out = TestHost.run("use 80 5 20", "use 80 5 20", "use 80 5 20", "data 80 5 20");
		// Three uses leave blockstate 2 and one cell still held, so the block takes no more than
		// two.
		assertTrue(out.contains("data 80 5 20 create_no_touching:shtora[facing=north,blockstate=2]"), out);
		assertTrue(out.contains("holding 1 create_no_touching:energy_cell"), out);
		out = TestHost.run("give minecraft:air", "use 80 5 20 sneak", "data 80 5 20");
		assertTrue(out.contains("blockstate=1]") && out.contains("entity added minecraft:item") && out.contains("(1 create_no_touching:energy_cell)"), out);
	}

	@Test
	void bendsAnIncomingRocketSidewaysAndDownKeepingItsSpeedAlwaysToOneSide() {
		// Two Shtoras scanning on alternate ticks: the rocket is bent by both, one charge is spent.
		TestHost.run("setblock 0 5 20 create_no_touching:shtora", "give create_no_touching:energy_cell 2", "use 0 5 20", "use 0 5 20", "tick");
		charged(1, 2);
		int id = summon("minecraft:arrow 0.5 5.5 12 0 0 1");
		String out = TestHost.run("tick");
		// Undo the arrow's own tick, on the server and then on the client: 1% drag and 0.05 gravity.
		Vec3 bent = unstep(unstep(motion(id)));
		// Undoing two steps, one on the server and one on the client, leaves the raw bend:
		// sideways motion 0.2 times the forward motion.
		assertEquals(0.2, Math.abs(bent.f_82479_ / bent.f_82481_), 1e-6, "curveStrength");
		assertEquals(1.0, bent.m_82553_(), 1e-6, "speed");
		assertTrue(bent.f_82480_ < -0.09, "yDecay: " + bent);
		out += TestHost.run("tick");
		Vec3 twice = motion(id);
		// A ratio above 0.4 with the same sign as the first bend shows the second tick bent it
		// again, toward the same side.
		assertTrue(twice.f_82479_ / twice.f_82481_ / Math.signum(bent.f_82479_) > 0.4, "same side: " + twice);
		// Only one block drops to blockstate 1, so the two bends spent one charge between them.
		assertEquals(1, out.lines().filter(l -> l.contains("blockstate=1]")).count(), out);
	}

	@Test
	void restsTheConfiguredCooldownAfterADeflection() {
		charged(40, 2);
		summon("minecraft:arrow 40.5 5.5 12 0 0 1");
		assertTrue(TestHost.run("tick 3").contains("block set 40 5 20 create_no_touching:shtora[facing=north,blockstate=1]"));
		TestHost.run("tick 25");
		summon("minecraft:arrow 40.5 5.5 12 0 0 1");
		// 3 + 25 + 20 = 48 ticks since the deflection, under the 60 tick cooldown, so nothing is
		// spent.
		assertFalse(TestHost.run("tick 20").contains("block set 40 5 20"), "rests 60 ticks");
		TestHost.run("tick 13");
		summon("minecraft:arrow 40.5 5.5 12 0 0 1");
		// 48 + 13 = 61 ticks, past the cooldown: the second charge is spent and blockstate falls
		// to 0.
		assertTrue(TestHost.run("tick 3").contains("block set 40 5 20 create_no_touching:shtora[facing=north,blockstate=0]"));
	}

	@Test
	void leavesAloneRocketsFlyingAwayOtherProjectilesAndAllWhileDisabledOrEmpty() throws Exception {
		charged(120, 0);
		int empty = summon("minecraft:arrow 120.5 5.5 14 0 0 1");
		TestHost.run("tick 3");
		assertEquals(0.0, motion(empty).f_82479_);
		// Loads one cell into the empty block and lets the scan start again.
		charged(120, 1);
		// Starting at z 22 and moving +z, this arrow is already past the block and flying away.
		int away = summon("minecraft:arrow 120.5 5.5 22 0 0 1");
		// The cannon shot moves like the arrows but is not in the tag, so it is left unbent.
		int shell = summon("createbigcannons:ap_shot 120.5 5.5 14 0 0 1");
		String out = TestHost.run("tick 3");
		assertEquals(0.0, motion(away).f_82479_);
		assertEquals(0.0, motion(shell).f_82479_);
		TestHost.config("Shtora", "enabled", false);
		TestHost.run("tick 21");
		// The Shtora is loaded but disabled, so this arrow in range is not bent.
		int off = summon("minecraft:arrow 120.5 5.5 14 0 0 1");
		out += TestHost.run("tick 3");
		assertEquals(0.0, motion(off).f_82479_);
		assertFalse(out.contains("block set 120 5 20"), out);
		// While disabled it kept polling, so enabling it again takes effect.
		TestHost.config("Shtora", "enabled", true);
		TestHost.run("tick 21");
		summon("minecraft:arrow 120.5 5.5 14 0 0 1");
		assertTrue(TestHost.run("tick 3").contains("block set 120 5 20 create_no_touching:shtora[facing=north,blockstate=0]"));
	}
}
