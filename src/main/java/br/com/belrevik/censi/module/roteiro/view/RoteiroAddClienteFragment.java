/*
 * Screen that lists clients and lets the user add them to, or remove them from, one roteiro. The
 * search text and the chosen sort column are kept in fields (filtro, orderBy). Each change re-runs
 * doBackgroundTask. doInBackground loads the client list and the roteiro's added list, and
 * onPostExecute passes both to the adapter. The adapter calls back into this fragment when a row
 * is ticked or unticked, or when its history or location action is used. Each tick is written
 * through RoteiroManager right away, so the save button only navigates back.
 */
package br.com.belrevik.censi.module.roteiro.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.belrevik.censi.R;
import br.com.belrevik.censi.model.Cliente;
import br.com.belrevik.censi.model.Roteiro;
import br.com.belrevik.censi.model.dao.ClienteDao;
import br.com.belrevik.censi.module.historico.view.PedidoHistoricoListFragment;
import br.com.belrevik.censi.module.roteiro.service.RoteiroManager;
import br.com.belrevik.censi.module.roteiro.view.adapter.RoteiroAddClienteAdapter;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.List;

import belrevik.mrplibrary.android.components.DialogBuilder;
import belrevik.mrplibrary.android.components.EditTextMS;
import belrevik.mrplibrary.android.fragment.AbstractFragment;
import belrevik.mrplibrary.android.utils.StringUtils;

/**
 * Is both the screen and the adapter's listener: the adapter is built with this instance, so row
 * actions arrive in onSelectCliente, onUnselectCliente, onClickHistorico and onClickLocalizacao.
 */
public class RoteiroAddClienteFragment extends AbstractFragment implements RoteiroAddClienteAdapter.RoteiroAddClienteistener {
    private View fab;
    private EditTextMS edOrdenacao;
    private RecyclerView rvClientes;
    private SearchView edSearchBar;
    private TextView tvTitle;

    private RoteiroManager controller;
    private RoteiroAddClienteAdapter adapter;
    private Roteiro roteiro;
    private List<Cliente> clienteList;
    /**
     * Strings from consultarClienteAdicionadoList for the clients already in the roteiro; they go
     * to the adapter next to clienteList so rows can be shown as marked.
     */
    private List<String> clienteAdicionadoList;
    private String[] orderList;
    private String orderBy;
    private String filtro;
    /**
     * Carries a failure from doInBackground to onPostExecute. It is cleared at the start of each
     * run so an old error is not shown again.
     */
    private Exception exception;
    /**
     * Index into orderList, and the item pre-checked in the sort dialog. Its start value 0 matches
     * the name column that initData puts in orderBy.
     */
    private int orderSelectedIndex = 0;


    public RoteiroAddClienteFragment() {
        this.layoutId = R.layout.fragment_roteiro_add_cliente;
    }

    @Override
    protected void initComponent(View view) {
        try {
            this.fab = view.findViewById(R.id.fragmentRoteiroAdd_fab);
            this.edOrdenacao = (EditTextMS) view.findViewById(R.id.fragmentRoteiroAddCliente_ordem);
            this.rvClientes = (RecyclerView) view.findViewById(R.id.fragmentRoteiroAddCliente_rvClientes);
            this.tvTitle = (TextView) view.findViewById(R.id.titulo);
            this.edSearchBar = view.findViewById(R.id.search_bar);

            // Size is not fixed because each filter or sort run can return a different number of
            // rows.
            this.rvClientes.setHasFixedSize(false);

            LinearLayoutManager llm = new LinearLayoutManager(getContext());
            this.rvClientes.setLayoutManager(llm);

        } catch (Exception e) {
            DialogBuilder.e(getContext(), e);
        }
    }

