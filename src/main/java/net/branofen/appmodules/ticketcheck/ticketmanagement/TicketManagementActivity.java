/*
 * Shows the tickets of one event in two tabs, active and inactive, with a search field and a
 * selectable sort order. onCreate reads the event id, builds the tabs and adapters and calls
 * loadTickets. A successful load goes through setTickets into the unfiltered lists, then
 * refreshLists filters them by searchText into activeTickets and inactiveTickets and sorts them by
 * sortKey and sortDescending. The adapters read those filtered lists directly through the
 * activity. Sort choices come back from SelectionActivity with request code 1, and a RESULT_OK
 * from the ticket detail screen (request code 2) reloads. The visibility of the loading and error
 * panels doubles as the guard against overlapping loads.
 */
package net.branofen.appmodules.ticketcheck.ticketmanagement;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import app.api.TicketApi;
import core.ColorIds;
import app.ticketcheck.DateFormatter;
import app.ticketcheck.DrawableIds;
import app.ticketcheck.LayoutResources;
import app.ticketcheck.MenuResources;
import app.ticketcheck.StringIds;
import app.ticketcheck.TicketBaseActivity;
import app.ticketcheck.TicketPrefs;
import app.ticketcheck.binding.TabbedViewBinding;

import net.branofen.appmodules.ticketcheck.assistance.SelectionActivity;

/**
 * The activity owns all list and sort state, and its two adapters reach back into it, so every
 * change to the filtered lists must be followed by notifyDataSetChanged on both adapters.
 */
public class TicketManagementActivity extends TicketBaseActivity
{
    /** Bindings */
    private TabbedViewBinding binding;

    /** Adapter für die Listen */
    private TicketAdapter   activeAdapter;
    private TicketAdapter   inactiveAdapter;

    /** Texte für die Sortierung */
    ArrayList<String>       sortLabels = new ArrayList<>();
    /**
     * Parallel to sortLabels: entry i of both lists together names one sort option. Their order
     * must match both getSortIndex and the switch in onActivityResult.
     */
    ArrayList<String>       sortDirections = new ArrayList<>();

    /** Arrays für alle Tickets */
    private ArrayList<TicketApi.TicketItem> allActiveTickets   = new ArrayList<>();
    /**
     * Unfiltered tickets from the last successful load, replaced as a whole by setTickets; search
     * and sort never change them.
     */
    private ArrayList<TicketApi.TicketItem> allInactiveTickets = new ArrayList<>();

    /** Arrays für gefilterte Tickets */
    private ArrayList<TicketApi.TicketItem> activeTickets      = new ArrayList<>();
    /**
     * Filtered and sorted views of the lists above. onCreate hands these exact list objects to the
     * adapters, so refreshLists refills them in place rather than assigning new lists.
     */
    private ArrayList<TicketApi.TicketItem> inactiveTickets    = new ArrayList<>();

    /** Die ID des Ereignisses */
    private int             eventId = 0;

    /** Suchtext für die Listen */
    private String          searchText = "";

    /** Schlüsseltext des Sortierfeldes */
    private String          sortKey = "";

    /** Absteigende Sortierung */
    private boolean         sortDescending = false;

    /**
     * Liefert den Index entsprechend der aktuellen Sortierung
     * @return Index der Sortierung oder -1
     */
    private int getSortIndex()
    {
        // Maps sortKey and sortDescending to a position in sortLabels: each field takes two slots,
        // ascending at the even index and descending at the odd one. For example, "serialno" with
        // descending false gives 2. An empty or unknown key stays at -1. This is the inverse of
        // the switch in onActivityResult.
        int index = -1;
        if (sortKey.equals("ticketno") && !sortDescending)
        {
            index = 0;
        }
        if (sortKey.equals("ticketno") && sortDescending)
        {
            index = 1;
        }
        if (sortKey.equals("serialno") && !sortDescending)
        {
            index = 2;
        }
        if (sortKey.equals("serialno") && sortDescending)
        {
            index = 3;
        }
        if (sortKey.equals("title") && !sortDescending)
        {
            index = 4;
        }
        if (sortKey.equals("title") && sortDescending)
        {
            index = 5;
        }
        if (sortKey.equals("customername") && !sortDescending)
        {
            index = 6;
        }
        if (sortKey.equals("customername") && sortDescending)
        {
            index = 7;
        }
        if (sortKey.equals("reference") && !sortDescending)
        {
            index = 8;
        }
        if (sortKey.equals("reference") && sortDescending)
        {
            index = 9;
        }
        if (sortKey.equals("lastscan") && !sortDescending)
        {
            index = 10;
        }
        if (sortKey.equals("lastscan") && sortDescending)
        {
            index = 11;
        }
        return index;
    }

