/*
 * Runs a list of synchronization modules through SynchronizationService and shows their progress
 * in a dialog the user cannot dismiss while the run is under way. A factory method sets the
 * listener, the image flag and the module list before the fragment is shown. afterViews then binds
 * that list to an adapter and starts the service. The service reports back through onSyncUpdate
 * during the run and through onPostSync or onPostSyncError at the end. Those end callbacks make
 * the dialog cancelable and show the close button, whose click notifies the listener and
 * dismisses. Destroying the fragment clears the keep-screen-on flag and cancels a service that is
 * still running.
 */
package br.com.belrevik.censi.module.sincronismo.view;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import br.com.belrevik.censi.R;
import br.com.belrevik.censi.common.CensiApplication;
import br.com.belrevik.censi.module.sincronismo.service.AbstractSynchronism;
import br.com.belrevik.censi.module.sincronismo.service.SynchronizationService;
import br.com.belrevik.censi.module.sincronismo.service.module.BannersSincronismo;
import br.com.belrevik.censi.module.sincronismo.service.module.CategoriaSincronismo;
import br.com.belrevik.censi.module.sincronismo.service.module.ClienteProdutoSincronismo;
import br.com.belrevik.censi.module.sincronismo.service.module.ClienteSincronismo;
import br.com.belrevik.censi.module.sincronismo.service.module.CondicaoPagamentoSincronismo;
import br.com.belrevik.censi.module.sincronismo.service.module.DescontoSincronismo;
import br.com.belrevik.censi.module.sincronismo.service.module.IcmsOrigemSincronismo;
import br.com.belrevik.censi.module.sincronismo.service.module.IcmsStSincronismo;
import br.com.belrevik.censi.module.sincronismo.service.module.ParametroSincronismo;
import br.com.belrevik.censi.module.sincronismo.service.module.PedidoHistoricoSincronismo;
import br.com.belrevik.censi.module.sincronismo.service.module.ProdutoCatalogoSincronismo;
import br.com.belrevik.censi.module.sincronismo.service.module.ProdutoSincronismo;
import br.com.belrevik.censi.module.sincronismo.service.module.RepresentanteMetaSincronismo;
import br.com.belrevik.censi.module.sincronismo.service.module.RoteiroSincronismo;
import br.com.belrevik.censi.module.sincronismo.service.module.TabelaPrecoSincronismo;
import br.com.belrevik.censi.module.sincronismo.service.module.TitulosSincronismo;
import br.com.belrevik.censi.module.sincronismo.view.helper.SynchronizationDialogAdapter;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

import belrevik.mrplibrary.android.components.DialogBuilder;
import belrevik.mrplibrary.android.fragment.AbstractDialogFragment;

import org.json.JSONException;

/**
 * Passes itself to its own SynchronizationService as the status listener, so every progress and
 * end callback lands here and updates this fragment's views.
 */
public class SynchronizationDialog extends AbstractDialogFragment implements SynchronizationService.ISynchronizationStatusListener {

    public static final String TAG = "TAG_SHOW_DIALOG";

