/*
 * Keeps the push token, the saved push token and a unique id in one private SharedPreferences
 * file, cached in static fields after the first read. Setters write with apply, which updates the
 * in-memory preferences at once and the disk later, then refresh the cache, so later getters
 * return the new value.
 */
package app.net;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

import net.branofen.cdc.ApplicationContext;

public class PrefsHelper {
    protected static SharedPreferences preferences = null;
    protected static String pushToken = null;
    protected static String pushTokenSaved = null;
    protected static String uniqueId = null;


    public static SharedPreferences getPreferences() {
        if (preferences == null) {
            preferences = ApplicationContext.getInstance().getSharedPreferences("CDC_Preferences", Context.MODE_PRIVATE);
        }

        return preferences;
    }


    public static String getPushToken() {
        // A missing key leaves the cache null, so each call reads the preferences again until a
        // token is set.
        if (pushToken == null) {
            pushToken = getPreferences().getString("push_token", null);
        }

        return pushToken;
    }


    public static String getSavedPushToken() {
        if (pushTokenSaved == null) {
            pushTokenSaved = getPreferences().getString("push_token_saved", null);
        }
        
        return pushTokenSaved;
    }


    public static String getUniqueId() {
        if (uniqueId == null) {
            uniqueId = getPreferences().getString("uniqueId", null);
        }

        // The local uniqueId shadows the field; saveUniqueId writes the field, so the freshly
        // generated id is what gets returned and what later calls reuse.
        if (uniqueId == null) {
            String uniqueId = UUID.randomUUID().toString();
            saveUniqueId(uniqueId);
        }

       return uniqueId;
    }


    public static void setPushToken(String token) {
        SharedPreferences.Editor editor = getPreferences().edit();

        editor.putString("push_token", token);
        editor.apply();

        pushToken = token;
    }


    public static void setSavedPushToken(String token) {
        SharedPreferences.Editor editor = getPreferences().edit();

        // A null token removes the key rather than storing a null value.
        if (token == null) {
            editor.remove("push_token_saved");
        } else {
            editor.putString("push_token_saved", token);
        }
        editor.apply();

        pushTokenSaved = token;
    }


    private static void saveUniqueId(String uniqueId) {
        SharedPreferences.Editor editor = getPreferences().edit();

        editor.putString("uniqueId", uniqueId);
        editor.apply();

        PrefsHelper.uniqueId = uniqueId;
    }
}
