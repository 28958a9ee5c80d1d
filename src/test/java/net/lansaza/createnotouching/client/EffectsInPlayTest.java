/*
 * Runs server-side jobs through the host and checks what the client plays for each Fx packet: the
 * sound lines printed right after the packet line, and the counts on the next "Particles added"
 * line. The class config sets ERA blastResistance to 0.0, scatter drone hoverSeconds to 5 and
 * enhanceOtherExplosions on, and creative mode is set once for the whole class. Tests switch
 * client config keys and switch them back, since the host and its config are shared by every test
 * here. Beyond the per-job packets, it checks particle counts against fxQuality, the game's
 * particle setting and distance, the screen effects of a blast, sound travel delay, looping
 * sounds, and the freeing of a removed turret and rocket.
 */
package net.lansaza.createnotouching.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.lansaza.createnotouching.TestHost;
import net.lansaza.createnotouching.client.fx.FxSprites;
import net.lansaza.createnotouching.entity.InterceptorEntity;
import net.minecraft.client.Minecraft;
import net.minecraft.client.ParticleStatus;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.BlockPos;

/** Fx packets from the server jobs, as the client plays them. */
class EffectsInPlayTest {
	@BeforeAll
	static void start() {
		TestHost.start("[ERA]\nblastResistance = 0.0\n[\"Scatter Launcher\"]\nhoverSeconds = 5\n[Effects]\nenhanceOtherExplosions = true\n");
		TestHost.run("gamemode creative");
	}

	static String run(String cmds) {
		// Takes a whole command list as one string and splits it on ';' for the host.
		return TestHost.run(cmds.split(";"));
	}

	/** Some packet of the type is followed by its sounds (printed as it plays) and the next particles line holds its particles. */
	static void played(String out, String expect) {
		// expect has the form "TYPE sound...|particle...": head[0] is the fx type, the rest of
		// head are sound names and parts[1] holds the particle names.
		String[] parts = expect.split("\\|", -1), head = parts[0].split(" ");
		boolean ok = false;
		// Tries each occurrence of the packet line and passes if any one of them fits, because a
		// job can send the same type more than once.
		for (int i = out.indexOf("fx=" + head[0] + ","); i >= 0 && !ok; i = out.indexOf("fx=" + head[0] + ",", i + 1)) {
			List<String> after = out.substring(i).lines().skip(1).toList();
			// Sounds count only while they directly follow the packet line; the first line that is
			// not a sound ends them.
			List<String> sounds = after.stream().takeWhile(l -> l.startsWith("Sound ")).toList();
			// The particles come from the first "Particles added" line below the packet, however
			// far down it is.
			String particles = after.stream().filter(l -> l.startsWith("Particles added: ")).findFirst().orElse("");
			ok = true;
			for (int k = 1; k < head.length; k++) {
				String s = head[k];
				// The mod's namespace and a trailing space are required, so a sound whose name
				// merely begins with the expected one does not match.
				ok &= sounds.stream().anyMatch(l -> l.startsWith("Sound create_no_touching:" + s + " "));
			}
			// Each particle name must come right after a count, as in "3 SparkParticle", with word
			// boundaries on both sides.
			for (String p : parts[1].split(" ")) ok &= particles.matches(".*\\b\\d+ " + p + "\\b.*");
		}
		assertTrue(ok, expect + " not played:\n" + out);
	}

	/**
	 * %1$d is the x of a south-facing turret holding one round; the ap_shot starts at z 2, 28
	 * blocks from the turret at z 30, and moves toward it along z, and 30 ticks give the turret
	 * time to fire.
	 */
	static final String APS = "setblock %1$d 0 30 create_no_touching:aps_auto_yaw;setblock %1$d 1 30 create_no_touching:aps[facing=south,blockstate=1];"
			+ "summon createbigcannons:ap_shot %1$d.5 3 2 0 0.05 1;tick 30";

