/*
 * Shows the customers of one Roteiro as a vertical list, sorted by a column the user picks from a
 * dialog, and routes the list's item actions to other screens. getInstance supplies the route, the
 * open-only flag and the parent tabs fragment; initData then sets the default sort to customer
 * name and starts a load. Each load reads the current orderBy and roteirosAbertos, and leaves
 * either a new list or an exception in fields that onPostExecute reads to rebuild the adapter and
 * update the sort label. Item callbacks open the completion screen, the order history or a map
 * query, and a completed item makes the parent tabs fragment refresh.
 */
package br.com.belrevik.censi.module.roteiro.view;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.belrevik.censi.R;
import br.com.belrevik.censi.model.Cliente;
import br.com.belrevik.censi.model.Roteiro;
import br.com.belrevik.censi.model.RoteiroCliente;
import br.com.belrevik.censi.model.dao.ClienteDao;
import br.com.belrevik.censi.module.historico.view.PedidoHistoricoListFragment;
import br.com.belrevik.censi.module.roteiro.service.RoteiroManager;
import br.com.belrevik.censi.module.roteiro.view.adapter.RoteiroClienteAdapter;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.List;

import belrevik.mrplibrary.android.components.DialogBuilder;
import belrevik.mrplibrary.android.components.EditTextMS;
import belrevik.mrplibrary.android.fragment.AbstractFragment;
import belrevik.mrplibrary.android.utils.StringUtils;

/**
 * This fragment leads with Customers in some {@link Roteiro}
 */
public class RoteiroFragment extends AbstractFragment implements RoteiroClienteAdapter.RoteiroAddClienteistener, RoteiroConcluirFragment.ConcluirRoteiroClienteListener {

    /*
     * View instances
     */
    private EditTextMS edOrdenacao;
    private RecyclerView rvClientes;

    // Business object
    private RoteiroManager controller;
    /**
     * Replaced by every load in doInBackground, so a list passed to setRoteiroClienteList lasts
     * only until the next load.
     */
    private List<RoteiroCliente> roteiroClienteList;
    private Roteiro roteiro;

    // Exception found
    private Exception exception;

    // Flag to selected Order by array index in Order by array
    private int orderSelectedIndex = 0;

    /*
     * Array to order by
     */
    private String[] orderList;

    /*
     * Select events only in open Roteiro
     */
    private boolean roteirosAbertos;

    /**
     * Returns the column name used for sorting; it is null until initData has run.
     */
    public String getOrderBy() {
        return orderBy;
    }

    /*
     * Order by column
     */
    private String orderBy;

    /**
     * Set only through getInstance; onConcluirRoteiroCliente calls refreshView on it with no null
     * check.
     */
    private RoteiroTabsFragment roteiroTabsFragment;

    /**
     * Only the layout is chosen here; roteiro, roteirosAbertos and roteiroTabsFragment keep their
     * defaults unless getInstance sets them.
     */
    public RoteiroFragment() {
        layoutId = R.layout.fragment_roteiro;
    }

    @Override
    protected void initComponent(View view) {

        try{

            edOrdenacao = view.findViewById(R.id.fragmentRoteiro_order);

            rvClientes = view.findViewById(R.id.fragmentRoteiro_clienteList_teste);

            // Hide the floating button of this Fragment
            View fab = view.findViewById(R.id.fragmentRoteiro_fab);
            fab.setVisibility(View.GONE);

        }catch (Exception ex){
            DialogBuilder.e(getContext(), ex);
        }

    }

