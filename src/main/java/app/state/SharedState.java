package app.state;

/**
 * The process's shared state; SafeStrings.describeConfig gives it as text.
 */
public final class SharedState {

    public static final SharedState current = new SharedState();
}
