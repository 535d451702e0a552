/*
 * Runs on the main thread after a removal call threw. It clears the loading state, then shows an
 * error dialog whose OK leaves the screen open.
 */
package net.branofen.appmodules.appticket.activities;

import app.ticket2.AlertDialogs;

import java.io.IOException;

class NetworkErrorRunnable implements Runnable {

	final TicketRemovalCallback callback;
	final Exception exception;

	NetworkErrorRunnable(TicketRemovalCallback callback, Exception exception) {
		this.callback = callback;
		this.exception = exception;
	}

	@Override
	public void run() {
		this.callback.activity.hideLoading();

		String message;
		// An IOException gets the connection hint, and any other exception gets the generic text.
		if (this.exception instanceof IOException) {
			message = "Bitte prüfen Sie Ihre Internetverbindung und versuchen Sie es erneut.";
		} else {
			message = "Ein unbekannter Fehler ist aufgetreten. Bitte versuchen Sie es später erneut.";
		}

		AlertDialogs.show(this.callback.activity, "Fehler", message, "OK", new NetworkErrorDismissListener(this), null, null);
	}
}
