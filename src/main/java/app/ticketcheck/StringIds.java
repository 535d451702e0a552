/*
 * Collects int constants for strings: four literal values, then copies of R.string entries for
 * ticket check management and scanning.
 */
package app.ticketcheck;

import net.branofen.cdc.R;

public final class StringIds {

    /**
     * stringIdB to stringIdD are consecutive (2131689606 to 2131689608); stringIdA lies eight
     * below stringIdB.
     */
    public static final int stringIdA = 2131689598;
    public static final int stringIdB = 2131689606;
    public static final int stringIdC = 2131689607;
    public static final int stringIdD = 2131689608;

    // ticket check: management, detail, statistics
    public static final int connectionError = R.string.tcmanage_error_connection;
    public static final int generalError = R.string.tcmanage_error_general;

    // ticket check scan
    public static final int directionIn = R.string.tc_scan_direction_in;
    public static final int directionOut = R.string.tc_scan_direction_out;
    public static final int networkError = R.string.tc_scan_network_error;
    public static final int unknownError = R.string.tc_scan_unknown_error;
}
