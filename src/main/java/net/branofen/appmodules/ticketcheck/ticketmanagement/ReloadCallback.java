/*
 * Handles the server's answer to a manual check-in or check-out started by
 * TicketDetailActivity.setBookingState and turns it into screen changes on that activity. Every
 * outcome is posted to the UI thread. A success hides the loading panel and reloads the ticket. A
 * status error shows its message with a button that closes the activity. An I/O failure offers a
 * retry that resends the same check mode.
 */
package net.branofen.appmodules.ticketcheck.ticketmanagement;

import android.app.Activity;
import android.view.View;

import java.io.IOException;

import app.api.TicketApi;
import app.ticketcheck.StringIds;

class ReloadCallback extends TicketApi.TicketCheckCallback {
    /**
     * Activity whose panels this callback drives through its package-private methods.
     */
    final TicketDetailActivity detailActivity;
    /**
     * Check mode handed back to setBookingState when the user retries after a connection error.
     */
    final boolean bookingState;

    ReloadCallback(TicketDetailActivity activity, boolean booking) {
        this.detailActivity = activity;
        this.bookingState = booking;
    }

    /**
     * The status values are not read. A success only records RESULT_OK when reloadOnFinish is set,
     * then reloads. hideLoading has to run before loadTicket, because loadTicket returns without
     * loading while the loading panel is visible.
     */
    @Override
    public void onSuccess(boolean isAutoCheckRequired, String statusText, int ledStatus, String statusColor, String customerName, String ticketDescription, String categoryDescription, String ticketNo) {
        try {
            if(detailActivity.reloadOnFinish) detailActivity.setResult(Activity.RESULT_OK);

            detailActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    detailActivity.hideLoading();
                    detailActivity.loadTicket();
                }
            });
        } catch(Exception ex) {}
    }

    /**
     * An empty server message falls back to the generic error text, and in both cases the button
     * closes the activity.
     */
    @Override
    public void onStatusError(int status, String message, String errorCode) {
        try {
            detailActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    detailActivity.hideLoading();
                    if(!message.isEmpty()) {
                        detailActivity.showError(message, "Abbrechen", errorCode, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                detailActivity.finish();
                            }
                        });
                    } else {
                        detailActivity.showError(detailActivity.getString(StringIds.generalError), "Abbrechen", errorCode, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                detailActivity.finish();
                            }
                        });
                    }
                }
            });
        } catch(Exception ex) {}
    }

    /**
     * Only an IOException offers a retry, and any other exception closes the activity from the
     * error button. The retry hides the error panel first so that the reload after a successful
     * check passes loadTicket's panel check.
     */
    @Override
    public void onError(final Exception exception) {
        try {
            detailActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    detailActivity.hideLoading();

                    if(exception instanceof IOException) {
                        detailActivity.showError(detailActivity.getString(StringIds.connectionError), "Erneut versuchen", "", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                detailActivity.hideErrorPanel();
                                detailActivity.setBookingState(bookingState);
                            }
                        });
                        return;
                    }

                    detailActivity.showError(detailActivity.getString(StringIds.generalError), "Abbrechen", "", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            detailActivity.hideErrorPanel();
                            detailActivity.finish();
                        }
                    });
                }
            });
        } catch(Exception ex) {}
    }
}
