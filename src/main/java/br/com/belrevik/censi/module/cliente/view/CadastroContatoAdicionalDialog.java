/*
 * Lets the user enter or edit one additional contact of a client inside a dialog that cannot be
 * cancelled. Tapping any of the four fields opens an input dialog. Each accepted value is
 * uppercased, passed through removeSpecialCharacters and handed to a manager setter, and the
 * contact that setter returns replaces the held one before refreshView copies it back into the
 * fields. Add validates the contact through the manager, saves it, notifies the listener and
 * dismisses. Cancel passes the contact to removeContato and dismisses. Instances must come from a
 * getInstance factory, because the listener, client, manager and contact are set only there and
 * are later used without null checks.
 */
package br.com.belrevik.censi.module.cliente.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.belrevik.censi.R;
import br.com.belrevik.censi.model.Cliente;
import br.com.belrevik.censi.model.Contato;
import br.com.belrevik.censi.module.cliente.service.CadastroClienteManager;

import belrevik.mrplibrary.android.components.DialogBuilder;
import belrevik.mrplibrary.android.components.EditTextMS;
import belrevik.mrplibrary.android.components.InputDialog;
import belrevik.mrplibrary.android.components.MaskedInputDialog;
import belrevik.mrplibrary.android.fragment.AbstractDialogFragment;
import belrevik.mrplibrary.android.utils.StringUtils;

public class CadastroContatoAdicionalDialog extends AbstractDialogFragment {
    /**
     * Created in getInstance; every field edit, the validation, the save and the removal go
     * through this one instance.
     */
    private CadastroClienteManager manager;
    private CadastroContatoAdicionalDialogListener listener;

    /**
     * Reassigned after every setter call, so what gets validated and saved is the object the
     * manager last returned, not necessarily the one first passed in.
     */
    private Contato contato;
    /**
     * Only its federative unit is read here, to choose between the 10- and 11-digit phone masks.
     */
    private Cliente cliente;

    private EditTextMS edNome;
    private EditTextMS edCargo;
    private EditTextMS edTelefone;
    private EditTextMS edEmail;

    /**
     * Called once per successful save, after insertOrUpdateContato returns and before dismiss.
     */
    public interface CadastroContatoAdicionalDialogListener {
        void onConfirmContact();
    }

