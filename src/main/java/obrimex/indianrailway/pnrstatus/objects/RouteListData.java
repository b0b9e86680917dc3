/*
 * One stop on a train route, listing station name and code, serial number, arrival, departure and
 * halt times, distance, platform, average delay, Days and coordinates. Every value is a string set
 * through public fields or setters. No equals is defined, so stops compare by identity.
 */
package obrimex.indianrailway.pnrstatus.objects;

public class RouteListData {

    /**
     * SerialNumber, Distance and the coordinates are text, and sorting them as strings puts "10"
     * before "9". Parse them to numbers before ordering stops or measuring between them.
     */
    public String StationName, StationCode, SerialNumber, ArrivalTime, DepartureTime, HaltTime, Distance, PlatForm, AvgDelay, Days, Longitude, Lattitude;

    /**
     * Prints every field on one line; null fields appear as the text null.
     */
    @Override
    public String toString() {
        return "RouteListData{" +
                "StationName='" + StationName + '\'' +
                ", StationCode='" + StationCode + '\'' +
                ", SerialNumber='" + SerialNumber + '\'' +
                ", ArrivalTime='" + ArrivalTime + '\'' +
                ", DepartureTime='" + DepartureTime + '\'' +
                ", HaltTime='" + HaltTime + '\'' +
                ", Distance='" + Distance + '\'' +
                ", PlatForm='" + PlatForm + '\'' +
                ", AvgDelay='" + AvgDelay + '\'' +
                ", Days='" + Days + '\'' +
                ", Longitude='" + Longitude + '\'' +
                ", Lattitude='" + Lattitude + '\'' +
                '}';
    }

    public String getStationName() {
        return StationName;
    }

    public void setStationName(String stationName) {
        StationName = stationName;
    }

    public String getStationCode() {
        return StationCode;
    }

    public void setStationCode(String stationCode) {
        StationCode = stationCode;
    }

    /**
     * Stored as given; nothing here ties it to the stop's position in RouteData's list.
     */
    public String getSerialNumber() {
        return SerialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        SerialNumber = serialNumber;
    }

    public String getArrivalTime() {
        return ArrivalTime;
    }

    public void setArrivalTime(String arrivalTime) {
        ArrivalTime = arrivalTime;
    }

    public String getDepartureTime() {
        return DepartureTime;
    }

    public void setDepartureTime(String departureTime) {
        DepartureTime = departureTime;
    }

    public String getHaltTime() {
        return HaltTime;
    }

    public void setHaltTime(String haltTime) {
        HaltTime = haltTime;
    }

    public String getDistance() {
        return Distance;
    }

    public void setDistance(String distance) {
        Distance = distance;
    }

    public String getPlatForm() {
        return PlatForm;
    }

    public void setPlatForm(String platForm) {
        PlatForm = platForm;
    }

    public String getAvgDelay() {
        return AvgDelay;
    }

    public void setAvgDelay(String avgDelay) {
        AvgDelay = avgDelay;
    }

    public String getDays() {
        return Days;
    }

    public void setDays(String days) {
        Days = days;
    }

    /**
     * Longitude and Lattitude stay independent strings, and nothing here checks that both are set
     * or within range.
     */
    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public String getLattitude() {
        return Lattitude;
    }

    public void setLattitude(String lattitude) {
        Lattitude = lattitude;
    }
}
