package core;

import net.branofen.cdc.R;

/**
 * The ticket check's colours.
 */
public final class ColorIds {

    // ticket check scan
    public static final int colorSuccess = R.color.tc_scan_success;
    public static final int colorError = R.color.tc_scan_error;
}
