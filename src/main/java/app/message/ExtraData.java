package app.message;

/**
 * The extra data part of a scan message. Unset, the message reads it as the empty default instance.
 */
public final class ExtraData {
    private static final ExtraData defaultInstance = new ExtraData();

    private ExtraData() {
    }

    public static ExtraData getDefaultInstance() {
        return defaultInstance;
    }
}
