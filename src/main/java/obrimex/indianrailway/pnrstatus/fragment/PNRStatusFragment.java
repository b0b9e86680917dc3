/*
 * Looks up a PNR typed by the user and posts it to the search endpoint. On a successful reply it
 * stores the parsed booking in the saved PNR history and opens the detail screen. onCreateView
 * prepares an interstitial ad, then init wires the views and, through clickEvent, the Go button. A
 * tap either shows a loaded ad, whose close handler runs the same length and connectivity checks,
 * or runs those checks at once; both paths end in getPnrStatus. The response handler parses the
 * JSON, updates the history kept as Gson text in PrefUtils and starts PNRDetailActivity with
 * request code 4, which onActivityResult answers by refreshing the host's history list.
 */
package obrimex.indianrailway.pnrstatus.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import obrimex.indianrailway.pnrstatus.R;
import obrimex.indianrailway.pnrstatus.activity.PNRActivity;
import obrimex.indianrailway.pnrstatus.activity.PNRDetailActivity;
import obrimex.indianrailway.pnrstatus.activity.Obrimex_Const;
import obrimex.indianrailway.pnrstatus.objects.PNRData;
import obrimex.indianrailway.pnrstatus.objects.PNRStatusData;
import obrimex.indianrailway.pnrstatus.objects.Time;
import obrimex.indianrailway.pnrstatus.utils.ConnectionDetector;
import obrimex.indianrailway.pnrstatus.utils.Constant;
import obrimex.indianrailway.pnrstatus.utils.CustomDialogueClass;
import obrimex.indianrailway.pnrstatus.utils.PrefUtils;

public class PNRStatusFragment extends Fragment {


    View view;
    EditText etPnr;
    TextView tvGo, tvMessage;
    ArrayList<PNRData> pnrDatas;
    Handler second;
    ConnectionDetector cd;
    /**
     * Read again from the ConnectionDetector right before each request, so the value set in init
     * never decides whether a later lookup is posted.
     */
    Boolean isInternetPresent = false;
    CustomDialogueClass mView;
    /**
     * Gson needs the full generic type List<PNRData> from this TypeToken to rebuild the stored
     * history as PNRData objects instead of untyped maps.
     */
    final Type type = new TypeToken<List<PNRData>>() {
    }.getType();

