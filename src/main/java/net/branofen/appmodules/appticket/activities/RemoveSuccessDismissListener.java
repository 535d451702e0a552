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

		MyTicketActivity _this = this.runnable.callback.activity;

		// When the removed ticket is the anchor ticketId, the anchor moves to the next id, or to
		// the previous one at the end. For example, removing 9 from [4, 7, 9] moves the index from
		// 2 to 1, so the anchor becomes 7.
		if (_this.ticketId == this.runnable.callback.ticket.rowId) {
			int index = _this.ticketIds.indexOf(this.runnable.callback.ticket.rowId);

			ArrayList<Long> ticketIds = new ArrayList<>(_this.ticketIds);
			// remove(int) removes by position, not by Long value.
			ticketIds.remove(index);

			if (ticketIds.size() <= index) {
				index = ticketIds.size() -1;
			}

			if (index == -1) {
				// busy is cleared first because finish() is ignored while busy.
				_this.busy = false;
				_this.finish();
				return;
			}

			_this.ticketId = ticketIds.get(index);
		}

		ArrayList<Long> ticketIds = _this.loadTicketIds();
		if (ticketIds.isEmpty()) {
			_this.busy = false;
			_this.finish();
			return;
		} else {
			_this.ticketIds.clear();
			_this.ticketIds.addAll(ticketIds);
			_this.pagerAdapter.notifyDataSetChanged();
		}

		_this.hideLoading();
	}
}