    /**
     * Adapter für die Listen mit Tickets
     */
    private static class TicketAdapter extends ArrayAdapter<TicketApi.TicketItem>
    {
        /** Die zugehörige Activity */
        private TicketManagementActivity activity;

        /** Aktive oder inaktive Liste */
        private boolean         active = false;

        /** Farbe für den markierten Hintergrund */
        private int             highlightColor = 0;

        /** Farbe für eine Warnung */
        private int             warningColor = 0;

        /** Farbe für den unmarkierten Hintergrund */
        private int             defaultColor = 0;

        /**
         * The resource id 0 is passed to ArrayAdapter because getView inflates the row layout
         * itself. Both colours are read once here. A default of 0 makes setBackgroundColor fully
         * transparent.
         */
        public TicketAdapter(Context context, ArrayList<TicketApi.TicketItem> tickets)
        {
            super(context, 0, tickets);
            highlightColor = context.getResources().getColor(ColorIds.colorHighlight);
            warningColor = context.getResources().getColor(ColorIds.colorWarning);
            defaultColor = 0;
        }

        /**
         * Must be called before the list is shown. Until then activity is null and getCount
         * reports 0 rows.
         */
        public void configure(TicketManagementActivity activity, boolean active)
        {
            this.activity = activity;
            this.active = active;
        }

        @Override
        public int getCount()
        {
            // The count comes from the activity's filtered list, not from ArrayAdapter's own data.
            // While the activity is finishing, it returns 0 so no rows are bound during teardown.
            if (activity == null || activity.isFinishing())
            {
                return 0;
            }
            return active ? activity.activeTickets.size() : activity.inactiveTickets.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // Recycled rows are reused, so every field and row visibility below is set explicitly
            // and no value from a previous ticket can carry over.
            View tile = convertView;
            if (tile == null)
            {
                // The matching list is passed as the parent so the row's layout params resolve,
                // with attachToRoot false because the ListView adds the row itself.
                tile = LayoutInflater.from(getContext()).inflate(LayoutResources.ticketListItem, active ? activity.binding.activeList : activity.binding.inactiveList, false);
            }
            if (activity == null || activity.isFinishing())
            {
                return tile;
            }
            // The position indexes the same filtered list that getCount measured.
            TicketApi.TicketItem ticket = active ? activity.activeTickets.get(position) : activity.inactiveTickets.get(position);
            int backColor = defaultColor;
            // Status 1 gets the highlight colour, status 2 the warning colour, and any other value
            // the transparent default.
            if (ticket.status == 1)
            {
                backColor = highlightColor;
            }
            else if (ticket.status == 2)
            {
                backColor = warningColor;
            }
            tile.findViewById(DrawableIds.ticketStatusIndicator).setBackgroundColor(backColor);
            TextView textView = tile.findViewById(DrawableIds.ticketNoText);
            textView.setText(ticket.ticketNo);
            textView = tile.findViewById(DrawableIds.serialNoText);
            textView.setText(ticket.serialNo);
            // The row is set VISIBLE again in the else branch because a recycled tile may still
            // have it GONE from an earlier ticket without a customer name.
            if (ticket.customerName.isEmpty())
            {
                tile.findViewById(DrawableIds.customerNameRow).setVisibility(View.GONE);
            }
            else
            {
                textView = tile.findViewById(DrawableIds.customerNameText);
                textView.setText(ticket.customerName);
                tile.findViewById(DrawableIds.customerNameRow).setVisibility(View.VISIBLE);
            }
            if (ticket.reference.isEmpty())
            {
                tile.findViewById(DrawableIds.referenceRow).setVisibility(View.GONE);
            }
            else
            {
                textView = tile.findViewById(DrawableIds.referenceText);
                textView.setText(ticket.reference);
                tile.findViewById(DrawableIds.referenceRow).setVisibility(View.VISIBLE);
            }
            textView = tile.findViewById(DrawableIds.ticketTitleText);
            textView.setText(ticket.title);
            // A lastScan of 0 means there is no scan to show, so the row is hidden. Otherwise the
            // value is formatted as day, month, year and time.
            if (ticket.lastScan == 0)
            {
                tile.findViewById(DrawableIds.lastScanRow).setVisibility(View.GONE);
            }
            else
            {
                textView = tile.findViewById(DrawableIds.lastScanText);
                textView.setText(DateFormatter.format(ticket.lastScan, "dd.MM.yyyy HH:mm:ss", false));
                tile.findViewById(DrawableIds.lastScanRow).setVisibility(View.VISIBLE);
            }
            return tile;
        }
    }

