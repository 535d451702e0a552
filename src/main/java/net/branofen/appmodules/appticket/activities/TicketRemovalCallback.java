/*
 * Receives the server's answer to removing one stored ticket and forwards each outcome, whether
 * success, server error or exception, to the activity's main thread as a runnable.
 */
package net.branofen.appmodules.appticket.activities;

import app.ticket.TicketService;
import app.ticket2.Ticket;

class TicketRemovalCallback extends TicketService.UnregisterCallback {

	final MyTicketActivity activity;
	final Ticket ticket;

	TicketRemovalCallback(MyTicketActivity activity, Ticket ticket) {
		this.activity = activity;
		this.ticket = ticket;
	}

	@Override
	public void onUnregistered(String message) {
		// The local row is deleted before the UI update is posted, so the reload in
		// RemoveSuccessDismissListener no longer finds it.
		Ticket.deleteById(this.ticket.rowId);

		this.activity.runOnUiThread(new RemoveSuccessRunnable(this, message));
	}

	@Override
	public void onError(int httpCode, String message, String errorCode) {
		this.activity.runOnUiThread(new ServerErrorRunnable(this, message, errorCode));
	}

	@Override
	public void onException(Exception e) {
		this.activity.runOnUiThread(new NetworkErrorRunnable(this, e));
	}
}
