/*
 * Shows a non-cancelable dialog listing payment conditions with discounts for an order, and hands
 * the one the user picks back to a listener. The constructor takes the order's customer, whose
 * UnidadeFederativaCliente scopes every list. show builds the dialog, fills the adapter once with
 * the manager's full list and wires the search box. Each change to the search text is stored in
 * filtro and reloads the list through doInBackground. That method either runs a joined query
 * filtered by description or falls back to the full list. A selection comes back through the
 * adapter callback, which notifies the listener and then closes the dialog.
 */
package br.com.belrevik.censi.module.pedido.view;

import android.content.Context;
import android.util.Log;
import android.widget.ListView;
import android.widget.SearchView;

import br.com.belrevik.censi.R;
import br.com.belrevik.censi.common.CensiApplication;
import br.com.belrevik.censi.model.Cliente;
import br.com.belrevik.censi.model.CondicaoPagamento;
import br.com.belrevik.censi.model.CondicaoPagamentoDesconto;
import br.com.belrevik.censi.model.Pedido;
import br.com.belrevik.censi.model.dao.CondicaoPagamentoDao;
import br.com.belrevik.censi.model.dao.CondicaoPagamentoDescontoDao;
import br.com.belrevik.censi.model.enums.EnumTransacao;
import br.com.belrevik.censi.module.pedido.service.CondicaoPagamentoManager;
import br.com.belrevik.censi.module.pedido.view.helper.CondicaoPagamentoAdapter;

import com.afollestad.materialdialogs.MaterialDialog;

import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

import belrevik.mrplibrary.android.components.DialogBuilder;
import belrevik.mrplibrary.android.utils.StringUtils;

/**
 * The adapter calls back through this interface: getContext for its views and
 * setCondicaoPagamentoDesconto when a row is chosen.
 */
public class CondicaoPagamentoDialog implements CondicaoPagamentoAdapter.OrderPaymentConditionDialogAdapterInterface {

    public static final String ORDER_PAYMENT_DIALOG_FRAGMENT_TAG = "ORDER_PAYMENT_DIALOG_FRAGMENT_TAG";

    private final Context context;
    private CondicaoPagamentoListener listener;
    private Pedido pedido;
    private CondicaoPagamentoManager manager;
    private MaterialDialog dialog;
    private CondicaoPagamentoAdapter adapter;
    private ListView listView;
    /**
     * Taken from the order in the constructor, which therefore fails on a null order; a null
     * customer makes the getAllConditions call in show throw, and that catch reports the error
     * instead of opening the dialog.
     */
    private Cliente customer;
    /**
     * The latest search text; null or empty means no filter, so doInBackground loads the full
     * list.
     */
    private String filtro;

    public CondicaoPagamentoDialog(Context context, CondicaoPagamentoListener listener, Pedido pedido) {
        this.context = context;
        this.listener = listener;
        this.pedido = pedido;
        this.customer = pedido.getCliente();
        this.manager = new CondicaoPagamentoManager();
    }

