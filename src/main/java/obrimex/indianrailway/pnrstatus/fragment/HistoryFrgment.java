/*
 * Lists the train searches saved in preferences. onCreateView inflates the train history layout
 * and calls init. init decodes the stored JSON string with Gson into HistoryData items and binds
 * them to a vertical RecyclerView through TrainHistoryListAdapter.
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import obrimex.indianrailway.pnrstatus.R;
import obrimex.indianrailway.pnrstatus.adapter.TrainHistoryListAdapter;
import obrimex.indianrailway.pnrstatus.objects.HistoryData;
import obrimex.indianrailway.pnrstatus.utils.PrefUtils;
import obrimex.indianrailway.pnrstatus.utils.SimpleDividerItemDecoration;

public class HistoryFrgment extends Fragment{
    View view;
    RecyclerView historyList;
    LinearLayoutManager mLayoutManager;
    TrainHistoryListAdapter trainHistoryListAdapter;
    Handler second;
    /**
     * Starts empty and is replaced by the decoded list when saved data exists.
     */
    ArrayList<HistoryData> searchTrainDatas = new ArrayList<>();
    /**
     * Gson needs this generic list type to build HistoryData elements.
     */
    final Type type = new TypeToken<List<HistoryData>>() {
    }.getType();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_train_history, container, false);
        init();
        return view;
    }

    public void init() {
        // An empty stored string means no history was saved. The RecyclerView then gets no layout
        // manager or adapter, so nothing is listed.
        if(!PrefUtils.getTrainListInfo(getActivity()).equals("")){
            searchTrainDatas = new Gson().fromJson(
                    (PrefUtils.getTrainListInfo(getActivity())), type);
            // Views are looked up and configured only when there is data to show.
            historyList = (RecyclerView) view.findViewById(R.id.historyList);
            mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            historyList.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
            historyList.setLayoutManager(mLayoutManager);
            trainHistoryListAdapter = new TrainHistoryListAdapter(getActivity(), searchTrainDatas);
            historyList.setAdapter(trainHistoryListAdapter);
        }

    }
}
