/*
 * Starts two independent loads at creation: the user's permissions and the event list. Each
 * callback moves to the UI thread with runOnUiThread before it touches views or fields. Both
 * successful loads call showButtons, so the buttons reflect whichever load has arrived; errors
 * from either load go to the same message view. Screens open with the current event id as an
 * extra, and every outcome of logout returns to the login screen.
 */
package net.branofen.appmodules.ticketcheck.startpage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import app.api.EventListCache;
import app.api.LoginManager;
import app.ticketcheck.LoginIntents;
import app.ticketcheck.TicketBaseActivity;
import app.ticketcheck.TicketPrefs;

import net.branofen.appmodules.ticketcheck.statistics.StatisticsActivity;
import net.branofen.appmodules.ticketcheck.ticketmanagement.TicketManagementActivity;
import net.branofen.appmodules.ticketcheck.ticketscan.TicketScanActivity;
import net.branofen.cdc.R;

/**
 * The ticket check's start page, opened by LoginActivity once the permissions arrived: the current
 * event, a button for each screen the permissions grant, and logout.
 */
public class StartpageActivity extends TicketBaseActivity
{
    /**
     * Zero means no current event, and while it is zero every screen button stays hidden.
     */
    private int eventId = 0;
    /**
     * Replaced as a whole by the loaded list, on the UI thread, where showButtons also reads it.
     */
    private ArrayList<LoginManager.Permission> permissions = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tc_startpage);

        // The listeners read eventId at click time, so each button opens its screen for whichever
        // event is current at that moment.
        findViewById(R.id.startpage_scan_button).setOnClickListener(v -> openScreen(TicketScanActivity.class));
        findViewById(R.id.startpage_management_button).setOnClickListener(v -> openScreen(TicketManagementActivity.class));
        findViewById(R.id.startpage_statistics_button).setOnClickListener(v -> openScreen(StatisticsActivity.class));
        findViewById(R.id.startpage_logout_button).setOnClickListener(v -> logout());

        LoginManager.requestPermissions(new LoginManager.PermissionsListener()
        {
            @Override
            public void onPermissionsLoaded(ArrayList<LoginManager.Permission> loaded, int level, String userNameText)
            {
                runOnUiThread(() -> {
                    permissions = loaded;
                    ((TextView) findViewById(R.id.startpage_user)).setText(userNameText);
                    showButtons();
                });
            }

            @Override
            public void onServerError(int status, String msg, String errorCode)
            {
                // Only the server's message text is shown; status and errorCode are ignored.
                runOnUiThread(() -> showMessage(msg));
            }

            @Override
            public void onException(Exception e)
            {
                runOnUiThread(() -> showMessage(getString(R.string.tc_startpage_network_error)));
            }
        });

        // The current event is kept in TicketPrefs, where the ticket screens read it too.
        EventListCache.loadEvents(new EventListCache.EventListener()
        {
            @Override
            public void onEventsLoaded(ArrayList<EventListCache.Event> events)
            {
                // If currentId is not 0 but matches no event in the list, title stays empty and
                // the event view shows an empty text.
                final int currentId = EventListCache.findCurrentEventId(events);
                String title = "";
                for (EventListCache.Event event : events)
                    if (event.id == currentId)
                        title = event.title;
                final String eventTitle = title;
                runOnUiThread(() -> {
                    eventId = currentId;
                    // The id is saved even when it is 0.
                    TicketPrefs.setLastEventId(currentId);
                    ((TextView) findViewById(R.id.startpage_event)).setText(
                            currentId == 0 ? getString(R.string.tc_startpage_no_event) : eventTitle);
                    showButtons();
                });
            }

            @Override
            public void onServerError(int status, String msg, String errorCode)
            {
                runOnUiThread(() -> showMessage(msg));
            }

            @Override
            public void onLoadFailed(Exception error)
            {
                runOnUiThread(() -> showMessage(getString(R.string.tc_startpage_network_error)));
            }
        }, true);
    }

    /** A screen's button shows once an event is known and the user holds its permission. */
    private void showButtons()
    {
        setShown(R.id.startpage_scan_button, "ticketscan");
        setShown(R.id.startpage_management_button, "ticketmanagement");
        setShown(R.id.startpage_statistics_button, "statistics");
    }

    private void setShown(int buttonId, String permission)
    {
        // Both conditions must hold. For example, a user with the ticketscan permission while
        // eventId is still 0 gets a scan button set to GONE, which takes no space in the layout.
        boolean shown = eventId != 0 && LoginManager.hasPermission(permission, permissions);
        findViewById(buttonId).setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    private void showMessage(String message)
    {
        ((TextView) findViewById(R.id.startpage_message)).setText(message);
    }

    /** Opens a screen of the ticket check for the current event. */
    private void openScreen(Class<?> screen)
    {
        Intent intent = new Intent(this, screen);
        intent.putExtra("eventId", eventId);
        startActivity(intent);
    }

    /** Whatever the server answers, the local login is cleared and the login screen comes back. */
    private void logout()
    {
        LoginManager.logout(new LoginManager.LogoutListener()
        {
            @Override
            public void onSuccess()
            {
                // Success, server error and exception all lead to backToLogin, so logout never
                // leaves the user on this page.
                runOnUiThread(() -> backToLogin());
            }

            @Override
            public void onServerError(int status, String msg, String errorCode)
            {
                runOnUiThread(() -> backToLogin());
            }

            @Override
            public void onException(Exception e)
            {
                runOnUiThread(() -> backToLogin());
            }
        });
    }

    private void backToLogin()
    {
        // The local login state is reset before the login screen starts; finish then removes this
        // page, so Back from the login screen does not return here.
        LoginManager.reset();
        startActivity(LoginIntents.createLoginIntent(this));
        finish();
    }
}