    @Override
    protected void initListeners() {
        try {
            this.edOrdenacao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickOrdenacao();
                }
            });

            this.edSearchBar.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String s) {
                    // Returning false leaves submit to the SearchView itself; filtering already
                    // happens on every text change.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String filtro) {
                    // Every keystroke stores the text and runs a new query. For example, typing
                    // "ab" runs two queries, one for "a" and one for "ab".
                    RoteiroAddClienteFragment.this.filtro = filtro;
                    doBackgroundTask();
                    return true;
                }
            });

            this.fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickSalvar();
                }
            });
        } catch (Exception e) {
            DialogBuilder.e(getContext(), e);
        }
    }

    /**
     * Only navigates back; each selection was already passed to the controller when it was
     * toggled.
     */
    private void onClickSalvar() {
        try {
            backFragment();
        } catch (Exception e) {
            DialogBuilder.e(getContext(), e);
        }
    }

    @Override
    protected void initData() {
        try {
            // Created lazily so a repeated initData keeps the same manager.
            if (controller == null) {
                controller = new RoteiroManager();
            }

            orderList = getContext().getResources().getStringArray(R.array.roteiro_cliente_order);
            this.tvTitle.setText(R.string.roteiro_adicionarRoteiro);
            // The default order is the client name column, which is entry 0 of the order mapping
            // in onChangeOrdenacao.
            this.orderBy = ClienteDao.Properties.NomeCliente.columnName;
            doBackgroundTask();
        } catch (Exception e) {
            DialogBuilder.e(getContext(), e);
        }
    }

    public void refreshView() {
        try {
            // Shows the label of the current sort; orderList must already be loaded by initData.
            edOrdenacao.setText(orderList[orderSelectedIndex]);
        } catch (Exception ex) {
            DialogBuilder.e(getContext(), ex);
        }
    }


    @Override
    public Void doInBackground() {
        try {
            this.exception = null;
            clienteList = controller.consultarClientes(this.filtro, this.orderBy);
            // Uses the roteiro given to getInstance to find which clients are already added.
            this.clienteAdicionadoList = controller.consultarClienteAdicionadoList(this.roteiro);
        } catch (Exception e) {
            this.exception = e;
        }

        return null;
    }

    @Override
    public void onPostExecute() {
        try {
            if (this.exception != null) {
                // Rethrown so the catch below shows it in a dialog and the adapter keeps its
                // previous data.
                throw this.exception;
            }

            // The adapter is built once; later runs swap its data with changeDataSet, so the
            // RecyclerView keeps the same adapter instance.
            if (this.adapter == null) {
                this.adapter = new RoteiroAddClienteAdapter(this.clienteList, this.clienteAdicionadoList, this);
                this.rvClientes.setAdapter(this.adapter);
            } else {
                this.adapter.changeDataSet(this.clienteList, this.clienteAdicionadoList);
            }

            this.refreshView();
        } catch (Exception e) {
            DialogBuilder.e(getContext(), e);
        }
    }

    private void onClickOrdenacao() {
        try {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext());
            builder.items(orderList);
            builder.itemsCallbackSingleChoice(orderSelectedIndex, new MaterialDialog.ListCallbackSingleChoice() {
                @Override
                public boolean onSelection(MaterialDialog dialog, View view, int position, CharSequence text) {
                    onChangeOrdenacao(position);
                    return false;
                }
            });
            builder.title(R.string.roteiro_ordenar);
            builder.show();
        } catch (Exception e) {
            DialogBuilder.e(getContext(), e);
        }
    }

    private void onChangeOrdenacao(int position) {
        try {
            orderSelectedIndex = position;

            // Maps the dialog row to a column: 0 is name, 1 is city, 2 is postal code. Any other
            // position still updates orderSelectedIndex but leaves orderBy unchanged.
            switch (position) {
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

            // Re-queries with the new order; onPostExecute then calls refreshView, which updates
            // the label.
            this.doBackgroundTask();
        } catch (Exception e) {
            DialogBuilder.e(getContext(), e);
        }
    }

    @Override
    public void onSelectCliente(Cliente cliente) {
        try {
            // The roteiro is changed first; if that throws, the adapter's marked set is not
            // touched.
            controller.adicionarCliente(this.roteiro, cliente);
            adapter.addClienteRoteiro(cliente);
        } catch (Exception e) {
            DialogBuilder.e(getContext(), e);
        }
        // Sits outside the try, so the list is redrawn even when adding failed.
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onUnselectCliente(Cliente cliente) {
        try {
            controller.removerCliente(this.roteiro, cliente);
            adapter.delClienteRoteiro(cliente);
        } catch (Exception e) {
            DialogBuilder.e(getContext(), e);
        }

        // Redraws even after a failed removal, so the rows again match the adapter's state.
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onClickHistorico(Cliente cliente) {
        try {
            // Opens the order history for this client, using its erpid as a long.
            switchContent(PedidoHistoricoListFragment.getInstance(cliente.getErpid().longValue(), false), true);
        } catch (Exception ex) {
            DialogBuilder.e(getContext(), ex);
        }
    }

    @Override
    public void onClickLocalizacao(Cliente cliente) {
        try {
            // Builds a geo "q" search query from the parts of the address that are present. For
            // example, street "Rua A", number "10", city "X" and state "SP" give "geo:0,0?q=Rua A,
            // 10, X SP". Without a number the query becomes "Rua A, , X SP".
            String uri = "geo:0,0?q=";

            if (!StringUtils.isNullOrEmpty(cliente.getEnderecoCliente())) {
                uri = uri.concat(cliente.getEnderecoCliente().concat(", "));

                if (!StringUtils.isNullOrEmpty(cliente.getNumeroEnderecoCliente())) {
                    uri = uri.concat(" ").concat(cliente.getNumeroEnderecoCliente());
                }

                uri = uri.concat(", ");
            }

            if (!StringUtils.isNullOrEmpty(cliente.getCidadeCliente())) {
                uri = uri.concat(cliente.getCidadeCliente().concat(" "));
            }

            if (!StringUtils.isNullOrEmpty(cliente.getUnidadeFederativaCliente())) {
                uri = uri.concat(cliente.getUnidadeFederativaCliente());
            }

            Uri location = Uri.parse(uri);
            // An ACTION_VIEW intent on a geo URI is handled by a maps app. If no app can handle
            // it, startActivity throws ActivityNotFoundException, which the catch shows in a
            // dialog.
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, location);
            // Attempt to start an activity that can handle the Intent
            startActivity(mapIntent);
        } catch (Exception e) {
            DialogBuilder.e(getContext(), e);
        }
    }

    /**
     * Sets the roteiro that doInBackground and the selection callbacks act on; instances made with
     * the bare constructor have none.
     */
    public static RoteiroAddClienteFragment getInstance(Roteiro roteiro) {
        RoteiroAddClienteFragment fragment = new RoteiroAddClienteFragment();
        fragment.roteiro = roteiro;

        return fragment;
    }
}
