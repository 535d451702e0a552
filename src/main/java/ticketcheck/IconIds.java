/*
 * Holds the drawable ids of the ticket scan's on/off and result icons as constants; each holds the
 * same int as its R.drawable field.
 */
package ticketcheck;

import net.branofen.cdc.R;

/**
 * The ticket scan's icons.
 */
public final class IconIds {

    // ticket check scan
    public static final int vibrateOn = R.drawable.tc_scan_vibrate_on;
    public static final int vibrateOff = R.drawable.tc_scan_vibrate_off;
    public static final int torchOn = R.drawable.tc_scan_torch_on;
    public static final int torchOff = R.drawable.tc_scan_torch_off;
    public static final int resultOk = R.drawable.tc_scan_result_ok;
    public static final int resultError = R.drawable.tc_scan_result_error;
}
