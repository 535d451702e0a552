package app.net;

import org.json.JSONObject;

public class Event {
    public String date = "";
    public String title = "";
    public String description = "";
    public String ticketLink = "";


    /**
     * Missing keys give empty strings. Any exception, including a null obj, leaves every field
     * empty.
     */
    public Event(JSONObject obj) {
        try {
            date = obj.optString("sDate", "");
            title = obj.optString("sTitle", "");
            description = obj.optString("sDescription", "");
            ticketLink = obj.optString("sTicketLink", "");
        } catch (Exception e) {
        }
    }
}
