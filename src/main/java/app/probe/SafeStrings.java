package app.probe;

import app.state.SharedState;

/** Returns the shared state as text, or null where its class can't be loaded. */
public final class SafeStrings {

    public static String describeConfig() {
        try {
            // Only a missing class is caught here; any other error still propagates.
            return SharedState.current.toString();
        } catch (final NoClassDefFoundError e) {
            // SharedState is absent at runtime
            return null;
        }
    }
}
