package app.net;

import org.json.JSONObject;

public class PushMessage {
    public String date = "";
    public String title = "";
    public String message = "";


    /**
     * Missing keys give empty strings; any exception, such as a null obj, keeps the defaults.
     */
    public PushMessage(JSONObject obj) {
        try {
            date = obj.optString("date", "");
            title = obj.optString("title", "");
            message = obj.optString("message", "");
        } catch (Exception e) {
        }
    }
}
