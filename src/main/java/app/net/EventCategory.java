package app.net;

import org.json.JSONObject;

public class EventCategory {
    public int noticeId = 0;
    public String title = "";


    /**
     * Missing keys give 0 and empty string; a null obj is caught, keeping the defaults.
     */
    public EventCategory(JSONObject obj) {
        try {
            noticeId = obj.optInt("id", 0);
            title = obj.optString("sTitle", "");
        } catch (Exception e) {
        }
    }
}
