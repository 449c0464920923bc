/*
 * Renders one list row per synchronization task for a progress dialog, showing the task's name,
 * its status label and a status indicator. The status decides whether a result icon or a progress
 * bar appears. Rows are recycled by the list, so each status case sets both views' visibility.
 */
package br.com.belrevik.censi.module.sincronismo.view.helper;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.belrevik.censi.R;
import br.com.belrevik.censi.module.sincronismo.service.AbstractSynchronism;

import java.util.List;

public class SynchronizationDialogAdapter extends ArrayAdapter<AbstractSynchronism> {

    public SynchronizationDialogAdapter(final Context context, final List<AbstractSynchronism> synchronizationList) {
        super(context, R.layout.dialog_sincronizacao_item, synchronizationList);
    }

    @Override
    public View getView(final int position, final View workingView, final ViewGroup viewGroup) {
        View workingView1 = workingView;
        // A view is inflated only when the list supplies none to recycle; attachToRoot is false
        // because the list adds the row to its parent itself.
        if (workingView1 == null) {
            workingView1 = LayoutInflater.from(this.getContext()).inflate(R.layout.dialog_sincronizacao_item, viewGroup, false);
        }

        final AbstractSynchronism synchronismItem = this.getItem(position);
        ((TextView) workingView1.findViewById(R.id.dialog_sincronizacao_item__textview)).setText(synchronismItem.getSyncName());

        ((TextView) workingView1.findViewById(R.id.dialog_sincronizacao_item__textview2)).setText(synchronismItem.getStatusSynchronization().getLabel());
        final ImageView imgViewStatus = (ImageView) workingView1.findViewById(R.id.dialog_sincronizacao_item__imageview_status);
        final ProgressBar progressBar = (ProgressBar) workingView1.findViewById(R.id.dialog_sincronizacao_item__progressbar);
        // Both the icon and the progress bar are set in each case, so that a recycled row does not
        // keep the indicator from its previous task. For example, a row that showed a spinner and
        // is reused for an ERROR task hides the spinner and shows the problem icon.
        switch (synchronismItem.getStatusSynchronization()) {
        case WAITING:
            imgViewStatus.setVisibility(View.GONE);
            Log.d("PERFMS", "hideProgressBar1");
            progressBar.setVisibility(View.GONE);
            break;
        case FINISHED:
            imgViewStatus.setImageResource(R.drawable.ic_pronto);
            imgViewStatus.setVisibility(View.VISIBLE);
            Log.d("PERFMS", "hideProgressBar2");
            progressBar.setVisibility(View.GONE);
            break;
        // NO_DATA shows the same completed icon as FINISHED; only the text label from getLabel
        // tells the two apart.
        case NO_DATA:
            imgViewStatus.setImageResource(R.drawable.ic_pronto);
            imgViewStatus.setVisibility(View.VISIBLE);
            Log.d("PERFMS", "hideProgressBar3");
            progressBar.setVisibility(View.GONE);
            break;
        case ERROR:
            imgViewStatus.setImageResource(R.drawable.ic_action_report_problem);
            imgViewStatus.setVisibility(View.VISIBLE);
            Log.d("PERFMS", "hideProgressBar4");
            progressBar.setVisibility(View.GONE);
            break;
        // SYNCHRONIZING is the only case that shows the progress bar. It also hides the icon, so
        // the two indicators never appear together.
        case SYNCHRONIZING:
            imgViewStatus.setVisibility(View.GONE);
            Log.d("PERFMS", "showProgressBar8");
            progressBar.setVisibility(View.VISIBLE);
            break;
        default:
            break;
        }
        
        return workingView1;
    }

}
