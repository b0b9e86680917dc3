/*
 * Holds mutable static settings: a switch that the seat activity checks before setting up
 * interstitial ads, advertising identifiers, and share and privacy-policy strings, one of them
 * HTML anchor markup.
 */
package obrimex.indianrailway.pnrstatus.activity;

public class Obrimex_Const {

    // Admob ADS
    public static boolean isActive_adMob = true;
    public static String ADMOB_APP_ID = "YOUR_ADMOB_APP_ID";
    public static String ADMOB_AD_UNIT_ID = "YOUR_ADMOB_AD_UNIT_ID";
    public static String StartApp_id = "YOUR_STARTAPP_ID";


    // Developer page link in the Play Store
    public static String SHARE_APP = "https://play.google.com/store/apps/developer?id=Example+Developer";


    // Privacy Policy Link
    public static String PRIVACY_POLICY = "<a href='http://privacy.example/2018/05/privacy-policy.html'> ( User Protocol )</a>";
    /**
     * Same address as in PRIVACY_POLICY without the anchor markup, for places that need a bare
     * link rather than HTML.
     */
    public static String PRIVACY_POLICY2 = "http://privacy.example/2018/05/privacy-policy.html";


}