    @Override
    protected void initListeners() {

        try{

            // Select order by
            edOrdenacao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickOrdenacao();
                }
            });

        }catch (Exception ex){
            DialogBuilder.e(getContext(), ex);
        }
    }

    @Override
    protected void initData() {

        try {

            // Created lazily, so an existing manager is kept when initData runs again.
            if (controller == null)
                controller = new RoteiroManager();

            // Return all order array values
            orderList = getContext().getResources().getStringArray(R.array.roteiro_cliente_order);

            // Filter order by name. Firstly orderBy by name
            orderBy = ClienteDao.Properties.NomeCliente.columnName;

            // Vertical list of customers
            LinearLayoutManager linearLayoutManagerClientes = new LinearLayoutManager(getContext());
            rvClientes.setLayoutManager(linearLayoutManagerClientes);

            // Select the Roteiro Cliente list in the background
            doBackgroundTask();

        }catch (Exception ex){
            DialogBuilder.e(getContext(), ex);
        }

    }

    /**
     * Select "customer order by" in EditText
     */
    private void onClickOrdenacao(){

        try{

            MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext());

            // The positions in orderList must match the switch in onChangeOrdenacao: 0 is name, 1
            // is city, 2 is CEP.
            builder.items(orderList);

            // orderSelectedIndex preselects the current choice, so reopening the dialog shows the
            // active sort.
            builder.itemsCallbackSingleChoice(orderSelectedIndex, new MaterialDialog.ListCallbackSingleChoice() {
                @Override
                public boolean onSelection(MaterialDialog dialog, View itemView, int orderIndex, CharSequence text) {

                    onChangeOrdenacao(orderIndex);
                    return false;
                }
            });

            builder.title(R.string.roteiro_ordenar);
            builder.show();


        }catch (Exception ex){
            DialogBuilder.e(getContext(), ex);
        }
    }

    /**
     * Select customers orderby given orderIndex of array orderList
     * @param orderIndex
     */
    private void onChangeOrdenacao(int orderIndex){

        try{

            // The index is stored before the switch so that refreshView labels the new sort. For
            // example, index 1 sets orderBy to the city column and the label to orderList[1]. An
            // index outside 0 to 2 changes the label but leaves orderBy as it was.
            orderSelectedIndex = orderIndex;

            switch (orderIndex){
                case 0:
                    orderBy = ClienteDao.Properties.NomeCliente.columnName;
                    break;
                case 1:
                    orderBy = ClienteDao.Properties.CidadeCliente.columnName;
                    break;
                case 2:
                    orderBy = ClienteDao.Properties.CepCliente.columnName;
                    break;
            }

            // Select ordered customers
            doBackgroundTask();

        }catch (Exception ex){
            DialogBuilder.e(getContext(), ex);
        }

    }

    @Override
    public Void doInBackground() {

        // Cleared first so that a failure from an earlier load is not reported again after a
        // successful one.
        exception = null;

        try{

            // Select roteiro clientes with the given roteiro, order by and roteiros abertos flag
            roteiroClienteList = controller.consultarRoteiroClienteAberto(roteiro, orderBy, roteirosAbertos);

            // refresh is called on each returned item before the list reaches the adapter; a
            // failure here discards the whole load.
            for (RoteiroCliente roteiroCliente : roteiroClienteList) {
                roteiroCliente.refresh();
            }

        }catch (Exception ex){
            // The failure is kept rather than thrown, so that onPostExecute can report it.
            exception =ex;
        }
        return null;
    }

    @Override
    public void onPostExecute() {

        try{

            // Rethrown so that the catch below shows it. In that case the adapter is not replaced
            // and the previous list stays on screen.
            if (exception != null)
                throw exception;

            // Create object to manage the roteiro cliente adpter
            RoteiroClienteAdapter adapterCliente = new RoteiroClienteAdapter(roteiroClienteList, this);
            // A new adapter is built on every load, with this fragment as its listener for the
            // item callbacks.
            rvClientes.setAdapter(adapterCliente);

            // Update the Order by description
            refreshView();

        }catch (Exception ex){
            DialogBuilder.e(getContext(), ex);
        }

    }

    /**
     * Return an instance of this class
     * @param roteiro
     *     Roteiro which selected customers will be associated with
     * @param roteirosAbertos
     *     Select only open Roteiros
     * @param roteiroTabsFragment
     *     Instance of RoteiroTabsFragment abstraction
     * @return
     *     Instsanse of this class
     */
    public static RoteiroFragment getInstance(Roteiro roteiro, boolean roteirosAbertos, RoteiroTabsFragment roteiroTabsFragment){

        // The three values are stored as plain fields on the new instance; nothing else sets them.
        RoteiroFragment f = new RoteiroFragment();
        f.roteiro = roteiro;
        f.roteirosAbertos = roteirosAbertos;
        f.roteiroTabsFragment = roteiroTabsFragment;
        return f;
    }

    /**
     * Refresh the order by description
     */
    public void refreshView(){

        try{

            // On the first load orderSelectedIndex is 0, which matches the default name sort set
            // in initData.
            edOrdenacao.setText(orderList[orderSelectedIndex]);

        }catch (Exception ex){
            DialogBuilder.e(getContext(), ex);
        }
    }

    /**
     * Edit the selected Roteiro Cliente
     * @param roteiroCliente
     *     Roteiro Cliente selected
     */
    @Override
    public void onSelectCliente(RoteiroCliente roteiroCliente) {

        try{

            // RoteiroConcluirFragment receives this fragment as its listener, so finishing there
            // calls onConcluirRoteiroCliente here.
            switchContent(RoteiroConcluirFragment.getInstance(roteiroCliente, RoteiroFragment.this), true);

        }catch (Exception ex){
            DialogBuilder.e(getContext(), ex);
        }

    }

    /**
     * Edit Roteiro Cliente
     * @param roteiroCliente
     */
    @Override
    public void onEditarRoteiroCliente(RoteiroCliente roteiroCliente) {

        try{

            // Opens the same screen as onSelectCliente, with the same listener.
            switchContent(RoteiroConcluirFragment.getInstance(roteiroCliente, RoteiroFragment.this), true);

        }catch (Exception ex){
            DialogBuilder.e(getContext(), ex);
        }

    }

    @Override
    public void onClickHistorico(Cliente cliente) {

        try{

            // The history is keyed by the customer's ERP id as a long; a null id raises an
            // exception that the catch reports.
            switchContent(PedidoHistoricoListFragment.getInstance(cliente.getErpid().longValue(), false), true);

        }catch (Exception ex){
            DialogBuilder.e(getContext(), ex);
        }

    }

    @Override
    public void onClickLocalizacao(Cliente cliente) {

        try{

            String rua, numero, cidade, uf;

            // Builds a geo query from whichever address parts are present. For example, street
            // "Rua A", number "10", city "Cidade" and UF "SP" give "geo:0,0?q=Rua A,  10, Cidade
            // SP".
            String uriStr = "geo:0,0?q=";

            if (!StringUtils.isNullOrEmpty(cliente.getEnderecoCliente()))
            {
                rua = cliente.getEnderecoCliente();

                uriStr = uriStr.concat(rua.concat(", "));

                // The number is only appended when a street is present, so a number alone is never
                // sent.
                if (!StringUtils.isNullOrEmpty(cliente.getNumeroEnderecoCliente()))
                {
                    numero = cliente.getNumeroEnderecoCliente();

                    uriStr = uriStr.concat(" ").concat(numero);
                }

                uriStr = uriStr.concat(", ");
            }

            if (!StringUtils.isNullOrEmpty(cliente.getCidadeCliente()))
            {
                cidade = cliente.getCidadeCliente();

                uriStr = uriStr.concat(cidade.concat(" "));
            }

            if (!StringUtils.isNullOrEmpty(cliente.getUnidadeFederativaCliente()))
            {
                uf = cliente.getUnidadeFederativaCliente();

                uriStr = uriStr.concat(uf);
            }

            Uri gmmIntentUri = Uri.parse(uriStr);

            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);

            // When no installed app handles ACTION_VIEW for this geo URI, the
            // ActivityNotFoundException below shows a warning instead of the generic error dialog.
            startActivity(mapIntent);

        }catch (ActivityNotFoundException e) {
            DialogBuilder.w(getContext(), getString(R.string.noActivityFound));
        } catch (Exception ex) {
            DialogBuilder.e(getContext(), ex);
        }
    }

    @Override
    public void onConcluirRoteiroCliente(RoteiroCliente roteiroCliente) {

        // Only the parent tabs are refreshed; this fragment's own list is not reloaded here.
        roteiroTabsFragment.refreshView();

    }

    /**
     * Set Roteiro Cliente which will be filled in View
     * @param roteiroClienteList
     *      List of Roteiro Cliente
     */
    public void setRoteiroClienteList(List<RoteiroCliente> roteiroClienteList) {
        // Only the field is replaced; the adapter on screen is not updated.
        this.roteiroClienteList = roteiroClienteList;
    }
}
