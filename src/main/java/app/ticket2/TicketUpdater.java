package app.ticket2;

import app.ticket.TicketService;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Keeps the stored tickets up to date with the ticket server and tells the screens that show
 * them when they change.
 */
public final class TicketUpdater {

    public interface TicketChangeListener {
        void onChanged();
    }

    private static final ArrayList<TicketChangeListener> listeners = new ArrayList<>();

    /**
     * Brings all stored tickets up to date.
     */
    public static void start() {
        notifyChanged(false, Ticket.getAll());
    }

    public static synchronized void addListener(TicketChangeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static synchronized void removeListener(TicketChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * Asks the server for the current state of the given stored tickets, saves the ones it
     * returns and then tells the listeners. changed: the stored tickets have already changed, so
     * the listeners are told at once as well.
     */
    public static void notifyChanged(boolean changed, final ArrayList<Ticket> tickets) {
        if (changed) {
            tellListeners();
        }
        if (tickets.isEmpty()) {
            return;
        }
        ArrayList<Long> ticketIds = new ArrayList<>();
        ArrayList<String> ticketNos = new ArrayList<>();
        for (Ticket ticket : tickets) {
            ticketIds.add(ticket.ticketId);
            ticketNos.add(ticket.ticketNo);
        }
        TicketService.updateTickets(ticketIds, ticketNos, new TicketService.UpdateCallback() {
            @Override
            public void onTicketsLoaded(HashMap<Long, Ticket> loaded) {
                for (Ticket stored : tickets) {
                    Ticket update = loaded.get(stored.ticketId);
                    // Saved under the stored row, so a row removed meanwhile stays removed.
                    if (update != null) {
                        update.rowId = stored.rowId;
                        TicketDatabase.save(update);
                    }
                }
                tellListeners();
            }
        });
    }

    private static void tellListeners() {
        ArrayList<TicketChangeListener> current;
        synchronized (TicketUpdater.class) {
            current = new ArrayList<>(listeners);
        }
        for (TicketChangeListener listener : current) {
            listener.onChanged();
        }
    }
}
