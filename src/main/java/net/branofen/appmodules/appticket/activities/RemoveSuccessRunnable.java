/*
 * Runs on the main thread after a ticket was removed. It shows a success dialog with the server
 * message, or a default text when that message is empty; the loading state stays until its OK
 * listener runs.
 */
package net.branofen.appmodules.appticket.activities;

import app.ticket2.AlertDialogs;

class RemoveSuccessRunnable implements Runnable {

	final TicketRemovalCallback callback;
	final String message;

	RemoveSuccessRunnable(TicketRemovalCallback callback, String message) {
		this.callback = callback;
		this.message = message;
	}

	@Override
	public void run() {
		AlertDialogs.show(this.callback.activity, "Erfolg", (this.message.isEmpty() ? "Das Ticket wurde erfolgreich entfernt." : this.message), "OK", new RemoveSuccessDismissListener(this), null, null);
	}
}
