package app.message;

/**
 * The details part of a scan message.
 */
public final class Details {
}