    private AdView mAdView;
    private InterstitialAd mInterstitialAd;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_pnrstatus, container, false);

        // The ad object is always created so clickEvent can call isLoaded on it. loadAd is only
        // called when the ad flag is on, so with the flag off the ad never loads and Go goes
        // straight to the checks.
        mInterstitialAd = new InterstitialAd(getContext());
        if (Obrimex_Const.isActive_adMob) {
            mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial));
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // The checks run here because the tap that showed the ad skipped them. The
                    // same three-way check is repeated in clickEvent.
                    if (etPnr.getText().length() == 0) {

                        Toast.makeText(getActivity(), "Please enter valid PNR Number.",
                                Toast.LENGTH_SHORT).show();
                    } else if (etPnr.getText().length() > 10 || etPnr.getText().length() < 10) {
                        Toast.makeText(getActivity(), "Please enter valid 10 digit PNR Number.",
                                Toast.LENGTH_SHORT).show();
                    } else {

                        isInternetPresent = cd.isConnectingToInternet();

                        if (isInternetPresent) {
                            getPnrStatus(etPnr.getText().toString());
                        } else {
                            Toast.makeText(getActivity(),
                                    getResources().getString(R.string.data_connection),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }


                    // Loading the next ad after each close lets a later tap show an ad again
                    // instead of going straight to the lookup.
                    requestNewInterstitial();
                }

                @Override
                public void onAdLoaded() {
                    // Code to be executed when an ad finishes loading.
                }
            });
            requestNewInterstitial();
        }

        init();
        return view;
    }

    /**
     * Must run after the layout is inflated, since it looks up views in view. It creates the
     * loader dialog used by the response handler and the connection detector used by the Go
     * checks, then binds the views and the click listener.
     */
    public void init() {

        mView = new CustomDialogueClass(getActivity());
        cd = new ConnectionDetector(getActivity());
        isInternetPresent = cd.isConnectingToInternet();

        tvMessage = (TextView) view.findViewById(R.id.tvMessage);
        tvGo = (TextView) view.findViewById(R.id.tvGo);
        etPnr = (EditText) view.findViewById(R.id.etPnr);

        // The font file name comes from a string resource and is loaded from the app's assets.
        etPnr.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),
                getResources().getString(R.string.font_light)));

        clickEvent();


    }

    public void clickEvent() {

        tvGo.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                // When an ad is ready, the lookup is left to onAdClosed; otherwise the input is
                // checked and sent here directly.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {

                    if (etPnr.getText().length() == 0) {

                        Toast.makeText(getActivity(), "Please enter valid PNR Number.",
                                Toast.LENGTH_SHORT).show();
                    } else if (etPnr.getText().length() > 10 || etPnr.getText().length() < 10) {
                        Toast.makeText(getActivity(), "Please enter valid 10 digit PNR Number.",
                                Toast.LENGTH_SHORT).show();
                    } else {

                        isInternetPresent = cd.isConnectingToInternet();

                        if (isInternetPresent) {
                            getPnrStatus(etPnr.getText().toString());
                        } else {
                            Toast.makeText(getActivity(),
                                    getResources().getString(R.string.data_connection),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }

            }
        });
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    public void getPnrStatus(String pnrNumber) {
        // The device's ANDROID_ID is sent with each lookup as DeviceId, alongside the fixed mode
        // and DeviceType values.
        String android_id = Settings.Secure.getString(getActivity().getContentResolver(),
                Settings.Secure.ANDROID_ID);

        RequestParams params = new RequestParams();
        params.put("mode", "train");
        params.put("DeviceId", android_id);
        params.put("DeviceType", "1");
        params.put("PnrNumber", pnrNumber);

        Log.e("param", "" + params);
        AsyncHttpClient client = new AsyncHttpClient();
        // 60000 ms, so a request can wait up to one minute before the failure callback runs.
        client.setTimeout(60000);
        // This method returns before any reply arrives. The handler's callbacks show and hide the
        // loader and do all the parsing.
        client.post(Constant.SEARCH_TRAIN, params, new getPnrStatusResponseHandler());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Only results from the detail screen, started with code 4 in onSuccess, are handled. The
        // cast assumes the host activity is a PNRActivity.
        if (resultCode == getActivity().RESULT_OK) {
            switch (requestCode) {
                case 4:
                    ((PNRActivity) getActivity()).RefreshHistoryList();
                    break;
            }
        }
    }


    /**
     * Callbacks for one lookup request: onStart shows the loader, onFinish hides it, onSuccess
     * parses and stores the booking, and onFailure hides the loader.
     */
    public class getPnrStatusResponseHandler extends AsyncHttpResponseHandler {
        @Override
        public void onStart() {
            // called before request is started
            super.onStart();
            mView.showLoader();
        }

        @Override
        public void onFinish() {
            // called when the request has finished
            super.onFinish();
            if (mView != null)
                mView.cancelDialogue();
        }

        @SuppressLint("WrongConstant")
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            // called when response HTTP status is "200 OK"
            try {
                String response = new String(responseBody);

                Log.e("pnr", "" + response);
                JSONObject jsonObject = new JSONObject(response);
                // A false "Status" means the server did not return a booking. Its "Message" text
                // is shown and nothing is stored.
                if (jsonObject.getBoolean("Status")) {

                    // The field is cleared only for a successful lookup; on rejection the typed
                    // PNR stays for editing.
                    etPnr.setText("");

                    pnrDatas = new ArrayList<>();
                    // An empty stored string means there is no history yet, so a new list is used
                    // instead of parsing.
                    pnrDatas = PrefUtils.getPnrListInfo(getActivity()).equals("") ? new ArrayList<PNRData>() : new Gson().fromJson(PrefUtils.getPnrListInfo(getActivity()), type);

                    PNRData pnrData = new PNRData();
                    // Each getString or getJSONObject below throws if its key is missing, and the
                    // catch at the end swallows that. A partial reply therefore saves nothing and
                    // opens no screen.
                    JSONObject jsonObject1 = jsonObject.getJSONObject("Data");

                    pnrData.setPnr(jsonObject1.getString("Pnr"));
                    pnrData.setNumber(jsonObject1.getString("Number"));
                    pnrData.setTrainName(jsonObject1.getString("TrainName"));
                    pnrData.setDate(jsonObject1.getString("Date"));
                    pnrData.setFromStation(jsonObject1.getString("FromStation"));
                    pnrData.setToStation(jsonObject1.getString("ToStation"));
                    pnrData.setClasss(jsonObject1.getString("Classs"));
                    pnrData.setClassName(jsonObject1.getString("ClassName"));
                    pnrData.setChartPrepair(jsonObject1.getString("ChartPrepair"));

                    pnrData.setBoardingCode(jsonObject1.getString("BoardingCode"));
                    pnrData.setBoardingName(jsonObject1.getString("BoardingName"));
                    pnrData.setBoardingDate(jsonObject1.getString("BoardingDate"));
                    pnrData.setBoardingTime(jsonObject1.getString("BoardingTime"));
                    pnrData.setDepartureHaltTime(jsonObject1.getString("DepartureHaltTime"));
                    pnrData.setDeparturePlatform(jsonObject1.getString("DeparturePlatform"));
                    pnrData.setDestinationCode(jsonObject1.getString("DestinationCode"));
                    pnrData.setDestinationName(jsonObject1.getString("DestinationName"));

                    pnrData.setArrivalDate(jsonObject1.getString("ArrivalDate"));
                    pnrData.setArrivalTime(jsonObject1.getString("ArrivalTime"));
                    pnrData.setArrivalHaltTime(jsonObject1.getString("ArrivalHaltTime"));
                    pnrData.setArrivalPlatform(jsonObject1.getString("ArrivalPlatform"));
                    pnrData.setCoachPosition(jsonObject1.getString("CoachPosition"));
                    pnrData.setTotalFare(jsonObject1.getString("TotalFare"));
                    pnrData.setTrainType(jsonObject1.getString("TrainType"));
                    pnrData.setPantry(jsonObject1.getString("Pantry"));
                    pnrData.setTravelDistance(jsonObject1.getString("TravelDistance"));

                    JSONObject jsonObjectTime = jsonObject1.getJSONObject("Time");
                    Time time = new Time();
                    time.setSourceTime(jsonObjectTime.getString("SourceTime"));
                    time.setDestinationTime(jsonObjectTime.getString("DestinationTime"));

                    pnrData.setTime(time);

                    // Each StatusList entry becomes one PNRStatusData, in array order; an empty
                    // array gives an empty list.
                    JSONArray jsonArray = jsonObject1.getJSONArray("StatusList");
                    ArrayList<PNRStatusData> pnrStatusDatas = new ArrayList<>();

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject2 = jsonArray.getJSONObject(i);

                        PNRStatusData pnrStatusData = new PNRStatusData();
                        pnrStatusData.setBookingStatus(jsonObject2.getString("BookingStatus"));
                        pnrStatusData.setStatus(jsonObject2.getString("Status"));
                        pnrStatusData.setDetail(jsonObject2.getString("Detail"));

                        pnrStatusDatas.add(pnrStatusData);
                    }

                    pnrData.setPnrStatusDatas(pnrStatusDatas);


                    // Membership follows PNRData.equals. A new booking goes to index 0, so new
                    // lookups are listed first, while a known one is replaced where it stands. For
                    // example, with [A, B], a fresh C gives [C, A, B], and re-checking B gives [A,
                    // B] with B's data updated.
                    if (!pnrDatas.contains(pnrData)) {
                        pnrDatas.add(0, pnrData);
                        PrefUtils.setPnrListInfo(getActivity(), new Gson().toJson(pnrDatas));
                    } else {
                        if (pnrDatas.indexOf(pnrData) != -1) {
                            int index = pnrDatas.indexOf(pnrData);
                            pnrDatas.remove(index);
                            pnrDatas.add(index, pnrData);
                            PrefUtils.setPnrListInfo(getActivity(), new Gson().toJson(pnrDatas));
                        }
                    }


                    Intent intent = new Intent(getActivity(), PNRDetailActivity.class);
                    // The booking is passed through a static setter on PNRDetailActivity, not
                    // through the Intent, so it has to be set before the activity starts.
                    PNRDetailActivity.setData(pnrData);
                    // Request code 4 is the one onActivityResult checks before refreshing the
                    // host's history.
                    startActivityForResult(intent, 4);
                } else {
                    Toast.makeText(getActivity(),jsonObject.getString("Message"),Toast.LENGTH_SHORT).show();
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Only hides the loader; no message is shown for a failed request.
         */
        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            // called when the request fails
            if (mView != null)
                mView.cancelDialogue();
        }

    }

}
