/*
 * Runs when OK is tapped on the removal success dialog while busy is still set. It moves the
 * anchor ticketId off the removed ticket, reloads the page ids and refreshes the pager, or clears
 * busy and closes the screen when no ticket is left.
 */
package net.branofen.appmodules.appticket.activities;

import android.content.DialogInterface;

import java.util.ArrayList;

class RemoveSuccessDismissListener implements DialogInterface.OnClickListener {

	final RemoveSuccessRunnable runnable;

	RemoveSuccessDismissListener(RemoveSuccessRunnable runnable) {
		this.runnable = runnable;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();

		MyTicketActivity activity = this.runnable.callback.activity;

		// Example: ids [4, 8, 9] with 9 removed give index 2 against [4, 8], which is clamped to
		// 1, so ticketId becomes 8. Removing the only id clamps to -1 and finishes.
		if (activity.ticketId == this.runnable.callback.ticket.rowId) {
			int index = activity.ticketIds.indexOf(this.runnable.callback.ticket.rowId);

			ArrayList<Long> ticketIds = new ArrayList<>(activity.ticketIds);
			ticketIds.remove(index);

			if (ticketIds.size() <= index) {
				index = ticketIds.size() -1;
			}

			if (index == -1) {
				activity.busy = false;
				activity.finish();
				return;
			}

			activity.ticketId = ticketIds.get(index);
		}

		ArrayList<Long> ticketIds = activity.loadTicketIds();
		if (ticketIds.isEmpty()) {
			activity.busy = false;
			activity.finish();
			return;
		} else {
			activity.ticketIds.clear();
			activity.ticketIds.addAll(ticketIds);
			activity.pagerAdapter.notifyDataSetChanged();
		}

		activity.hideLoading();
	}
}