    public void show() {
        try {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
            builder.customView(R.layout.fragment_order_payment_condition_dialog, true);
            builder.cancelable(false);
            builder.tag(ORDER_PAYMENT_DIALOG_FRAGMENT_TAG);
            builder.canceledOnTouchOutside(false);
            // With auto-dismiss off, the cancel button does not close the dialog by itself, so its
            // handler below calls dismiss explicitly.
            builder.autoDismiss(false);
            builder.negativeText(R.string.label_cancelar);
            builder.onNegative((dialog, which) -> CondicaoPagamentoDialog.this.dialog.dismiss());
            // The adapter is built only once per instance, so calling show again reuses it with
            // whatever values the last search left in it.
            if (adapter == null) {
                // True only for PEDIDO_REMESSA_MATERIAIS_DIVERSOS orders; the manager uses it to
                // choose which conditions apply, and doInBackground recomputes it the same way.
                boolean transacaCensi = this.pedido.getTransacao().equals(EnumTransacao.PEDIDO_REMESSA_MATERIAIS_DIVERSOS);

                List<CondicaoPagamentoDesconto> conditions =
                        manager.getAllConditions(customer.getUnidadeFederativaCliente(), transacaCensi);
                // The adapter receives the order's gross value along with the conditions.
                adapter = new CondicaoPagamentoAdapter(context, this, conditions, pedido.getValorBruto());
            }

            dialog = builder.build();
            // Without a custom view the list and search wiring are skipped, but the dialog is
            // still shown.
            if (dialog.getCustomView() != null) {
                listView = (ListView) dialog.getCustomView().findViewById(
                        R.id.fragment_order_payment_condition_dialog__recyclerview_main);
                listView.setAdapter(adapter);
                SearchView searchView = (SearchView)dialog.getCustomView().findViewById(R.id.search_bar);
                // The refreshView call at the end of this block installs its own listener in place
                // of this one, so typing is handled by the listener set in refreshView.
                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextChange(String newText) {
                        filtro = newText;
                        refreshView();
                        return true;
                    }

                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        // Returning false leaves submit handling to the SearchView's default
                        // behaviour; filtering happens on every text change instead.
                        return false;
                    }
                });
                refreshView();
            }

            dialog.show();
        } catch (Exception e) {
            DialogBuilder.e(context, e);
        }
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void setCondicaoPagamentoDesconto(CondicaoPagamentoDesconto dcd) {
        // The listener is notified before the dialog closes.
        listener.onSelectCondicaoPagamento(dcd);
        dialog.dismiss();
    }

    /**
     * Reloads the list for the current filtro, then sets a search listener that calls
     * doInBackground directly on each change.
     */
    protected void refreshView(){
        doInBackground();
        SearchView searchView = (SearchView)dialog.getCustomView().findViewById(R.id.search_bar);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                filtro = newText;
                doInBackground();
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }
        });
    }

    /**
     * Runs on the caller's thread; it is called straight from refreshView and from the search
     * listener. The adapter gets a new list only if loading succeeds.
     */
    public void doInBackground() {
        try {
            boolean transacaoCensi = this.pedido.getTransacao().equals(EnumTransacao.PEDIDO_REMESSA_MATERIAIS_DIVERSOS);
            if(!StringUtils.isNullOrEmpty(filtro)) {
                QueryBuilder qb = manager.getDao().queryBuilder();
                qb.where(CondicaoPagamentoDescontoDao.Properties.UnidadeFederacao.eq(customer.getUnidadeFederativaCliente()));
                // Removes condition id 1 for ordinary orders and condition id 0 for the remessa
                // transaction, matching the Erpid exclusion on the join below.
                if(!transacaoCensi) {
                    qb.where(CondicaoPagamentoDescontoDao.Properties.CondicaoPagamentoId.notEq(1));
                }else{
                    qb.where(CondicaoPagamentoDescontoDao.Properties.CondicaoPagamentoId.notEq(0));
                }

                // Joins each discount row to its CondicaoPagamento by id, keeps descriptions
                // containing the upper-cased text, and builds "alias.column" so results sort by
                // description. For example, filtro "vista" becomes the pattern "%VISTA%".
                String nameCondition = qb.join(CondicaoPagamentoDescontoDao.Properties.CondicaoPagamentoId, CondicaoPagamento.class, CondicaoPagamentoDao.Properties.Id)
                        .where(CondicaoPagamentoDao.Properties.Descricao.like("%" + filtro.toUpperCase() + "%")).getTablePrefix() + "." + CondicaoPagamentoDao.Properties.Descricao.columnName;
                qb.orderRaw(nameCondition);
                if(!transacaoCensi) {
                    // A second join on the same relation adds the conditions IndicativoFdv = "S"
                    // and Erpid not equal to "1" (or "0" for the remessa transaction) to the
                    // query.
                    qb.join(CondicaoPagamentoDescontoDao.Properties.CondicaoPagamentoId, CondicaoPagamento.class, CondicaoPagamentoDao.Properties.Id)
                            .where(CondicaoPagamentoDao.Properties.IndicativoFdv.eq("S"), CondicaoPagamentoDao.Properties.Erpid.notEq("1"));
                }else{
                    qb.join(CondicaoPagamentoDescontoDao.Properties.CondicaoPagamentoId, CondicaoPagamento.class, CondicaoPagamentoDao.Properties.Id)
                            .where(CondicaoPagamentoDao.Properties.IndicativoFdv.eq("S"), CondicaoPagamentoDao.Properties.Erpid.notEq("0"));
                }
                Query query = qb.build();

                List<CondicaoPagamentoDesconto> conditions = query.list();
                adapter.updateValues(conditions);
            }else{
                List<CondicaoPagamentoDesconto> conditions = manager.getAllConditions(customer.getUnidadeFederativaCliente(), transacaoCensi);
                adapter.updateValues(conditions);
            }
        } catch (Exception e) {
            // Failures are only logged, so the list keeps showing the values from the previous
            // successful load.
            Log.e(CensiApplication.TAG, "Erro", e);
        }
    }

    public interface CondicaoPagamentoListener {
        void onSelectCondicaoPagamento(CondicaoPagamentoDesconto condicaoPagamentoDesconto);
    }

}
