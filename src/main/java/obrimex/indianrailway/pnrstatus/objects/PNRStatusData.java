/*
 * One passenger-status row of a PNR, holding a booking status, a current status and a detail
 * string as unparsed text. Instances sit in PNRData's status list and compare by identity, since
 * no equals is defined.
 */
package obrimex.indianrailway.pnrstatus.objects;

public class PNRStatusData {

    public String BookingStatus, Status, Detail;

    @Override
    public String toString() {
        return "PNRStatusData{" +
                "BookingStatus='" + BookingStatus + '\'' +
                ", Status='" + Status + '\'' +
                ", Detail='" + Detail + '\'' +
                '}';
    }

    public String getBookingStatus() {
        return BookingStatus;
    }

    public void setBookingStatus(String bookingStatus) {
        BookingStatus = bookingStatus;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getDetail() {
        return Detail;
    }

    public void setDetail(String detail) {
        Detail = detail;
    }
}
