/*
 * Callbacks for the cancel, confirm and refuse buttons of a question dialog, plus the Context used
 * to build that dialog.
 */
package belrevik.mrplibrary.android.utils.messages;

import android.content.Context;
import android.content.DialogInterface;

public interface IQuestionDialogEvents
{
    public void onCancelQuestionDialog(DialogInterface dialog, int which);

    public void onConfirmQuestionDialog(DialogInterface dialog, int which);

    public void onRefuseQuestionDialog(DialogInterface dialog, int which);

    public Context getContext();
}
