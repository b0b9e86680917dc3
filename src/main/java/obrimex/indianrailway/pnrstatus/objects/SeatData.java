/*
 * Holds the train, stations, quota, class and date of one seat-availability search together with
 * its results, through plain getters and setters with no checks.
 */
package obrimex.indianrailway.pnrstatus.objects;

import java.util.ArrayList;

/**
 * One saved seat-availability search, stored as JSON under PrefUtils.PREF_SEAT_TRAIN_LIST. Quota
 * and class hold the labels shown in the spinners; day and month are 1-based strings.
 */
public class SeatData {
    /**
     * Every value is kept as a String, including Day, Month and Year, so a caller must parse them
     * before doing any date arithmetic.
     */
    String TrainNumber, Source, Destination, TrainQuota, TrainClass, Day, Month, Year, ClassOne, ClassTwo;
    /**
     * Null until setSeatAvailableDatas is called; the setter stores the list it is given, so later
     * changes to that list show here.
     */
    ArrayList<SeatAvailableData> SeatAvailableDatas;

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

    /**
     * Returns the stored list itself, not a copy, so callers that change it change this search's
     * results.
     */
    public ArrayList<SeatAvailableData> getSeatAvailableDatas() {
        return SeatAvailableDatas;
    }

    public void setSeatAvailableDatas(ArrayList<SeatAvailableData> seatAvailableDatas) {
        SeatAvailableDatas = seatAvailableDatas;
    }

    public String getTrainQuota() {
        return TrainQuota;
    }

    public void setTrainQuota(String trainQuota) {
        TrainQuota = trainQuota;
    }

    public String getTrainClass() {
        return TrainClass;
    }

    /**
     * No check ties TrainClass to ClassOne or ClassTwo; each setter just overwrites its own field.
     */
    public void setTrainClass(String trainClass) {
        TrainClass = trainClass;
    }

    public String getDay() {
        return Day;
    }

    public void setDay(String day) {
        Day = day;
    }

    public String getMonth() {
        return Month;
    }

    public void setMonth(String month) {
        Month = month;
    }

    public String getYear() {
        return Year;
    }

    public void setYear(String year) {
        Year = year;
    }

    public String getClassOne() {
        return ClassOne;
    }

    public void setClassOne(String classOne) {
        ClassOne = classOne;
    }

    public String getClassTwo() {
        return ClassTwo;
    }

    public void setClassTwo(String classTwo) {
        ClassTwo = classTwo;
    }
}
