/*
 * Stores Ticket objects in one SQLite table through a single lazily created helper instance, with
 * static methods to insert or update, list, look up and delete them. Info field lists are
 * flattened into JSON array text on save and parsed back by readTicket. Every public static method
 * is synchronized on the class, which also serializes the lazy creation in getInstance. save and
 * the two query methods close the database when they finish, and queryById and deleteExpired use
 * Ticket's age checks to remove old rows.
 */
package app.ticket2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.ticketcheck.AppContext;

public final class TicketDatabase extends SQLiteOpenHelper {
    /**
     * Column names shared by onCreate, save and readTicket, so changing one affects the schema and
     * both the write and read paths; the ticket data columns use the same names as the JSON keys
     * that Ticket.fromJson reads.
     */
    private static String idColumn = "id";
    private static String ticketIdColumn = "ticketId";
    private static String ticketNoColumn = "ticketNo";
    private static String serialNoColumn = "serialNo";
    private static String titleColumn = "ticketTitle";
    private static String infoColumn = "ticketInfo";
    private static String imageUrlColumn = "ticketImageUrl";
    private static String codeDataColumn = "ticketCodeData";
    private static String eventIdColumn = "eventId";
    private static String eventTitleColumn = "eventTitle";
    private static String eventLocationColumn = "eventLocation";
    private static String eventStartColumn = "eventStartDate";
    private static String eventEndColumn = "eventEndDate";
    private static String primaryFieldsColumn = "infoFieldsPrimary";
    private static String secondaryFieldsColumn = "infoFieldsSecondary";
    private static String lastUpdateColumn = "lastUpdate";
    private static String validColumn = "isValid";
    private static String additionalInfoColumn = "additionalInfo";

    /**
     * Created on first use by getInstance; only synchronized methods call getInstance, so two
     * threads cannot both create it.
     */
    private static TicketDatabase instance;

    private static TicketDatabase getInstance() {
        if (instance == null) {
            instance = new TicketDatabase(AppContext.getInstance().getContext());
        }
        return instance;
    }

    public TicketDatabase(Context context) {
        // Opens the file tcmAppTickets.db at schema version 1 with the default cursor factory;
        // onCreate runs when the file holds no database yet.
        super(context, "tcmAppTickets.db", null, 1);
    }

