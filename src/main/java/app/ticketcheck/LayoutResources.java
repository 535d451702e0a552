/*
 * Gathers the layout resource ids of the ticket check screens as int constants, grouped by the
 * screens they belong to, so that screens refer to them through this class.
 */
package app.ticketcheck;

import net.branofen.cdc.R;

/**
 * The ticket check's layouts.
 */
public final class LayoutResources {

    // ticket check: management, detail, statistics
    public static final int tabbedLayout = R.layout.tcmanage_tabbed;
    /**
     * Management screen rows, the form, history entries and the statistics page with its legend
     * rows take their layouts from this group.
     */
    public static final int ticketListItem = R.layout.tcmanage_ticket_item;
    public static final int formLayout = R.layout.tcmanage_form;
    public static final int historyEntryLayout = R.layout.tcmanage_history_entry;
    public static final int statistics = R.layout.tcmanage_statistics;
    public static final int legendItem = R.layout.tcmanage_legend_item;

    // bindings with no caller
    public static final int list = R.layout.tcmanage_list;
    public static final int imageCard = R.layout.tcmanage_image_card;
    public static final int ticketForm = R.layout.tcmanage_ticket_form;
    public static final int ticketList = R.layout.tcmanage_ticket_list;
    public static final int detail = R.layout.tcmanage_detail;

    // ticket check login, start page, scan
    public static final int form = R.layout.tc_login;
    /**
     * Going by the ids, detailLayout holds the scan layout tc_scan, and form holds the login
     * layout tc_login.
     */
    public static final int detailLayout = R.layout.tc_scan;
}
