/*
 * Stores ticket check settings in the private SharedPreferences file ticketcheckmodule, which is
 * opened lazily through the AppContext singleton. Each getter reads its value into a static cache
 * once. Each setter writes with apply and then updates the cache, so later reads return the new
 * value without touching the file.
 */
package app.ticketcheck;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class TicketPrefs {

    private static SharedPreferences prefs;

    private static Integer lastCustomerIdCache;
    private static Integer lastEventIdCache;
    private static Integer userIdCache;
    private static String uniqueIdCache;
    private static Boolean scanVibrationCache;

    public static int getLastCustomerId() {
        // A non-zero override from AppContext takes precedence over the stored value. The override
        // is not cached, so it is checked on every call.
        if (AppContext.getInstance().getOverrideCustomerId() != 0) {
            return AppContext.getInstance().getOverrideCustomerId();
        }
        if (lastCustomerIdCache == null) {
            lastCustomerIdCache = getPrefs().getInt("lastCustomerId", 0);
        }
        return lastCustomerIdCache;
    }

    public static int getLastEventId() {
        if (lastEventIdCache == null) {
            lastEventIdCache = getPrefs().getInt("lastEventId", 0);
        }
        return lastEventIdCache;
    }

    private static SharedPreferences getPrefs() {
        if (prefs == null) {
            // AppContext.setInstance must have run before the first preference access; otherwise
            // getInstance returns null and this line throws.
            prefs = AppContext.getInstance().getContext().getSharedPreferences(
                    "ticketcheckmodule", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public static boolean isScanVibrationEnabled() {
        if (scanVibrationCache == null) {
            // Vibration defaults to true until a value has been set.
            scanVibrationCache = getPrefs().getBoolean("ticketScanVibration", true);
        }
        return scanVibrationCache;
    }

    public static String getUniqueId() {
        if (uniqueIdCache == null) {
            uniqueIdCache = getPrefs().getString("uniqueId", null);
        }
        // The UUID is generated on first use and persisted, so the same random value comes back on
        // later calls. If the file loses the entry, a new UUID is made.
        if (uniqueIdCache == null) {
            uniqueIdCache = UUID.randomUUID().toString();
            saveUniqueId(uniqueIdCache);
        }
        return uniqueIdCache;
    }

    public static int getUserId() {
        if (userIdCache == null) {
            userIdCache = getPrefs().getInt("userId", 0);
        }
        return userIdCache;
    }

    public static void setLastCustomerId(int lastCustomerId) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putInt("lastCustomerId", lastCustomerId);
        // apply updates the in-memory preferences at once and writes to disk in the background
        // without reporting failures.
        editor.apply();
        lastCustomerIdCache = lastCustomerId;
    }

    public static void setLastEventId(int lastEventId) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putInt("lastEventId", lastEventId);
        editor.apply();
        lastEventIdCache = lastEventId;
    }

    public static void setScanVibrationEnabled(boolean enabled) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putBoolean("ticketScanVibration", enabled);
        editor.apply();
        scanVibrationCache = enabled;
    }

    private static void saveUniqueId(String uniqueId) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString("uniqueId", uniqueId);
        editor.apply();
        uniqueIdCache = uniqueId;
    }

    public static void setUserId(int userId) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putInt("userId", userId);
        editor.apply();
        userIdCache = userId;
    }
}
