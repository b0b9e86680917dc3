/*
 * Fetches one ad for a given package name from an HTTP service, downloads its image with Picasso
 * and hands a one-element list to a listener. HeliLoadAd resets per-load state and calls
 * getlocalbanner. That method uses the static cache arrAdInter or, when it is empty, the primary
 * endpoint. A per-package show count kept in SharedPreferences sends the call to
 * getlocalbanner_random once the count reaches REFRESH_RATE or the advertised app is installed.
 * The random path replaces the cache and resets the new package's count to 0. AdClickNative
 * reports a click and opens the store listing.
 */
package com.example.heliinteradlib;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HeliInitAd  {


    Context context;

    // The system property heli.api.url points the ads at another server, such as the stand-in in
    // stubs/ on this machine.
    String APIHBASE = System.getProperty("heli.api.url", "http://adserver.example/inter_adservice/");
    /**
     * These endpoints are built from APIHBASE in field initializers, so the system property must
     * be set before the object is constructed; changing it later has no effect on an existing
     * instance.
     */
    String APIHBANNER = APIHBASE + "interad.php";
    String APIHBANNER_RANDOM = APIHBASE + "interad_random.php";
    String APIHCLICKCOUNT = APIHBASE + "updateclickcount_native.php";

    /**
     * Overwritten by every successful response from either endpoint. Only the package and the two
     * image URLs are copied into the InterItems that listeners receive.
     */
    String banner_package, app_img;
    String app_name, app_desc;
    String app_img_native;


    /**
     * Show count of the current ad as read from preferences, compared against REFRESH_RATE;
     * HeliLoadAd sets it back to 0.
     */
    private int heli_ad_view;
  /**
   * Static, so each primary response's refresh_rate changes the threshold for all instances; it
   * stays 5 until the first primary response arrives.
   */
  public   static int REFRESH_RATE =5;


    /**
     * Shared by all instances for the life of the process. When it is not empty, getlocalbanner
     * reuses its first element and sends no primary request.
     */
    public static ArrayList<InterItems> arrAdInter = new ArrayList<>();


    /**
     * Assigned at the start of getlocalbanner and getlocalbanner_random, so they are valid only
     * after one of those has run.
     */
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    // Picasso holds a target only weakly: this keeps the ad image's target until its load ends
    private Target adTarget;
    // installed apps the random ads of this load have already named
    private HashSet<String> installedSeen = new HashSet<>();




    /**
     * Every callback checks for null. In the loaded paths the show count is updated inside that
     * check, so shows are not counted when no listener is set.
     */
    private HeliInterAdListener listener = null;

    /**
     * onInterAdReady fires when a request starts. onInterAdLoaded receives the cache list itself.
     * onInterAdError gets the server's message, a JSONException message or the HTTP failure's
     * Throwable as text.
     */
    public interface HeliInterAdListener {
        void onInterAdReady(String message);
        void onInterAdLoaded(ArrayList<InterItems> item_inter_data);
        void onInterAdError(String error);

    }

    public void setHeliInterAdListener(HeliInterAdListener listener) {
        this.listener = listener;
    }



    public HeliInitAd(Context context){
        this.context = context;
    }


    /**
     * Clearing installedSeen here lets each new load run its own random-ad chain. Calling
     * getlocalbanner directly skips both resets.
     */
    public void HeliLoadAd(Context context, String packagename) {
        heli_ad_view = 0;
        installedSeen.clear();
        this.context = context;
        getlocalbanner(packagename);
    }


    public void getlocalbanner(final String packagename) {
        sp = context.getSharedPreferences("heli_inter_prefs", Context.MODE_PRIVATE);
        editor = sp.edit();
        // Only an empty cache triggers a network request; the else branch applies the same refresh
        // and installed rules to the cached ad.
        if(arrAdInter.isEmpty()) {
            RequestParams params = new RequestParams();
            params.put("packagename", packagename);
            AsyncHttpClient client = new AsyncHttpClient();
            client.post(APIHBANNER, params, new JsonHttpResponseHandler() {
                @Override
                public void onStart() {
                    if (listener != null) {
                        listener.onInterAdReady("loading..");
                    }
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    try {

                        if (response.getInt("status") == 1) {
                            JSONArray bannerlist = response.getJSONArray("interads");
                            // Only the first ad is used. An empty array throws JSONException,
                            // which the catch reports as an error.
                            JSONObject getbannerlist = bannerlist.getJSONObject(0);
                            banner_package = getbannerlist.getString("app_package");
                            app_name = getbannerlist.getString("app_name");
                            app_desc = getbannerlist.getString("app_desc");
                            app_img = getbannerlist.getString("app_img");
                            app_img_native = getbannerlist.getString("app_img_native");
                            // The new rate is stored before the comparison below, so it already
                            // applies to this response.
                            REFRESH_RATE = getbannerlist.getInt("refresh_rate");

                            final InterItems obj_InterItems = new InterItems();
                            if (sp.contains("heli_key_" + banner_package)) {
                                // only read here: the view is counted once, when the ad is shown
                                heli_ad_view = sp.getInt("heli_key_" + banner_package, 0);
                            } else {
                                // A package seen for the first time starts at a count of 0.
                                editor.putInt("heli_key_" + banner_package, 0);
                            }
                            editor.commit();

                            // shown often enough or already installed: fetch a random ad instead
                            if(heli_ad_view>=REFRESH_RATE || appInstalledOrNot(banner_package)){
                                getlocalbanner_random(banner_package);
                            }else{
                                obj_InterItems.setBanner_package(banner_package);
                                obj_InterItems.setApp_img(app_img);
                                obj_InterItems.setApp_img_native(app_img_native);
                                // The item reaches the cache only after its bitmap has loaded. If
                                // the image fails, the cache stays empty and the next load asks
                                // the server again.
                                Picasso.with(context).load(app_img).into(adTarget = new Target() {
                                    @Override
                                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                        obj_InterItems.setApp_bmp(bitmap);
                                        arrAdInter.add(obj_InterItems);
                                        if (listener != null) {
                                            listener.onInterAdLoaded(arrAdInter);
                                            // Example with REFRESH_RATE 5: a stored count of 4
                                            // becomes 5 here. On the next load 5 >= 5 routes to
                                            // the random endpoint.
                                            if (sp.contains("heli_key_" + arrAdInter.get(0).getBanner_package())) {
                                                heli_ad_view = sp.getInt("heli_key_" + arrAdInter.get(0).getBanner_package(), 0);
                                                heli_ad_view = heli_ad_view +1;
                                                editor.putInt("heli_key_" + arrAdInter.get(0).getBanner_package(), heli_ad_view);
                                            } else {
                                                // With no stored key, the current heli_ad_view is
                                                // written unchanged rather than incremented.
                                                editor.putInt("heli_key_" + arrAdInter.get(0).getBanner_package(), heli_ad_view);
                                            }
                                            editor.commit();
                                        }
                                    }
                                    @Override
                                    public void onBitmapFailed(Drawable errorDrawable) {
                                        if (listener != null) {
                                            listener.onInterAdError("Inter Ad Image Load Failed");
                                        }
                                    }
                                    @Override
                                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                                    }
                                });
                            }

                        } else {
                            if (listener != null) {
                                String message = response.getString("message");
                                listener.onInterAdError(message);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (listener != null) {
                            listener.onInterAdError(e.getMessage());
                        }
                    }
                }
                @Override
                public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                    if (listener != null) {
                        listener.onInterAdError(String.valueOf(t));
                    }
                }
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable t, JSONObject res) {
                    // Lets a JSON error body take the same path as a plain failure, so the
                    // listener receives the Throwable's text in both cases.
                    onFailure(statusCode, headers, String.valueOf(res), t);
                }
                @Override
                public void onFinish() {
                }

            });
        }else {
            // With no stored key, heli_ad_view keeps its current value, which is 0 after
            // HeliLoadAd.
            if (sp.contains("heli_key_" + arrAdInter.get(0).getBanner_package())) {
                heli_ad_view = sp.getInt("heli_key_" + arrAdInter.get(0).getBanner_package(), 0);
            }
            if(heli_ad_view>=REFRESH_RATE || appInstalledOrNot(arrAdInter.get(0).getBanner_package())){
                getlocalbanner_random(arrAdInter.get(0).getBanner_package());
            }else{

                if (listener != null) {
                    listener.onInterAdLoaded(arrAdInter);

                    if (sp.contains("heli_key_" + arrAdInter.get(0).getBanner_package())) {
                        heli_ad_view = sp.getInt("heli_key_" + arrAdInter.get(0).getBanner_package(), 0);
                        heli_ad_view = heli_ad_view +1;
                        editor.putInt("heli_key_" + arrAdInter.get(0).getBanner_package(), heli_ad_view);
                    } else {
                        // A missing key is stored as 0 here, not counted as a show.
                        editor.putInt("heli_key_" + arrAdInter.get(0).getBanner_package(), 0);
                    }
                    editor.commit();


                }
            }

        }
    }





    /**
     * Asks the random endpoint for an ad, sending the package whose ad was rejected. refresh_rate
     * is not read on this path.
     */
    public void getlocalbanner_random(final String packagename) {
        sp = context.getSharedPreferences("heli_inter_prefs", Context.MODE_PRIVATE);
        editor = sp.edit();
        RequestParams params = new RequestParams();
        params.put("packagename", packagename);
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(APIHBANNER_RANDOM, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                if (listener != null) {
                    listener.onInterAdReady("loading in random..");
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {

                    if (response.getInt("status") == 1) {
                        JSONArray bannerlist = response.getJSONArray("interads");
                        JSONObject getbannerlist = bannerlist.getJSONObject(0);
                        banner_package = getbannerlist.getString("app_package");
                        app_name = getbannerlist.getString("app_name");
                        app_desc = getbannerlist.getString("app_desc");
                        app_img = getbannerlist.getString("app_img");
                        app_img_native = getbannerlist.getString("app_img_native");
                        final InterItems obj_InterItems = new InterItems();



                        // installedSeen.add returns false for a package already in the set, which
                        // ends the recursion. For example, installed A, then installed B, then A
                        // again gives two more requests and then an error.
                        if(appInstalledOrNot(banner_package)){
                            // each installed app asks for the next ad once; one named again ends it
                            if (installedSeen.add(banner_package)) {
                                getlocalbanner_random(banner_package);
                            } else if (listener != null) {
                                listener.onInterAdError("No ad for an app that is not installed");
                            }
                        }else{
                            obj_InterItems.setBanner_package(banner_package);
                            obj_InterItems.setApp_img(app_img);
                            obj_InterItems.setApp_img_native(app_img_native);
                            Picasso.with(context).load(app_img).into(adTarget = new Target() {
                                @Override
                                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                    obj_InterItems.setApp_bmp(bitmap);
                                    // The old list loses its first element and the field then
                                    // points at a new list. The cache ends up holding only the new
                                    // item, and any reference to the old list sees it without that
                                    // item.
                                    if(!arrAdInter.isEmpty()){
                                        arrAdInter.remove(0);
                                        arrAdInter = new ArrayList<>();
                                    }
                                    arrAdInter.add(obj_InterItems);
                                    if (listener != null) {
                                        listener.onInterAdLoaded(arrAdInter);
                                        // The newly chosen package starts over at 0, so it can be
                                        // shown REFRESH_RATE times before the next switch.
                                        editor.putInt("heli_key_" + arrAdInter.get(0).getBanner_package(), 0);
                                        editor.commit();
                                        heli_ad_view = sp.getInt("heli_key_" + arrAdInter.get(0).getBanner_package(), 0);

                                    }
                                }
                                @Override
                                public void onBitmapFailed(Drawable errorDrawable) {
                                    // Unlike the primary path, an image failure here is also shown
                                    // to the user as a Toast.
                                    Toast.makeText(context, "Inter Ad Image Load Failed", Toast.LENGTH_LONG).show();
                                    if (listener != null) {
                                        listener.onInterAdError("Inter Ad Image Load Failed");
                                    }

                                }
                                @Override
                                public void onPrepareLoad(Drawable placeHolderDrawable) {

                                }
                            });
                        }




                    } else {
                        if (listener != null) {
                            String message = response.getString("message");
                            listener.onInterAdError(message);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onInterAdError(e.getMessage());
                    }
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                if (listener != null) {
                    listener.onInterAdError(String.valueOf(t));
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable t, JSONObject res) {
                onFailure(statusCode, headers, String.valueOf(res), t);
            }
            @Override
            public void onFinish() {
            }

        });
    }





    /**
     * Counts a package as installed when PackageManager returns info for it; NameNotFoundException
     * means it is not.
     */
    boolean appInstalledOrNot(String uri)
    {
        PackageManager pm = context.getPackageManager();
        boolean app_installed;
        try
        {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            app_installed = false;
        }
        return app_installed ;
    }



    /**
     * The click report is sent asynchronously and its result is not awaited before the store is
     * opened.
     */
    public void AdClickNative(String package_name){
        updateAdClick(package_name);
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + package_name)));
        } catch (ActivityNotFoundException anfe) {
            // Used when no activity handles the market: scheme; the web listing URL carries the
            // same package id.
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + package_name)));
        }
    }




    /**
     * The handlers are empty, so neither success nor failure of the click report reaches the
     * caller or the listener.
     */
    private void updateAdClick(final String packagename) {
        RequestParams params = new RequestParams();
        params.put("packagename", packagename);
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(APIHCLICKCOUNT, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
            }
            @Override
            public void onFinish() {
            }
        });
    }


}
