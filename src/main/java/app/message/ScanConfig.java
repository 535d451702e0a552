package app.message;

/**
 * The scan configuration part of a scan message. Unset, the message reads it as the empty default instance.
 */
public final class ScanConfig {
    private static final ScanConfig defaultInstance = new ScanConfig();

    private ScanConfig() {
    }

    public static ScanConfig getDefaultInstance() {
        return defaultInstance;
    }
}