    public static synchronized void save(Ticket ticket) {
        SQLiteDatabase writableDatabase = getInstance().getWritableDatabase();
        // Sets lastUpdate on the caller's object, in Unix seconds, before writing, so the caller
        // sees the same value that is stored.
        ticket.lastUpdate = System.currentTimeMillis() / 1000L;

        ContentValues contentValues = new ContentValues();
        contentValues.put(ticketIdColumn, ticket.ticketId);
        contentValues.put(ticketNoColumn, ticket.ticketNo);
        contentValues.put(serialNoColumn, ticket.serialNo);
        contentValues.put(titleColumn, ticket.title);
        contentValues.put(infoColumn, ticket.info);
        contentValues.put(imageUrlColumn, ticket.imageUrl);
        contentValues.put(codeDataColumn, ticket.codeData);
        contentValues.put(eventIdColumn, ticket.eventId);
        contentValues.put(eventTitleColumn, ticket.eventTitle);
        contentValues.put(eventLocationColumn, ticket.eventLocation);
        contentValues.put(eventStartColumn, ticket.eventStart);
        contentValues.put(eventEndColumn, ticket.eventEnd);

        // Each info field becomes an object with title and value keys; a field whose put fails is
        // printed and left out, and the remaining fields are still written.
        JSONArray jsonArray = new JSONArray();
        for (int a = 0; a < ticket.primaryFields.size(); a++) {
            try {
                Ticket.InfoField ticketField = ticket.primaryFields.get(a);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("title", ticketField.title);
                jsonObject.put("value", ticketField.value);
                jsonArray.put(jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String infoFieldsPrimary = jsonArray.toString();

        jsonArray = new JSONArray();
        for (int a = 0; a < ticket.secondaryFields.size(); a++) {
            try {
                Ticket.InfoField ticketField = ticket.secondaryFields.get(a);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("title", ticketField.title);
                jsonObject.put("value", ticketField.value);
                jsonArray.put(jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String infoFieldsSecondary = jsonArray.toString();

        contentValues.put(primaryFieldsColumn, infoFieldsPrimary);
        contentValues.put(secondaryFieldsColumn, infoFieldsSecondary);
        contentValues.put(lastUpdateColumn, ticket.lastUpdate);
        contentValues.put(validColumn, (ticket.valid ? 1 : 0));
        contentValues.put(additionalInfoColumn, ticket.additionalInfo);

        // A rowId of 0 marks a ticket that has not been inserted; any other value updates the row
        // with that id, and if no row has that id nothing is written.
        if (ticket.rowId == 0) {
            long rowId = writableDatabase.insertOrThrow("tickets", null, contentValues);
            // rowId is assigned only when a real id comes back, so otherwise the ticket stays
            // marked as not inserted.
            if (rowId != -1L) {
                ticket.rowId = rowId;
            }
        } else {
            writableDatabase.update("tickets", contentValues, idColumn + " = ?", new String[] {"" + ticket.rowId});
        }
        // Closes the helper's database; the next getWritableDatabase or getReadableDatabase call
        // opens it again.
        writableDatabase.close();
    }

    public static synchronized void deleteExpired() {
        ArrayList<Ticket> tickets = TicketDatabase.queryAll();
        for (int a = 0; a < tickets.size(); a++) {
            Ticket ticket = tickets.get(a);
            // Deletes a row only when it is both not recent and expired, so a ticket with no start
            // and no end time is never removed here.
            if (!Ticket.isRecent(ticket) && Ticket.isExpired(ticket)) {
                // This goes through Ticket.deleteById back into the synchronized deleteById. Java
                // monitors are reentrant, so a thread that already holds the class lock does not
                // block here.
                Ticket.deleteById(ticket.rowId);
            }
        }
    }

    public static synchronized void deleteById(long rowId) {
        SQLiteDatabase writableDatabase = getInstance().getWritableDatabase();
        // Deletes by the table's own id column, not by ticketId; a rowId with no matching row
        // deletes nothing.
        writableDatabase.delete("tickets", idColumn + " = ?", new String[] {"" + rowId});
    }

    public static synchronized ArrayList<Ticket> queryAll() {
        ArrayList<Ticket> ret = new ArrayList();

        SQLiteDatabase readableDatabase = getInstance().getReadableDatabase();
        try {
            // Sorts ascending by event start, which is the order that getAll and the find methods
            // in Ticket scan in.
            Cursor cursor = readableDatabase.rawQuery("SELECT * FROM tickets ORDER BY " + eventStartColumn, null);
            try {
                if (cursor.moveToFirst()) {
                    do {
                        ret.add(readTicket(cursor));
                    } while (cursor.moveToNext());
                }
            } finally {
                // Close failures are ignored so they cannot hide an exception from the loop or
                // replace the result.
                try {
                    cursor.close();
                } catch (Exception ignore) {
                    // ignore
                }
            }
        } finally {
            try {
                readableDatabase.close();
            } catch (Exception ignore) {
                // ignore
            }
        }

        // Returns a fresh list that holds the same Ticket objects.
        return new ArrayList<Ticket>(ret);
    }

    public static synchronized Ticket queryById(long rowId) {
        SQLiteDatabase readableDatabase = getInstance().getReadableDatabase();
        try {
            // id is the primary key, so the cursor holds at most one row.
            Cursor cursor = readableDatabase.rawQuery("SELECT * FROM tickets WHERE " + idColumn + " = ?", new String[] {"" + rowId});
            try {
                if (cursor.moveToFirst()) {
                    do {
                        Ticket ticket = readTicket(cursor);
                        if (!Ticket.isRecent(ticket)) {
                            if (Ticket.isExpired(ticket)) {
                                deleteById(ticket.rowId);
                                // In a do-while loop, continue jumps to the moveToNext condition;
                                // with a single row that ends the loop, and the method returns
                                // null after deleting the row.
                                continue;
                            }
                        }
                        return ticket;
                    } while (cursor.moveToNext());
                }
            } finally {
                try {
                    cursor.close();
                } catch (Exception ignore) {
                    // ignore
                }
            }
        } finally {
            try {
                readableDatabase.close();
            } catch (Exception ignore) {
                // ignore
            }
        }

        return null;
    }

    private static synchronized Ticket readTicket(Cursor cursor) {
        Ticket ticket = new Ticket();
        // Columns are located by name, so their order in the table does not matter here.
        ticket.rowId = cursor.getLong(cursor.getColumnIndex(idColumn));
        ticket.ticketId = cursor.getLong(cursor.getColumnIndex(ticketIdColumn));
        ticket.ticketNo = cursor.getString(cursor.getColumnIndex(ticketNoColumn));
        ticket.serialNo = cursor.getString(cursor.getColumnIndex(serialNoColumn));
        ticket.title = cursor.getString(cursor.getColumnIndex(titleColumn));
        ticket.info = cursor.getString(cursor.getColumnIndex(infoColumn));
        ticket.imageUrl = cursor.getString(cursor.getColumnIndex(imageUrlColumn));
        ticket.codeData = cursor.getString(cursor.getColumnIndex(codeDataColumn));
        ticket.eventId = cursor.getLong(cursor.getColumnIndex(eventIdColumn));
        ticket.eventTitle = cursor.getString(cursor.getColumnIndex(eventTitleColumn));
        ticket.eventLocation = cursor.getString(cursor.getColumnIndex(eventLocationColumn));
        ticket.eventStart = cursor.getLong(cursor.getColumnIndex(eventStartColumn));
        ticket.eventEnd = cursor.getLong(cursor.getColumnIndex(eventEndColumn));
        ticket.lastUpdate = cursor.getLong(cursor.getColumnIndex(lastUpdateColumn));
        // Only a stored 1 counts as valid; save writes either 1 or 0.
        ticket.valid = (cursor.getInt(cursor.getColumnIndex(validColumn)) == 1);
        ticket.additionalInfo = cursor.getString(cursor.getColumnIndex(additionalInfoColumn));

        String primaryFields = cursor.getString(cursor.getColumnIndex(primaryFieldsColumn));
        String secondaryFields = cursor.getString(cursor.getColumnIndex(secondaryFieldsColumn));

        // If the stored text does not parse, the exception is printed and the list stays empty, as
        // a new Ticket leaves it, because clear runs only after a successful parse.
        try {
            JSONArray jsonArray = new JSONArray(primaryFields);
            ticket.primaryFields.clear();
            for (int a = 0; a < jsonArray.length(); a++) {
                JSONObject jsonObject = jsonArray.optJSONObject(a);
                if (jsonObject != null) {
                    Ticket.InfoField ticketField = new Ticket.InfoField();
                    ticketField.title = jsonObject.optString("title", "");
                    ticketField.value = jsonObject.optString("value", "");

                    // Applies the same non-empty title and value rule as Ticket.fromJson, so
                    // stored entries with a blank title or value are skipped.
                    if (!ticketField.title.isEmpty() && !ticketField.value.isEmpty()) {
                        ticket.primaryFields.add(ticketField);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            JSONArray jsonArray = new JSONArray(secondaryFields);
            ticket.secondaryFields.clear();
            for (int a = 0; a < jsonArray.length(); a++) {
                JSONObject jsonObject = jsonArray.optJSONObject(a);
                if (jsonObject != null) {
                    Ticket.InfoField ticketField = new Ticket.InfoField();
                    ticketField.title = jsonObject.optString("title", "");
                    ticketField.value = jsonObject.optString("value", "");

                    if (!ticketField.title.isEmpty() && !ticketField.value.isEmpty()) {
                        ticket.secondaryFields.add(ticketField);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ticket;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql = "CREATE TABLE `tickets` (";
        // The id column is an AUTOINCREMENT primary key, and it is the rowId that save, queryById
        // and deleteById use.
        sql += "`" + idColumn + "` INTEGER PRIMARY KEY AUTOINCREMENT, ";
        sql += "`" + ticketIdColumn + "` INTEGER, ";
        sql += "`" + ticketNoColumn + "` TEXT, ";
        sql += "`" + serialNoColumn + "` TEXT, ";
        sql += "`" + titleColumn + "` TEXT, ";
        sql += "`" + infoColumn + "` TEXT, ";
        sql += "`" + imageUrlColumn + "` TEXT, ";
        sql += "`" + codeDataColumn + "` TEXT, ";
        sql += "`" + eventIdColumn + "` INTEGER, ";
        sql += "`" + eventTitleColumn + "` TEXT, ";
        sql += "`" + eventLocationColumn + "` TEXT, ";
        sql += "`" + eventStartColumn + "` INTEGER, ";
        sql += "`" + eventEndColumn + "` INTEGER, ";
        sql += "`" + primaryFieldsColumn + "` TEXT, ";
        sql += "`" + secondaryFieldsColumn + "` TEXT, ";
        sql += "`" + lastUpdateColumn + "` INTEGER, ";
        sql += "`" + validColumn + "` INTEGER, ";
        sql += "`" + additionalInfoColumn + "` TEXT";
        sql += ");";

        // Column types line up with save: text fields are stored as TEXT, and ids, times and the
        // valid flag as INTEGER.
        db.execSQL(sql);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A version change in either direction is handled the same way as an upgrade.
        onUpgrade(db, oldVersion, newVersion);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs the same CREATE TABLE statement that a fresh install uses, on the given database.
        onCreate(db);
    }
}
