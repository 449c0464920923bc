/*
 * Immutable progress snapshot holding a message plus a position and a total. The constructor does
 * not check that the position stays within the total.
 */
package belrevik.mrplibrary.android.utils.progress;

public class ProgressInfo {

    private String info;
    private long position;
    private long total;

    public ProgressInfo(String info, long position, long total) {
        this.info = info;
        this.position = position;
        this.total = total;
    }

    public String getInfo() {
        return info;
    }

    public long getPosition() {
        return position;
    }

    public long getTotal() {
        return total;
    }
}
