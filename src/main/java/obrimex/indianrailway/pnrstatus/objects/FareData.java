/*
 * Groups fare details for one train journey: train number, source, destination, distance, quota
 * code and sync date as strings, plus a list of FareListData rows. FareListData implements
 * Serializable and ArrayList is serializable, so the whole object graph can go through Java
 * serialization.
 */
package obrimex.indianrailway.pnrstatus.objects;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding, removing
 * or renaming fields makes previously serialized instances fail to deserialize.
 */
public class FareData implements Serializable {

    public String TrainNumber, Source, Destination,
            Distance, QuotaCode, SyncDate;

    /**
     * Held by reference. getFareListDatas returns this same list, so changes made through it
     * change this object, and it stays null until set.
     */
    public ArrayList<FareListData> fareListDatas;

    @Override
    public String toString() {
        return "FareData{" +
                "TrainNumber='" + TrainNumber + '\'' +
                ", Source='" + Source + '\'' +
                ", Destination='" + Destination + '\'' +
                ", Distance='" + Distance + '\'' +
                ", QuotaCode='" + QuotaCode + '\'' +
                ", SyncDate='" + SyncDate + '\'' +
                ", fareListDatas=" + fareListDatas +
                '}';
    }

    public String getTrainNumber() {
        return TrainNumber;
    }

    public void setTrainNumber(String trainNumber) {
        TrainNumber = trainNumber;
    }

    public String getSource() {
        return Source;
    }

    public void setSource(String source) {
        Source = source;
    }

    public String getDestination() {
        return Destination;
    }

    public void setDestination(String destination) {
        Destination = destination;
    }

    public String getDistance() {
        return Distance;
    }

    public void setDistance(String distance) {
        Distance = distance;
    }

    public String getQuotaCode() {
        return QuotaCode;
    }

    public void setQuotaCode(String quotaCode) {
        QuotaCode = quotaCode;
    }

    public String getSyncDate() {
        return SyncDate;
    }

    public void setSyncDate(String syncDate) {
        SyncDate = syncDate;
    }

    public ArrayList<FareListData> getFareListDatas() {
        return fareListDatas;
    }

    public void setFareListDatas(ArrayList<FareListData> fareListDatas) {
        this.fareListDatas = fareListDatas;
    }
}
