/*
 * Builds an explicit Intent that opens LoginActivity from the given context.
 */
package app.ticketcheck;

import android.content.Context;
import android.content.Intent;

import net.branofen.appmodules.ticketcheck.LoginActivity;

public class LoginIntents {

    public static Intent createLoginIntent(final Context context) {
        return new Intent(context, LoginActivity.class);
    }
}
