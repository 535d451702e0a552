package app.message;

/**
 * The decode hint part of a scan message. Unset, the message reads it as the empty default instance.
 */
public final class DecodeHint {
    private static final DecodeHint defaultInstance = new DecodeHint();

    private DecodeHint() {
    }

    public static DecodeHint getDefaultInstance() {
        return defaultInstance;
    }
}
