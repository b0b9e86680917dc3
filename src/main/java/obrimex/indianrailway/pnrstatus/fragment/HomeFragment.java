/*
 * Builds the home menu of cards that open the app's feature screens, with an optional interstitial
 * ad in front of some of them. When Obrimex_Const.isActive_adMob is set, onCreateView sets up the
 * interstitial and a banner before init binds the cards and clickEvent attaches the listeners.
 * Four cards store a code in admobads and show the interstitial if one is loaded, otherwise they
 * open their screen at once. onAdClosed reads that code to open the matching screen and then
 * requests the next ad. The other cards open their screens without an ad.
 */
package obrimex.indianrailway.pnrstatus.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import obrimex.indianrailway.pnrstatus.R;
import obrimex.indianrailway.pnrstatus.activity.PNRActivity;
import obrimex.indianrailway.pnrstatus.activity.RunningStatusActivity;
import obrimex.indianrailway.pnrstatus.activity.SearchTrainActivity;
import obrimex.indianrailway.pnrstatus.activity.SeatCalendarActivity;
import obrimex.indianrailway.pnrstatus.activity.SeatMapActivity;
import obrimex.indianrailway.pnrstatus.activity.StationStatusActivity;
import obrimex.indianrailway.pnrstatus.activity.Obrimex_Const;
import obrimex.indianrailway.pnrstatus.activity.TrainDetailActivity;
import obrimex.indianrailway.pnrstatus.objects.NewsData;
import obrimex.indianrailway.pnrstatus.utils.ConnectionDetector;

public class HomeFragment extends Fragment {
    View view;
    /**
     * Without AdMob active this is never asked to load. isLoaded then stays false, and the
     * ad-gated cards open their screens directly.
     */
    private InterstitialAd mInterstitialAd;
    private AdView mAdView;
    RecyclerView.LayoutManager mLayoutManager;
    TextView tvViewAll;
    RecyclerView newsList;
    ArrayList<NewsData> newsDatas;
    Context context;
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    Dialog listDialog;
    ListView list;
    public FrameLayout frameLayout;

    CardView lout_pnr, lout_search, lout_seat_calender;
    CardView lout_train, lout_running, lout_seat_map;
    CardView lout_station_status, lout_news;

    /**
     * Code of the screen to open after the interstitial closes: 1 PNR, 2 seat calendar, 3 train
     * search, 4 train detail. The card click sets it just before show.
     */
    int admobads;
    int fbads;

    /**
     * Builds a fresh request and loads the next interstitial. An interstitial can be shown only
     * once, so a new load is needed after each close.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home, container, false);
        context = getContext();

        // Needs a Context, so it is created after getContext has been read.
        mInterstitialAd = new InterstitialAd(context);
        if (Obrimex_Const.isActive_adMob) {
            mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial));
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {

                }

                // Example: tapping the PNR card sets admobads to 1 and shows the ad, and closing
                // the ad then starts PNRActivity here.
                @Override
                public void onAdClosed() {
                    // open the screen whose click triggered the interstitial
                    if (admobads == 1) {
                        startActivity(new Intent(getActivity(), PNRActivity.class));
                        requestNewInterstitial();
                    }

                    if (admobads == 2) {
                        startActivity(new Intent(getActivity(), SeatCalendarActivity.class));
                        requestNewInterstitial();
                    }
                    if (admobads == 3) {
                        startActivity(new Intent(getActivity(), SearchTrainActivity.class));
                        requestNewInterstitial();
                    }
                    if (admobads == 4) {
                        startActivity(new Intent(getActivity(), TrainDetailActivity.class));
                        requestNewInterstitial();
                    }

                    requestNewInterstitial();
                }
            });

            requestNewInterstitial();

            if (Obrimex_Const.isActive_adMob) {
                // The banner is looked up and loaded only inside this AdMob branch.
                mAdView = (AdView) view.findViewById(R.id.adView);
                AdRequest adRequestB = new AdRequest.Builder()
                        .build();

                mAdView.loadAd(adRequestB);
            }

        }
        // init runs whether or not ads are active, so the cards always get listeners.
        init();

        return view;
    }

    public void init() {
        cd = new ConnectionDetector(getActivity());
        isInternetPresent = cd.isConnectingToInternet();

        // clickEvent calls setOnClickListener on each of these cards, so the layout must contain
        // every one of these ids.
        lout_search = (CardView) view.findViewById(R.id.lout_search);
        lout_pnr = (CardView) view.findViewById(R.id.lout_pnr);
        lout_train = (CardView) view.findViewById(R.id.lout_train);
        lout_running = (CardView) view.findViewById(R.id.lout_running);
        lout_seat_calender = (CardView) view.findViewById(R.id.lout_seat_calender);
        lout_seat_map = (CardView) view.findViewById(R.id.lout_seat_map);
        lout_station_status = (CardView) view.findViewById(R.id.lout_station_status);


        clickEvent();
    }

    /**
     * Each ad-gated card follows one pattern. It stores its admobads code first, because
     * onAdClosed reads it, then shows the ad if loaded or starts the activity directly.
     */
    public void clickEvent() {

        lout_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                admobads = 3;
                // When no ad is ready the screen opens at once, so the user never waits for an ad.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    startActivity(new Intent(getActivity(), SearchTrainActivity.class));
                }
            }
        });

        lout_pnr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                admobads = 1;

                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    startActivity(new Intent(getActivity(), PNRActivity.class));
                }
            }
        });

        lout_train.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                admobads = 4;
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    startActivity(new Intent(getActivity(), TrainDetailActivity.class));
                }
            }
        });

        lout_running.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The running-status screen opens at once, without the interstitial.
                fbads = 3;
                startActivity(new Intent(getActivity(), RunningStatusActivity.class));
            }
        });

        lout_seat_calender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                admobads = 2;

                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    startActivity(new Intent(getActivity(), SeatCalendarActivity.class));
                }
            }
        });

        lout_seat_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Seat map and station status open directly and leave admobads unchanged.
                startActivity(new Intent(getActivity(), SeatMapActivity.class));
            }
        });

        lout_station_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), StationStatusActivity.class));
            }
        });
    }
}
