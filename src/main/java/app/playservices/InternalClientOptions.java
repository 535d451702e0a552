package app.playservices;

/**
 * The options StubClientFactory takes.
 */
final class InternalClientOptions {
}
