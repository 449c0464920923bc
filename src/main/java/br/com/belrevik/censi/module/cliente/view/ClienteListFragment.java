/*
 * Shows a searchable, filterable list of customers and opens a customer's tab screen when one is
 * tapped or newly registered. Search text and the choices from the filter dialog are kept in
 * fields, and every change calls doBackgroundTask. doInBackground builds a new adapter from those
 * fields, and onPostExecute attaches it to the list view. With no filter set, the rows come from
 * the manager's plain customer query. Otherwise a greenDAO query joins branches, adds the stored
 * conditions and an optional order-date join, then drops customers whose ERP id is in the ignored
 * list.
 */
package br.com.belrevik.censi.module.cliente.view;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import br.com.belrevik.censi.R;
import br.com.belrevik.censi.common.model.dao.DaoFactory;
import br.com.belrevik.censi.model.Cidade;
import br.com.belrevik.censi.model.Cliente;
import br.com.belrevik.censi.model.ClienteFilial;
import br.com.belrevik.censi.model.Estado;
import br.com.belrevik.censi.model.PedidoHistorico;
import br.com.belrevik.censi.model.base.PesquisaService;
import br.com.belrevik.censi.model.dao.ClienteDao;
import br.com.belrevik.censi.model.dao.ClienteFilialDao;
import br.com.belrevik.censi.model.dao.PedidoHistoricoDao;
import br.com.belrevik.censi.model.enums.EnumRowDel;
import br.com.belrevik.censi.module.cliente.view.helper.ClienteArrayAdapter;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import belrevik.mrplibrary.android.components.DialogBuilder;
import belrevik.mrplibrary.android.fragment.AbstractFragment;
import belrevik.mrplibrary.android.utils.StringUtils;

/**
 * Serves as the adapter's callback target for opening a customer, and as a registration-dialog
 * listener.
 */
public class ClienteListFragment extends AbstractFragment implements ClienteArrayAdapter.CostumerFragmentAdapterInterface, ClienteCadastroDialog.CadastroClienteListener {

    public interface CostumerFragmentInterface {}

    private ClienteManagerService manager;

    private ListView listView;
    private ImageView filtroGeral;
    private ClienteArrayAdapter adapter;

    private String filtro;

    private Date filtroSemComprarDesde;
    private Date filtroComprasApartir;
    private Cidade filtroCidade;
    private Estado filtroEstado;

    /**
     * Holds the city and state conditions from the last filter-dialog confirmation, applied in
     * doInBackground.
     */
    private List<WhereCondition> whereFiltros = new ArrayList<>();
    /**
     * Customer codes, stored as strings, that have orders issued on or after the "without
     * purchasing since" date; these are removed from the filtered result.
     */
    private List<String> ignoredClients = new ArrayList<>();

    public ClienteListFragment() {
        super();
        this.manager = new ClienteManagerService();

        this.layoutId = R.layout.fragment_costumer;
        setHasOptionsMenu(true);
    }

    @Override
    public void onFinishCadastrarCliente(Cliente cliente) {
        // A null customer means the dialog closed without one, so the screen stays on the list.
        if (cliente != null) {
            final ClienteTabFragment customerFragment = (ClienteTabFragment) ClienteTabFragment.getInstance(cliente);
            switchContent(customerFragment, true);
        }
    }

    @Override
    public void onExcluirCliente() {
        // Reloads the list so that a deleted customer no longer appears.
        doBackgroundTask();
    }

