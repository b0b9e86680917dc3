/*
 * A single live-status row made of two text parts, Leftpart and Rightpart, set through public
 * fields or setters and printed by toString. No equals is defined, so instances compare by
 * identity.
 */
package obrimex.indianrailway.pnrstatus.objects;

public class LiveStatusData {

    public String Leftpart, Rightpart;

    public String getLeftpart() {
        return Leftpart;
    }

    public void setLeftpart(String leftpart) {
        Leftpart = leftpart;
    }

    public String getRightpart() {
        return Rightpart;
    }

    public void setRightpart(String rightpart) {
        Rightpart = rightpart;
    }

    @Override
    public String toString() {
        return "LiveStatusData{" +
                "Leftpart='" + Leftpart + '\'' +
                ", Rightpart='" + Rightpart + '\'' +
                '}';
    }
}
