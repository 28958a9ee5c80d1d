// Part of the host stand-in: where the host and the stand-in print what happens.
package host;

import java.io.PrintStream;

public final class Console {
    public static PrintStream out = System.out;

    private Console() {
    }

    public static void println(String line) {
        out.println(line);
        out.flush();
    }

    public static String fmt(double v) {
        return String.format(java.util.Locale.ROOT, "%.2f", v);
    }
}
