/*
 * Lists reminder options for one booking, showing its PNR above a list built from
 * Constant.remiderOption. The booking comes in through the static setData, which must run before
 * the view is created. If nothing has been set, the inflated view is returned without text or
 * list.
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
import android.widget.TextView;

import obrimex.indianrailway.pnrstatus.R;
import obrimex.indianrailway.pnrstatus.adapter.RemiderListAdapter;
import obrimex.indianrailway.pnrstatus.objects.PNRData;
import obrimex.indianrailway.pnrstatus.utils.Constant;
import obrimex.indianrailway.pnrstatus.utils.SimpleDividerItemDecoration;

public class ReminderFragment extends Fragment {


    View view;
    RecyclerView reminderList;
    LinearLayoutManager mLayoutManager;
    RemiderListAdapter remiderListAdapter;
    Handler second;
    /**
     * Static, so it is shared by every instance and holds whichever booking setData received last.
     */
    public static PNRData pnrData;
    TextView tvPnr;

    public static void setData(PNRData train) {
        pnrData = train;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_reminder, container, false);

        // Without a booking, init is skipped, since it would read the PNR from a null object.
        if (pnrData != null)
            init();
        return view;
    }

    public void init() {

        tvPnr = (TextView) view.findViewById(R.id.tvPnr);
        tvPnr.setText(pnrData.getPnr());


        reminderList = (RecyclerView) view.findViewById(R.id.reminderList);
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        reminderList.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
        reminderList.setLayoutManager(mLayoutManager);

        // The adapter gets both the fixed option list and this booking.
        remiderListAdapter = new RemiderListAdapter(getActivity(), Constant.remiderOption, pnrData);
        reminderList.setAdapter(remiderListAdapter);
    }
}
