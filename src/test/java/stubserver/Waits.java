package stubserver;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Waiting in a test for work of the app's own threads, whose results come back on the main looper. */
public final class Waits {
    private Waits() {
    }

    /** Runs the main looper until the condition holds; fails after timeoutMs. */
    public static void until(String what, long timeoutMs, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                fail("interrupted waiting for " + what);
            }
        }
    }

    /**
     * Runs the main looper for a while, so that replies still on their way to the app's threads
     * arrive before the test ends (the test's main looper goes with it).
     */
    public static void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        until("the app to settle", ms + 1000, () -> System.currentTimeMillis() >= end);
    }
}
