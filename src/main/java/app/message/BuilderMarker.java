package app.message;

/**
 * Marks the builder constructor meant for the message classes; always passed as null.
 */
final class BuilderMarker {
    private BuilderMarker() {
    }
}
