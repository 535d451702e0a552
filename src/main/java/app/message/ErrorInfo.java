package app.message;

/**
 * The error part of a scan message. Unset, the message reads it as the empty default instance.
 */
public final class ErrorInfo {
    private static final ErrorInfo defaultInstance = new ErrorInfo();

    private ErrorInfo() {
    }

    public static ErrorInfo getDefaultInstance() {
        return defaultInstance;
    }
}
