/*
 * Shows the saved PNR lookup history as a vertical list with dividers, with an optional banner ad
 * above it. The history is read from the Gson text in PrefUtils that PNRStatusFragment writes
 * after each successful lookup, so newly added bookings appear first.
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
import obrimex.indianrailway.pnrstatus.adapter.PnrHistoryListAdapter;
import obrimex.indianrailway.pnrstatus.objects.PNRData;
import obrimex.indianrailway.pnrstatus.utils.PrefUtils;
import obrimex.indianrailway.pnrstatus.utils.SimpleDividerItemDecoration;

public class PnrHistoryFrgment extends Fragment {


    View view;
    LinearLayoutManager mLayoutManager;
    RecyclerView historyList;
    PnrHistoryListAdapter trainHistoryListAdapter;
    Handler second;
    ArrayList<PNRData> searchTrainDatas = new ArrayList<>();
    /**
     * Keeps the element type so Gson returns PNRData objects, not untyped maps.
     */
    final Type type = new TypeToken<List<PNRData>>() {
    }.getType();

    private AdView mAdView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_train_history, container, false);
        // The banner in the layout only gets an ad request when the ad flag is on.
        if (Obrimex_Const.isActive_adMob) {
            mAdView = (AdView) view.findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
        init();
        return view;
    }

    public void init() {
        // With no stored history, the RecyclerView gets no layout manager or adapter, so the list
        // area stays empty.
        if (!PrefUtils.getPnrListInfo(getActivity()).equals("")) {
            searchTrainDatas = new Gson().fromJson(PrefUtils.getPnrListInfo(getActivity()), type);

            historyList = (RecyclerView) view.findViewById(R.id.historyList);
            mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            historyList.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
            historyList.setLayoutManager(mLayoutManager);

            // The adapter gets the list as it was read here. Storage is read once per
            // onCreateView, so later lookups show only when the view is created again.
            trainHistoryListAdapter = new PnrHistoryListAdapter(getActivity(), searchTrainDatas);
            historyList.setAdapter(trainHistoryListAdapter);
        }
    }
}
