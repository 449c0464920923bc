/*
 * Shows the additional contacts of one client in a list and lets the user add, edit or delete them
 * depending on the client's synchronisation state. initData starts the background load and may
 * hide the add button. doInBackground queries contacts whose CpfCliente equals the client's
 * document and builds the adapter, keeping any exception in a field. onPostExecute then either
 * shows that error or sets the adapter. The dialog reports a successful save through
 * onConfirmContact, which reloads the list, and the adapter asks for the per-item popup through
 * showOptionsMenu. The client must be supplied via getInstance before the fragment is used.
 */
package br.com.belrevik.censi.module.cliente.view;

import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.FragmentTransaction;

import br.com.belrevik.censi.R;
import br.com.belrevik.censi.common.model.dao.DaoFactory;
import br.com.belrevik.censi.model.Cliente;
import br.com.belrevik.censi.model.Contato;
import br.com.belrevik.censi.model.dao.ContatoDao;
import br.com.belrevik.censi.model.enums.EnumSituacaoSincronismo;
import br.com.belrevik.censi.module.cliente.service.CadastroClienteManager;
import br.com.belrevik.censi.module.cliente.view.helper.ContatoAdicionalAdapter;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import belrevik.mrplibrary.android.components.DialogBuilder;
import belrevik.mrplibrary.android.fragment.AbstractFragment;
import belrevik.mrplibrary.android.utils.StringUtils;

/**
 * Acts as listener for both the adapter, to open item menus, and the contact dialog, to reload
 * after a save.
 */
public class ClienteContatoAdicionalFragment extends AbstractFragment implements ContatoAdicionalAdapter.ContatoAdicionalAdapterListener, CadastroContatoAdicionalDialog.CadastroContatoAdicionalDialogListener {
    private FloatingActionButton fabAdicionarContato;

    private ListView listView;
    private ContatoAdicionalAdapter adapter;

    private Cliente cliente;

    /**
     * Sets the inherited layoutId that the base fragment uses for its layout.
     */
    public ClienteContatoAdicionalFragment(){
        layoutId = R.layout.fragment_cliente_contato_adicional;
    }

    @Override
    protected void initComponent(View view) {
        listView = (ListView) view.findViewById(R.id.fragment_cliente_contato_adicional__listview_main);
        fabAdicionarContato = (FloatingActionButton) view.findViewById(R.id.fragment_cliente_contato_adicional__fab_add);

    }

    @Override
    protected void initListeners() {
        fabAdicionarContato.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Only a null document blocks adding; an empty one still opens the dialog,
                    // although the loader treats empty as having no contacts.
                    if(ClienteContatoAdicionalFragment.this.cliente.getCnpjCpf() != null) {
                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

                        CadastroContatoAdicionalDialog.getInstance(ClienteContatoAdicionalFragment.this,
                                ClienteContatoAdicionalFragment.this.cliente)
                                .show(transaction, CadastroContatoAdicionalDialog.CONTATO_CADASTRO_DIALOG_TAG);
                    }else{
                        DialogBuilder.w(getContext(), getString(R.string.label_aviso), getString(R.string.novo_contato_adicinal));
                    }
                }catch(Exception e){
                    if(getContext() != null)
                        DialogBuilder.e(getContext(), e);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // refreshView does not depend on the loaded contacts, so it can run right after starting
        // the load.
        doBackgroundTask();
        refreshView();
    }

    @Override
    public void showOptionsMenu(View view, Contato contato) {
        // The menu appears only in the EDITANDO or TRANSMITIR states; a null state or any other
        // state makes a tap on an item do nothing.
        if(cliente.getSituacaoSincronismo() != null &&
                (cliente.getSituacaoSincronismo().getId() == EnumSituacaoSincronismo.EDITANDO.getId()
                || cliente.getSituacaoSincronismo().getId() == EnumSituacaoSincronismo.TRANSMITIR.getId()))
            showPopupMenu(view, contato);
    }