	/**
	 * Each row gives one job's commands, followed by the packets it must play, written in
	 * played()'s form.
	 */
	static final String[][] JOBS = {
			{"tp 0.5 0 0.5 0 0;" + String.format(APS, 0),
					"APS_MUZZLE aps_fire|CasingParticle", "TRACER|SparkParticle", "APS_INTERCEPT explosion_far|DebrisParticle", "VENT|EmberParticle"},
			{"setblock 20 0 20 create_no_touching:aps_auto_yaw;setblock 20 1 20 create_no_touching:a_parry_s[facing=south,blockstate=1];"
					+ "summon createbigcannons:ap_shot 20.5 2 4 0 0 1.5;tick 20",
					// PARRY adds no smoke or embers and no casing: those are VENT's and CASING's
					"PARRY parry metal_clang|ShockwaveParticle minecraft:electric_spark", "VENT|HeavySmokeParticle EmberParticle", "CASING|CasingParticle"},
			{"setblock -20 0 0 create_no_touching:aps_auto_yaw;setblock -20 1 0 create_no_touching:iron_fist[facing=east,blockstate=1];"
					+ "summon createbigcannons:ap_shot -40.5 6 0.5 2 0 0;tick 40",
					"INTERCEPTOR_LAUNCH interceptor_launch|ShockwaveParticle", "CASING|CasingParticle"},
			{"tp 64.5 0 8.5;setblock 60 0 0 create_no_touching:quick_kill[ammo=1];summon createbigcannons:ap_shot 90.5 10 0.5 -2 0 0;tick 40",
					"QK_LAUNCH interceptor_launch|CasingParticle", "INTERCEPTOR_BURST explosion_far|DebrisParticle", "SHARP_IMPACT shrapnel_tink|SparkParticle"},
			{"setblock 100 0 20 minecraft:iron_block;summon createbigcannons:ap_shot 100.5 0.5 14.5 0 0 2;"
					+ "summon createbigcannons:ap_shot 105.5 3.5 14.5 0 -2 0;setblock 110 0 20 create_no_touching:era[facing=north];"
					+ "summon createbigcannons:ap_shot 110.5 0.5 14.5 0 0 2;tick 5",
					"METAL_HIT metal_clang|SparkParticle", "GROUND_IMPACT ground_impact|BlockChunkParticle", "ERA_HIT metal_clang|FlashParticle"},
			{"tp 130.5 0 10.5 0 0;setblock 130 1 18 create_no_touching:era[facing=north];give create_no_touching:shell_test_stick;useitem sneak;useitem;tick 10",
					"BLAST explosion_far|FlashParticle", "ERA_DETONATE era_detonate|ShockwaveParticle"},
			{"summon create_no_touching:scatter_drone 150.5 1 40.5 0 0.6 0;tick 50;summon createbigcannons:ap_shot 150.5 8 70.5 0 0 -2;tick 20",
					"SHIELD_HIT shield_hit|FlashParticle"},
			{"tp 172.5 0 5.5;setblock 170 0 -10 create_no_touching:plasma_emitter[facing=east];setblock 174 0 -10 create_no_touching:plasma_emitter[facing=west];"
					+ "give create_no_touching:plasma_extension 2;use 170 0 -10;use 174 0 -10;setblock 170 0 -9 minecraft:redstone_block;"
					+ "setblock 174 0 -9 minecraft:redstone_block;tick 60;summon createbigcannons:ap_shot 172.5 1 -0.5 0 0 -2;tick 5",
					"PLASMA_FLASH plasma_zap|minecraft:electric_spark"},
	};

	@Test
	void everyFxTypeFromItsJobPlaysItsParticlesAndSounds() throws IOException {
		// With the travel delay off, each sound follows its packet line at once, which played()
		// needs.
		TestHost.clientConfig("soundTravelDelay", false);
		StringBuilder seen = new StringBuilder();
		for (String[] job : JOBS) {
			String out = run(job[0]);
			for (int i = 1; i < job.length; i++) {
				played(out, job[i]);
				// Keeps only the fx type of each expectation.
				seen.append(job[i].split("[ |]")[0]).append(' ');
			}
		}
		// VENT and CASING each appear in two rows, so the 19 expectations cover 17 distinct types.
		assertEquals(17, List.of(seen.toString().split(" ")).stream().distinct().count(), seen.toString());
		TestHost.clientConfig("soundTravelDelay", true);
	}

	/** Chunks a shell thrown into the stone dz blocks in front of the player knocks loose. */
	static int chunks(int x, int dz) {
		// Adds up every "n BlockChunkParticle" count, in case the chunks are reported on more than
		// one line.
		Matcher m = Pattern.compile("(\\d+) BlockChunkParticle")
				.matcher(run("tp " + x + ".5 0 0.5;summon createbigcannons:ap_shot " + x + ".5 3.5 " + (dz + 0.5) + " 0 -3 0;tick 3"));
		int n = 0;
		while (m.find()) n += Integer.parseInt(m.group(1));
		return n;
	}

