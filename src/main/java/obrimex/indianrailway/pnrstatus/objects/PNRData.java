/*
 * Holds the details of one PNR lookup: train, journey and class text, boarding and destination
 * stop details, fare, distance and related strings, a Time value and a list of PNRStatusData rows.
 * All scalar values are strings set through public fields or setters, with no parsing or
 * validation. Identity is the Pnr string with every space removed. Because equals and hashCode
 * both apply that normalisation, instances behave consistently as keys in hash-based collections.
 * Pnr must therefore be non-null before either method is called.
 */
package obrimex.indianrailway.pnrstatus.objects;

import java.util.ArrayList;

public class PNRData {

    //Main PNR Data
    public String Pnr, Number, TrainName, Date, FromStation, ToStation, Classs, ClassName;

    //Boarding
    public String ChartPrepair, BoardingCode, BoardingName, BoardingDate, BoardingTime, DepartureHaltTime, DeparturePlatform;

    //Destination
    public String DestinationCode, DestinationName, ArrivalDate, ArrivalTime, ArrivalHaltTime, ArrivalPlatform;

    /**
     * Further journey attributes kept as raw text. Callers must parse TotalFare and TravelDistance
     * before doing any arithmetic.
     */
    public String CoachPosition, TotalFare, TrainType, Pantry, TravelDistance;

    /**
     * Public and also reachable through getTime and setTime; toString prints it last.
     */
    public Time time;

    /**
     * Package-private, so code outside this package reaches it only through getPnrStatusDatas and
     * setPnrStatusDatas.
     */
    ArrayList<PNRStatusData> pnrStatusDatas;

    /**
     * Pnr drives equals and hashCode. Changing it while the object sits in a HashSet or is a
     * HashMap key leaves it in the wrong bucket, so lookups stop finding it.
     */
    public String getPnr() {
        return Pnr;
    }

    /**
     * Spaces in the stored value are kept as given; normalisation happens only when comparing or
     * hashing.
     */
    public void setPnr(String pnr) {
        Pnr = pnr;
    }

    public String getNumber() {
        return Number;
    }

    public void setNumber(String number) {
        Number = number;
    }

    public String getTrainName() {
        return TrainName;
    }

    public void setTrainName(String trainName) {
        TrainName = trainName;
    }

    public String getFromStation() {
        return FromStation;
    }

    public void setFromStation(String fromStation) {
        FromStation = fromStation;
    }

    public String getToStation() {
        return ToStation;
    }

    public void setToStation(String toStation) {
        ToStation = toStation;
    }

    /**
     * Classs and ClassName are independent strings, and nothing here keeps them in step.
     */
    public String getClasss() {
        return Classs;
    }