    /**
     * Blendet die Schaltflächenzeile aus
     */
    private void hideButtonRow()
    {
        binding.buttonRow.setVisibility(View.GONE);
    }

    /**
     * Blendet die Fehleranzeige aus
     */
    private void hideError()
    {
        binding.errorPanel.setVisibility(View.GONE);
    }

    /**
     * Blendet die Ladeanzeige aus
     */
    private void hideLoadingOverlay()
    {
        binding.loadingPanel.setVisibility(View.GONE);
    }

    /**
     * Prüft, ob ein Ticket auf den Suchbegriff passt
     * @param item  entsprechendes Element
     * @return      Wahr, wenn das Ticket auf den Suchbegriff passt
     */
    private boolean matchesFilter(TicketApi.TicketItem item)
    {
        // A case-insensitive substring test over six fields, including note, which the list row
        // never shows. For example, the search "ab" matches a serial number "XAB12". refreshLists
        // skips this call when the search text is empty.
        String fText = searchText.toLowerCase();
        return (item.ticketNo.toLowerCase().contains(fText)
            || item.serialNo.toLowerCase().contains(fText)
            || item.customerName.toLowerCase().contains(fText)
            || item.note.toLowerCase().contains(fText)
            || item.reference.toLowerCase().contains(fText)
            || item.title.toLowerCase().contains(fText));
    }

    /**
     * Lädt die Tickets des Ereignisses, sofern weder Ladeanzeige noch Fehleranzeige sichtbar sind
     */
    private void loadTickets()
    {
        // A load runs only when neither the loading overlay (loadingPanel) nor the error panel
        // (errorPanel) is visible. Showing the overlay before the request is sent makes a second
        // call from the reload menu or a retry return here instead of starting a parallel load.
        if (binding.loadingPanel.getVisibility() == View.VISIBLE
            || binding.errorPanel.getVisibility() == View.VISIBLE)
        {
            return;
        }
        // The button row stays hidden during the load. It is shown again after success or after a
        // dismissible error.
        hideButtonRow();
        showLoadingOverlay();
        // Ausführen
        TicketApi.loadTickets(TicketPrefs.getLastCustomerId(),
                TicketPrefs.getUserId(),
                TicketPrefs.getUniqueId(),
                eventId,
                new TicketApi.TicketListener()
        {
            // The results are posted to the UI thread because they change the lists and views. Any
            // exception in these steps is swallowed.
            @Override
            public void onLoaded(final ArrayList<TicketApi.TicketItem> active, final ArrayList<TicketApi.TicketItem> inactive)
            {
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        try
                        {
                            hideLoadingOverlay();
                            // setTickets must run before refreshLists, because the filter and sort
                            // read the new unfiltered lists.
                            setTickets(active, inactive);
                            refreshLists();
                            showButtonRow();
                        }
                        catch (Exception ignored)
                        {
                        }
                    }
                });
            }

