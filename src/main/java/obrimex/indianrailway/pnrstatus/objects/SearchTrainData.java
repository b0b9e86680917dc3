/*
 * Holds one train's search result: a success flag, a message, and many string fields such as
 * number, name, endpoints, times, run days, distance, speed and catering, plus a list position and
 * a list of ClassListData. Each field is public and also has a getter and setter, so both routes
 * read and write the same storage. Identity rests on the train number alone: equals and hashCode
 * strip every space from it first, so two results for the same train match however their other
 * fields differ.
 */
package obrimex.indianrailway.pnrstatus.objects;

import java.util.ArrayList;

public class SearchTrainData {

    public boolean isStatus() {
        return Status;
    }

    public void setStatus(boolean status) {
        Status = status;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getTrainNumber() {
        return TrainNumber;
    }

    public void setTrainNumber(String trainNumber) {
        TrainNumber = trainNumber;
    }

    public String getTrainName() {
        return TrainName;
    }

    public void setTrainName(String trainName) {
        TrainName = trainName;
    }

    public String getFrom() {
        return From;
    }

    public void setFrom(String from) {
        From = from;
    }

    public String getDepartureTime() {
        return DepartureTime;
    }

    public void setDepartureTime(String departureTime) {
        DepartureTime = departureTime;
    }

    public String getTo() {
        return To;
    }

    public void setTo(String to) {
        To = to;
    }

    public String getArrivalTime() {
        return ArrivalTime;
    }

    public void setArrivalTime(String arrivalTime) {
        ArrivalTime = arrivalTime;
    }

    public String getTravelTime() {
        return TravelTime;
    }

    public void setTravelTime(String travelTime) {
        TravelTime = travelTime;
    }

    public String getRunsOn() {
        return RunsOn;
    }

    public void setRunsOn(String runsOn) {
        RunsOn = runsOn;
    }

    public String getSourceStationCode() {
        return SourceStationCode;
    }

    public void setSourceStationCode(String sourceStationCode) {
        SourceStationCode = sourceStationCode;
    }

    public String getDestinationStationCode() {
        return DestinationStationCode;
    }

    public void setDestinationStationCode(String destinationStationCode) {
        DestinationStationCode = destinationStationCode;
    }

    public String getTrainAvailableClasses() {
        return TrainAvailableClasses;
    }

    public void setTrainAvailableClasses(String trainAvailableClasses) {
        TrainAvailableClasses = trainAvailableClasses;
    }

    public String getTrainCode() {
        return TrainCode;
    }

    public void setTrainCode(String trainCode) {
        TrainCode = trainCode;
    }

    public String getTrainType() {
        return TrainType;
    }

    public void setTrainType(String trainType) {
        TrainType = trainType;
    }

    public String getSpecialInfo() {
        return SpecialInfo;
    }

    public void setSpecialInfo(String specialInfo) {
        SpecialInfo = specialInfo;
    }

    public String getRunsday() {
        return Runsday;
    }

    public void setRunsday(String runsday) {
        Runsday = runsday;
    }

    public String getDistance() {
        return Distance;
    }

    public void setDistance(String distance) {
        Distance = distance;
    }

    public String getSpeed() {
        return Speed;
    }

    public void setSpeed(String speed) {
        Speed = speed;
    }

    public String getPantry() {
        return Pantry;
    }

    public void setPantry(String pantry) {
        Pantry = pantry;
    }

    public String getBoardCatering() {
        return BoardCatering;
    }

    public void setBoardCatering(String boardCatering) {
        BoardCatering = boardCatering;
    }

    public String getECatering() {
        return ECatering;
    }

    public void setECatering(String ECatering) {
        this.ECatering = ECatering;
    }

    public String getDay() {
        return Day;
    }

    public void setDay(String day) {
        Day = day;
    }

    public String getIsOnlyPassenger() {
        return IsOnlyPassenger;
    }

    public void setIsOnlyPassenger(String isOnlyPassenger) {
        IsOnlyPassenger = isOnlyPassenger;
    }

    public String getFareFinder() {
        return FareFinder;
    }

    public void setFareFinder(String fareFinder) {
        FareFinder = fareFinder;
    }

    public String getTrainclassesnum() {
        return Trainclassesnum;
    }

    public void setTrainclassesnum(String trainclassesnum) {
        Trainclassesnum = trainclassesnum;
    }

    /**
     * Returns the stored list itself rather than a copy, so adding to or clearing the returned
     * list changes this object; it is null until setClassListDatas runs.
     */
    public ArrayList<ClassListData> getClassListDatas() {
        return classListDatas;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show up
     * here too.
     */
    public void setClassListDatas(ArrayList<ClassListData> classListDatas) {
        this.classListDatas = classListDatas;
    }

    @Override
    public String toString() {
        // Prints every field in declaration order, SyncDate and pos included; unset strings print
        // as null inside the quotes, and the class list prints through ArrayList.toString, which
        // calls each ClassListData's own toString.
        return "SearchTrainData{" +
                "Status=" + Status +
                ", Message='" + Message + '\'' +
                ", TrainNumber='" + TrainNumber + '\'' +
                ", TrainName='" + TrainName + '\'' +
                ", From='" + From + '\'' +
                ", DepartureTime='" + DepartureTime + '\'' +
                ", To='" + To + '\'' +
                ", ArrivalTime='" + ArrivalTime + '\'' +
                ", TravelTime='" + TravelTime + '\'' +
                ", RunsOn='" + RunsOn + '\'' +
                ", SourceStationCode='" + SourceStationCode + '\'' +
                ", DestinationStationCode='" + DestinationStationCode + '\'' +
                ", TrainAvailableClasses='" + TrainAvailableClasses + '\'' +
                ", TrainCode='" + TrainCode + '\'' +
                ", TrainType='" + TrainType + '\'' +
                ", SpecialInfo='" + SpecialInfo + '\'' +
                ", Runsday='" + Runsday + '\'' +
                ", Distance='" + Distance + '\'' +
                ", Speed='" + Speed + '\'' +
                ", Pantry='" + Pantry + '\'' +
                ", BoardCatering='" + BoardCatering + '\'' +
                ", ECatering='" + ECatering + '\'' +
                ", Day='" + Day + '\'' +
                ", IsOnlyPassenger='" + IsOnlyPassenger + '\'' +
                ", FareFinder='" + FareFinder + '\'' +
                ", Trainclassesnum='" + Trainclassesnum + '\'' +
                ", SyncDate='" + SyncDate + '\'' +
                ", pos=" + pos +
                ", classListDatas=" + classListDatas +
                '}';
    }

    /**
     * Status defaults to false and every String to null; nothing is checked, trimmed or parsed
     * when set, so values such as Distance or Speed stay as plain text.
     */
    public boolean Status;
    public String Message;
    public String TrainNumber;
    public String TrainName;
    public String From;
    public String DepartureTime;
    public String To;
    public String ArrivalTime;
    public String TravelTime;
    public String RunsOn;
    public String SourceStationCode;
    public String DestinationStationCode;
    public String TrainAvailableClasses;
    public String TrainCode;
    public String TrainType;
    public String SpecialInfo;
    public String Runsday;
    public String Distance;
    public String Speed;
    public String Pantry;
    public String BoardCatering;
    public String ECatering;
    public String Day;
    public String IsOnlyPassenger;
    public String FareFinder;
    public String Trainclassesnum;
    public String SyncDate;

    public String getSyncDate() {
        return SyncDate;
    }

    public void setSyncDate(String syncDate) {
        SyncDate = syncDate;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    /**
     * Defaults to 0 and, like every field other than TrainNumber, plays no part in equals or
     * hashCode.
     */
    public int pos;

    /**
     * Package-private, unlike the other fields, so code outside this package reaches it only
     * through the getter and setter.
     */
    ArrayList<ClassListData> classListDatas;


    /**
     * Compares only TrainNumber after removing every space on both sides, so "12 345" equals
     * "12345". A null argument falls through to result, which is false, and any object that is not
     * a SearchTrainData also gives false. A null TrainNumber on either object throws
     * NullPointerException.
     */
    @Override
    public boolean equals(Object other){
        boolean result = false;
        if(other != null) {
            if (!(other instanceof SearchTrainData)) {
                return false;
            } else {
                return this.getTrainNumber().replace(" ","").equals(((SearchTrainData) other).getTrainNumber().replace(" ",""));
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Hashes the same space-stripped number that equals compares, so equal objects share a
        // hash: "12 345" and "12345" both hash as "12345". A null TrainNumber throws
        // NullPointerException, so set it before putting the object in a HashSet or HashMap.
        return this.getTrainNumber().replace(" ","").hashCode();
    }
}
