package stubserver;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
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
     * Runs the main looper, its clock going on by tick each round, until the condition holds; fails
     * after timeoutMs: for work that the app delays or repeats on the main looper (ad timeouts, retries).
     */
    public static void passing(String what, long timeoutMs, Duration tick, BooleanSupplier condition) {
        until(what, timeoutMs, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(tick);
            return condition.getAsBoolean();
        });
    }

    /**
     * Runs the main looper for a while, so that replies still on their way to the app's threads
     * arrive before the test ends (the test's main looper goes with it).
     */
    public static void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        until("the app to settle", ms + 1000, () -> System.currentTimeMillis() >= end);
    }

    /**
     * Runs the main looper until none of the app's requests is under way (sending, or awaiting its
     * answer, which comes on the main looper): a test ends after that, so no thread of the app is
     * left waiting for an answer that the test's main looper would never run.
     */
    public static void untilRequestsEnd() {
        try {
            until("the app's requests to end", 15000,
                    () -> Thread.getAllStackTraces().values().stream().noneMatch(Waits::inRequest));
        } catch (AssertionError e) {
            Thread.getAllStackTraces().forEach((thread, stack) -> {
                if (inRequest(stack)) {
                    System.out.println("IN REQUEST> " + thread.getName() + " " + java.util.Arrays.toString(stack));
                }
            });
            throw e;
        }
    }

    private static boolean inRequest(StackTraceElement[] stack) {
        for (StackTraceElement frame : stack) {
            if (frame.getClassName().equals("com.android.volley.RequestQueue") && frame.getMethodName().equals("perform")
                    || frame.getClassName().equals("com.android.volley.toolbox.RequestFuture")
                    && frame.getMethodName().equals("get")) {
                return true;
            }
        }
        return false;
    }
}
