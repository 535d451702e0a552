/*
 * Lists the stored tickets that Ticket.isRecent accepts, and refreshes the list on resume and
 * whenever TicketUpdater reports a change. The adapter is created in onViewCreated over the
 * tickets field, and showTickets does nothing before then. The change listener is added in
 * onViewCreated and removed in onDestroyView. A row tap, or a successful return from
 * AddTicketActivity, opens MyTicketActivity for that local ticket id.
 */
package tickets;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import app.ticket2.TicketUpdater;
import app.ticket2.Ticket;

import net.branofen.appmodules.appticket.activities.AddTicketActivity;
import net.branofen.appmodules.appticket.activities.MyTicketActivity;
import net.branofen.cdc.R;

/**
 * The Tickets screen of the main app: the user's stored tickets. A tap opens the ticket; a ticket
 * added by scan is opened once AddTicketActivity returns it.
 */
public class TicketsFragment extends Fragment {

    /**
     * This list is shared with the adapter; showTickets refills it in place.
     */
    private final ArrayList<Ticket> tickets = new ArrayList<>();
    private ArrayAdapter<Ticket> adapter;

    private final TicketUpdater.TicketChangeListener changeListener = new TicketUpdater.TicketChangeListener() {
        @Override
        public void onChanged() {
            // When the fragment has no activity, getActivity returns null and this change is
            // ignored.
            Activity activity = getActivity();
            if (activity != null) {
                // showTickets changes the adapter's list, so it runs on the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showTickets();
                    }
                });
            }
        }
    };

    /**
     * AndroidX requires result launchers to be registered during the fragment's initialization,
     * before it is created, which a field initializer guarantees.
     */
    private final ActivityResultLauncher<Intent> addLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                    // If the result has no localTicketId extra, the default 0L is passed on.
                    openTicket(result.getData().getLongExtra("localTicketId", 0L));
                }
            });

    public static TicketsFragment newInstance() {
        return new TicketsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.wallet_tickets, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        adapter = new ArrayAdapter<Ticket>(requireContext(), android.R.layout.simple_list_item_2, android.R.id.text1, tickets) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // super.getView inflates or reuses simple_list_item_2 and sets text1 from the
                // ticket's toString. The lines below overwrite text1 and fill text2.
                View row = super.getView(position, convertView, parent);
                Ticket ticket = getItem(position);
                // eventStart is in seconds, and 1000L turns it into milliseconds in long
                // arithmetic. It is formatted in the default time zone.
                String date = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.GERMANY).format(new Date(ticket.eventStart * 1000L));
                ((TextView) row.findViewById(android.R.id.text1)).setText(ticket.eventTitle);
                ((TextView) row.findViewById(android.R.id.text2)).setText(date + " · " + ticket.title);
                return row;
            }
        };
        ListView listView = view.findViewById(R.id.wallet_tickets_list);
        listView.setAdapter(adapter);
        listView.setEmptyView(view.findViewById(R.id.wallet_tickets_empty));
        // The position indexes tickets, the adapter's own list, so the tapped row and the opened
        // ticket always match.
        listView.setOnItemClickListener((parent, row, position, id) -> openTicket(tickets.get(position).rowId));
        view.findViewById(R.id.wallet_tickets_add).setOnClickListener(
                v -> addLauncher.launch(new Intent(requireContext(), AddTicketActivity.class)));
        // Because it is registered with the view rather than in onResume, changes are applied
        // while the view exists, even when the fragment is paused.
        TicketUpdater.addListener(changeListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A ticket may have been removed on its own screen.
        showTickets();
    }

    @Override
    public void onDestroyView() {
        // Pairs with addListener in onViewCreated, so each created view registers exactly one
        // listener.
        TicketUpdater.removeListener(changeListener);
        super.onDestroyView();
    }

    private void showTickets() {
        // An onChanged that arrives before onViewCreated finds no adapter and returns.
        if (adapter == null) {
            return;
        }
        tickets.clear();
        for (Ticket ticket : Ticket.getAll()) {
            // Tickets rejected by isRecent are skipped and not shown in the list.
            if (Ticket.isRecent(ticket)) {
                tickets.add(ticket);
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void openTicket(long localTicketId) {
        // The ticket is passed by its local row id as the localTicketId extra, the same key used
        // by the add result.
        Intent intent = new Intent(requireContext(), MyTicketActivity.class);
        intent.putExtra("localTicketId", localTicketId);
        startActivity(intent);
    }
}
