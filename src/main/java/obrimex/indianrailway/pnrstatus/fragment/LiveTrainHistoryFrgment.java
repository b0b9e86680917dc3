/*
 * Lists the live-train lookups saved in preferences, with an optional banner ad. onCreateView
 * inflates the shared train history layout, loads the banner when Obrimex_Const.isActive_adMob is
 * set, then calls init. init decodes the stored JSON with Gson into RouteData items and binds them
 * to a vertical RecyclerView through LiveTrainHistoryListAdapter.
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
import obrimex.indianrailway.pnrstatus.adapter.LiveTrainHistoryListAdapter;
import obrimex.indianrailway.pnrstatus.objects.RouteData;
import obrimex.indianrailway.pnrstatus.utils.PrefUtils;
import obrimex.indianrailway.pnrstatus.utils.SimpleDividerItemDecoration;

public class LiveTrainHistoryFrgment extends Fragment {
    View view;
    RecyclerView historyList;
    LinearLayoutManager mLayoutManager;
    LiveTrainHistoryListAdapter seatHistoryListAdapter;
    Handler second;
    ArrayList<RouteData> routeDatas;
    /**
     * Gson needs this generic list type to build RouteData elements.
     */
    final Type type = new TypeToken<List<RouteData>>() {
    }.getType();
    private AdView mAdView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuses fragment_train_history, so the historyList and adView ids come from that layout.
        view = inflater.inflate(R.layout.fragment_train_history, container, false);

        if (Obrimex_Const.isActive_adMob) {
            // Admob banner ad
            mAdView = (AdView) view.findViewById(R.id.adView);
            AdRequest adRequestB = new AdRequest.Builder()
                    .build();

            mAdView.loadAd(adRequestB);
        }

        init();
        return view;
    }

    public void init() {
        // Reset to an empty list on each init, so the field is not null when nothing is stored.
        routeDatas = new ArrayList<>();
        // An empty stored string means no saved routes. The list then gets no layout manager or
        // adapter and shows nothing.
        if(!PrefUtils.getLiveTrainInfo(getActivity()).equals("")){
            routeDatas = new Gson().fromJson(
                    (PrefUtils.getLiveTrainInfo(getActivity())),type);
            historyList = (RecyclerView) view.findViewById(R.id.historyList);
            mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            historyList.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
            historyList.setLayoutManager(mLayoutManager);
            seatHistoryListAdapter = new LiveTrainHistoryListAdapter(getActivity(), routeDatas);
            historyList.setAdapter(seatHistoryListAdapter);
        }

    }
}
