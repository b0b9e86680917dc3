/*
 * Holds one train's timings at a station as nine strings: number, name, the SrcDstn text, and the
 * scheduled time, expected time and delay for both arrival and departure. Every field is public
 * and also has a getter and setter, and nothing is computed between fields, so a delay is never
 * derived here from the scheduled and expected times.
 */
package obrimex.indianrailway.pnrstatus.objects;

public class StationStatusData {
    @Override
    public String toString() {
        // Lists all nine fields in quotes in declaration order; unset ones print as null.
        return "StationStatusData{" +
                "TrainNumber='" + TrainNumber + '\'' +
                ", TrainName='" + TrainName + '\'' +
                ", SrcDstn='" + SrcDstn + '\'' +
                ", ArrDelay='" + ArrDelay + '\'' +
                ", SchArr='" + SchArr + '\'' +
                ", ExpArr='" + ExpArr + '\'' +
                ", DepDelay='" + DepDelay + '\'' +
                ", SchDep='" + SchDep + '\'' +
                ", ExpDep='" + ExpDep + '\'' +
                '}';
    }

    public String getTrainNumber() {
        return TrainNumber;
    }

    public void setTrainNumber(String trainNumber) {
        TrainNumber = trainNumber;
    }

    public String getTrainName() {
        return TrainName;
    }

    public void setTrainName(String trainName) {
        TrainName = trainName;
    }

    public String getSrcDstn() {
        return SrcDstn;
    }

    public void setSrcDstn(String srcDstn) {
        SrcDstn = srcDstn;
    }

    public String getArrDelay() {
        return ArrDelay;
    }

    public void setArrDelay(String arrDelay) {
        ArrDelay = arrDelay;
    }

    public String getSchArr() {
        return SchArr;
    }

    public void setSchArr(String schArr) {
        SchArr = schArr;
    }

    public String getExpArr() {
        return ExpArr;
    }

    public void setExpArr(String expArr) {
        ExpArr = expArr;
    }

    public String getDepDelay() {
        return DepDelay;
    }

    public void setDepDelay(String depDelay) {
        DepDelay = depDelay;
    }

    public String getSchDep() {
        return SchDep;
    }

    public void setSchDep(String schDep) {
        SchDep = schDep;
    }

    public String getExpDep() {
        return ExpDep;
    }

    public void setExpDep(String expDep) {
        ExpDep = expDep;
    }

    /**
     * All nine default to null and are stored exactly as set, so times and delays keep whatever
     * text format the caller supplies.
     */
    public String TrainNumber ;
    public String TrainName ;
    public String SrcDstn;
    public String ArrDelay ;
    public String SchArr ;
    public String ExpArr;
    public String DepDelay;
    public String SchDep;
    public String ExpDep;
}
