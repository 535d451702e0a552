package app.message;

/**
 * One corner point of a scan message.
 */
public final class ScanPoint {
}