    @Override
    public void getCostumerDetail(Cliente client) {
        final ClienteTabFragment customerFragment = (ClienteTabFragment) ClienteTabFragment.getInstance(client);
        switchContent(customerFragment, true);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initComponent(View v) {
        this.filtroGeral = (ImageView) v.findViewById(R.id.titulo_layout__imageview_filtro);
        this.filtroGeral.setVisibility(View.VISIBLE);
        this.listView = (ListView) v.findViewById(R.id.fragment_costumer__listview);
        FloatingActionButton adicionarCliente = (FloatingActionButton) v.findViewById(R.id.fragment_costumer__linearlayout_footer);
        TextView titulo = v.findViewById(R.id.titulo);
        titulo.setText("Clientes");

        SearchView searchView = (SearchView) v.findViewById(R.id.search_bar);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to SearchView's default handling; filtering
                // already happens on every text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each keystroke stores the text and starts a new query. Clearing the text with no
                // other filters active falls back to the unfiltered query.
                ClienteListFragment.this.filtro = newText;
                doBackgroundTask();
                return true;
            }
        });
        adicionarCliente.setColorFilter(Color.WHITE);
        adicionarCliente.setAlpha(0.8f);
        adicionarCliente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    FragmentManager fm = getActivity().getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();

                    // Registers an anonymous listener that behaves like this fragment's own
                    // callbacks: it opens the new customer's tabs or reloads the list.
                    ClienteCadastroDialog cadastroDialog = ClienteCadastroDialog.getInstance(new ClienteCadastroDialog.CadastroClienteListener() {
                        @Override
                        public void onFinishCadastrarCliente(Cliente client) {
                            if (client != null) {
                                final ClienteTabFragment customerFragment = (ClienteTabFragment) ClienteTabFragment.getInstance(client);
                                switchContent(customerFragment, true);
                            }
                        }

                        @Override
                        public void onExcluirCliente() {
                            doBackgroundTask();
                        }
                    });
                    final String CLIENTE_CADASTRO_DIALOG_TAG = "CLIENTE_CADASTRO_DIALOG_TAG";
                    cadastroDialog.show(ft, CLIENTE_CADASTRO_DIALOG_TAG);
                } catch (Exception e) {
                    if (getContext() != null) {
                        // The error dialog needs a context, so it is skipped when the fragment has
                        // none.
                        DialogBuilder.e(getContext(), e);
                    }
                }
            }
        });

        // Starts the first load as soon as the views exist.
        doBackgroundTask();
    }

    @Override
    protected void initListeners() {
        this.filtroGeral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields' current filter values are passed to the dialog along with the
                // listener.
                ClienteListFiltroDialog dialog = ClienteListFiltroDialog.getInstance(new ClienteListFiltroDialog.ClienteListFiltroDialogListener() {
                    @Override
                    public void setFilterConditions(Date dataSemComprarDailog, Date dataComprasApartirDialog, Cidade cidadeDialog, Estado estadoDialog) {
                        // Fresh lists on each confirmation mean a filter cleared in the dialog
                        // stops applying, and earlier conditions never pile up.
                        whereFiltros = new ArrayList<>();
                        ignoredClients = new ArrayList<>();

                        ClienteListFragment.this.filtroSemComprarDesde = dataSemComprarDailog;
                        if (ClienteListFragment.this.filtroSemComprarDesde != null) {
                            // Clients with orders since this date are excluded from the list
                            QueryBuilder<PedidoHistorico> queryBuilder = DaoFactory.getInstance().getPedidoHistoricoDao().queryBuilder();
                            queryBuilder.where(PedidoHistoricoDao.Properties.DataEmicao.ge(ClienteListFragment.this.filtroSemComprarDesde));
                            List ignoredClientsList = queryBuilder.list();

                            Iterator ignoredClientsIterator = ignoredClientsList.iterator();
                            while (ignoredClientsIterator.hasNext()) {
                                PedidoHistorico order = (PedidoHistorico) ignoredClientsIterator.next();
                                // Removes duplicates. For example, three orders from customer code
                                // 42 add "42" only once.
                                if (!ignoredClients.contains(String.valueOf(order.getCodigoCliente()))) {
                                    ignoredClients.add(String.valueOf(order.getCodigoCliente()));
                                }
                            }
                        }

                        // Only stored here; doInBackground turns it into a join on order history.
                        ClienteListFragment.this.filtroComprasApartir = dataComprasApartirDialog;

                        ClienteListFragment.this.filtroCidade = cidadeDialog;
                        if (ClienteListFragment.this.filtroCidade != null) {
                            // Matches on the city's name against the customer's city column. The
                            // state filter below matches the UF code in the same way.
                            whereFiltros.add(ClienteDao.Properties.CidadeCliente.eq(ClienteListFragment.this.filtroCidade.getNome()));
                        }

                        ClienteListFragment.this.filtroEstado = estadoDialog;
                        if (ClienteListFragment.this.filtroEstado != null) {
                            whereFiltros.add(ClienteDao.Properties.UnidadeFederativaCliente.eq(ClienteListFragment.this.filtroEstado.getUf()));
                        }

                        doBackgroundTask();
                    }
                }
                        , filtroSemComprarDesde
                        , filtroComprasApartir
                        , filtroCidade
                        , filtroEstado);
                dialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "FILTRO_CLIENTE_DIALOG_TAG");
            }
        });
    }

    @Override
    public Void doInBackground() {
        // The fast path is taken only when the text, the city and state conditions, the ignored
        // codes and the purchases-from date are all empty. That query also keeps only active
        // customers that are not being edited, a restriction the filtered branch does not add.
        if (StringUtils.isNullOrEmpty(this.filtro) && this.whereFiltros.isEmpty() && this.ignoredClients.isEmpty() && (this.filtroComprasApartir == null)) {
            adapter = new ClienteArrayAdapter(getContext(), this, manager.consultarClienteFilialList(this.filtro));
        } else {
            PesquisaService searchService = new PesquisaService<>();
            // The same column array drives the text search and the sort order at the end of the
            // query.
            Property[] searchFilters = new Property[]{
                    ClienteDao.Properties.NomeCliente,
                    ClienteDao.Properties.CnpjCpf,
                    ClienteDao.Properties.CidadeCliente,
                    ClienteDao.Properties.BairroCliente,
                    ClienteDao.Properties.EnderecoCliente,
                    ClienteDao.Properties.CnpjCpf,
                    ClienteDao.Properties.Erpid,
                    ClienteDao.Properties.NomeFantasia
            };
            // A null condition is skipped below, so the query then relies only on the other
            // filters.
            WhereCondition.StringCondition searchCondition = searchService.pesquisar(manager.getDao(), this.filtro, searchFilters);

            QueryBuilder<Cliente> clienteQueryBuilder = DaoFactory.getInstance().getClienteDao().queryBuilder();
            // Keeps only customers with a branch row whose RowDel equals NAO.
            clienteQueryBuilder.join(ClienteFilial.class, ClienteFilialDao.Properties.ClienteReferenceCode).where(ClienteFilialDao.Properties.RowDel.eq(EnumRowDel.NAO.getId()));

            if (!this.whereFiltros.isEmpty()) {
                for (WhereCondition it : this.whereFiltros) {
                    clienteQueryBuilder.where(it);
                }
            }

            if (searchCondition != null) {
                clienteQueryBuilder.where(searchCondition);
            }

            if (this.filtroComprasApartir != null) {
                // Joins the customer's Erpid to the order's customer code, keeping customers with
                // at least one order issued on or after the date. A customer with several such
                // orders would give repeated rows, and distinct() collapses them.
                clienteQueryBuilder.join(ClienteDao.Properties.Erpid, PedidoHistorico.class, PedidoHistoricoDao.Properties.CodigoCliente)
                        .where(PedidoHistoricoDao.Properties.DataEmicao.ge(this.filtroComprasApartir));
            }

            List<Cliente> filteredClients = clienteQueryBuilder.orderAsc(searchFilters).distinct().list();
            // Removals go to a copy so the iterator over filteredClients is never disturbed.
            List<Cliente> correctClients = new ArrayList<>(filteredClients.size());
            correctClients.addAll(filteredClients);
            Iterator clientsListIterator = filteredClients.iterator();
            while (clientsListIterator.hasNext()) {
                Cliente client = (Cliente) clientsListIterator.next();
                // Both sides are compared as strings. For example, an Erpid of 42 becomes "42" and
                // matches the "42" collected from an order's customer code.
                if (this.ignoredClients.contains(String.valueOf(client.getErpid()))) {
                    correctClients.remove(client);
                }
            }

            adapter = new ClienteArrayAdapter(getContext(), this, correctClients);
        }

        return super.doInBackground();
    }

    @Override
    public void onPostExecute() {
        super.onPostExecute();
        // Runs after the background step, so the list view gets the adapter built in
        // doInBackground.
        this.listView.setAdapter(this.adapter);
    }

}
