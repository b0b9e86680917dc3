package obrimex.indianrailway.pnrstatus.objects;

import java.util.ArrayList;

/**
 * One saved train search: its date as dd-MM-yyyy, the two stations, the class searched and the
 * trains found. Stored as JSON under PrefUtils.PREF_TRAIN_LIST.
 */
public class HistoryData {
    String date, from, to, trainclass;
    ArrayList<SearchTrainData> searchTrainDatas;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getTrainclass() {
        return trainclass;
    }

    public void setTrainclass(String trainclass) {
        this.trainclass = trainclass;
    }

    public ArrayList<SearchTrainData> getSearchTrainDatas() {
        return searchTrainDatas;
    }

    public void setSearchTrainDatas(ArrayList<SearchTrainData> searchTrainDatas) {
        this.searchTrainDatas = searchTrainDatas;
    }
}
