package app.ticketcheck;

import net.branofen.cdc.R;

/**
 * The menus of the ticket check and the ticket wallet.
 */
public final class MenuResources {

    /** The ticket wallet's ticket screen. */
    public static final int TICKET = R.menu.wallet_ticket;

    // ticket check: management, detail, statistics
    public static final int ticketMenu = R.menu.tcmanage_management;
    public static final int ticketDetailMenu = R.menu.tcmanage_detail;
    public static final int statisticsMenu = R.menu.tcmanage_statistics;
}
