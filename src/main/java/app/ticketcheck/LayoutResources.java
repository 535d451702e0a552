package app.ticketcheck;

import net.branofen.cdc.R;

/**
 * The ticket check's layouts.
 */
public final class LayoutResources {

    // ticket check login, start page, scan
    public static final int form = R.layout.tc_login;
    public static final int detailLayout = R.layout.tc_scan;
}
