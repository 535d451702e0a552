package app.net;

import org.json.JSONObject;

public class EventCategory {
    public int id = 0;
    public String title = "";


    /**
     * Missing keys give 0 and empty string; a null json is caught, keeping the defaults.
     */
    public EventCategory(JSONObject json) {
        try {
            id = json.optInt("id", 0);
            title = json.optString("sTitle", "");
        } catch (Exception e) {
        }
    }
}
