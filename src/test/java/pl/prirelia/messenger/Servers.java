package pl.prirelia.messenger;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import backend.Backend;

/**
 * The backend replacement on a free loopback port, started once per test run (Prosody must be up:
 * stubs/prosody/start.sh), and a wait that keeps the main looper running meanwhile.
 */
public final class Servers {

    private static Backend backend;

    private Servers() {
    }

    public static synchronized Backend backend() throws Exception {
        if (backend == null) {
            backend = new Backend(Paths.get("stubs/backend"), 0);
            backend.start();
        }
        return backend;
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
