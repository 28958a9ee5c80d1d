/*
 * Drives the test host with world commands and checks the lines its "render" command prints for
 * turrets, auto-yaw bases, drones, interceptors, the plasma window, an item tooltip and the blast
 * overlay. The host starts once for the class with enhanceOtherExplosions on, and every test
 * shares that one world, so each builds at its own coordinates. The overlay test is ordered last,
 * and its first check expects the overlay to draw nothing before its own TNT goes off.
 */
package net.lansaza.createnotouching.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import net.lansaza.createnotouching.TestHost;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class RenderTest {
	@BeforeAll
	static void start() {
		TestHost.start("[Effects]\nenhanceOtherExplosions = true\n");
	}

	@Test
	void eachTurretOnItsBaseAndAMaterialBaseDraw() {
		// Four auto-yaw bases at x -10, -8, -6 and -4, each with a different turret on top; only
		// the base at -10 is used with an iron block in hand, and one tick runs before rendering.
		String out = TestHost.run("setblock -10 0 -3 create_no_touching:aps_auto_yaw", "setblock -10 1 -3 create_no_touching:aps",
				"setblock -8 0 -3 create_no_touching:aps_auto_yaw", "setblock -8 1 -3 create_no_touching:iron_fist",
				"setblock -6 0 -3 create_no_touching:aps_auto_yaw", "setblock -6 1 -3 create_no_touching:a_parry_s",
				"setblock -4 0 -3 create_no_touching:aps_auto_yaw", "setblock -4 1 -3 create_no_touching:scatter_launcher",
				"give minecraft:iron_block", "use -10 0 -3", "tick", "render");
		// Each entry is a turret id plus its " at x" part; the regex adds " 1 -3", the turret
		// layer, and accepts any vertex count.
		for (String t : new String[]{"aps at -10", "iron_fist at -8", "a_parry_s at -6", "scatter_launcher at -4"})
			assertTrue(out.matches("(?s).*TurretRenderer drew \\d+ vertices \\(cutout_mipped\\) for create_no_touching:" + t + " 1 -3.*"), out);
		// Only the base at -10 got the iron block, so it alone draws its 24-vertex mesh, while the
		// bare base at -8 draws nothing.
		assertTrue(out.contains("ApsAutoYawRenderer drew 24 vertices (entity_solid minecraft:textures/atlas/blocks.png) for create_no_touching:aps_auto_yaw at -10 0 -3"), out);
		assertTrue(out.contains("ApsAutoYawRenderer drew nothing for create_no_touching:aps_auto_yaw at -8 0 -3"), out);
	}

	@Test
	void aLaunchedDroneDrawsItsShieldOnceItIsUp() {
		// Summoned with upward motion 0.6, the drone after 5 ticks draws only its 432-vertex model
		// and no shield line yet.
		String early = TestHost.run("summon create_no_touching:scatter_drone -10.5 1 10.5 0 0.6 0", "tick 5", "render");
		assertTrue(early.contains("ScatterDroneRenderer drew 432 vertices (entity_cutout_no_cull create_no_touching:textures/entities/scattered.png) for"), early);
		assertFalse(early.contains("PixelShieldRenderer"), early);
		// Forty more ticks, 45 in all: the shield must now appear on the same output line, right
		// after the drone's vertices, with the lightning render type.
		String up = TestHost.run("tick 40", "render");
		assertTrue(up.matches("(?s).*ScatterDroneRenderer drew 432 vertices \\([^)]*\\), PixelShieldRenderer drew \\d+ vertices \\(lightning\\) for create_no_touching:scatter_drone.*"), up);
	}

	@Test
	void anInterceptorInFlightAndASummonedScatteredsDraw() {
		String out = TestHost.run("summon create_no_touching:interceptor -20.5 2 -20.5 0 0.5 1", "summon create_no_touching:scattereds -22.5 0 -20.5", "tick", "render");
		assertTrue(out.contains("InterceptorRenderer drew 96 vertices (entity_cutout create_no_touching:textures/entities/interceptor.png) for create_no_touching:interceptor"), out);
		assertTrue(out.contains("ScatteredsRenderer drew 144 vertices (entity_cutout_no_cull create_no_touching:textures/entities/scattered.png) for create_no_touching:scattereds"), out);
	}

	@Test
	void aPairedPoweredPlasmaWindowDraws() {
		// Two emitters four blocks apart face each other, each gets one extension and a redstone
		// block beside it, and 60 ticks pass before rendering.
		String out = TestHost.run("setblock 10 0 -10 create_no_touching:plasma_emitter[facing=east]",
				"setblock 14 0 -10 create_no_touching:plasma_emitter[facing=west]", "give create_no_touching:plasma_extension 2",
				"use 10 0 -10", "use 14 0 -10", "setblock 10 0 -9 minecraft:redstone_block", "setblock 14 0 -9 minecraft:redstone_block",
				"tick 60", "render");
		assertTrue(out.matches("(?s).*PlasmaWindowRenderer drew \\d+ vertices \\(lightning\\) for create_no_touching:plasma_emitter at 10 0 -10.*"), out);
	}

	@Test
	void theBaseItemTooltipHasItsTwoExtraLines() {
		String out = TestHost.run("give create_no_touching:aps_auto_yaw", "tooltip");
		// The tooltip is matched as consecutive lines, including the empty second line.
		assertTrue(out.contains("Tooltip: APS Auto Yaw Base\nTooltip: \nTooltip: APS, Iron Fist and AParryS turrets only target and fire\n"
				+ "Tooltip: while placed directly on top of this block."), out);
	}

	@Test
	@Order(Integer.MAX_VALUE)
	void aBlastBesideThePlayerFlashesTheScreenOverlay() {
		assertTrue(TestHost.run("render").contains("Overlay create_no_touching:blast_overlay drew nothing"));
		// The 80 ticks span TNT's default fuse; the expected 16 vertices are the 4 + 4 + 8 listed
		// per render type.
		String out = TestHost.run("summon minecraft:tnt 3.5 0 3.5", "tick 80", "render");
		assertTrue(out.contains("Overlay create_no_touching:blast_overlay drew 16 vertices (gui_textured create_no_touching:textures/misc/blast_vignette.png: 4, "
				+ "gui_textured create_no_touching:textures/misc/blast_dust.png: 4, gui: 8)"), out);
		// Only the starting field of view, 70.00, is pinned; the value after the arrow is left
		// open.
		assertTrue(out.contains("Field of view 70.00 -> "), out);
	}
}
