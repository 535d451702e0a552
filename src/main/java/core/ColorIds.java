package core;

/**
 * The ticket check's colours.
 */
public final class ColorIds {
}
