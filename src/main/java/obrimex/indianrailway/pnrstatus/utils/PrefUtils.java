/*
 * Saves and reads six independent strings in the app's default SharedPreferences, one key per kind
 * of list. Each getter returns an empty default when its key was never written. Each setter
 * replaces the whole stored string rather than appending, and commit() writes synchronously,
 * blocking the calling thread until the write finishes. The stored text is opaque here; its format
 * is decided by the callers that build and parse it.
 */
package obrimex.indianrailway.pnrstatus.utils;

import android.content.Context;
import android.preference.PreferenceManager;

public class PrefUtils {
    /**
     * Changing a key value leaves data saved under the old key unread, so existing saved lists
     * would appear empty.
     */
    public static final String PREF_TRAIN_LIST = "pref_indian_railway";
    public static final String PREF_SEAT_TRAIN_LIST = "pref_indian_railway_seat";
    public static final String PREF_TRAIN_LIVE_STATUS = "pref_indian_railway_live_status";
    public static final String PREF_REMINDER_LIST = "pref_reminder_list";
    public static final String PREF_PNR_LIST = "pref_pnr_list";
    public static final String PREF_ROUTE_LIST = "pref_route_list";

    public static String getTrainListInfo(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_TRAIN_LIST, "");
    }

    public static void setTrainListInfo(Context context, String FavoriteStr) {
        // commit() returns whether the write succeeded, but the result is dropped here.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(PREF_TRAIN_LIST, FavoriteStr).commit();
    }

    public static String getTrainSeatInfo(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_SEAT_TRAIN_LIST, "");
    }

    public static void setTrainSeatInfo(Context context, String FavoriteStr) {
        // Overwrites any previous seat list with the given string in one synchronous write.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(PREF_SEAT_TRAIN_LIST, FavoriteStr).commit();
    }

    public static String getLiveTrainInfo(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_TRAIN_LIVE_STATUS, "");
    }


    public static void setLiveTrainInfo(Context context, String FavoriteStr) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(PREF_TRAIN_LIVE_STATUS, FavoriteStr).commit();
    }

    //=============================================REMINDER===============================
    public static String getReminderListInfo(Context context) {
        // Reminder entries are read as one string, so callers must parse it into items themselves.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_REMINDER_LIST, "");
    }

    public static void setReminderListInfo(Context context, String FavoriteStr) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(PREF_REMINDER_LIST, FavoriteStr).commit();
    }

    //=============================================PNR===============================
    public static String getPnrListInfo(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_PNR_LIST, "");
    }

    public static void setPnrListInfo(Context context, String FavoriteStr) {
        // Replaces the full PNR list; to add one entry a caller must read, modify and write back
        // the whole string.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(PREF_PNR_LIST, FavoriteStr).commit();
    }

    //=============================================ROUTE===============================
    public static String getRouteListInfo(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_ROUTE_LIST, "");
    }

    public static void setRouteListInfo(Context context, String FavoriteStr) {
        // Same synchronous overwrite as the other setters, for the route list key.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(PREF_ROUTE_LIST, FavoriteStr).commit();
    }
}