    public void setClasss(String classs) {
        Classs = classs;
    }

    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String className) {
        ClassName = className;
    }

    public String getChartPrepair() {
        return ChartPrepair;
    }

    public void setChartPrepair(String chartPrepair) {
        ChartPrepair = chartPrepair;
    }

    public String getBoardingCode() {
        return BoardingCode;
    }

    public void setBoardingCode(String boardingCode) {
        BoardingCode = boardingCode;
    }

    public String getBoardingName() {
        return BoardingName;
    }

    public void setBoardingName(String boardingName) {
        BoardingName = boardingName;
    }

    public String getBoardingDate() {
        return BoardingDate;
    }

    public void setBoardingDate(String boardingDate) {
        BoardingDate = boardingDate;
    }

    public String getBoardingTime() {
        return BoardingTime;
    }

    public void setBoardingTime(String boardingTime) {
        BoardingTime = boardingTime;
    }

    public String getDepartureHaltTime() {
        return DepartureHaltTime;
    }

    public void setDepartureHaltTime(String departureHaltTime) {
        DepartureHaltTime = departureHaltTime;
    }

    public String getDeparturePlatform() {
        return DeparturePlatform;
    }

    public void setDeparturePlatform(String departurePlatform) {
        DeparturePlatform = departurePlatform;
    }

    public String getDestinationCode() {
        return DestinationCode;
    }

    public void setDestinationCode(String destinationCode) {
        DestinationCode = destinationCode;
    }

    public String getDestinationName() {
        return DestinationName;
    }

    public void setDestinationName(String destinationName) {
        DestinationName = destinationName;
    }

    public String getArrivalDate() {
        return ArrivalDate;
    }

    public void setArrivalDate(String arrivalDate) {
        ArrivalDate = arrivalDate;
    }

    public String getArrivalTime() {
        return ArrivalTime;
    }

    public void setArrivalTime(String arrivalTime) {
        ArrivalTime = arrivalTime;
    }

    public String getArrivalHaltTime() {
        return ArrivalHaltTime;
    }

    public void setArrivalHaltTime(String arrivalHaltTime) {
        ArrivalHaltTime = arrivalHaltTime;
    }

    public String getArrivalPlatform() {
        return ArrivalPlatform;
    }

    public void setArrivalPlatform(String arrivalPlatform) {
        ArrivalPlatform = arrivalPlatform;
    }

    public String getCoachPosition() {
        return CoachPosition;
    }

    public void setCoachPosition(String coachPosition) {
        CoachPosition = coachPosition;
    }

    public String getTotalFare() {
        return TotalFare;
    }

    public void setTotalFare(String totalFare) {
        TotalFare = totalFare;
    }

    public String getTrainType() {
        return TrainType;
    }

    public void setTrainType(String trainType) {
        TrainType = trainType;
    }

    public String getPantry() {
        return Pantry;
    }

    public void setPantry(String pantry) {
        Pantry = pantry;
    }

    public String getTravelDistance() {
        return TravelDistance;
    }

    public void setTravelDistance(String travelDistance) {
        TravelDistance = travelDistance;
    }

    /**
     * Returns the stored list itself, not a copy, so edits by the caller change this object. It is
     * null until set.
     */
    public ArrayList<PNRStatusData> getPnrStatusDatas() {
        return pnrStatusDatas;
    }

    public void setPnrStatusDatas(ArrayList<PNRStatusData> pnrStatusDatas) {
        this.pnrStatusDatas = pnrStatusDatas;
    }

    public Time getTime() {
        return time;
    }

    public void setTime(Time time) {
        this.time = time;
    }

    /**
     * Builds a one-line dump of every field, including Date, the status list rendered through each
     * element's toString, and time. Null fields appear as the text null.
     */
    @Override
    public String toString() {
        return "PNRData{" +
                "Pnr='" + Pnr + '\'' +
                ", Number='" + Number + '\'' +
                ", TrainName='" + TrainName + '\'' +
                ", Date='" + Date + '\'' +
                ", FromStation='" + FromStation + '\'' +
                ", ToStation='" + ToStation + '\'' +
                ", Classs='" + Classs + '\'' +
                ", ClassName='" + ClassName + '\'' +
                ", ChartPrepair='" + ChartPrepair + '\'' +
                ", BoardingCode='" + BoardingCode + '\'' +
                ", BoardingName='" + BoardingName + '\'' +
                ", BoardingDate='" + BoardingDate + '\'' +
                ", BoardingTime='" + BoardingTime + '\'' +
                ", DepartureHaltTime='" + DepartureHaltTime + '\'' +
                ", DeparturePlatform='" + DeparturePlatform + '\'' +
                ", DestinationCode='" + DestinationCode + '\'' +
                ", DestinationName='" + DestinationName + '\'' +
                ", ArrivalDate='" + ArrivalDate + '\'' +
                ", ArrivalTime='" + ArrivalTime + '\'' +
                ", ArrivalHaltTime='" + ArrivalHaltTime + '\'' +
                ", ArrivalPlatform='" + ArrivalPlatform + '\'' +
                ", CoachPosition='" + CoachPosition + '\'' +
                ", TotalFare='" + TotalFare + '\'' +
                ", TrainType='" + TrainType + '\'' +
                ", Pantry='" + Pantry + '\'' +
                ", TravelDistance='" + TravelDistance + '\'' +
                ", pnrStatusDatas=" + pnrStatusDatas +
                ", time=" + time +
                '}';
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    /**
     * A null or non-PNRData argument gives false. Otherwise both Pnr values are stripped of spaces
     * and compared, so "123 456 7890" equals "1234567890". Only plain spaces are removed, so tabs
     * or other whitespace still make values differ. All other fields are ignored.
     */
    public boolean equals(Object obj) {

        boolean flag = false;

        if (obj != null) {

            if (!(obj instanceof PNRData)) {
                return false;
            }

            // replace removes every occurrence of a space, not just leading or trailing ones. The
            // argument's Pnr must also be non-null.
            flag = getPnr().replace(" ", "")
                    .equals(((PNRData) obj).getPnr().replace(" ", ""));

        }

        return flag;
    }

    /**
     * Hashes the same space-stripped Pnr that equals compares, which keeps the equals/hashCode
     * contract: "12 34" and "1234" give the same hash.
     */
    public int hashCode() {
        return getPnr().replace(" ", "").hashCode();
    }

}
