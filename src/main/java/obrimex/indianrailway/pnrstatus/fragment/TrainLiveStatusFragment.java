/*
 * Lets the user pick a train from a fixed suggestion list, fetches that train's route from a
 * server, and opens the live status screen with the result. onCreateView inflates the layout,
 * starts a native ad load into a placeholder, and, only when ads are switched on, prepares an
 * interstitial before init wires the views. A search either shows a ready interstitial, whose
 * close then runs the search, or runs the search at once. getRouteList posts the train number, and
 * the response handler parses the route, puts it at the front of a history list kept as JSON in
 * preferences, and starts LiveStatusActivity. TrainNumber is the shared state: choosing a
 * suggestion sets it, and the clear icon or a successful lookup empties it.
 */
package obrimex.indianrailway.pnrstatus.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.matpag.clickdrawabletextview.ClickDrawableAutoCompleteTextView;
import com.matpag.clickdrawabletextview.CsDrawable;
import com.matpag.clickdrawabletextview.DrawablePosition;
import com.matpag.clickdrawabletextview.interfaces.OnDrawableClickListener;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import obrimex.indianrailway.pnrstatus.R;
import obrimex.indianrailway.pnrstatus.activity.LiveStatusActivity;
import obrimex.indianrailway.pnrstatus.activity.Obrimex_Const;
import obrimex.indianrailway.pnrstatus.objects.RouteData;
import obrimex.indianrailway.pnrstatus.objects.RouteListData;
import obrimex.indianrailway.pnrstatus.utils.ConnectionDetector;
import obrimex.indianrailway.pnrstatus.utils.Constant;
import obrimex.indianrailway.pnrstatus.utils.CustomDialogueClass;
import obrimex.indianrailway.pnrstatus.utils.PrefUtils;

public class TrainLiveStatusFragment extends Fragment {

    View view;
    ClickDrawableAutoCompleteTextView etTrainName;

    CustomDialogueClass mView;
    ConnectionDetector cd;
    TextView tvSearch;
    /**
     * Holds the whole suggestion text the user chose; an empty string means nothing is chosen, and
     * both search paths refuse to run in that case.
     */
    String TrainNumber = "";
    Boolean isInternetPresent = false;
    String[] mTrainStrings;
/**
 * Search history, rebuilt from preferences on each successful response, with the newest train
 * first.
 */
ArrayList<RouteData> routeDatas;

    Handler second;
    private InterstitialAd mInterstitialAd;
    /**
     * Gson needs this TypeToken to rebuild a List of RouteData, because a plain List.class loses
     * the element type to erasure.
     */
    final Type type = new TypeToken<List<RouteData>>() {
    }.getType();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in a field because the ad callback and init look up child views in it later, after
        // this method has returned.
        view = inflater.inflate(R.layout.activity_running_status, container, false);
        MobileAds.initialize(getContext(), Obrimex_Const.ADMOB_APP_ID);