    private void showPopupMenu(View view, final Contato contato) {
        // Created per menu and captured by the click handler for the delete action.
        CadastroClienteManager managerCliente = new CadastroClienteManager();
        EnumSituacaoSincronismo situacao = cliente.getSituacaoSincronismo();

        PopupMenu popup = new PopupMenu(getActivity(), view);
        popup.inflate(R.menu.menu_contato_actions);
        if(situacao.getId() == EnumSituacaoSincronismo.TRANSMITIDO.getId()) {
            popup.getMenu().removeItem(R.id.menu_contato_action_excluir);
            popup.getMenu().removeItem(R.id.menu_contato_action_editar);
        }

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                try {
                    switch (item.getItemId()) {
                        case R.id.menu_contato_action_editar:
                            try {

                                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

                                CadastroContatoAdicionalDialog.getInstance(ClienteContatoAdicionalFragment.this, ClienteContatoAdicionalFragment.this.cliente, contato)
                                        .show(transaction, CadastroContatoAdicionalDialog.CONTATO_CADASTRO_DIALOG_TAG);
                            } catch (Exception e) {
                                if (getContext() != null)
                                    DialogBuilder.e(getContext(), e);
                            }
                            break;

                        case R.id.menu_contato_action_excluir:
                            //Remove o contato na collection e na base de dados
                            managerCliente.removeContato(contato);
                            initData();
                            break;
                    }
                }catch(Exception e){
                    if(getContext() != null)
                        DialogBuilder.e(getContext(), e);
                }
                // Returning false reports the click as not consumed to PopupMenu.
                return false;
            }
        });
        popup.show();
    }

    /**
     * Only ever hides the button and never shows it again, so a hidden button stays hidden for
     * this view.
     */
    private void refreshView(){
        //Caso nao tenha situacao ou for Transmitido, esconde o botao de adicionar
        if(cliente.getSituacaoSincronismo() == null ||
                cliente.getSituacaoSincronismo().getId() == EnumSituacaoSincronismo.TRANSMITIDO.getId())
        fabAdicionarContato.setVisibility(View.GONE);
    }

    public static ClienteContatoAdicionalFragment getInstance(Cliente p_cliente){
        ClienteContatoAdicionalFragment fragment;
        fragment = new ClienteContatoAdicionalFragment();

        fragment.cliente = p_cliente;

        return fragment;
    }

    /**
     * Written by doInBackground and read by onPostExecute to decide between showing an error and
     * binding the adapter.
     */
    private Exception exception;
    @Override
    public Void doInBackground() {
        List<Contato> contatos;
        exception = null;

        try{
            // A null or empty document yields an empty list without touching the database.
            if(!StringUtils.isNullOrEmpty(ClienteContatoAdicionalFragment.this.cliente.getCnpjCpf())) {
                DaoFactory factory = DaoFactory.getInstance();
                QueryBuilder<Contato> builder = factory.getContatoDao().queryBuilder();
                builder.where(ContatoDao.Properties.CpfCliente.eq(ClienteContatoAdicionalFragment.this.cliente.getCnpjCpf()));
                contatos = builder.list();
            }else{
                contatos = new ArrayList<Contato>();
            }

            // The adapter is built in the background but only attached to the ListView in
            // onPostExecute.
            adapter = new ContatoAdicionalAdapter(ClienteContatoAdicionalFragment.this, contatos);
        }catch(Exception e) {
            exception = e;
        }
        return super.doInBackground();
    }

    @Override
    public void onPostExecute() {
        if(exception != null){
            if(getContext() != null)
                DialogBuilder.e(getContext(), exception);
        }else{
            listView.setAdapter(adapter);
        }
        super.onPostExecute();
    }

    @Override
    public void onConfirmContact() {
        // Reloads only the list; the add button's visibility is not recalculated here.
        doBackgroundTask();
    }
}
