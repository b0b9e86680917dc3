/*
 * Shows the saved seat lookup history, read as Gson text from PrefUtils.getTrainSeatInfo, in a
 * vertical list with dividers. A banner ad is requested when the ad flag is on. It reuses the PNR
 * history layout, so the same adView and historyList ids serve both screens.
 */
package obrimex.indianrailway.pnrstatus.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import obrimex.indianrailway.pnrstatus.R;
import obrimex.indianrailway.pnrstatus.activity.Obrimex_Const;
import obrimex.indianrailway.pnrstatus.adapter.SeatHistoryListAdapter;
import obrimex.indianrailway.pnrstatus.objects.SeatData;
import obrimex.indianrailway.pnrstatus.utils.PrefUtils;
import obrimex.indianrailway.pnrstatus.utils.SimpleDividerItemDecoration;

public class SeatHistoryFrgment extends Fragment {


    View view;
    LinearLayoutManager mLayoutManager;
    RecyclerView historyList;
    SeatHistoryListAdapter seatHistoryListAdapter;
    Handler second;
    ArrayList<SeatData> seatDatas;

    /**
     * Gives Gson the element type, so the stored text is rebuilt as SeatData objects.
     */
    final Type type = new TypeToken<List<SeatData>>() {
    }.getType();

    private AdView mAdView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Same layout as the PNR history screen; only the data source and adapter differ.
        view = inflater.inflate(R.layout.fragment_train_history, container, false);

        if (Obrimex_Const.isActive_adMob) {
            mAdView = (AdView) view.findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }

        init();
        return view;
    }

    public void init() {

        // Starts as an empty list, so seatDatas is not null when nothing is stored.
        seatDatas = new ArrayList<>();
        // An empty stored string means there is no seat history. The RecyclerView is then not set
        // up and shows nothing.
        if (!PrefUtils.getTrainSeatInfo(getActivity()).equals("")) {
            seatDatas = new Gson().fromJson(PrefUtils.getTrainSeatInfo(getActivity()), type);
            historyList = (RecyclerView) view.findViewById(R.id.historyList);
            mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            historyList.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
            historyList.setLayoutManager(mLayoutManager);

            // The adapter gets the list as read once here, when the view is created.
            seatHistoryListAdapter = new SeatHistoryListAdapter(getActivity(), seatDatas);
            historyList.setAdapter(seatHistoryListAdapter);

        }
    }
}
