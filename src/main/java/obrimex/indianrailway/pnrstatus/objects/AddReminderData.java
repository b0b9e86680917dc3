/*
 * Holds one reminder entry: an on/off flag, a numeric Id, a date and a time kept as plain strings,
 * a PNR string in pnr1 and an optional linked PNRData. Callers can change every value through the
 * fields or the matching setters. Equality always depends on pnr1, and also on Id unless this
 * object's Id is -1.
 */
package obrimex.indianrailway.pnrstatus.objects;

public class AddReminderData {
    public boolean onOff;
    PNRData pnrData;
    public int Id;
    public String date, time, pnr1;

    public boolean isOnOff() {
        return onOff;
    }

    public void setOnOff(boolean onOff) {
        this.onOff = onOff;
    }

    public PNRData getPnrData() {
        return pnrData;
    }

    public void setPnrData(PNRData pnrData) {
        this.pnrData = pnrData;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "AddReminderData{" +
                "onOff=" + onOff +
                ", pnrData=" + pnrData +
                ", Id=" + Id +
                ", date='" + date + '\'' +
                ", time='" + time + '\'' +
                ", pnr1='" + pnr1 + '\'' +
                '}';
    }

    public String getPnr1() {
        return pnr1;
    }

    public void setPnr1(String pnr1) {
        this.pnr1 = pnr1;
    }

    /**
     * Returns false for null or for an argument that is not an AddReminderData. When this object's
     * Id is -1, only pnr1 is compared: for example, this Id -1 and other Id 7, both with pnr1
     * "4521", gives true. Otherwise pnr1 and Id must both match. pnr1 on this object must be
     * non-null here because it is dereferenced.
     */
    public boolean equals(Object obj) {
        boolean flag = false;

        if (obj != null) {
            if (!(obj instanceof AddReminderData)) {
                return false;
            }
            if (getId() == -1) {
                flag = getPnr1().equals(((AddReminderData) obj).getPnr1());
            } else {
                flag = getPnr1().equals(((AddReminderData) obj).getPnr1())
                        &&
                        getId() == ((AddReminderData) obj).getId();
            }
        }

        return flag;
    }

}
