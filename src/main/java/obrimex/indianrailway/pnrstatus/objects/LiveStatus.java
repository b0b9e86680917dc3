/*
 * Wraps a list of LiveStatusData rows under an int id. Two instances are equal when their ids
 * match, whatever their lists hold.
 */
package obrimex.indianrailway.pnrstatus.objects;

import java.util.ArrayList;

public class LiveStatus {

    public int id;
    public ArrayList<LiveStatusData> liveStatusDatas;

    @Override
    public String toString() {
        return "LiveStatus{" +
                "id=" + id +
                ", liveStatusDatas=" + liveStatusDatas +
                '}';
    }

    public ArrayList<LiveStatusData> getLiveStatusDatas() {
        return liveStatusDatas;
    }

    public void setLiveStatusDatas(ArrayList<LiveStatusData> liveStatusDatas) {
        this.liveStatusDatas = liveStatusDatas;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * A null or non-LiveStatus argument gives false. Otherwise only id is compared, so the list
     * contents never affect the result.
     */
    public boolean equals(Object obj) {

        boolean flag = false;

        if (obj != null) {

            if (!(obj instanceof LiveStatus)) {
                return false;
            }

            flag = getId() == (((LiveStatus)obj).getId());

        }

        return flag;
    }

}
