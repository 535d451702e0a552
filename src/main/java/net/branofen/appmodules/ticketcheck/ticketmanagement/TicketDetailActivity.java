/*
 * Shows one ticket's details and booking history, and lets the user book it, book every ticket
 * sharing its reference, unlock it, or check it in or out by hand. onCreate reads the ticket
 * number and id from the intent. loadFeatures then fetches permissions, which decide the buttons
 * bindTicket shows, and afterwards starts loadTicket. Four panels share the screen: loading,
 * booking, error, and the scrolling ticket content. loadTicket will not start while any of the
 * first three is visible, which fixes the order of panel changes in the callbacks. Server
 * callbacks for ticket and action requests post their screen changes to the UI thread, and a
 * success records RESULT_OK when requested before the ticket is reloaded.
 */
package net.branofen.appmodules.ticketcheck.ticketmanagement;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.io.IOException;
import java.util.ArrayList;

import app.api.LoginManager;
import api.TicketActionApi;
import app.api.TicketApi;
import app.ticketcheck.AppContext;
import core.BackgroundIds;
import app.ticketcheck.DateFormatter;
import app.ticketcheck.DrawableIds;
import app.ticketcheck.LayoutResources;
import app.ticketcheck.MenuResources;
import app.ticketcheck.StringIds;
import app.ticketcheck.TicketBaseActivity;
import app.ticketcheck.TicketPrefs;
import app.ticketcheck.binding.FormViewBinding;

public class TicketDetailActivity extends TicketBaseActivity {
    /**
     * ticketNo comes from the intent and keys the history load and manual checks. reference is
     * replaced on every bind by the ticket number the server returns, and keys reference bookings.
     */
    private String ticketNo = "", reference = "";
    /**
     * ticketId comes from the intent, is positive once onCreate's check passes, and keys unlocks
     * and single bookings. checkStatus is the last check state from the server, read for the
     * manual-check label and dialog.
     */
    private int ticketId = 0, checkStatus = 0;
    /**
     * showBookingPanel sets referenceMode, and submitBooking reads it to pick the request. The two
     * permission flags stay false until loadFeatures sets them, so until then the matching buttons
     * stay hidden and the dialogs refuse to open.
     */
    private boolean referenceMode = false, managementEnabled = false, scanEnabled = false;
    /**
     * Set from the withReloadOnFinish extra and package-private so ReloadCallback can read it.
     * When true, each successful action records RESULT_OK for the launching activity.
     */
    boolean reloadOnFinish = false;
    private FormViewBinding binding;