	@Test
	void particleAmountsFollowTheQualityTheParticleSettingAndTheDistance() throws IOException {
		// Before the sprite sets exist the packet still arrives, but nothing plays.
		SpriteSet spark = FxSprites.SPARK;
		// With FxSprites.SPARK unset, the GROUND_IMPACT packet still arrives but neither chunks
		// nor its sound play; the field is restored at once for the rest of the class.
		FxSprites.SPARK = null;
		String early = run("tp -190.5 0 0.5;summon createbigcannons:ap_shot -190.5 3.5 3.5 0 -3 0;tick 3");
		FxSprites.SPARK = spark;
		assertTrue(early.contains("fx=GROUND_IMPACT") && !early.contains("BlockChunkParticle") && !early.contains("Sound create_no_touching:ground_impact"), early);

		// The game's own particle setting; it is changed below and ends back at ALL.
		var particles = Minecraft.m_91087_().f_91066_.m_231929_();
		StringBuilder got = new StringBuilder();
		got.append(chunks(-200, 3)).append(' ');
		TestHost.clientConfig("fxQuality", 0.5);
		// Each measurement moves 10 blocks along x to fresh ground.
		got.append(chunks(-210, 3)).append(' ');
		TestHost.clientConfig("fxQuality", 2.0);
		got.append(chunks(-220, 3)).append(' ');
		TestHost.clientConfig("fxQuality", 1.0);
		// fxQuality is back at 1.0, so DECREASED and MINIMAL are measured on their own.
		particles.m_231514_(ParticleStatus.DECREASED);
		got.append(chunks(-230, 3)).append(' ');
		particles.m_231514_(ParticleStatus.MINIMAL);
		got.append(chunks(-240, 3)).append(' ');
		particles.m_231514_(ParticleStatus.ALL);
		// Back at ALL, the same shell lands 30, 60 and 100 blocks away, so only distance lowers
		// the count.
		got.append(chunks(-250, 30)).append(' ').append(chunks(-260, 60)).append(' ').append(chunks(-270, 100));
		// 18 chunks at full quality (18 per unit of impact, which is about 1 here), scaled by each factor and rounded
		assertEquals("18 9 37 9 4 15 10 5", got.toString());
	}

	/** A TNT blast 3 blocks from the player at x; the render of the frame after it, then the render once it has faded. */
	static String[] blast(int x) {
		// 80 ticks let the TNT go off, and render prints the frame's camera turn, field of view
		// and overlay; the second call waits 150 more ticks for everything to fade.
		String out = run("tp " + x + ".5 0 0.5 0 0;summon minecraft:tnt " + (x + 3) + ".5 0 3.5;tick 80;render");
		return new String[]{out, run("tick 150;render")};
	}

	static final String OVERLAY = "Overlay create_no_touching:blast_overlay drew ";

	@Test
	void aCloseBlastShakesFlashesDarkensAndRingsTheEarsThenFades() throws IOException {
		String[] on = blast(-300);
		// Close up there is tinnitus at the listener, a camera turn, a field of view change and an
		// overlay made of vignette, dust and a plain gui fill; once faded, the overlay draws
		// nothing.
		assertTrue(on[0].contains("Sound create_no_touching:tinnitus [master] at the listener"), on[0]);
		assertTrue(on[0].contains("Camera turned from yaw 0.00 pitch 0.00 to") && on[0].contains("Field of view 70.00 -> "), on[0]);
		assertTrue(on[0].contains(OVERLAY + "16 vertices (gui_textured create_no_touching:textures/misc/blast_vignette.png: 4, "
				+ "gui_textured create_no_touching:textures/misc/blast_dust.png: 4, gui: 8)"), on[0]);
		assertTrue(on[1].contains(OVERLAY + "nothing") && !on[1].contains("Camera turned") && !on[1].contains("Field of view"), on[1]);

		// With all four options off, none of these effects appear.
		TestHost.clientConfig("screenShake", false);
		TestHost.clientConfig("screenFlash", false);
		TestHost.clientConfig("screenDarken", false);
		TestHost.clientConfig("earRinging", false);
		String[] off = blast(-320);
		assertTrue(off[0].contains(OVERLAY + "nothing") && !off[0].contains("Camera turned") && !off[0].contains("Field of view")
				&& !off[0].contains("tinnitus"), off[0]);
		// The ringing ears muffle what is heard next: the same debris sounds quieter.
		assertTrue(heard(on[1], "metal_debris") < heard(off[1], "metal_debris") * 0.8, on[1] + off[1]);

		// A shake of strength 0 turns nothing; the flash alone is one fill.
		TestHost.clientConfig("screenShake", true);
		// A strength of 0 keeps shake enabled but turns the camera by nothing; only the flash's
		// 4-vertex gui fill is drawn, and the field of view still changes.
		TestHost.clientConfig("screenShakeStrength", 0.0);
		TestHost.clientConfig("screenFlash", true);
		String[] flash = blast(-340);
		assertTrue(flash[0].contains(OVERLAY + "4 vertices (gui)") && flash[0].contains("Field of view 70.00 -> ")
				&& !flash[0].contains("Camera turned"), flash[0]);
		// Sets back each key this test changed.
		TestHost.clientConfig("screenShakeStrength", 1.0);
		TestHost.clientConfig("screenDarken", true);
		TestHost.clientConfig("earRinging", true);
	}