            @Override
            public void onError(final int code, final String title, final String message)
            {
                try
                {
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            hideLoadingOverlay();
                            // With a non-empty title, dismissing the error keeps the activity open
                            // with the previous lists. Without a title, a generic error is shown
                            // and dismissing it closes the activity.
                            if (!title.isEmpty())
                            {
                                showErrorDialog(title, message, "Abbrechen", new View.OnClickListener()
                                {
                                    public void onClick(View v)
                                    {
                                        hideError();
                                        showButtonRow();
                                    }
                                });
                            }
                            else
                            {
                                showErrorDialog(getString(StringIds.generalError), message, "Abbrechen", new View.OnClickListener()
                                {
                                    public void onClick(View v)
                                    {
                                        finish();
                                    }
                                });
                            }
                        }
                    });
                }
                catch (Exception ignored)
                {
                }
            }

            @Override
            public void onFailure(final Exception error)
            {
                try
                {
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            hideLoadingOverlay();
                            // Only an IOException offers a retry. Any other failure shows a
                            // generic error whose button finishes the activity.
                            if (error instanceof IOException)
                            {
                                showErrorDialog(getString(StringIds.connectionError), "", "Erneut versuchen", new View.OnClickListener()
                                {
                                    public void onClick(View v)
                                    {
                                        hideError();
                                        // hideError must run before loadTickets, because
                                        // loadTickets returns at once while the error panel
                                        // (errorPanel) is still visible, so a retry would
                                        // otherwise do nothing.
                                        showButtonRow();
                                        loadTickets();
                                    }
                                });
                            }
                            else
                            {
                                showErrorDialog(getString(StringIds.generalError), "", "Abbrechen", new View.OnClickListener()
                                {
                                    public void onClick(View v)
                                    {
                                        finish();
                                    }
                                });
                            }
                        }
                    });
                }
                catch (Exception ignored)
                {
                }
            }
        });
    }

    /**
     * Legt die Sortierungstexte fest
     */
    private void setupSortOptions()
    {
        // Two entries per field, ascending then descending, in the order getSortIndex uses. It is
        // called once from onCreate; a second call would append duplicates.
        sortLabels.add("Ticketnummer");
        sortDirections.add("aufsteigend");
        sortLabels.add("Ticketnummer");
        sortDirections.add("absteigend");
        sortLabels.add("Seriennummer");
        sortDirections.add("aufsteigend");
        sortLabels.add("Seriennummer");
        sortDirections.add("absteigend");
        sortLabels.add("Titel");
        sortDirections.add("aufsteigend");
        sortLabels.add("Titel");
        sortDirections.add("absteigend");
        sortLabels.add("Kundenname");
        sortDirections.add("aufsteigend");
        sortLabels.add("Kundenname");
        sortDirections.add("absteigend");
        sortLabels.add("Referenz");
        sortDirections.add("aufsteigend");
        sortLabels.add("Referenz");
        sortDirections.add("absteigend");
        sortLabels.add("Letzter Scan");
        sortDirections.add("aufsteigend");
        sortLabels.add("Letzter Scan");
        sortDirections.add("absteigend");
        // When this runs from onCreate, sortKey is already "serialno" with ascending order, so
        // index 2 yields "Seriennummer aufsteigend".
        int index = getSortIndex();
        String sortText = index >= 0 && index < sortLabels.size() ? sortLabels.get(index) + " " + sortDirections.get(index) : "-";
        binding.sortLabel.setText(sortText);
    }

    /**
     * Blendet die Schaltflächenzeile ein
     */
    private void showButtonRow()
    {
        binding.buttonRow.setVisibility(View.VISIBLE);
    }

    /**
     * Zeigt eine Fehlermeldung an
     * @param title         Titel
     * @param message       Beschreibungstext
     * @param buttonText    Text des Schlussbuttons
     * @param listener      Zugriffsobjekt für die Schaltfläche
     */
    private void showErrorDialog(String title, String message, String buttonText, View.OnClickListener listener)
    {
        // One error panel is reused for every error. Setting the listener replaces the previous
        // one, so only the latest action runs on click.
        binding.errorTitle.setText(title);
        binding.errorMessage.setText(message);
        binding.errorButton.setText(buttonText);
        binding.errorButton.setOnClickListener(listener);
        binding.errorPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Blendet die Ladeanzeige ein
     */
    private void showLoadingOverlay()
    {
        binding.loadingPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Zeigt einen Dialog um die Sortierung auszuwählen an
     */
    private void openSortDialog()
    {
        // Index feststellen
        final int index = getSortIndex();
        // Dialog ausführen
        Intent intent = new Intent(TicketManagementActivity.this, SelectionActivity.class);
        // SelectionActivity receives both parallel lists and the current index. Its choice returns
        // to onActivityResult under request code 1 in the "selectedIndex" extra.
        intent.putExtra("title", "Sortierung");
        intent.putExtra("selectedIndex", index);
        intent.putExtra("items", sortLabels);
        intent.putExtra("itemsSecondary", sortDirections);
        startActivityForResult(intent, 1);
    }

    /**
     * Öffnet die Details zum Ticket
     * @param ticket Ticketinfos
     */
    private void openTicketDetail(TicketApi.TicketItem ticket)
    {
        Intent intent = new Intent(TicketManagementActivity.this, TicketDetailActivity.class);
        // Request code 2 tells onActivityResult to reload the lists when the detail screen returns
        // RESULT_OK.
        intent.putExtra("ticketNo", ticket.ticketNo);
        intent.putExtra("ticketId", ticket.id);
        intent.putExtra("withReloadOnFinish", true);
        startActivityForResult(intent, 2);
    }

    /**
     * Aktualisiert die Listen
     */
    private void refreshLists()
    {
        // The lists are cleared and refilled in place, since the adapters hold these same list
        // objects.
        activeTickets.clear();
        inactiveTickets.clear();
        for (TicketApi.TicketItem ticket : allActiveTickets)
        {
            // Nur passende Tickets, wenn ein Suchtext angegeben ist
            if (searchText.isEmpty()
                || matchesFilter(ticket))
            {
                activeTickets.add(ticket);
            }
        }
        for (TicketApi.TicketItem ticket : allInactiveTickets)
        {
            if (searchText.isEmpty()
                || matchesFilter(ticket))
            {
                inactiveTickets.add(ticket);
            }
        }
        // The comparator reads sortKey at compare time and only ever sorts ascending. Last scans
        // compare numerically, and equal values return 0. An unknown key returns 0 for every pair,
        // and because Collections.sort is stable, the order from the loaded lists is kept.
        final Comparator<TicketApi.TicketItem> comparator = new Comparator<TicketApi.TicketItem>()
        {
            @Override
            public int compare(TicketApi.TicketItem ticket1, TicketApi.TicketItem ticket2)
            {
                if (sortKey.equals("ticketno"))
                {
                    return ticket1.ticketNo.compareToIgnoreCase(ticket2.ticketNo);
                }
                else if (sortKey.equals("serialno"))
                {
                    return ticket1.serialNo.compareToIgnoreCase(ticket2.serialNo);
                }
                else if (sortKey.equals("customername"))
                {
                    return ticket1.customerName.compareToIgnoreCase(ticket2.customerName);
                }
                if (sortKey.equals("title"))
                {
                    return ticket1.title.compareToIgnoreCase(ticket2.title);
                }
                if (sortKey.equals("reference"))
                {
                    return ticket1.reference.compareToIgnoreCase(ticket2.reference);
                }
                if (sortKey.equals("lastscan"))
                {
                    if (ticket1.lastScan > ticket2.lastScan)
                    {
                        return 1;
                    }
                    if (ticket1.lastScan < ticket2.lastScan)
                    {
                        return -1;
                    }
                }
                // Keine Sortierung
                return 0;
            }
        };
        // Sortieren
        Collections.sort(activeTickets, comparator);
        Collections.sort(inactiveTickets, comparator);
        // Descending order comes from reversing the ascending result, so tickets that compare
        // equal also end up in reverse of their loaded order.
        if (sortDescending)
        {
            Collections.reverse(activeTickets);
            Collections.reverse(inactiveTickets);
        }
        // The adapters are notified only after both lists are final, because getCount and getView
        // read them directly.
        activeAdapter.notifyDataSetChanged();
        inactiveAdapter.notifyDataSetChanged();
        // noActiveText and noInactiveText are the empty-state labels of the active and inactive lists.
        binding.noActiveText.setVisibility(activeTickets.isEmpty() ? View.VISIBLE : View.GONE);
        binding.noInactiveText.setVisibility(inactiveTickets.isEmpty() ? View.VISIBLE : View.GONE);
        // Tab 0 is the active tab and tab 1 the inactive tab, in the order onCreate adds them. The
        // titles show the filtered counts, for example "Aktiv (3)" when three active tickets match
        // the search.
        TextView textView = binding.tabHost.getTabWidget().getChildTabViewAt(0).findViewById(android.R.id.title);
        textView.setText("Aktiv (" + activeTickets.size() + ")");
        textView = binding.tabHost.getTabWidget().getChildTabViewAt(1).findViewById(android.R.id.title);
        textView.setText("Inaktiv (" + inactiveTickets.size() + ")");
    }

    /**
     * Übernimmt die Tickets
     * @param activeTickets     Liste der aktiven Tickets
     * @param inactiveTickets   Liste der inaktiven Tickets
     */
    private void setTickets(ArrayList<TicketApi.TicketItem> activeTickets, ArrayList<TicketApi.TicketItem> inactiveTickets)
    {
        // The callback's items are copied into the activity's own lists, which stay the same
        // objects across reloads.
        allActiveTickets.clear();
        allActiveTickets.addAll(activeTickets);
        allInactiveTickets.clear();
        allInactiveTickets.addAll(inactiveTickets);
    }

    @Override
    public void finish()
    {
        // Every exit path goes through here, including the home arrow, error dismissals and a
        // missing event id, so TicketApi.clear runs before each close.
        TicketApi.clear();
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Nach Rückkehr aus den Ticketdetails neu laden
        if (resultCode == RESULT_OK && requestCode == 2)
        {
            // The reload still respects the loadTickets guard. This branch returns before the data
            // check, so the detail screen does not need to send any extras back.
            loadTickets();
            return;
        }
        // A sort result counts only with RESULT_OK and extras present; a cancelled selection
        // leaves the sort unchanged.
        if (resultCode == RESULT_OK && data != null && data.getExtras() != null)
        {
            if (requestCode == 1)
            {
                // -1 is both the default and the "nothing chosen" value. An index outside 0 to 11
                // matches no case in the switch and keeps the current sort.
                int index = data.getExtras().getInt("selectedIndex", -1);
                if (index != -1)
                {
                    // Über die Liste der Eingaben wechseln
                    switch (index)
                    {
                        case 0: // Ticketnummer
                            sortKey = "ticketno";
                            sortDescending = false;
                            break;
                        case 1: // Ticketnummer Absteigend
                            sortKey = "ticketno";
                            sortDescending = true;
                            break;
                        case 2: // Seriennummer
                            sortKey = "serialno";
                            sortDescending = false;
                            break;
                        case 3: // Seriennummer Absteigend
                            sortKey = "serialno";
                            sortDescending = true;
                            break;
                        case 4: // Titel
                            sortKey = "title";
                            sortDescending = false;
                            break;
                        case 5: // Titel Absteigend
                            sortKey = "title";
                            sortDescending = true;
                            break;
                        case 6: // Kundenname
                            sortKey = "customername";
                            sortDescending = false;
                            break;
                        case 7: // Kundenname Absteigend
                            sortKey = "customername";
                            sortDescending = true;
                            break;
                        case 8: // Referenz
                            sortKey = "reference";
                            sortDescending = false;
                            break;
                        case 9: // Referenz Absteigend
                            sortKey = "reference";
                            sortDescending = true;
                            break;
                        case 10: // Letzter Scan
                            sortKey = "lastscan";
                            sortDescending = false;
                            break;
                        case 11: // Letzter Scan Absteigend
                            sortKey = "lastscan";
                            sortDescending = true;
                            break;
                    }
                    // The index is recomputed from the new sort state so that the label always
                    // matches sortKey and sortDescending. The lists are then re-sorted with the
                    // same search text.
                    index = getSortIndex();
                    String sortText = index >= 0 ? sortLabels.get(index) + " " + sortDirections.get(index) : "-";
                    binding.sortLabel.setText(sortText);
                    refreshLists();
                }
            }
            // The superclass only sees results that passed the RESULT_OK and extras check.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The binding is created before the event id check, so finish can run even though no
        // content view has been set.
        binding = TabbedViewBinding.inflate(getLayoutInflater());
        try
        {
            if (getSupportActionBar() != null)
            {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }
        catch (Exception ignored)
        {
        }
        // The default sort is serial number ascending. It must be set before setupSortOptions,
        // which reads it to fill in the sort label.
        sortKey = "serialno";
        eventId = getIntent().getIntExtra("eventId", 0);
        // An eventId of 0 means the extra was missing. The activity shows a toast and closes
        // before any view setup or load.
        if (eventId == 0)
        {
            Toast.makeText(this, "Interner Fehler", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        setContentView(binding.getRoot());
        binding.tabHost.requestFocus();
        // A TabHost that is not inside a TabActivity needs setup before tabs can be added.
        binding.tabHost.setup();
        TabHost.TabSpec tabSpec = binding.tabHost.newTabSpec("Aktiv");
        tabSpec.setContent(DrawableIds.tabActive);
        tabSpec.setIndicator("Aktiv");
        binding.tabHost.addTab(tabSpec);
        tabSpec = binding.tabHost.newTabSpec("Inaktiv");
        tabSpec.setContent(DrawableIds.tabInactive);
        tabSpec.setIndicator("Inaktiv");
        binding.tabHost.addTab(tabSpec);
        // Each adapter is built on the filtered list it displays, and configure supplies the
        // activity reference and the tab it serves.
        activeAdapter = new TicketAdapter(this, activeTickets);
        activeAdapter.configure(this, true);
        inactiveAdapter = new TicketAdapter(this, inactiveTickets);
        inactiveAdapter.configure(this, false);
        binding.activeList.setAdapter(activeAdapter);
        binding.inactiveList.setAdapter(inactiveAdapter);
        // Wird für die Sortierung gebraucht
        setupSortOptions();
        binding.sortPanel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                openSortDialog();
            }
        });
        binding.searchField.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void afterTextChanged(Editable editable)
            {
                // Every edit filters and re-sorts both lists from the unfiltered data.
                searchText = binding.searchField.getText().toString();
                refreshLists();
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count)
            {
            }
        });
        binding.activeList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
            {
                // The position maps into the filtered list, the same list the adapter shows.
                TicketApi.TicketItem ticket = activeTickets.get(position);
                openTicketDetail(ticket);
            }
        });
        binding.inactiveList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
            {
                TicketApi.TicketItem ticket = inactiveTickets.get(position);
                openTicketDetail(ticket);
            }
        });
        // The initial load runs last, after the adapters and listeners exist, since its callback
        // refreshes the lists and adapters.
        loadTickets();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(MenuResources.ticketMenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The home arrow closes the activity through finish. A reload is ignored while the loading
        // or error panel is visible.
        if (item.getItemId() == android.R.id.home)
        {
            finish();
            return true;
        }
        else if (item.getItemId() == DrawableIds.menuReload)
        {
            loadTickets();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
