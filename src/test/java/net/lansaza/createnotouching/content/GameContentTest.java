/*
 * Checks the content registered at startup by reading the start log, then plays commands in the
 * shared world to test the auto-yaw base's cover block and the sharp projectile's hits and spark
 * trail. startLog is filled once in @BeforeAll before any test reads it through registered.
 */
package net.lansaza.createnotouching.content;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.lansaza.createnotouching.TestHost;
import net.lansaza.createnotouching.block.entity.ApsAutoYawBlockEntity;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;

class GameContentTest {
	static String startLog;

	@BeforeAll
	static void start() {
		startLog = TestHost.start(null);
	}

	/**
	 * Takes the first log line starting with "Registered " that contains the registry name
	 * followed by a colon, splits the text after the first colon on commas and counts entries in
	 * the create_no_touching namespace; the leading space keeps " block:" from matching
	 * "block_entity_type:", and orElseThrow fails the test when no such line exists.
	 */
	private static long registered(String registry) {
		String line = startLog.lines().filter(l -> l.startsWith("Registered ") && l.contains(" " + registry + ":")).findFirst().orElseThrow();
		return Arrays.stream(line.substring(line.indexOf(':') + 1).split(",")).filter(s -> s.trim().startsWith("create_no_touching:")).count();
	}

	@Test
	void registersTheModsContent() {
		assertEquals(11, registered("block"));
		assertEquals(19, registered("item"));
		assertEquals(7, registered("block_entity_type"));
		assertEquals(4, registered("entity_type"));
		assertEquals(1, registered("creative_mode_tab"));
	}

	@Test
	void autoYawBaseTakesAHeldBlockAsItsCoverOnBothSides() {
		// With an iron block in hand, "use" on the base at 5 0 5 should set it as the base's
		// material.
		TestHost.run("setblock 5 0 5 create_no_touching:aps_auto_yaw", "give minecraft:iron_block", "use 5 0 5");
		ApsAutoYawBlockEntity client = (ApsAutoYawBlockEntity) Minecraft.m_91087_().f_91073_.m_7702_(new BlockPos(5, 0, 5));
		assertNotNull(client.getMaterial());
		// The material must also show in the "data" output as a Material entry, not only on the
		// looked-up block entity.
		assertTrue(TestHost.run("data 5 0 5").contains("Material"));
		// A stick is no block, and neither is the empty off hand: the cover stays.
		TestHost.run("give minecraft:stick", "use 5 0 5");
		// After using a stick, the material's block is still the iron block.
		assertSame(Blocks.IRON_BLOCK, ((ApsAutoYawBlockEntity) Minecraft.m_91087_().f_91073_.m_7702_(new BlockPos(5, 0, 5))).getMaterial().m_60734_());
	}

	@Test
	void aShardHurtsWhatItHitsAndSparksThere() {
		// The sharp starts at z 17 moving 1.5 a tick along z toward the scattereds at z 20.5, so 5
		// ticks cover the 3.5 blocks; its damage is logged as "hurt by arrow".
		String out = TestHost.run("summon create_no_touching:scattereds 10.5 0 20.5", "summon create_no_touching:sharp 10.5 0.5 17 0 0 1.5", "tick 5");
		assertTrue(out.contains("create_no_touching:scattereds") && out.contains("hurt by arrow"), out);
		assertTrue(out.contains("fx=SHARP_IMPACT"), out);
	}

	@Test
	void aShardTrailsSparksInFlightButNotOnceStuckInTheGround() {
		// Dropped from y 3 with motion -1 downward, the sharp already shows a spark particle in
		// its first tick.
		assertTrue(TestHost.run("summon create_no_touching:sharp 0.5 3 5 0 -1 0.5", "tick").contains("SparkParticle"));
		// These three ticks are discarded so that the next window starts once the sharp is
		// expected to lie stuck.
		TestHost.run("tick 3");
		assertFalse(TestHost.run("tick 20").contains("SparkParticle"));
	}
}
