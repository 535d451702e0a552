/*
 * Mutable holder pairing an item id with a label and icon; checked starts false.
 */
package app.net;

import android.graphics.drawable.Drawable;

public class IconItem {
    public int itemId;
    public String label;
    public Drawable icon;
    public boolean checked = false;


    public IconItem(int id, String label, Drawable icon) {
        this.itemId = id;
        this.label = label;
        this.icon = icon;
    }
}