    /**
     * Disabling cancel means back presses and outside touches do not close the dialog, so in this
     * code it closes only through the Add or Cancel handlers.
     */
    public CadastroContatoAdicionalDialog() {
        this.setCancelable(false);

        this.setStyle(STYLE_NO_TITLE, getTheme());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the dialog framework attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_cadastro_contato_adicional_dialog, container, Boolean.FALSE);

    }

    @Override
    protected void afterViews(View view) {
        // These fields are kept as members because refreshView writes into them after every edit.
        edNome = (EditTextMS) view.findViewById(R.id.fragment_cadastro_contato_adicional__edittext_nome);
        edCargo = (EditTextMS) view.findViewById(R.id.fragment_cadastro_contato_adicional__edittext_cargo);
        edTelefone = (EditTextMS) view.findViewById(R.id.fragment_cadastro_contato_adicional__edittext_telefone);
        edEmail = (EditTextMS) view.findViewById(R.id.fragment_cadastro_contato_adicional__edittext_email);

        TextView fabAdicionar = (TextView)view.findViewById(R.id.fragment_cadastro_contato_adicional__fab_adicionar);
        TextView fabCancelar = (TextView)view.findViewById(R.id.fragment_cadastro_contato_adicional__fab_cancelar);

        edNome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current name from the contact, not the field text, seeds the input dialog.
                InputDialog inputDialog = new InputDialog(CadastroContatoAdicionalDialog.this.edNome, CadastroContatoAdicionalDialog.this.contato.getNomeContato(), new InputDialog.OnChangeStringListener() {
                    @Override
                    public void onChangeStringValue(InputDialog dialog, String string) {
                        try{
                            // Uppercasing happens before stripping, so an entry of "ana" reaches
                            // the manager as "ANA" minus whatever removeSpecialCharacters removes.
                            String aux = StringUtils.removeSpecialCharacters(string.toUpperCase());
                            CadastroContatoAdicionalDialog.this.contato = manager.setNomeContato(CadastroContatoAdicionalDialog.this.contato, aux);
                            CadastroContatoAdicionalDialog.this.refreshView();
                        }catch(Exception e){
                            // The callback can fire after the fragment is detached; with no
                            // context the error is dropped rather than shown.
                            if(getContext() != null)
                                DialogBuilder.e(getContext(), e);
                        }
                    }
                });
                inputDialog.show();
            }
        });

        edCargo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputDialog inputDialog = new InputDialog(CadastroContatoAdicionalDialog.this.edCargo, CadastroContatoAdicionalDialog.this.contato.getCargoContato(), new InputDialog.OnChangeStringListener() {
                    @Override
                    public void onChangeStringValue(InputDialog dialog, String string) {
                        try{
                            String aux = StringUtils.removeSpecialCharacters(string.toUpperCase());
                            CadastroContatoAdicionalDialog.this.contato = manager.setCargoContato(CadastroContatoAdicionalDialog.this.contato, aux);
                            CadastroContatoAdicionalDialog.this.refreshView();
                        }catch(Exception e){
                            if(getContext() != null)
                                DialogBuilder.e(getContext(), e);
                        }
                    }
                });
                inputDialog.show();
            }
        });

        edTelefone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MaskedInputDialog.MaskedInputListener maskedListener = new MaskedInputDialog.MaskedInputListener() {

                    @Override
                    public void onInputValue(String inputValue) {
                        try{
                            // Only the unmasked value from onInputValue is stored; the masked
                            // variant below is ignored.
                            String aux = StringUtils.removeSpecialCharacters(inputValue.toUpperCase());
                            CadastroContatoAdicionalDialog.this.contato = manager.setFoneContato(CadastroContatoAdicionalDialog.this.contato, aux);
                            CadastroContatoAdicionalDialog.this.refreshView();
                        }catch(Exception e){
                            if(getContext() != null)
                                DialogBuilder.e(getContext(), e);
                        }
                    }

                    @Override
                    public void onInputMaskedValue(String inputValue) {
                    }
                };
                MaskedInputDialog maskedInputDialog ;
                // The match ignores case, so "sp" also selects the 11-digit mask "(XX)XXXXX-XXXX".
                // A null or empty unit, or any other unit, falls back to the 10-digit mask
                // "(XX)XXXX-XXXX".
                if(!StringUtils.isNullOrEmpty(cliente.getUnidadeFederativaCliente()) && cliente.getUnidadeFederativaCliente().equalsIgnoreCase("SP")){
                    // Unlike the other fields, the phone dialog is seeded from the current field
                    // text, which refreshView keeps equal to the contact's phone.
                    maskedInputDialog = new MaskedInputDialog(edTelefone.getContext(), "Informe o telefone", "(XX)XXXXX-XXXX", edTelefone.getText());
                    maskedInputDialog.showPhone11InputDialog(maskedListener);
                }else {
                    maskedInputDialog = new MaskedInputDialog(edTelefone.getContext(), "Informe o telefone", "(XX)XXXX-XXXX", edTelefone.getText());
                    maskedInputDialog.showPhone10InputDialog(maskedListener);
                }

            }
        });
        edEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputDialog inputDialog = new InputDialog(CadastroContatoAdicionalDialog.this.edEmail, CadastroContatoAdicionalDialog.this.contato.getEmailContato(), new InputDialog.OnChangeStringListener() {
                    @Override
                    public void onChangeStringValue(InputDialog dialog, String string) {
                        try{
                            // Email goes through the same uppercasing and stripping as the name
                            // and role before reaching setEmailContato.
                            String aux = StringUtils.removeSpecialCharacters(string.toUpperCase());
                            CadastroContatoAdicionalDialog.this.contato = manager.setEmailContato(CadastroContatoAdicionalDialog.this.contato, aux);
                            CadastroContatoAdicionalDialog.this.refreshView();
                        }catch(Exception e){
                            if(getContext() != null)
                                DialogBuilder.e(getContext(), e);
                        }
                    }
                });
                inputDialog.show();
            }
        });

        fabAdicionar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    //Se o contato validou
                    if(CadastroContatoAdicionalDialog.this.manager.validarContato(CadastroContatoAdicionalDialog.this.contato) ) {
                        // Order matters: if insertOrUpdateContato throws, the listener is not
                        // notified and the dialog stays open with the error shown, so the list is
                        // not reloaded for a failed save.
                        try {
                            //Salva um novo registro (insert), caso nao exista, ou atualiza o existente (caso tenha sido editado)
                            CadastroContatoAdicionalDialog.this.manager.insertOrUpdateContato(CadastroContatoAdicionalDialog.this.contato);
                            CadastroContatoAdicionalDialog.this.listener.onConfirmContact();
                            dismiss();
                        } catch (Exception e) {
                            if (getContext() != null)
                                DialogBuilder.e(getContext(), e);
                        }
                    }else{
                        // A failed validation leaves the dialog open with the edited values intact
                        // so the user can correct them.
                        DialogBuilder.m(getContext(), getString(R.string.label_aviso), getString(R.string.validar_contato));
                    }
            }
        });

        fabCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same call runs whether the contact was freshly created by getNovoContato or
                // passed in for editing.
                CadastroContatoAdicionalDialog.this.manager.removeContato(CadastroContatoAdicionalDialog.this.contato);
                CadastroContatoAdicionalDialog.this.dismiss();

            }
        });
        // Fills the fields from the contact once the views are found; a new contact shows whatever
        // getNovoContato initialised.
        this.refreshView();
    }

    private void refreshView(){

        // Errors here are shown in a dialog instead of propagating, so the edit callbacks that
        // call this never reach their own catch because of a failed refresh.
        try {
            edNome.setText(contato.getNomeContato());
            edCargo.setText(contato.getCargoContato());
            edTelefone.setText(contato.getFoneContato());
            edEmail.setText(contato.getEmailContato());
        }catch(Exception e){
            if(getContext() != null)
                DialogBuilder.e(getContext(), e);
        }
    }

    /**
     * New-contact path: the manager builds a fresh contact for the client, and any exception from
     * that propagates to the caller before the dialog is shown.
     */
    public static CadastroContatoAdicionalDialog getInstance(CadastroContatoAdicionalDialogListener p_listener, Cliente p_cliente)throws Exception{
        CadastroContatoAdicionalDialog retorno = new CadastroContatoAdicionalDialog();

        retorno.listener = p_listener;
        retorno.cliente = p_cliente;
        retorno.manager = new CadastroClienteManager();
        retorno.contato = retorno.manager.getNovoContato(p_cliente);

        return retorno;
    }
    /**
     * Edit path: the given contact is used as is, so its current values appear in the fields and
     * saving goes through insertOrUpdateContato.
     */
    public static CadastroContatoAdicionalDialog getInstance(CadastroContatoAdicionalDialogListener p_listener, Cliente p_cliente, Contato p_contato)throws Exception{
        CadastroContatoAdicionalDialog retorno = new CadastroContatoAdicionalDialog();

        retorno.listener = p_listener;
        retorno.cliente = p_cliente;
        retorno.manager = new CadastroClienteManager();
        retorno.contato = p_contato;

        return retorno;
    }
    /**
     * Fragment tag used by the callers in this package when showing the dialog.
     */
    public static final String CONTATO_CADASTRO_DIALOG_TAG = "CONTATO_CADASTRO_DIALOG_TAG";
}
