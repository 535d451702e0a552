package app.ticketcheck;

/**
 * The ticket check's layouts.
 */
public final class LayoutResources {
}
