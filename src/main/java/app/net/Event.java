package app.net;

import org.json.JSONObject;

public class Event {
    public String date = "";
    public String title = "";
    public String description = "";
    public String ticketLink = "";


    /**
     * Missing keys give empty strings. Any exception, including a null json, leaves every field
     * empty.
     */
    public Event(JSONObject json) {
        try {
            date = json.optString("sDate", "");
            title = json.optString("sTitle", "");
            description = json.optString("sDescription", "");
            ticketLink = json.optString("sTicketLink", "");
        } catch (Exception e) {
        }
    }
}
