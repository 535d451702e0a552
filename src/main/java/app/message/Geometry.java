package app.message;

/**
 * The size part of a scan message. Unset, the message reads it as the empty default instance.
 */
public final class Geometry {
    private static final Geometry defaultInstance = new Geometry();

    private Geometry() {
    }

    public static Geometry getDefaultInstance() {
        return defaultInstance;
    }
}
