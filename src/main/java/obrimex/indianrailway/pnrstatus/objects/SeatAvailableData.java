/*
 * Carries one seat-availability record as four strings: a serial number, a departure date and two
 * status texts, each a public field with a matching getter and setter.
 */
package obrimex.indianrailway.pnrstatus.objects;

public class SeatAvailableData {
    @Override
    public String toString() {
        // Prints all four fields in quotes; any field never set prints as null.
        return "SeatAvailableData{" +
                "TrainSerialNumber='" + TrainSerialNumber + '\'' +
                ", TrainDateOfDeparture='" + TrainDateOfDeparture + '\'' +
                ", TrainStatus='" + TrainStatus + '\'' +
                ", SecondTrainStatus='" + SecondTrainStatus + '\'' +
                '}';
    }

    public String getTrainSerialNumber() {
        return TrainSerialNumber;
    }

    public void setTrainSerialNumber(String trainSerialNumber) {
        TrainSerialNumber = trainSerialNumber;

    }

    public String getTrainDateOfDeparture() {
        return TrainDateOfDeparture;
    }

    public void setTrainDateOfDeparture(String trainDateOfDeparture) {
        TrainDateOfDeparture = trainDateOfDeparture;
    }

    public String getTrainStatus() {
        return TrainStatus;
    }

    public void setTrainStatus(String trainStatus) {
        TrainStatus = trainStatus;
    }

    public String getSecondTrainStatus() {
        return SecondTrainStatus;
    }

    public void setSecondTrainStatus(String secondTrainStatus) {
        SecondTrainStatus = secondTrainStatus;
    }

    /**
     * All four default to null, and the setters store values as given, with no parsing of the date
     * or status text.
     */
    public String TrainSerialNumber;
    public String TrainDateOfDeparture;
    public String TrainStatus;
    public String SecondTrainStatus;
}
