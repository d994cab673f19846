package editor.free.ephoto.vn.ephoto;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Test helper: starts the backend stand-in once, on the port of the app's settings, and waits for
 * background work while running the main looper.
 */
public final class TestBackend {
    private static BackendServer server;
    private static boolean started;

    public static synchronized BackendServer start() {
        if (!started) {
            // The flag is set before the attempt, so a failed start is not tried again in this
            // class loader.
            started = true;
            try {
                server = BackendServer.start(RuntimeEnvironment.getApplication().getResources()
                        .getInteger(R.integer.backend_port));
            } catch (java.net.BindException e) {
                // an earlier Robolectric sandbox of this JVM started it
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        // This is null when the bind failed because the port was already in use.
        return server;
    }

    /** Runs the main looper until the condition holds; fails after 20 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // The looper runs before each check, so main-thread callbacks posted by finished
            // background work have run when the condition is read.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            try {
                // The short sleep gives background threads time to finish between polls without
                // spinning the CPU.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
