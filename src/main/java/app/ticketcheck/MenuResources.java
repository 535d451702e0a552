package app.ticketcheck;

import net.branofen.cdc.R;

/**
 * The menus of the ticket check and the ticket wallet.
 */
public final class MenuResources {

    /** The ticket wallet's ticket screen. */
    public static final int TICKET = R.menu.wallet_ticket;
}
