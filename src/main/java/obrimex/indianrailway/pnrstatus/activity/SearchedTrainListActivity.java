/*
 * Reads the date parts and station names from the intent extras and feeds them, with the static
 * train list, to TrainListAdapter. For a new search it then rewrites the whole stored history as
 * JSON with this search prepended.
 */
package obrimex.indianrailway.pnrstatus.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import obrimex.indianrailway.pnrstatus.R;
import obrimex.indianrailway.pnrstatus.adapter.TrainListAdapter;
import obrimex.indianrailway.pnrstatus.objects.HistoryData;
import obrimex.indianrailway.pnrstatus.objects.SearchTrainData;
import obrimex.indianrailway.pnrstatus.utils.PrefUtils;
import obrimex.indianrailway.pnrstatus.utils.SimpleDividerItemDecoration;

/**
 * Lists the trains of a search, handed over through setData before the activity starts. A new
 * search (not one reopened from history, trainopt "1") is saved at the top of the train-search
 * history.
 */
public class SearchedTrainListActivity extends BaseActivity {
    /**
     * Static so the caller can set it before startActivity; it stays set until the next setData,
     * and is passed as is to the adapter and to the saved HistoryData.
     */
    public static ArrayList<SearchTrainData> searchTrainDatas;
    /**
     * Gson needs this TypeToken to rebuild the generic List<HistoryData> from the stored JSON.
     */
    final Type type = new TypeToken<List<HistoryData>>() {
    }.getType();

    public static void setData(ArrayList<SearchTrainData> data) {
        searchTrainDatas = data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searched_train_list);
        setToolbar("Trains");
        // The date arrives as three strings; day and month must parse as integers for the history
        // entry below.
        String day = getIntent().getStringExtra("day");
        String month = getIntent().getStringExtra("month");
        String year = getIntent().getStringExtra("year");
        String from = getIntent().getStringExtra("from");
        String to = getIntent().getStringExtra("to");
        ((TextView) findViewById(R.id.tvFromTo)).setText(from + " - " + to);

        RecyclerView trainList = (RecyclerView) findViewById(R.id.trainList);
        trainList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        trainList.addItemDecoration(new SimpleDividerItemDecoration(this));
        trainList.setAdapter(new TrainListAdapter(this, searchTrainDatas, day, month, year));

        if (!"1".equals(getIntent().getStringExtra("trainopt"))) {
            // An empty stored string means there is no history yet, so a fresh list is used
            // instead of parsing.
            ArrayList<HistoryData> historyDatas = PrefUtils.getTrainListInfo(this).equals("") ? new ArrayList<HistoryData>() : new Gson().fromJson(PrefUtils.getTrainListInfo(this), type);
            HistoryData historyData = new HistoryData();
            // Pads day and month to two digits, so day 5 and month 3 give "05-03-" followed by the
            // year as passed.
            historyData.setDate(String.format(Locale.US, "%02d-%02d-%s", Integer.parseInt(day), Integer.parseInt(month), year));
            historyData.setFrom(from);
            historyData.setTo(to);
            // Searches ask for every class (classopt ZZ).
            historyData.setTrainclass("ALL CLASSES");
            historyData.setSearchTrainDatas(searchTrainDatas);
            // Index 0 puts the newest search first when the history is read back.
            historyDatas.add(0, historyData);
            PrefUtils.setTrainListInfo(this, new Gson().toJson(historyDatas));
        }
    }
}
