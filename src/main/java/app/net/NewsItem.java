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


    /**
     * date comes from iDate and is 0 when the value is missing or not numeric. dateString is read
     * separately from sDateString.
     */
    public NewsItem(JSONObject obj) {
        try {
            dateString = obj.optString("sDateString", "");
            date = obj.optInt("iDate", 0);
            title = obj.optString("sTitle", "");
            preview = obj.optString("sPreview", "");
            url = obj.optString("sUrl", "");
            thumbUrl = obj.optString("sThumbUrl", "");
            imageUrl = obj.optString("sImgUrl", "");
        } catch (Exception e) {
        }
    }
}
