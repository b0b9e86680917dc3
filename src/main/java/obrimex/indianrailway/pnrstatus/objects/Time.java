/*
 * Pairs a source time and a destination time as two public strings with getters and setters, with
 * no conversion between them.
 */
package obrimex.indianrailway.pnrstatus.objects;

public class Time {
    /**
     * Leaves both times null until a setter or a direct field write fills them.
     */
    public Time() {

    }

    @Override
    public String toString() {
        return "Time{" +
                "SourceTime='" + SourceTime + '\'' +
                ", DestinationTime='" + DestinationTime + '\'' +
                '}';
    }

    public String getSourceTime() {
        return SourceTime;
    }

    public void setSourceTime(String sourceTime) {
        this.SourceTime = sourceTime;
    }

    public String getDestinationTime() {
        return DestinationTime;
    }

    public void setDestinationTime(String destinationTime) {
        this.DestinationTime = destinationTime;
    }

    public String SourceTime;
    public String DestinationTime;
}
