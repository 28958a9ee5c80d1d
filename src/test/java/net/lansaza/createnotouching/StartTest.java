/*
 * Checks a single host start made with a common config whose APS scanRange is 500.0. It looks at
 * the captured start log, the two config files written to the game folder, the correction of that
 * out-of-range value, and the delay of queued server work. Every test shares the one start made in
 * the @BeforeAll method, so each sees whatever the tests before it left behind.
 */
package net.lansaza.createnotouching;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class StartTest {
	static String startLog;

	@BeforeAll
	static void start() {
		startLog = TestHost.start("[APS]\nscanRange = 500.0\n");
	}

	@Test
	void registersTheSoundsAndWritesBothConfigs() throws Exception {
		assertTrue(startLog.contains("Registered 26 sound_event:"), startLog);
		String common = Files.readString(TestHost.dir.resolve("config/create_no_touching-common.toml"));
		String client = Files.readString(TestHost.dir.resolve("config/create_no_touching-client.toml"));
		// Only the key followed by " = " is looked for, so each test proves the key was written,
		// whatever its value.
		for (String key : new String[]{"arrowTestMode", "cooldownTicks", "parryBlindDuration", "crashExplosionPower"})
			assertTrue(common.contains(key + " = "), key);
		for (String key : new String[]{"fxQuality", "screenShakeStrength", "earRinging", "turretServoSound"})
			assertTrue(client.contains(key + " = "), key);
	}

	@Test
	void correctsAnOutOfRangeValue() throws Exception {
		// 500.0 is out of range; the log, the live config value and the rewritten file all show
		// 128.0 in its place.
		assertTrue(startLog.contains("APS.scanRange = 500.0 -> 128.0"), startLog);
		assertEquals(128.0, net.lansaza.createnotouching.config.CreateNoTouchingConfig.APS_SCAN_RANGE.get());
		assertTrue(Files.readString(TestHost.dir.resolve("config/create_no_touching-common.toml")).contains("scanRange = 128.0"));
	}

	@Test
	void queuedServerWorkRunsThatManyTicksLater() {
		int[] runs = {0};
		// Work queued with a delay of 3 has not run after 2 ticks, runs on the 3rd, and does not
		// run again in the 5 ticks after that.
		CreateNoTouchingMod.queueServerWork(3, () -> runs[0]++);
		TestHost.run("tick 2");
		assertEquals(0, runs[0]);
		TestHost.run("tick 1");
		assertEquals(1, runs[0]);
		TestHost.run("tick 5");
		assertEquals(1, runs[0]);
	}
}
