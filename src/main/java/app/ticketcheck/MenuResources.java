package app.ticketcheck;

/**
 * The menus of the ticket check and the ticket wallet.
 */
public final class MenuResources {
}
