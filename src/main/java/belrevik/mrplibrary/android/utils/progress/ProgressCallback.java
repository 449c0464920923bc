/*
 * Receives progress text, optionally with a position out of a total.
 */
package belrevik.mrplibrary.android.utils.progress;

public interface ProgressCallback {

    void showProgress(String info);
    void showProgress(String info, long position, long total);

}
