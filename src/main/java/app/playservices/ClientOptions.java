package app.playservices;

/**
 * The options ConnectClientFactory builds a sign-in client with.
 */
final class ClientOptions {
}
