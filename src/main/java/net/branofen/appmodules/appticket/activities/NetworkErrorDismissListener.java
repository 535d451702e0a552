/*
 * OK handler for the dialog from NetworkErrorRunnable; it only dismisses the dialog, so the ticket
 * screen stays open.
 */
package net.branofen.appmodules.appticket.activities;

import android.content.DialogInterface;

class NetworkErrorDismissListener implements DialogInterface.OnClickListener {

	private final NetworkErrorRunnable runnable;

	NetworkErrorDismissListener(NetworkErrorRunnable runnable) {
		this.runnable = runnable;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
