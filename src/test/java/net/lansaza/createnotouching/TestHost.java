package net.lansaza.createnotouching;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;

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

	/** Sets {@code key} under [section] of the common config; the host loads it again before its next command. */
	public static void config(String section, String key, Object value) {
		edit("common", section, key, value);
	}

	/** The same in the client config, whose keys all stand under [Effects]. */
	public static void clientConfig(String key, Object value) {
		edit("client", "Effects", key, value);
	}

	private static void edit(String side, String section, String key, Object value) {
		try {
			Path f = dir.resolve("config/create_no_touching-" + side + ".toml");
			String s = Files.readString(f);
			int at = s.indexOf(section.matches("\\w+") ? "[" + section + "]" : "[\"" + section + "\"]");
			FileTime was = Files.getLastModifiedTime(f);
			Files.writeString(f, s.substring(0, at) + s.substring(at).replaceFirst("(?m)^(\\s*" + key + " = ).*$", "$1" + value));
			// A later modification time, so the host sees the edit even within the file system's time resolution.
			Files.setLastModifiedTime(f, FileTime.fromMillis(was.toMillis() + 1000));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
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
