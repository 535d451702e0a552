package app.message;

/**
 * The metadata part of a scan message. Unset, the message reads it as the empty default instance.
 */
public final class Metadata {
    private static final Metadata defaultInstance = new Metadata();

    private Metadata() {
    }

    public static Metadata getDefaultInstance() {
        return defaultInstance;
    }
}
