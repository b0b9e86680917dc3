/*
 * Describes one train's route: name, number, type, group, run days, source and destination
 * stations, timings, distance, speed, catering and coach information, all as strings, plus a list
 * of RouteListData stop rows. Values are stored exactly as set, through public fields or setters.
 * Two routes are equal when their TrainNumber strings match, and hashCode uses the same string, so
 * a hash-based set keeps at most one route per train number. TrainNumber must be non-null before
 * equals or hashCode runs.
 */
package obrimex.indianrailway.pnrstatus.objects;

import java.util.ArrayList;

public class RouteData {

    /**
     * Every attribute is text, including Distance, Speed and the times, so numeric or time
     * comparisons need parsing first. RunsOn and Runsday are separate fields, and nothing here
     * keeps them in step.
     */
    public String TrainName, TrainNumber, TrainType, TrainGroup, SpecialInfo, RunsOn, SourceStation, SourceStationCode, DestinationStation, DestinationStationCode, DepartureTime, ArrivalTime, TotalTime, Distance, Speed, Pantry, BoardCatering, ECatering, Coaches, Runsday;

    /**
     * Held by reference and returned as-is by getRouteListDatas, so edits through the returned
     * list change this route. It is null until set.
     */
    public ArrayList<RouteListData> routeListDatas;

    /**
     * One-line dump of all fields, with the stop list rendered through RouteListData.toString.
     * Null fields print as null.
     */
    @Override
    public String toString() {
        return "RouteData{" +
                "TrainName='" + TrainName + '\'' +
                ", TrainNumber='" + TrainNumber + '\'' +
                ", TrainType='" + TrainType + '\'' +
                ", TrainGroup='" + TrainGroup + '\'' +
                ", SpecialInfo='" + SpecialInfo + '\'' +
                ", RunsOn='" + RunsOn + '\'' +
                ", SourceStation='" + SourceStation + '\'' +
                ", SourceStationCode='" + SourceStationCode + '\'' +
                ", DestinationStation='" + DestinationStation + '\'' +
                ", DestinationStationCode='" + DestinationStationCode + '\'' +
                ", DepartureTime='" + DepartureTime + '\'' +
                ", ArrivalTime='" + ArrivalTime + '\'' +
                ", TotalTime='" + TotalTime + '\'' +
                ", Distance='" + Distance + '\'' +
                ", Speed='" + Speed + '\'' +
                ", Pantry='" + Pantry + '\'' +
                ", BoardCatering='" + BoardCatering + '\'' +
                ", ECatering='" + ECatering + '\'' +
                ", Coaches='" + Coaches + '\'' +
                ", Runsday='" + Runsday + '\'' +
                ", routeListDatas=" + routeListDatas +
                '}';
    }

    public String getTrainName() {
        return TrainName;
    }

    public void setTrainName(String trainName) {
        TrainName = trainName;
    }

    /**
     * TrainNumber is the identity key. Changing it while this route is in a HashSet or is a
     * HashMap key leaves it filed under the old hash.
     */
    public String getTrainNumber() {
        return TrainNumber;
    }

    public void setTrainNumber(String trainNumber) {
        TrainNumber = trainNumber;
    }

    public String getTrainType() {
        return TrainType;
    }

    public void setTrainType(String trainType) {
        TrainType = trainType;
    }

    public String getTrainGroup() {
        return TrainGroup;
    }

    public void setTrainGroup(String trainGroup) {
        TrainGroup = trainGroup;
    }

    public String getSpecialInfo() {
        return SpecialInfo;
    }

    public void setSpecialInfo(String specialInfo) {
        SpecialInfo = specialInfo;
    }

    public String getRunsOn() {
        return RunsOn;
    }

    public void setRunsOn(String runsOn) {
        RunsOn = runsOn;
    }

    public String getSourceStation() {
        return SourceStation;
    }

    public void setSourceStation(String sourceStation) {
        SourceStation = sourceStation;
    }

    public String getSourceStationCode() {
        return SourceStationCode;
    }

    public void setSourceStationCode(String sourceStationCode) {
        SourceStationCode = sourceStationCode;
    }

    public String getDestinationStation() {
        return DestinationStation;
    }

    public void setDestinationStation(String destinationStation) {
        DestinationStation = destinationStation;
    }

    public String getDestinationStationCode() {
        return DestinationStationCode;
    }

    public void setDestinationStationCode(String destinationStationCode) {
        DestinationStationCode = destinationStationCode;
    }

    public String getDepartureTime() {
        return DepartureTime;
    }

    public void setDepartureTime(String departureTime) {
        DepartureTime = departureTime;
    }

    public String getArrivalTime() {
        return ArrivalTime;
    }

    public void setArrivalTime(String arrivalTime) {
        ArrivalTime = arrivalTime;
    }

    public String getTotalTime() {
        return TotalTime;
    }

    public void setTotalTime(String totalTime) {
        TotalTime = totalTime;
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

    /**
     * The parameter shares the field's name, so "this." is needed to assign the field rather than
     * the parameter itself.
     */
    public void setECatering(String ECatering) {
        this.ECatering = ECatering;
    }

    public String getCoaches() {
        return Coaches;
    }

    public void setCoaches(String coaches) {
        Coaches = coaches;
    }

    public String getRunsday() {
        return Runsday;
    }

    public void setRunsday(String runsday) {
        Runsday = runsday;
    }

    public ArrayList<RouteListData> getRouteListDatas() {
        return routeListDatas;
    }

    public void setRouteListDatas(ArrayList<RouteListData> routeListDatas) {
        this.routeListDatas = routeListDatas;
    }

    /**
     * Null gives false, and a non-RouteData argument returns false at once. Otherwise only
     * TrainNumber is compared with String.equals, which is case- and space-sensitive: "100" equals
     * "100" but not "100 ". All other fields, including the stop list, are ignored.
     */
    public boolean equals(Object obj) {

        boolean flag = false;

        if (obj != null) {

            if (obj instanceof RouteData) {
                flag = getTrainNumber().equals(((RouteData) obj).getTrainNumber());
            } else {
                return false;
            }

        }

        return flag;
    }

    /**
     * Matches equals by hashing TrainNumber alone, so equal routes always share a hash. A null
     * TrainNumber throws NullPointerException here.
     */
    public int hashCode() {
        return getTrainNumber().hashCode();
    }

}
