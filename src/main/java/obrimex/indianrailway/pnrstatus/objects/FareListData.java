/*
 * One fare line split into a left and a right text part. It is serializable so it can travel
 * inside FareData's list, and toString shows both parts.
 */
package obrimex.indianrailway.pnrstatus.objects;

import java.io.Serializable;

public class FareListData implements Serializable {
    public String LeftPart, RightPart;

    @Override
    public String toString() {
        return "FareListData{" +
                "LeftPart='" + LeftPart + '\'' +
                ", RightPart='" + RightPart + '\'' +
                '}';
    }

    public String getLeftPart() {
        return LeftPart;
    }

    public void setLeftPart(String leftPart) {
        LeftPart = leftPart;
    }

    public String getRightPart() {
        return RightPart;
    }

    public void setRightPart(String rightPart) {
        RightPart = rightPart;
    }
}
