/*
 * OK handler for the dialog from ServerErrorRunnable; it only dismisses the dialog and leaves the
 * screen open.
 */
package net.branofen.appmodules.appticket.activities;

import android.content.DialogInterface;

class ServerErrorDismissListener implements DialogInterface.OnClickListener {

	private final ServerErrorRunnable runnable;

	ServerErrorDismissListener(ServerErrorRunnable runnable) {
		this.runnable = runnable;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
