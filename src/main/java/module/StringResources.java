package module;

import net.branofen.cdc.R;

/**
 * The ticket wallet's texts.
 */
public final class StringResources {

    public static final int SHARE_CONFIRM = R.string.wallet_share_confirm;
    public static final int REMOVE_CONFIRM = R.string.wallet_remove_confirm;
    /** Asked after a ticket was shared. */
    public static final int REMOVE_LAST_CONFIRM = R.string.wallet_remove_last_confirm;
}
