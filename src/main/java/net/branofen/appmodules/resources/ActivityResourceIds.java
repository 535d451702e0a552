package net.branofen.appmodules.resources;

import net.branofen.cdc.R;

/**
 * The ids of the ticket wallet screens' views and menu items.
 */
public final class ActivityResourceIds {

    /** Holds the scanner of AddTicketActivity. */
    public static final int fragmentContainer = R.id.wallet_add_ticket_container;

    /** The menu items of MyTicketActivity. */
    public static final int PREORDER = R.id.wallet_ticket_preorder;
    public static final int REMOVE = R.id.wallet_ticket_remove;
    public static final int SHARE = R.id.wallet_ticket_share;
}
