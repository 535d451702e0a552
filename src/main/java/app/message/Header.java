package app.message;

/**
 * The header part of a scan message. Unset, the message reads it as the empty default instance.
 */
public final class Header {
    private static final Header defaultInstance = new Header();

    private Header() {
    }

    public static Header getDefaultInstance() {
        return defaultInstance;
    }
}
