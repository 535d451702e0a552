/*
 * Models one stored ticket and provides static helpers that read, filter and persist tickets
 * through TicketDatabase. fromJson turns a JSON object into a Ticket, dropping incomplete info
 * fields and rejecting the whole ticket when required values are missing. isExpired and isRecent
 * both derive an end time in Unix seconds, from eventEnd or from eventStart plus two days, and
 * compare it with the current clock. The lookups here and the cleanup in TicketDatabase use these
 * checks to hide or delete old tickets, and saveAndReload writes a ticket and reads it back by its
 * row id.
 */
package app.ticket2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Ticket {
    public long ticketId = 0;
    public String ticketNo = "";
    public String serialNo = "";
    public String title = "";
    public String info = "";
    public String imageUrl = "";
    public String codeData = "";
    public long eventId = 0;
    public String eventTitle = "";
    public String eventLocation = "";
    /**
     * Event times are Unix seconds, since the age checks compare them with currentTimeMillis
     * divided by 1000; a value of 0 means unset.
     */
    public long eventStart = 0;
    public long eventEnd = 0;

    /**
     * Database row id; 0 means the ticket has not been inserted yet, and TicketDatabase.save sets
     * this field after an insert.
     */
    public long rowId = 0;

    public ArrayList<InfoField> primaryFields = new ArrayList<InfoField>();
    public ArrayList<InfoField> secondaryFields = new ArrayList<InfoField>();
    public long lastUpdate = 0;
    public boolean valid = true;
    public String additionalInfo = "";

    public static final class InfoField {
        public String title = "";
        public String value = "";
    }

    public static String getKey(String name) {
        // Prefixes the name before the lookup, so getKey("X") asks TicketConfig for ofTicketAppX.
        return TicketConfig.getValue("ofTicketApp" + name);
    }

    public static void deleteExpired() {
        TicketDatabase.deleteExpired();
    }

    public static void deleteById(long rowId) {
        TicketDatabase.deleteById(rowId);
    }

    /**
     * Linear scan over every stored ticket. Because getAll is ordered by event start, the first
     * non-expired match with the earliest start is returned, and null means that none qualifies.
     */
    public static Ticket findById(long id) {
        ArrayList<Ticket> tickets = Ticket.getAll();
        for (int i = 0; i < tickets.size(); i++) {
            Ticket ticket = tickets.get(i);
            if (ticket.ticketId == id && !isExpired(ticket)) {
                return ticket;
            }
        }

        return null;
    }

    public static Ticket findByTicketNo(String ticketNo) {
        ArrayList<Ticket> tickets = Ticket.getAll();
        for (int i = 0; i < tickets.size(); i++) {
            Ticket ticket = tickets.get(i);
            // Same scan as findById but matching ticketNo with equals, so a null argument matches
            // nothing.
            if (ticket.ticketNo.equals(ticketNo) && !isExpired(ticket)) {
                return ticket;
            }
        }

        return null;
    }

    public static ArrayList<Ticket> getAll() {
        ArrayList<Ticket> tickets = TicketDatabase.queryAll();
        return new ArrayList<Ticket>(tickets);
    }

    public static Ticket load(long id) {
        Ticket ticket = TicketDatabase.queryById(id);
        return ticket;
    }

    public static boolean isExpired(Ticket ticket) {
        long time =  ticket.eventEnd;

        if (time == 0 && ticket.eventStart != 0) {
            // Example: eventStart 1,000,000 with no end time gives an end time of 1,172,800.
            time = ticket.eventStart + 86400 * 2; // two days after event start
        }

        // The cutoff is now minus 46,656,000 seconds, a product that still fits in an int. A
        // ticket with neither a start nor an end time has time 0 and is never expired.
        return time != 0 && (time < ((System.currentTimeMillis() / 1000L) - (86400 * 30 * 18)));  // 540 days after event end
    }

    public static boolean isRecent(Ticket ticket) {
        long time =  ticket.eventEnd;

        if (time == 0 && ticket.eventStart != 0) {
            time = ticket.eventStart + 86400 * 2; // two days after event start
        }

        // This check treats time 0 the opposite way from isExpired and counts it as recent.
        // Example: with now at 10,000,000, the cutoff is 9,827,200, so an end time of 9,900,000 is
        // still recent.
        return time == 0 || (time >= (System.currentTimeMillis() / 1000L) - (86400 * 2));  // until two days after event end
    }

    public static Ticket fromJson(JSONObject ticketObj) {
        Ticket ticket = new Ticket();
        ticket.ticketId = ticketObj.optLong("ticketId", 0L);
        ticket.ticketNo = ticketObj.optString("ticketNo", "");
        ticket.serialNo = ticketObj.optString("serialNo", "");
        ticket.title = ticketObj.optString("ticketTitle", "");
        ticket.info = ticketObj.optString("ticketInfo", "");
        ticket.imageUrl = ticketObj.optString("ticketImageUrl", "");
        ticket.codeData = ticketObj.optString("ticketCodeData", "");
        ticket.eventId = ticketObj.optLong("eventId", 0L);
        ticket.eventTitle = ticketObj.optString("eventTitle", "");
        ticket.eventLocation = ticketObj.optString("eventLocation", "");
        ticket.eventStart = ticketObj.optLong("eventStartDate", 0L);
        ticket.eventEnd = ticketObj.optLong("eventEndDate", 0L);

        JSONArray primaryFields = ticketObj.optJSONArray("infoFieldsPrimary");
        if (primaryFields != null) {
            for (int a = 0; a < primaryFields.length(); a++) {
                JSONObject field = primaryFields.optJSONObject(a);
                if (field != null) {
                    String fieldTitle = field.optString("title", "");
                    String fieldValue = field.optString("value", "");

                    // A field missing either its title or its value is dropped rather than stored
                    // with a blank; the secondary loop below applies the same rule.
                    if (!fieldTitle.isEmpty() && !fieldValue.isEmpty()) {
                        InfoField ticketField = new InfoField();
                        ticketField.title = fieldTitle;
                        ticketField.value = fieldValue;

                        ticket.primaryFields.add(ticketField);
                    }
                }
            }
        }

        JSONArray secondaryFields = ticketObj.optJSONArray("infoFieldsSecondary");
        if (secondaryFields != null) {
            for (int a = 0; a < secondaryFields.length(); a++) {
                JSONObject field = secondaryFields.optJSONObject(a);
                if (field != null) {
                    String fieldTitle = field.optString("title", "");
                    String fieldValue = field.optString("value", "");

                    if (!fieldTitle.isEmpty() && !fieldValue.isEmpty()) {
                        InfoField ticketField = new InfoField();
                        ticketField.title = fieldTitle;
                        ticketField.value = fieldValue;

                        ticket.secondaryFields.add(ticketField);
                    }
                }
            }
        }

        // Any missing required value discards the whole ticket, while eventEnd, info, imageUrl and
        // eventLocation may stay empty or 0.
        if (ticket.ticketId <= 0L || ticket.eventId <= 0L || ticket.codeData.isEmpty() || ticket.eventTitle.isEmpty() || ticket.eventStart == 0 || ticket.title.isEmpty() || ticket.ticketNo.isEmpty() || ticket.serialNo.isEmpty()) {
            return null;
        }

        return ticket;
    }

    public static Ticket saveAndReload(Ticket ticket) {
        // save assigns rowId on insert, so a new ticket has a non-zero rowId here once the insert
        // succeeds.
        TicketDatabase.save(ticket);

        if (ticket.rowId > 0) {
            // Reads the row back through queryById, which deletes the row and returns null when
            // the ticket is both not recent and expired.
            return load(ticket.rowId);
        }

        return null;
    }
}