    /**
     * When true, the default list holds only the banner module. When false, it holds the full
     * sixteen-module set.
     */
    private boolean syncImgs;
    /**
     * The same list object goes to the adapter, to the service and to sendMail, so the rows shown
     * and the error mail read the same module objects.
     */
    private List<AbstractSynchronism> syncList;
    private TextView tvStatus;
    private ListView listView;
    private View btnFechar;
    private SincronizacaoDialogListener listener;
    /**
     * Created in afterViews and null before then, which is why onDestroy checks it before
     * cancelling.
     */
    private SynchronizationService syncService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Drops the dialog title bar while keeping the fragment's current theme.
        setStyle(STYLE_NO_TITLE, getTheme());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The keep-screen-on flag is cleared in onClickFechar and in onDestroy, so it stays set on
        // the activity window while the dialog is open.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The fragment may already be detached at this point, so the window flag is cleared only
        // while an activity is still attached.
        if (getActivity() != null) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // Asks a service that is not yet cancelled to stop. Any exception from this is only
        // logged, so destruction carries on.
        try {
            if (syncService != null) {
                if (syncService.isCancelled() == false) {
                    syncService.cancel(true);
                }
            }
        } catch (Exception e) {
            Log.e(CensiApplication.TAG, "Erro ao cancelar atividade em background.", e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return LayoutInflater.from(getContext()).inflate(R.layout.dialog_sincronizacao, container, true);
    }

    /**
     * Factory Methods
     */
    public static AbstractDialogFragment getInstance(SincronizacaoDialogListener listener, boolean syncImgs) {
        SynchronizationDialog instance = new SynchronizationDialog();
        instance.setListener(listener);
        instance.setSyncImgs(syncImgs);
        // Builds the module list from the flag set just above, so setSyncImgs must run first.
        instance.initDefaultSyncList();
        return instance;
    }

    /**
     * Same as the overload above but with no listener, so closing the dialog notifies no one.
     */
    public static AbstractDialogFragment getInstance(boolean syncImgs) {
        SynchronizationDialog instance = new SynchronizationDialog();
        instance.setSyncImgs(syncImgs);
        instance.initDefaultSyncList();
        return instance;
    }

    /**
     * Uses the caller's module list as given, with the image flag off. A null or empty list is
     * replaced in afterViews by the default sixteen modules.
     */
    public static AbstractDialogFragment getInstance(List<AbstractSynchronism> syncList, SincronizacaoDialogListener listener) {
        SynchronizationDialog instance = new SynchronizationDialog();
        instance.setListener(listener);
        instance.setSyncImgs(false);
        instance.setSyncList(syncList);
        return instance;
    }

    private void setSyncList(List<AbstractSynchronism> syncList) {
        this.syncList = syncList;
    }

    private void setListener(SincronizacaoDialogListener listener) {
        this.listener = listener;
    }

    @Override
    protected void afterViews(View v) {
        // Blocks dismissal while modules run. onPostSync and onPostSyncError turn it back on.
        setCancelable(false);
        listView = (ListView) v.findViewById(R.id.dialog_sincronizacao__listview);
        tvStatus = (TextView) v.findViewById(R.id.dialog_sincronizacao__textview_status);
        btnFechar = v.findViewById(R.id.dialog_sincronizacao__btn_fechar);

        // Falls back to the default modules, built from the current syncImgs value, when no usable
        // list was supplied.
        if (syncList == null || syncList.isEmpty()) {
            initDefaultSyncList();
        }

        final SynchronizationDialogAdapter adapter = new SynchronizationDialogAdapter(getContext(), syncList);
        listView.setAdapter(adapter);

        btnFechar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickFechar(view);
            }
        });

        // The service gets the list the adapter displays and this dialog as its listener. It
        // starts only after the views its callbacks update are bound.
        syncService = new SynchronizationService(syncList, this);
        syncService.execute();
    }

    /**
     * Clears the keep-screen-on flag at once, then calls the listener if one was set, then
     * dismisses.
     */
    public void onClickFechar(View view) {
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (listener != null) {
            listener.onPostSynchronism();
        }
        dismiss();
    }

    private void initDefaultSyncList() {
        // The order of additions is the order handed to the service. Example: syncImgs true gives
        // a one-item list holding BannersSincronismo(true). False gives sixteen modules, with
        // BannersSincronismo(false) as the twelfth.
        syncList = new ArrayList<AbstractSynchronism>();
        if (syncImgs) {
            syncList.add(new BannersSincronismo(syncImgs));
        } else {
            syncList.add(new ParametroSincronismo());
            syncList.add(new CondicaoPagamentoSincronismo());
            syncList.add(new TabelaPrecoSincronismo());
            syncList.add(new DescontoSincronismo());
            syncList.add(new ClienteSincronismo());
            syncList.add(new ProdutoSincronismo());
            syncList.add(new PedidoHistoricoSincronismo());
            syncList.add(new IcmsStSincronismo());
            syncList.add(new ClienteProdutoSincronismo());
            syncList.add(new CategoriaSincronismo());
            syncList.add(new ProdutoCatalogoSincronismo());
            syncList.add(new BannersSincronismo(syncImgs));
            syncList.add(new RepresentanteMetaSincronismo());
            syncList.add(new IcmsOrigemSincronismo());
            syncList.add(new RoteiroSincronismo());
            syncList.add(new TitulosSincronismo());
        }
    }

    @Override
    public void onSyncUpdate(String message, int position) {
        // Shows the latest message and redraws the rows so each module's state in the list stays
        // current.
        tvStatus.setText(message);
        ((SynchronizationDialogAdapter) listView.getAdapter()).notifyDataSetChanged();
        // position scrolls the current module into view. A value of zero or less, or an empty
        // adapter, leaves the scroll unchanged.
        if (listView.getAdapter().getCount() > 0 && position > 0) {
            listView.setSelection(position);
        }
    }

    @Override
    public void onPostSyncError(Exception e) {
        ((SynchronizationDialogAdapter) listView.getAdapter()).notifyDataSetChanged();
        // The close button and cancelable state are restored before any message appears, so the
        // user can leave after any kind of error.
        btnFechar.setVisibility(View.VISIBLE);
        setCancelable(true);
        String erro = e.getMessage();
        // The subclasses are tested before IOException. SocketTimeoutException,
        // UnknownHostException and ConnectException are all IOExceptions, so checking IOException
        // earlier would show a timeout as a connection message. TimeoutException here is the
        // java.util.concurrent one, not an IOException.
        if (e instanceof SocketTimeoutException) {
            erro = getString(R.string.sync_timedout);
            DialogBuilder.w(getContext(), erro);
        } else if (e instanceof UnknownHostException) {
            erro = getString(R.string.sync_conection);
            DialogBuilder.w(getContext(), erro);
        } else if (e instanceof TimeoutException) {
            erro = getString(R.string.sync_timedout);
            DialogBuilder.w(getContext(), erro);
        } else if (e instanceof ConnectException) {
            erro = getString(R.string.sync_timedout);
            DialogBuilder.w(getContext(), erro);
        } else if (e instanceof IOException) {
            erro = getString(R.string.sync_conection);
            DialogBuilder.w(getContext(), erro);
        } else if (e instanceof JSONException) {
            // Only JSON errors are also recorded to Crashlytics before the warning is shown.
            erro = getString(R.string.json_exception);
            FirebaseCrashlytics.getInstance().recordException(e);
            DialogBuilder.w(getContext(), erro);
        } else {
            // Any unmapped exception offers to send an error report by mail. The positive button
            // calls sendMail, and the negative button only closes the prompt.
            MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext());
            builder.title(getString(R.string.sincronismo_erro));
            builder.content(getString(R.string.sincronismo_email));
            builder.positiveText(getString(R.string.label_ok));
            builder.negativeText(getString(R.string.label_cancelar));
            builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    try {
                        sendMail();
                    } catch (PackageManager.NameNotFoundException nameNotFoundException) {
                        if (getContext() != null) {
                            DialogBuilder.e(getContext(), nameNotFoundException);
                        }
                    }
                }
            });
            builder.show();
        }
        // The status line ends with the mapped message, or with the raw exception message in the
        // unmapped case.
        tvStatus.setText(erro);
    }

    @Override
    public void onPostSync() {
        try {
            ((SynchronizationDialogAdapter) listView.getAdapter()).notifyDataSetChanged();
            tvStatus.setText("Sincronismo finalizado");
            setCancelable(true);
            btnFechar.setVisibility(View.VISIBLE);
            // The last-sync date is stored only after the views are updated. A failure here
            // therefore still leaves the close button visible and the dialog cancelable, and the
            // failure appears in an error dialog.
            syncService.atualizarUltimaDataSincronismo();
        } catch (Exception e) {
            if (getContext() != null) {
                DialogBuilder.e(getContext(), e);
            }
        }
    }

    public void setSyncImgs(boolean syncImgs) {
        this.syncImgs = syncImgs;
    }

    private void sendMail() throws PackageManager.NameNotFoundException {
        try {
            // Each module holding an exception overwrites this value, so the mail carries the
            // stack trace of the last such module in list order. The value stays empty if no
            // module holds one.
            String stackTraceAsString = "";
            for (AbstractSynchronism synchronism : syncList) {
                if (synchronism.getException() != null) {
                    StringWriter sw = new StringWriter();
                    PrintWriter pw = new PrintWriter(sw);
                    synchronism.getException().printStackTrace(pw);
                    stackTraceAsString = sw.toString();
                }
            }
            String versaoApp = CensiApplication.getAppVersion();
            String codigoRepresentate = String.valueOf(CensiApplication.getRepresentante().getErpid());
            // The body is the app version line, the representative code line, a blank line, then
            // "Stacktrace:" followed by the trace text.
            String body = "Versão do aplicativo: ".concat(versaoApp).concat("\n")
                    .concat("Cód. Representante: ").concat(codigoRepresentate).concat("\n")
                    .concat("\n").concat("Stacktrace:\n").concat(stackTraceAsString);
            // Goes through the system chooser so the user picks the sending app. Any exception
            // while building or launching it is caught below and shown in an error dialog if the
            // fragment is still attached.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("plain/text");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"suporte@empresa.example"});
            intent.putExtra(Intent.EXTRA_SUBJECT, "[APP] Log de erro de sincronização");
            intent.putExtra(Intent.EXTRA_TEXT, body);
            startActivity(Intent.createChooser(intent, "Enviar e-mail..."));
        } catch (Exception e) {
            if (getContext() != null) {
                DialogBuilder.e(getContext(), e);
            }
        }
    }

    /**
     * Implemented by callers that need to act once the user closes the dialog.
     */
    public interface SincronizacaoDialogListener {

        /**
         * Called only from onClickFechar.
         */
        void onPostSynchronism();
    }
}
