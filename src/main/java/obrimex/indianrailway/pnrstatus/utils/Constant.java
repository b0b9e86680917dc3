/*
 * Holds app-wide values: the server base URL, reminder option labels, a preferences name, two
 * intent-extra keys and an email check. It also holds parallel arrays that pair display labels
 * with codes or images by index. quota[i] labels quotaCode[i], and the same pairing holds for age
 * with ageCode, concession with concessionCode, seatAvailquota with seatAvailquotaCode, and
 * seatMap with SeatImg. Adding or reordering an entry in one array without its partner shifts
 * every later pairing. The arrays and the URL are public and non-final, so any class can reassign
 * them.
 */
package obrimex.indianrailway.pnrstatus.utils;

import android.util.Patterns;

import obrimex.indianrailway.pnrstatus.R;

public class Constant {
    // The system property rail.api.url points the app at another server, such as the stand-in in
    // stubs/ on this machine.
    public static String SEARCH_TRAIN = System.getProperty("rail.api.url", "http://203.0.113.10/base/api/rail3x/");

    /**
     * Matches quota by position: GN for GENERAL, TQ for TATKAL, PT for PREMIUM.
     */
    public static String[] quotaCode = {"GN", "TQ", "PT"};
    //Reminder from list
    public static final String EXTRA_REMINDER_PNR = "Reminder_PNR";
    /**
     * Key names for values passed between screens; sender and receiver must use the same constant.
     */
    public static final String EXTRA_REMINDER_ID = "Reminder_ID";
    public static String[] remiderOption = {"5 minutes before", "15 minutes before", "30 minutes before", "1 hour before", "2 hour before",
            "4 hour before", "8 hours before", "12 hours before", "1 day before", "7 days before", "15 days before", "30 days before", "60 days before"};

    //shared preferences
    public static final String SHARED_PREFS = "NewWAllpaperPreferences";

    public static String[] quota = {"GENERAL", "TATKAL", "PREMIUM"};
    /**
     * Drawable per seat class, ordered to line up with seatMap's names.
     */
    public static int[] SeatImg = {R.drawable.iv_sleeper, R.drawable.iv_second_tier, R.drawable.iv_one_tier
            , R.drawable.iv_cc_shatabdi, R.drawable.iv_ec_shatabdi
            , R.drawable.iv_second_seating, R.drawable.iv_first_class, R.drawable.iv_double_decker};

    public static String[] concession = {"NONE"};
    /**
     * Single entry, paired with the single label in concession.
     */
    public static String[] concessionCode = {"ZZZZZZ"};
    public static String[] age = {"ADULT[Age 12 and above]", "CHILD[Age 5-11]", "SENIOR FEMALE[Age 58 and above]", "SENIOR MALE[Age 60 and above]"};
    /**
     * Each code sits at the same index as its label in age.
     */
    public static String[] ageCode = {"30", "8", "61", "60"};
    public static String[] seatAvailquota = {"GENERAL", "TATKAL", "PREMIUM", "LADIES", "DEFENCE", "FOREIGN", "DUTY PASS", "HANDICAPED", "PARLIAMENT HOUSE", "LOWER BERTH", "YUVA"};
    /**
     * Eleven codes, one per label in seatAvailquota at the same index.
     */
    public static String[] seatAvailquotaCode = {"GN", "TQ", "PT", "LD", "DF", "FT", "DP", "HP", "PH", "SS", "YU"};
    public static String[] seatMap = {"Sleeper Coach", "2 Tier Sleeper", "1 Tier Sleeper", "CC Shatabdi", "EC Shatabdi", "Second Sitting", "First Class", "Double Decker"};

    public static boolean isValidEmailAddress(String email) {
        // matches() requires the whole string to fit the pattern, so surrounding spaces make an
        // address fail.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
