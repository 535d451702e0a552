package app.net;

import org.json.JSONObject;

public class PushMessage {
    public String date = "";
    public String title = "";
    public String message = "";


    /**
     * Missing keys give empty strings; any exception, such as a null json, keeps the defaults.
     */
    public PushMessage(JSONObject json) {
        try {
            date = json.optString("date", "");
            title = json.optString("title", "");
            message = json.optString("message", "");
        } catch (Exception e) {
        }
    }
}
