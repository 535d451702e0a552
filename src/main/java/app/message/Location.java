package app.message;

/**
 * The location part of a scan message. Unset, the message reads it as the empty default instance.
 */
public final class Location {
    private static final Location defaultInstance = new Location();

    private Location() {
    }

    public static Location getDefaultInstance() {
        return defaultInstance;
    }
}
