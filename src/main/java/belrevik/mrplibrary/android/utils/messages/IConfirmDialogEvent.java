/*
 * Callback for the confirm button of a dialog, receiving the clicked button index.
 */
package belrevik.mrplibrary.android.utils.messages;

public interface IConfirmDialogEvent {
    public void onOkConfirmDialog(int which);
}
