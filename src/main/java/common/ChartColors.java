package common;

import net.branofen.cdc.R;

/**
 * The statistics charts' colours.
 */
public final class ChartColors {

    // ticket check: statistics
    public static final int donutRing = R.color.tcmanage_donut_ring;
}
