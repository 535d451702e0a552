/*
 * Stand-in for the play services sign-in client internals' ClientSettings (a sign-in service, not
 * to be had here): the settings a client is built with; the stand-in has none.
 */
package common;

public final class ClientSettings {
}
