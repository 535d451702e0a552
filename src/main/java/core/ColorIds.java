package core;

import net.branofen.cdc.R;

/**
 * The ticket check's colours.
 */
public final class ColorIds {

    // ticket check: management, detail, statistics
    public static final int colorHighlight = R.color.tcmanage_highlight;
    public static final int colorWarning = R.color.tcmanage_warning;
    public static final int colorIn = R.color.tcmanage_in;
    public static final int colorOut = R.color.tcmanage_out;
    public static final int colorUnused = R.color.tcmanage_unused;

    // ticket check scan
    public static final int colorSuccess = R.color.tc_scan_success;
    public static final int colorError = R.color.tc_scan_error;
}