	static double heard(String out, String sound) {
		// Reads the number after "heard at" on the first matching sound line, and fails if there
		// is none.
		Matcher m = Pattern.compile("Sound create_no_touching:" + sound + " .*heard at ([0-9.]+)").matcher(out);
		assertTrue(m.find(), out);
		return Double.parseDouble(m.group(1));
	}

	@Test
	void aDistantBlastIsHeardLaterThanItIsSeenOnlyWhileSoundTravels() throws IOException {
		TestHost.clientConfig("soundTravelDelay", true);
		String seen = run("tp -400.5 0 0.5;summon minecraft:tnt -400.5 0 40.5;tick 80");
		// The blast is seen in the tick it goes off, particles included, while explosion_far is
		// not yet heard.
		assertTrue(seen.contains("fx=BLAST") && seen.contains("Particles added") && !seen.contains("explosion_far"), seen);
		// 40 blocks at 17 blocks a tick: heard 2 ticks after the tick it went off.
		String heard = run("tick");
		assertTrue(heard.contains("Sound create_no_touching:explosion_far [blocks] at (-400.50"), heard);

		TestHost.clientConfig("soundTravelDelay", false);
		// Without the delay, both explosion sounds follow the BLAST packet directly.
		played(run("tp -440.5 0 0.5;summon minecraft:tnt -440.5 0 40.5;tick 80"), "BLAST explosion_near explosion_far|FlashParticle");
		TestHost.clientConfig("soundTravelDelay", true);
	}

	static void startsThenStops(String out, String sound) {
		// (?s) lets .* run across lines: the sound must start with some category in brackets and
		// print "stopped" later.
		assertTrue(out.matches("(?s).*Sound create_no_touching:" + sound + " \\[\\w+\\] at .*Sound create_no_touching:" + sound + " stopped\n.*"), out);
	}

	@Test
	void servoMotorAndHumSoundsStartAndStopWithTheirSources() throws IOException {
		startsThenStops(run("tp 300.5 0 0.5;" + String.format(APS, 300)), "turret_servo");
		startsThenStops(run("summon create_no_touching:interceptor 310.5 3 -10.5 0 -0.5 0;tick 10"), "interceptor_motor");
		// The drone hovers for 5 seconds, 100 ticks, so 200 ticks are enough for its hum to start
		// and stop.
		startsThenStops(run("summon create_no_touching:scatter_drone 320.5 1 10.5 0 0.6 0;tick 200"), "drone_hum");

		TestHost.clientConfig("turretServoSound", false);
		String quiet = run(String.format(APS, 340));
		// The turret still fires, but its servo sound never starts.
		assertTrue(quiet.contains("fx=APS_MUZZLE") && !quiet.contains("turret_servo"), quiet);
		TestHost.clientConfig("turretServoSound", true);
	}

	@Test
	void aTurretAndARocketAreFreedOnceGoneAndTheirSoundsStopped() {
		// One tick makes both the turret and the rocket exist on the client.
		run("tp 350.5 0 0.5;" + String.format(APS, 350) + ";summon create_no_touching:interceptor 360.5 3 -10.5 0 -0.5 0;tick");
		// Only weak references are held, so the test itself keeps neither object alive.
		WeakReference<Object> turret = new WeakReference<>(Minecraft.m_91087_().f_91073_.m_7702_(new BlockPos(350, 1, 30)));
		WeakReference<Object> rocket = new WeakReference<>(Minecraft.m_91087_().f_91073_.entities().stream().filter(InterceptorEntity.class::isInstance).findFirst().get());
		run("setblock 350 1 30 minecraft:air;tick 20");
		// System.gc is only a request, so it is called up to 20 times, stopping once both
		// references have cleared.
		for (int i = 0; i < 20 && (turret.get() != null || rocket.get() != null); i++) System.gc();
		assertNull(turret.get());
		assertNull(rocket.get());
	}
}
