package core;

import net.branofen.cdc.R;

/**
 * The ticket check's backgrounds and icons.
 */
public final class BackgroundIds {

    // ticket check: management, detail, statistics
    public static final int iconEntry = R.drawable.tcmanage_entry;
    public static final int iconExit = R.drawable.tcmanage_exit;
    public static final int backgroundRed = R.drawable.tcmanage_bar_red;
    public static final int backgroundGreen = R.drawable.tcmanage_bar_green;
    public static final int backgroundDefault = R.drawable.tcmanage_bar_default;
}