        AdLoader.Builder builder = new AdLoader.Builder(getContext(), Obrimex_Const.ADMOB_AD_UNIT_ID);
        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
                FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.fl_adplaceholder);
                NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater().inflate(R.layout.ad_app_install, null);
                populateAppInstallAdView(appInstallAd, adView);
                // Clearing the placeholder first means a later ad replaces the earlier one instead
                // of stacking under it.
                frameLayout.removeAllViews();
                frameLayout.addView(adView);

            }
        });
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Toast.makeText(getContext(), "Failed to load native ad: "
                        + errorCode, Toast.LENGTH_SHORT).show();
            }
        }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
        // Created even when ads are off, so the isLoaded check in clickEvent always has an object;
        // with ads off loadAd is never called, so isLoaded stays false and every search goes the
        // direct way.
        mInterstitialAd = new InterstitialAd(getContext());
        if (Obrimex_Const.isActive_adMob) {
            mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial));
            mInterstitialAd.setAdListener(new AdListener() {
                @SuppressLint("WrongConstant")
                @Override
                public void onAdClosed() {
                    // Repeats the direct search path from clickEvent, because a shown interstitial
                    // defers the search until it closes; unlike that path, it shows no message
                    // when offline.
                    if (TrainNumber.equals("")) {
                        Toast.makeText(getActivity(), "Please select valid source station.", Toast.LENGTH_SHORT).show();
                    } else {
                        isInternetPresent = cd.isConnectingToInternet();
                        if (isInternetPresent) {
                            getRouteList();
                        }
                    }
                    // Runs after every close, so the next search can again show an ad.
                    requestNewInterstitial();
                }

                @Override
                public void onAdLoaded() {
                }

            });
            requestNewInterstitial();
        }
        init();
        return view;
    }

    /**
     * Each call starts a fresh load, so after one interstitial closes the next search can show
     * another.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest =new AdRequest.Builder().addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build();
        mInterstitialAd.loadAd(adRequest);
    }
    public void init() {
        mView = new CustomDialogueClass(getActivity());
        cd = new ConnectionDetector(getActivity());
        // Only a first reading; both search paths check the connection again just before calling
        // getRouteList.
        isInternetPresent = cd.isConnectingToInternet();
        mTrainStrings = getResources().getStringArray(R.array.list_of_train);
        etTrainName = (ClickDrawableAutoCompleteTextView) view.findViewById(R.id.etTrainName);
        tvSearch = (TextView) view.findViewById(R.id.tvSearch);
        // Must run after etTrainName and mTrainStrings are assigned, since it attaches the adapter
        // and listeners to that view.
        setAutoCompleteTextview();
        clickEvent();
    }

    public void clickEvent() {

        tvSearch.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                // A ready interstitial takes over the click, and the search then runs from
                // onAdClosed instead of here.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {

                    // TrainNumber is set only by choosing a suggestion, so typed text alone is
                    // rejected here.
                    if (TrainNumber.equals("")) {
                        Toast.makeText(getActivity(), "Please select valid source station.", Toast.LENGTH_SHORT).show();
                    } else {
                        isInternetPresent = cd.isConnectingToInternet();
                        if (isInternetPresent) {
                            getRouteList();
                        } else {
                            Toast.makeText(getActivity(), getResources().getString(R.string.data_connection), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

            }
        });

    }

    /**
     * Puts the input back to its unselected state, the same steps the clear icon takes, so a new
     * train must be chosen before the next search.
     */
    public void resetfield() {
        etTrainName.setText("");
        etTrainName.showEndCsDrawable(false);
        etTrainName.enableFocusOnText(true);
        TrainNumber = "";
    }

    public void setAutoCompleteTextview() {

        Drawable clearDrawable = ContextCompat.getDrawable(getActivity(), R.drawable.iv_close);
        // The clear icon is 25 by 25 dp and starts hidden; it appears only once a suggestion is
        // chosen.
        CsDrawable csDrawable = new CsDrawable.Builder(getActivity(), clearDrawable).setDrawableDpSize(25, 25).setVisibility(false).build();
        etTrainName.addEndCsDrawable(csDrawable);
        final ArrayAdapter adapter = new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, mTrainStrings);
        etTrainName.setAdapter(adapter);
        etTrainName.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter item is the string from the train array, stored whole; getRouteList
                // later cuts the number out of it.
                TrainNumber = (String) adapter.getItem(position);
                etTrainName.showEndCsDrawable(true);
                // Showing the clear icon and disabling text focus mark the field as holding a
                // chosen suggestion; the clear icon is how the user gets back to typing.
                etTrainName.disableFocusOnText(true, true);

            }
        });

        etTrainName.setOnDrawableClickListener(new OnDrawableClickListener() {
            @Override
            public void onClick(View view, DrawablePosition target) {
                // Only END is handled, since only an end drawable was added in this method.
                switch (target) {
                    case END: {
                        etTrainName.showEndCsDrawable(false);
                        etTrainName.enableFocusOnText(true);
                        etTrainName.setText("");
                        TrainNumber = "";
                        break;
                    }
                }
            }
        });

    }

    public void getRouteList() {
        // Keeps the text before the first space as the train number, so "12345 Some Express" sends
        // "12345"; text with no space is sent whole.
        String[] trainNo = TrainNumber.split(" ");
        // The device's ANDROID_ID is sent as DeviceId with each lookup.
        String android_id = Settings.Secure.getString(getActivity().getContentResolver(),
                Settings.Secure.ANDROID_ID);

        RequestParams params = new RequestParams();
        params.put("mode", "routebynumber");
        params.put("DeviceId", android_id);
        params.put("DeviceType", "1");
        params.put("trnno", "" + trainNo[0]);

        AsyncHttpClient client = new AsyncHttpClient();
        // Timeout is in milliseconds, so 60000 allows 60 seconds.
        client.setTimeout(60000);
        // The handler is an inner, non-static class so it can reach mView, resetfield and
        // getActivity on this fragment.
        client.post(Constant.SEARCH_TRAIN, params, new TrainLiveStatusFragment.getRouteListResponseHandler());
    }


    public class getRouteListResponseHandler extends AsyncHttpResponseHandler {
        @Override
        public void onStart() {
            super.onStart();
            // The loader shown here is dismissed in onFinish, and onFailure dismisses it as well.
            mView.showLoader();
        }

        @Override
        public void onFinish() {
            mView.cancelDialogue();
            super.onFinish();
        }

        @SuppressLint("WrongConstant")
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            try {
                // Bytes are decoded with the platform default charset before JSON parsing.
                String response= new String(responseBody);
                Log.e("fare", "" + response);
                JSONObject jsonObject = new JSONObject(response);
                // When Status is false, the server's Message text is shown and nothing is saved or
                // opened.
                if (jsonObject.getBoolean("Status")) {
                    // Runs before parsing, so the input clears as soon as the server reports
                    // success, even if a later read throws.
                    resetfield();
                    // An empty stored string means no history yet; otherwise the stored JSON array
                    // is rebuilt with the type token.
                    if(PrefUtils.getLiveTrainInfo(getActivity()).equals("")){
                        routeDatas=new ArrayList<>();
                    }else {
                        routeDatas=new Gson().fromJson(PrefUtils.getLiveTrainInfo(getActivity()), type);;

                    }

                    // Each getString throws JSONException when its key is missing, which jumps to
                    // the catch block, so one missing field leaves the history unsaved and the
                    // screen unopened.
                    JSONObject Data=jsonObject.getJSONObject("Data");
                    RouteData data=new RouteData();
                    data.setTrainName(Data.getString("TrainName"));
                    data.setTrainNumber(Data.getString("TrainNumber"));
                    data.setTrainType(Data.getString("TrainType"));
                    data.setTrainGroup(Data.getString("TrainGroup"));
                    data.setSpecialInfo(Data.getString("SpecialInfo"));
                    data.setRunsOn(Data.getString("RunsOn"));
                    data.setSourceStation(Data.getString("SourceStation"));
                    data.setSourceStationCode(Data.getString("SourceStationCode"));

                    data.setDestinationStation(Data.getString("DestinationStation"));
                    data.setDestinationStationCode(Data.getString("DestinationStationCode"));
                    data.setDepartureTime(Data.getString("DepartureTime"));
                    data.setArrivalTime(Data.getString("ArrivalTime"));
                    data.setTotalTime(Data.getString("TotalTime"));
                    data.setDistance(Data.getString("Distance"));
                    data.setSpeed(Data.getString("Speed"));
                    data.setPantry(Data.getString("Pantry"));
                    data.setBoardCatering(Data.getString("BoardCatering"));
                    data.setECatering(Data.getString("ECatering"));
                    data.setCoaches(Data.getString("Coaches"));
                    data.setRunsday(Data.getString("Runsday"));
                    JSONArray RouteListObjectsList=Data.getJSONArray("RouteListObjectsList");
                    ArrayList<RouteListData> routeListDatas=new ArrayList<>();
                    // Stops are copied in the order the server lists them, each field read as a
                    // string.
                    for (int j = 0; j < RouteListObjectsList.length(); j++) {
                        JSONObject object=RouteListObjectsList.getJSONObject(j);
                        RouteListData routeListData=new RouteListData();
                        routeListData.setStationName(object.getString("StationName"));
                        routeListData.setStationCode(object.getString("StationCode"));
                        routeListData.setSerialNumber(object.getString("SerialNumber"));
                        routeListData.setArrivalTime(object.getString("ArrivalTime"));
                        routeListData.setDepartureTime(object.getString("DepartureTime"));
                        routeListData.setHaltTime(object.getString("HaltTime"));
                        routeListData.setDistance(object.getString("Distance"));
                        routeListData.setPlatForm(object.getString("PlatForm"));
                        routeListData.setAvgDelay(object.getString("AvgDelay"));
                        routeListData.setDays(object.getString("Days"));
                        routeListData.setLongitude(object.getString("Longitude"));
                        routeListData.setLattitude(object.getString("Lattitude"));
                        routeListDatas.add(routeListData);
                    }

                    data.setRouteListDatas(routeListDatas);


                    // Inserting at index 0 keeps the newest first; there is no check for the same
                    // train, so searching it twice stores it twice.
                    routeDatas.add(0,data);
                    // The whole list is serialized again and written back over the previous value.
                    PrefUtils.setLiveTrainInfo(getActivity(),new Gson().toJson(routeDatas));


                    Intent intent = new Intent(getActivity(), LiveStatusActivity.class);
                    // The route goes to the activity through a static setter, not through the
                    // intent, so it has to be set before the activity starts.
                    LiveStatusActivity.setData(data);
                    // Started from the host activity with request code 3, so the result comes back
                    // to that activity rather than to this fragment.
                    getActivity().startActivityForResult(intent, 3);


                } else {
                    Toast.makeText(getActivity(), jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            // Also dismisses the loader; onFinish runs after this and cancels it again.
            mView.cancelDialogue();
        }
    }


    /**
     * Registers each asset view from the ad_app_install layout with the ad view, fills those views
     * from the ad, and calls setNativeAd last, after every view is registered.
     */
    private void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd, NativeAppInstallAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setImageView(adView.findViewById(R.id.appinstall_image));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setPriceView(adView.findViewById(R.id.appinstall_price));
        adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));
        adView.setStoreView(adView.findViewById(R.id.appinstall_store));

        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
        ((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());

        List<NativeAd.Image> images = nativeAppInstallAd.getImages();
        // The main image is set only when the ad carries at least one image; otherwise it keeps
        // the layout's default.
        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }

        // Missing optional assets are hidden with INVISIBLE rather than GONE, so the layout keeps
        // their space.
        if (nativeAppInstallAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAppInstallAd.getPrice());
        }

        if (nativeAppInstallAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAppInstallAd.getStore());
        }

        if (nativeAppInstallAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAppInstallAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        adView.setNativeAd(nativeAppInstallAd);
    }

}
