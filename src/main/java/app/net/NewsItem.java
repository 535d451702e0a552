/*
 * Builds a news entry from JSON; optString and optInt fall back to each field's empty or zero
 * default when a key is missing. A null json throws inside the try, is swallowed, and leaves every
 * default.
 */
package app.net;

import org.json.JSONObject;

public class NewsItem {
    public String dateString = "";
    public int date = 0;
    public String title = "";
    public String preview = "";
    public String url = "";
    public String thumbUrl = "";
    public String imageUrl = "";


    public NewsItem(JSONObject json) {
        try {
            dateString = json.optString("sDateString", "");
            date = json.optInt("iDate", 0);
            title = json.optString("sTitle", "");
            preview = json.optString("sPreview", "");
            url = json.optString("sUrl", "");
            thumbUrl = json.optString("sThumbUrl", "");
            imageUrl = json.optString("sImgUrl", "");
        } catch (Exception e) {
        }
    }
}
