/*
 * Shows a searchable client-picker dialog as soon as it is constructed, loading clients through
 * ClienteManagerService on a background task. Each keystroke in the search box stores the text as
 * the filter and starts a new task. The task's background step fills the adapter and exception
 * fields, and its post-execute step, on the UI thread, binds the list and reports any error. The
 * dialog is itself the adapter's callback and forwards the user's choices to the external
 * listener, dismissing itself where needed.
 */
package br.com.belrevik.censi.module.pedido.view;

import android.content.Context;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import br.com.belrevik.censi.R;
import br.com.belrevik.censi.model.Cliente;
import br.com.belrevik.censi.module.cliente.view.ClienteManagerService;
import br.com.belrevik.censi.module.pedido.view.helper.CostumerDialogArrayAdapter;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.List;

import belrevik.mrplibrary.android.components.DialogBuilder;

public class ClienteDialog implements CostumerDialogArrayAdapter.CostumerDialogAdapterInterface {

    private final Context context;
    private ClienteManagerService manager;
    private final MaterialDialog dialog;
    /**
     * External receiver of the forwarded callbacks; getInstance sets it after the constructor has
     * already shown the dialog and started the first search.
     */
    private CostumerDialogArrayAdapter.CostumerDialogAdapterInterface listener;
    private CostumerDialogArrayAdapter adapter;
    private ListView listView;
    /**
     * Starts null, so the first search runs with no filter.
     */
    private String filtro;
    /**
     * Written on the background thread by consultar and read on the UI thread by refreshView, with
     * the task's ordering between them.
     */
    private Exception exception;
    private View progressBar;

    public ClienteDialog(Context context) {
        this.context = context;

        this.manager = new ClienteManagerService();

        MaterialDialog.Builder materialDialog = new MaterialDialog.Builder(context);
        materialDialog.title(R.string.clienteDialog_selecione);
        materialDialog.customView(R.layout.fragment_costumer_dialog, false);
        materialDialog.negativeText(R.string.label_cancelar);
        materialDialog.onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                if (listener != null) {
                    listener.cancelClientDialog();
                }
                materialDialog.dismiss();
            }
        });

        // show() both builds and displays the dialog, so the custom view exists from here on.
        this.dialog = materialDialog.show();

        if (this.dialog.getCustomView() != null) {
            this.listView = (ListView) this.dialog.getCustomView().findViewById(R.id.fragment_costumer_dialog__listview);
            EditText edBusca = (EditText) this.dialog.getCustomView().findViewById(R.id.searchBar);
            this.progressBar = this.dialog.getCustomView().findViewById(R.id.layoutProgressBar);

            // Initial load, started before any text is typed.
            this.doAsyncTask();

            edBusca.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Each change runs a full new query; earlier tasks are not cancelled.
                    filtro = s.toString();
                    doAsyncTask();
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
    }

    private void doAsyncTask() {
        ClienteDialog.ConsultaClienteAsyncTask task = new ClienteDialog.ConsultaClienteAsyncTask();
        task.execute();
    }

    /**
     * Asks for confirmation showing the client's CNPJ/CPF; only on confirm is the listener told,
     * and then both the confirmation and the picker are dismissed.
     */
    @Override
    public void onChangeCliente(final Cliente cliente) {

        new MaterialDialog.Builder(context)
                .title(R.string.confirmation)
                .content(context.getString(R.string.cnpj, cliente.getCnpjCpf()))
                .positiveText(R.string.label_confirm)
                .negativeText(R.string.label_cancel)
                .positiveColor(context.getResources().getColor(R.color.green))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        listener.onChangeCliente(cliente);
                        dialog.dismiss();
                        ClienteDialog.this.dialog.dismiss();

                    }
                })
                .show();
    }

    public void setListener(CostumerDialogArrayAdapter.CostumerDialogAdapterInterface listener) {
        this.listener = listener;
    }

    @Override
    public void openClientDetail(Cliente cliente) {
        this.listener.openClientDetail(cliente);
        this.dialog.dismiss();
    }

    @Override
    public void cancelClientDialog() {
        this.listener.cancelClientDialog();
    }

    /**
     * The constructor shows the dialog, so the instance is already visible when the listener is
     * attached.
     */
    public static ClienteDialog getInstance(Context context, CostumerDialogArrayAdapter.CostumerDialogAdapterInterface listener) {
        ClienteDialog dialog = new ClienteDialog(context);
        dialog.setListener(listener);
        return dialog;
    }

    /**
     * Runs off the UI thread; on failure the previous adapter is kept and the error is saved for
     * refreshView to show.
     */
    public void consultar() {
        this.exception = null;
        try {
            List<Cliente> clientes = this.manager.consultarClienteFilialList(filtro);
            adapter = new CostumerDialogArrayAdapter(context, clientes, this);

        } catch (Exception e) {
            this.exception = e;
        }
    }

    /**
     * Must run on the UI thread because it touches views; it binds whatever adapter is current,
     * even if the last query failed.
     */
    public void refreshView() {
        this.listView.setAdapter(adapter);

        if (this.exception != null) {
            DialogBuilder.e(this.context, this.exception);
        }
    }

    /**
     * Shows the progress view, queries in the background, then binds the result and hides the
     * progress view again.
     */
    private class ConsultaClienteAsyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            Log.d("PERFMS", "showProgressBar6");
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            consultar();

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            refreshView();

            progressBar.setVisibility(View.INVISIBLE);
        }
    }
}
