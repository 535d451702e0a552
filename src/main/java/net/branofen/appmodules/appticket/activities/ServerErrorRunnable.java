/*
 * Runs on the main thread when the server rejects a removal. It clears the loading state and shows
 * the message together with its error code.
 */
package net.branofen.appmodules.appticket.activities;

import app.ticket2.AlertDialogs;

class ServerErrorRunnable implements Runnable {

	final TicketRemovalCallback callback;
	final String message;
	final String detail;

	ServerErrorRunnable(TicketRemovalCallback callback, String message, String detail) {
		this.callback = callback;
		this.message = message;
		this.detail = detail;
	}

	@Override
	public void run() {
		this.callback.activity.hideLoading();

		String message;
		// Example: message "Abgelehnt" and detail "42" show "Abgelehnt(Code: 42)"; an empty
		// message uses the generic text before the code.
		if (this.message.isEmpty()) {
			message = "Ein unbekannter Fehler ist aufgetreten. Bitte versuchen Sie es später erneut. (Code: ";
		} else {
			message = this.message + "(Code: ";
		}

		AlertDialogs.show(this.callback.activity, "Fehler", message + this.detail + ")", "OK", new ServerErrorDismissListener(this), null, null);
	}
}