    /**
     * Sends an unlock for ticketId with the stored customer, user and unique ids. The loading
     * panel stays up until one of the callbacks hides it.
     */
    private void unlockTicket() {
        showLoading();
        TicketActionApi.unlock(TicketPrefs.getLastCustomerId(), TicketPrefs.getUserId(), TicketPrefs.getUniqueId(), ticketId, new TicketActionApi.UnlockCallback() {
            @Override
            public void onSuccess() {
                if(reloadOnFinish) setResult(Activity.RESULT_OK);
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            loadTicket();
                        }
                    });
                } catch(Exception ex) {}
            }

            // A server refusal shows the server's message, or the generic text when the message is
            // empty. Its button closes the activity instead of retrying.
            @Override
            public void onStatusError(int status, String message, String errorCode) {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            if(!message.isEmpty()) {
                                showError(message, "Abbrechen", errorCode, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        finish();
                                    }
                                });
                            } else {
                                showError(getString(StringIds.generalError), "Abbrechen", errorCode, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        finish();
                                    }
                                });
                            }
                        }
                    });
                } catch(Exception ex) {}
            }

            // Only an IOException offers a retry. That retry calls onSuccess, so it also records
            // RESULT_OK when reloadOnFinish is set. Any other exception closes the activity from
            // the error button.
            @Override
            public void onError(final Exception exception) {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            if(exception instanceof IOException) {
                                showError(getString(StringIds.connectionError), "Erneut versuchen", "", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Hidden before onSuccess so that its reload is not
                                        // stopped by the visible error panel.
                                        hideErrorPanel();
                                        // Lädt das Ticket neu, statt das Entsperren zu wiederholen
                                        onSuccess();
                                    }
                                });
                                return;
                            }

                            showError(getString(StringIds.generalError), "Abbrechen", "", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    hideErrorPanel();
                                    finish();
                                }
                            });
                        }
                    });
                } catch(Exception ex) {}
            }
        });
    }

    /**
     * Fills the screen from one history response and touches views, so it runs on the UI thread.
     * Besides the text, it sets button visibility from the permission flags and the lock state. It
     * ends by revealing the ticket content.
     */
    private void bindTicket(String header, String title, String subTitle, String summary, String address, String ticketNo, boolean isLocked, String lockMessage, int checkStatus, ArrayList<TicketApi.TicketHistoryCallback.TicketHistoryEntry> entries) {
        // The ticketNo parameter shadows the field. reference therefore takes the server's number,
        // while the field keeps the intent value, and an empty server number hides the
        // reference-booking button below.
        this.reference = ticketNo;
        this.checkStatus = checkStatus;

        // Binde die allgemeinen Infos
        binding.headerText.setText(header);
        binding.titleText.setText(title);
        binding.subtitleText.setText(subTitle);
        binding.summaryText.setText(summary);
        binding.addressText.setText(address);
        binding.ticketNoText.setText(ticketNo);

        // An empty lock message falls back to a fixed German notice. The text is set even for an
        // unlocked ticket, whose label is then hidden.
        binding.lockText.setText((!lockMessage.isEmpty() ? lockMessage : "Das Ticket ist gesperrt!"));
        binding.lockText.setVisibility(isLocked ? View.VISIBLE : View.GONE);

        // Binde die Buchungshistorie
        binding.historyLayout.removeAllViews();
        // The history list was just emptied, so each bind rebuilds it rather than adding to rows
        // from an earlier load.
        LayoutInflater inflater = getLayoutInflater();
        for(TicketApi.TicketHistoryCallback.TicketHistoryEntry entry : entries) {
            // Rows are inflated without attaching and are added explicitly at the end of the loop.
            // A mode of 1 picks the entry icon, and any other mode picks the exit icon.
            View view = inflater.inflate(LayoutResources.historyEntryLayout, binding.historyLayout, false);
            ((TextView)view.findViewById(DrawableIds.historyUser)).setText(entry.checkUserName);
            ((TextView)view.findViewById(DrawableIds.historyDate)).setText(DateFormatter.format(entry.date, "dd.MM.yyyy HH:mm:ss", false));
            ((TextView)view.findViewById(DrawableIds.historyStatus)).setText(entry.statusText);
            ((ImageView)view.findViewById(DrawableIds.historyModeIcon)).setImageResource(entry.mode == 1 ? BackgroundIds.iconEntry : BackgroundIds.iconExit);

            // Only the exact strings red and green get a colored bar. Any other status color,
            // including a different case, gets the default background.
            if(entry.statusColor.equals("red")) view.findViewById(DrawableIds.historyColorBar).setBackgroundResource(BackgroundIds.backgroundRed);
            else if(entry.statusColor.equals("green")) view.findViewById(DrawableIds.historyColorBar).setBackgroundResource(BackgroundIds.backgroundGreen);
            else view.findViewById(DrawableIds.historyColorBar).setBackgroundResource(BackgroundIds.backgroundDefault);

            binding.historyLayout.addView(view);
        }

        // Management actions follow these rules: book shows only when unlocked, book-by-reference
        // only when unlocked with a non-empty reference, and unlock only when locked. For example,
        // a locked ticket that has a reference shows only the unlock button.
        if(managementEnabled) {
            if(!isLocked) binding.bookButton.setVisibility(View.VISIBLE);
            else binding.bookButton.setVisibility(View.GONE);

            if(!reference.isEmpty()) {
                if (!isLocked) binding.bookReferenceButton.setVisibility(View.VISIBLE);
                else binding.bookReferenceButton.setVisibility(View.GONE);
            } else binding.bookReferenceButton.setVisibility(View.GONE);

            if (isLocked) binding.unlockButton.setVisibility(View.VISIBLE);
            else binding.unlockButton.setVisibility(View.GONE);
        } else {
            binding.bookButton.setVisibility(View.GONE);
            binding.unlockButton.setVisibility(View.GONE);
            binding.bookReferenceButton.setVisibility(View.GONE);
        }

        // Manual check needs the scan permission and an unlocked ticket. A checkStatus of 1 labels
        // the button as check-out and any other value as check-in, the same choice showCheckDialog
        // makes.
        if(scanEnabled) {
            if (!isLocked) {
                binding.manualCheckButton.setText((checkStatus == 1 ? "Manuell AUSbuchen" : "Manuell EINbuchen"));
                binding.manualCheckButton.setVisibility(View.VISIBLE);
            } else {
                binding.manualCheckButton.setVisibility(View.GONE);
            }
        } else {
            binding.manualCheckButton.setVisibility(View.GONE);
        }

        binding.scrollView.invalidate();
        // Loading is hidden here as well, since bindTicket ends a reload. showScanPanel brings
        // back the content that loadTicket hid.
        hideLoading();
        showScanPanel();
    }

    /**
     * Sends the booking message either for every ticket sharing reference or for ticketId alone,
     * as referenceMode decides. The scan and booking panels are hidden before the request so that,
     * on success, loadTicket's panel check passes once loading is hidden.
     */
    private void submitBooking()
    {
        showLoading();
        hideScanPanel();
        hideBookingPanel();

        // The text is taken as typed, and an empty field is sent as an empty string.
        String bookingMessage = binding.inputField.getText().toString();
        if(referenceMode) {
            // Reference bookings also pass the last event id and the reference from the latest
            // bind.
            TicketActionApi.bookReference(TicketPrefs.getLastCustomerId(), TicketPrefs.getUserId(), TicketPrefs.getUniqueId(), TicketPrefs.getLastEventId(), reference, bookingMessage, new TicketActionApi.ReferenceBookingCallback() {
                @Override
                public void onSuccess() {
                    if(reloadOnFinish) setResult(Activity.RESULT_OK);
                    try {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading();
                                loadTicket();
                            }
                        });
                    } catch(Exception ex) {}
                }

                @Override
                public void onStatusError(int status, String message, String errorCode) {
                    try {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading();
                                if(!message.isEmpty()) {
                                    showError(message, "Abbrechen", errorCode, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            finish();
                                        }
                                    });
                                } else {
                                    showError(getString(StringIds.generalError), "Abbrechen", errorCode, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            finish();
                                        }
                                    });
                                }
                            }
                        });
                    } catch(Exception ex) {}
                }

                // Unlike failed loads and unlocks, any exception here leads back to the booking
                // panel in reference mode instead of closing. Only the button label differs
                // between a connection failure and other errors, and nothing here clears the input
                // field.
                @Override
                public void onError(final Exception exception) {
                    try {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading();

                                if(exception instanceof IOException) {
                                    showError(getString(StringIds.connectionError), "Erneut versuchen", "", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            hideErrorPanel();
                                            showBookingPanel(true);
                                        }
                                    });
                                    return;
                                }

                                showError(getString(StringIds.generalError), "Abbrechen", "", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        hideErrorPanel();
                                        showBookingPanel(true);
                                    }
                                });
                            }
                        });
                    } catch(Exception ex) {}
                }
            });
        } else {
            // A single booking is keyed by ticketId rather than the ticket number, and sends no
            // event id.
            TicketActionApi.bookTicket(TicketPrefs.getLastCustomerId(), TicketPrefs.getUserId(), TicketPrefs.getUniqueId(), ticketId, bookingMessage, new TicketActionApi.TicketBookingCallback() {
                @Override
                public void onSuccess() {
                    if(reloadOnFinish) setResult(Activity.RESULT_OK);
                    try {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading();
                                loadTicket();
                            }
                        });
                    } catch(Exception ex) {}
                }

                @Override
                public void onStatusError(int status, String message, String errorCode) {
                    try {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading();
                                if(!message.isEmpty()) {
                                    showError(message, "Abbrechen", errorCode, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            finish();
                                        }
                                    });
                                } else {
                                    showError(getString(StringIds.generalError), "Abbrechen", errorCode, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            finish();
                                        }
                                    });
                                }
                            }
                        });
                    } catch(Exception ex) {}
                }

                // Same as the reference branch, except that the booking panel reopens in
                // single-ticket mode.
                @Override
                public void onError(final Exception exception) {
                    try {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading();

                                if(exception instanceof IOException) {
                                    showError(getString(StringIds.connectionError), "Erneut versuchen", "", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            hideErrorPanel();
                                            showBookingPanel(false);
                                        }
                                    });
                                    return;
                                }

                                showError(getString(StringIds.generalError), "Abbrechen", "", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        hideErrorPanel();
                                        showBookingPanel(false);
                                    }
                                });
                            }
                        });
                    } catch(Exception ex) {}
                }
            });
        }
    }

    /**
     * Package-private so ReloadCallback can retry it. booking true sends mode 2 and false sends
     * mode 1. For example, checkStatus 1 gives checkOut true, which sends mode 2 (check-out).
     */
    final void setBookingState(boolean booking)
    {
        showLoading();
        // The check goes out with the last event id and the intent's ticketNo, not ticketId.
        // ReloadCallback hides the loading panel in each of its outcomes.
        TicketApi.checkTicket(TicketPrefs.getUserId(), TicketPrefs.getLastCustomerId(), TicketPrefs.getUniqueId(), TicketPrefs.getLastEventId(), ticketNo, (booking ? 2 : 1), new ReloadCallback(this, booking));
    }

    /**
     * The first ticket load starts only from this listener, so both permission flags are set
     * before bindTicket reads them. Status and errorCode are not read, and each flag takes
     * whatever hasPermission reports for its name.
     */
    private void loadFeatures()
    {
        LoginManager.requestPermissions(new LoginManager.PermissionsListener() {
            @Override
            public void onPermissionsLoaded(ArrayList<LoginManager.Permission> permissions, int status, String errorCode) {
                managementEnabled = LoginManager.hasPermission("ticketmanagement", permissions);
                scanEnabled = LoginManager.hasPermission("ticketscan", permissions);
                loadTicket();
            }
        });
    }

    /**
     * GONE is set directly, before the animation call, so loadTicket's panel check sees the panel
     * hidden at once.
     */
    private void hideBookingPanel()
    {
        binding.bookingPanel.setVisibility(View.GONE);
        DateFormatter.animateVisibility(false, binding.bookingPanel);
    }

    /**
     * The scroll view holds the ticket content, and hiding it is how the scan panel is hidden.
     */
    private void hideScanPanel()
    {
        binding.scrollView.setVisibility(View.GONE);
    }

    /**
     * hideErrorPanel, hideLoading, loadTicket and showError are package-private so that
     * ReloadCallback can call them.
     */
    final void hideErrorPanel()
    {
        binding.errorPanel.setVisibility(View.GONE);
    }

    final void hideLoading()
    {
        binding.loadingPanel.setVisibility(View.GONE);
    }

    final void loadTicket()
    {
        // Refuses to start while loading, booking or an error is on screen, which keeps a menu
        // reload from stacking requests or replacing an open form. For example, a success callback
        // that called loadTicket before hideLoading would find the loading panel visible and load
        // nothing.
        if(binding.loadingPanel.getVisibility() == View.VISIBLE || binding.bookingPanel.getVisibility() == View.VISIBLE || binding.errorPanel.getVisibility() == View.VISIBLE)
            return;

        // The content stays hidden with loading shown until bindTicket or an error handler takes
        // over.
        hideScanPanel();
        showLoading();
        TicketApi.loadHistory(TicketPrefs.getUserId(), TicketPrefs.getUniqueId(), TicketPrefs.getLastCustomerId(), ticketNo, new TicketApi.TicketHistoryCallback() {
            // The response status is ignored. Every string is trimmed before binding, and the
            // whole bind is wrapped so that an exception inside it stays within the runnable.
            @Override
            public void onSuccess(int status , final String header , final String title , final String subTitle , final String summary, final String address, final String ticketNo, final boolean isLocked, final String lockMessage, final int checkStatus , final ArrayList<TicketApi.TicketHistoryCallback.TicketHistoryEntry> entries ) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            hideLoading();
                            bindTicket(header.trim(), title.trim(), subTitle.trim(), summary.trim(), address.trim(), ticketNo.trim(), isLocked, lockMessage.trim(), checkStatus, entries);
                        } catch(Exception ex) {}
                    }
                });
            }

            @Override
            public void onStatusError(final int status, final String message, final String errorCode) {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            if(!message.isEmpty()) {
                                showError(message, "Abbrechen", errorCode, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        finish();
                                    }
                                });
                            } else {
                                showError(getString(StringIds.generalError), "Abbrechen", errorCode, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        finish();
                                    }
                                });
                            }
                        }
                    });
                } catch(Exception ex) {}
            }

            @Override
            public void onError(final Exception exception) {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            // A connection failure retries by hiding the error panel first, so the
                            // panel check passes, and then reloading. Any other exception closes
                            // the activity from the error button.
                            if(exception instanceof IOException) {
                                showError(getString(StringIds.connectionError), "Erneut versuchen", "", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        hideErrorPanel();
                                        showScanPanel();
                                        loadTicket();
                                    }
                                });
                                return;
                            }

                            showError(getString(StringIds.generalError), "Abbrechen", "", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            });
                        }
                    });
                } catch(Exception ex) {}
            }
        });
    }

    /**
     * Sets the title and the referenceMode that submitBooking reads. For the reference A-17 the
     * title reads Alle Tickets mit der Referenz "A-17", and otherwise it reads Ticket followed by
     * ticketNo. Without the management permission it does nothing.
     */
    private void showBookingPanel(final boolean isReferenceBooking)
    {
        if(!managementEnabled) return;
        hideScanPanel();

        binding.bookingTitleText.setText((isReferenceBooking ? "Alle Tickets mit der Referenz \"" + reference + "\"" : "Ticket " + ticketNo));
        referenceMode = isReferenceBooking;
        binding.bookingPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Asks the user to confirm a manual check-in or check-out, chosen from checkStatus, and
     * requires the scan permission.
     */
    private void showCheckDialog()
    {
        if(!scanEnabled) return;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final boolean checkOut = (checkStatus == 1);
        builder.setTitle((checkOut ? "Ticket ausbuchen" : "Ticket einbuchen"));
        builder.setMessage("Sind Sie sicher, dass Sie das Ticket " + (checkOut ? "ausbuchen" : "einbuchen") + " m\u00f6chten?");
        // Not cancelable, so the dialog closes only through its two buttons, which either start
        // the check or restore the hidden content.
        builder.setCancelable(false);
        // The empty builder listeners only make the buttons exist. The real listeners are attached
        // after show(), because getButton returns the buttons only once the dialog is shown. These
        // plain View listeners leave closing to the explicit cancel() calls.
        builder.setPositiveButton("Ja", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) { }
        });
        builder.setNegativeButton("Abbrechen", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) { }
        });

        final AlertDialog dialog = builder.create();
        dialog.show();

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On confirm the content stays hidden. It returns when the reload after
                // ReloadCallback's success runs bindTicket.
                setBookingState(checkOut);
                dialog.cancel();
            }
        });

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling has to restore the content that the manual-check button hid.
                dialog.cancel();
                showScanPanel();
            }
        });
    }

    private void showScanPanel()
    {
        binding.scrollView.setVisibility(View.VISIBLE);
    }

    /**
     * Fills and shows the error panel with its own button label and action, replacing any earlier
     * listener, and leaves the content panel as it is. The error code is also written to the
     * verbose log when the app context reports offline.
     */
    final void showError(final String screenMessage, final String buttonLabel, final String errorCode, View.OnClickListener listener)
    {
        if(AppContext.getInstance().isOffline()) Log.v("TCM", "Error Code " + errorCode);

        binding.errorMessageText.setText(screenMessage);
        binding.errorCodeText.setText(errorCode);

        binding.errorButton.setText(buttonLabel);
        binding.errorButton.setOnClickListener(listener);
        binding.errorPanel.setVisibility(View.VISIBLE);
    }

    private void showLoading()
    {
        binding.loadingPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Uses the same confirmation pattern as showCheckDialog but requires the management
     * permission. Confirming starts the unlock, and cancelling restores the content.
     */
    private void showUnlockDialog()
    {
        if(!managementEnabled) return;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Ticket entsperren");
        builder.setMessage("Sind Sie sicher, dass Sie das Ticket entsperren m\u00f6chten?");
        builder.setCancelable(false);
        builder.setPositiveButton("Entsperren", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) { }
        });
        builder.setNegativeButton("Abbrechen", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) { }
        });

        final AlertDialog dialog = builder.create();
        dialog.show();

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unlockTicket();
                dialog.cancel();
            }
        });

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                showScanPanel();
            }
        });
    }

    /**
     * Error buttons, up navigation and onCreate's validation all close through here. The history,
     * unlock, booking and reference-booking cancel calls therefore run before the activity
     * finishes.
     */
    @Override
    public void finish()
    {
        TicketApi.cancelHistory();
        TicketActionApi.cancelUnlock();
        TicketActionApi.cancelBooking();
        TicketActionApi.cancelReferenceBooking();
        super.finish();
    }

    /**
     * Back first closes an open booking form and returns to the ticket. Only when no form is open
     * does it fall through to the default handling.
     */
    @Override
    public void onBackPressed()
    {
        if(binding.bookingPanel.getVisibility() == View.VISIBLE)
        {
            hideBookingPanel();
            showScanPanel();
            return;
        }

        super.onBackPressed();
    }

    /**
     * binding is inflated before the extras check but set as content only after it, so invalid
     * input ends with a toast and the form is never shown. For example, a missing ticketId reads
     * as 0 and fails the check even when the number is valid.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        binding = FormViewBinding.inflate(getLayoutInflater());

        try {
            // The action bar can be absent. The up arrow it enables is handled in
            // onOptionsItemSelected.
            if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch(Exception ex) {}

        Intent intent = getIntent();
        ticketNo = intent.getStringExtra("ticketNo");
        ticketId = intent.getIntExtra("ticketId", 0);
        reloadOnFinish = intent.getBooleanExtra("withReloadOnFinish", false);

        if(ticketNo == null || ticketNo.isEmpty() || ticketId <= 0)
        {
            Toast.makeText(this, "Interner Fehler", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        setContentView(binding.getRoot());
        // Each action button hides the ticket content before showing its form or dialog, and the
        // cancel paths or a later bind restore it.
        binding.bookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideScanPanel();
                showBookingPanel(false);
            }
        });
        binding.bookReferenceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideScanPanel();
                showBookingPanel(true);
            }
        });
        binding.unlockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideScanPanel();
                showUnlockDialog();
            }
        });
        // Confirm sends the booking in the mode last chosen by showBookingPanel.
        binding.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitBooking();
            }
        });
        binding.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideBookingPanel();
                showScanPanel();
            }
        });
        binding.manualCheckButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideScanPanel();
                showCheckDialog();
            }
        });

        loadFeatures();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(MenuResources.ticketDetailMenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if(item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        else if(item.getItemId() == DrawableIds.reloadItem) {
            // A manual reload goes through loadTicket, so it is ignored while loading, booking or
            // an error is on screen.
            loadTicket();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
