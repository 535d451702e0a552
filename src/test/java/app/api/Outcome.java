package app.api;

import org.robolectric.shadows.ShadowLooper;

/**
 * The first outcome a callback reports, as text. The app's HTTP answers on its own threads, so
 * reading it waits a bounded time, idling the main looper meanwhile.
 */
final class Outcome {
    private volatile String value;

    void set(String outcome) {
        if (value == null) {
            value = outcome;
        }
    }

    /** The outcome, waiting up to five seconds; null when none came. */
    String get() {
        return within(5000);
    }

    String within(long millis) {
        for (long waited = 0; value == null && waited < millis; waited += 50) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            ShadowLooper.idleMainLooper();
        }
        return value;
    }

    static String describe(Exception e) {
        return "exception " + e.getClass().getSimpleName() + " " + e.getMessage();
    }
}
