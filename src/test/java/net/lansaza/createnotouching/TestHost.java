package net.lansaza.createnotouching;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import host.Console;
import host.Host;

/** Starts the host once per test class (each runs in its own JVM) and captures what it prints. */
public final class TestHost {
	private static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();
	public static Host host;
	public static Path dir;

	private TestHost() {
	}

	/** Starts the host in a fresh game folder; {@code commonToml} is written first when given. */
	public static String start(String commonToml) {
		try {
			dir = Files.createTempDirectory("cnt-host");
			if (commonToml != null) {
				Files.createDirectories(dir.resolve("config"));
				Files.writeString(dir.resolve("config/create_no_touching-common.toml"), commonToml);
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		Console.out = new PrintStream(OUT, true, StandardCharsets.UTF_8);
		host = Host.start(dir);
		return take();
	}

	/** Runs the commands and returns what the host printed meanwhile. */
	public static String run(String... commands) {
		for (String c : commands) host.command(c);
		return take();
	}

	private static String take() {
		String s = OUT.toString(StandardCharsets.UTF_8);
		OUT.reset();
		return s;
	}
}
