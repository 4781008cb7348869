package com.widget.miaotu.host;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * Waiting under Robolectric's paused main looper: network replies are posted to the main looper
 * from async-http's worker threads, so the test thread idles the looper until they have come.
 */
public final class Host {
    private Host() {
    }

    /** Idles the main looper until the condition holds; fails after 15 s. */
    public static void waitUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for a reply");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the reference holds a value, and returns it. */
    public static <T> T await(AtomicReference<T> result) {
        waitUntil(() -> result.get() != null);
        return result.get();
    }
}
