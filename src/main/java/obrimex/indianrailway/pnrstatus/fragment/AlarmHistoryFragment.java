/*
 * Shows the saved reminders for one PNR as a vertical list. setData must store the PNR before the
 * view is created, because onCreateView runs init only when it is set. init decodes the reminder
 * JSON from PrefUtils with Gson, keeps the entries for that PNR and passes them to
 * AlarmHistoryListAdapter.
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
import obrimex.indianrailway.pnrstatus.adapter.AlarmHistoryListAdapter;
import obrimex.indianrailway.pnrstatus.objects.AddReminderData;
import obrimex.indianrailway.pnrstatus.objects.PNRData;
import obrimex.indianrailway.pnrstatus.utils.PrefUtils;
import obrimex.indianrailway.pnrstatus.utils.SimpleDividerItemDecoration;

public class AlarmHistoryFragment extends Fragment {
    /**
     * Static, so it is shared by every instance and keeps its value until setData is called again.
     */
    public static PNRData pnrData;

    public static void setData(PNRData pnrDataF) {
        pnrData = pnrDataF;
    }

    View view;
    RecyclerView alarmHistory;
    LinearLayoutManager mLayoutManager;
    AlarmHistoryListAdapter remiderListAdapter;
    Handler second;
    /**
     * Gson needs this generic list type to build AddReminderData elements.
     */
    final Type type = new TypeToken<List<AddReminderData>>(){}.getType();
    ArrayList<AddReminderData> addReminderDatas;
    ArrayList<AddReminderData> addReminderDatas1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_alarm_history, container, false);
        if(pnrData!=null){
            init();
        }
        return view;
    }

    public void init(){
        addReminderDatas1 = new ArrayList<>();
        // An empty stored string means nothing was saved, so an empty list is used instead of
        // calling Gson.
        addReminderDatas = PrefUtils.getReminderListInfo(getActivity()).equals("") ? new ArrayList<AddReminderData>(): new Gson().fromJson(PrefUtils.getReminderListInfo(getActivity()),type);

        // With no saved reminders the RecyclerView gets no layout manager or adapter and stays
        // empty.
        if(addReminderDatas.size()>0){

            // keep only the reminders belonging to the current PNR
            for (int i=0;i<addReminderDatas.size();i++){
                // For saved PNRs A, B, A and a pnrData PNR of A, the first and third reminders are
                // kept, in that order.
                if(addReminderDatas.get(i).getPnr1().equals(pnrData.getPnr())){
                    addReminderDatas1.add(addReminderDatas.get(i));
                }
            }

            alarmHistory = (RecyclerView) view.findViewById(R.id.alarmHistory);
            mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            alarmHistory.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
            alarmHistory.setLayoutManager(mLayoutManager);
            remiderListAdapter = new AlarmHistoryListAdapter(getActivity(),addReminderDatas1);
            alarmHistory.setAdapter(remiderListAdapter);
        }

    }
}
