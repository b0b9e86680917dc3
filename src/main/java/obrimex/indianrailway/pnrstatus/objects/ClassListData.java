/*
 * Carries one class row of a train listing: the class, its fare and its seat availability, all as
 * unparsed strings set through public fields or setters.
 */
package obrimex.indianrailway.pnrstatus.objects;

public class ClassListData {
    /**
     * Kept as text, so callers must parse Fare before any numeric use. No equals is defined, so
     * two instances match only when they are the same object.
     */
    public String TrainAvailableClasses, Fare, SeatAvail;

    public String getTrainAvailableClasses() {
        return TrainAvailableClasses;
    }

    public void setTrainAvailableClasses(String trainAvailableClasses) {
        TrainAvailableClasses = trainAvailableClasses;
    }

    public String getFare() {
        return Fare;
    }

    public void setFare(String fare) {
        Fare = fare;
    }

    @Override
    public String toString() {
        return "ClassListData{" +
                "TrainAvailableClasses='" + TrainAvailableClasses + '\'' +
                ", Fare='" + Fare + '\'' +
                ", SeatAvail='" + SeatAvail + '\'' +
                '}';
    }

    public String getSeatAvail() {
        return SeatAvail;
    }

    public void setSeatAvail(String seatAvail) {
        SeatAvail = seatAvail;
    }
}
