/*
 * Shows one client's stored details as read-only labels and offers two actions: mailing either of
 * the client's e-mail addresses and editing the client. The Cliente comes only from getInstance
 * and is the shared state that every method reads. setTexts copies it into the labels, and it runs
 * from initData and again from onPostExecute after doInBackground has called refresh() on the same
 * object. Clicking an e-mail label asks for confirmation and then hands the address to the system
 * share chooser. Editing opens ClienteCadastroDialog, and its callbacks either switch to a tab
 * view of the saved client or go back after a deletion.
 */
package br.com.belrevik.censi.module.cliente.view;

import android.content.Intent;
import android.view.View;

import br.com.belrevik.censi.R;
import br.com.belrevik.censi.model.Cliente;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import belrevik.mrplibrary.android.components.DialogBuilder;
import belrevik.mrplibrary.android.components.LabelMS;
import belrevik.mrplibrary.android.fragment.BaseFragment;

public class ClienteFragment extends BaseFragment<Void> {

    /**
     * Set only by getInstance. A fragment built with the no-arg constructor alone keeps this null,
     * so setTexts throws before changing any label and shows the error dialog, and doInBackground
     * only prints a stack trace.
     */
    private Cliente cliente;
    private LabelMS edNome;
    private LabelMS edCnpj;
    private LabelMS edInscricao;
    private LabelMS edCep;
    private LabelMS edEndereco;
    private LabelMS edNumero;
    private LabelMS edBairro;
    private LabelMS edEstado;
    private LabelMS edTelefone;
    private LabelMS edCidade;
    private LabelMS edEmail;
    private LabelMS edMercado;
    private LabelMS edIcms;
    private LabelMS edEmailNF;
    private View fabEditar;
    private LabelMS edContato;
    private LabelMS edRefComercial1;
    private LabelMS edRefComercial2;
    private LabelMS edBanco;
    private LabelMS edAgencia;
    private LabelMS edConta;

    public ClienteFragment() {
        super();
        // Sets the inherited layoutId to the detail layout; every id looked up in initComponent
        // belongs to that layout.
        this.layoutId = R.layout.fragment_cliente_detail;
    }

    @Override
    protected void initComponent(View view) {
        // Each lookup is cast to LabelMS, so a view of another type throws ClassCastException and
        // the remaining fields stay null. A missing id gives null without an error here, and the
        // failure shows up later as a NullPointerException in setTexts or initListeners.
        try {
            edNome = (LabelMS) view.findViewById(R.id.fragment_cliente_detail__edittext_nome);
            edCnpj = (LabelMS) view.findViewById(R.id.fragment_cliente_detail__edittext_cnpj);
            edInscricao = (LabelMS) view.findViewById(R.id.fragment_cliente_detail__edittext_inscricao_estadual);
            edCep = (LabelMS) view.findViewById(R.id.fragment_cliente_detail__edittext_cep);
            edEndereco = (LabelMS) view.findViewById(R.id.fragment_cliente_detail__edittext_endereco);
            edNumero = (LabelMS) view.findViewById(R.id.fragment_cliente_detail__edittext_numero);
            edBairro = (LabelMS) view.findViewById(R.id.fragment_cliente_detail__edittext_bairro);
            edEstado = (LabelMS) view.findViewById(R.id.fragment_cliente_detail__edittext_estado);
            edCidade = (LabelMS) view.findViewById(R.id.fragment_cliente_detail__edittext_cidade);
            edTelefone = (LabelMS) view.findViewById(R.id.fragment_cliente_detail__edittext_telefone);
            edEmail = (LabelMS) view.findViewById(R.id.fragment_cliente_detail__edittext_email);
            edMercado = (LabelMS) view.findViewById(R.id.fragment_cliente_detail__edittext_tipomercado);
            edIcms = (LabelMS) view.findViewById(R.id.fragment_cliente_detail__edittext_contribuinte);
            edEmailNF = (LabelMS) view.findViewById(R.id.fragment_cliente_detail__edittext_emailnfe);
            fabEditar = view.findViewById(R.id.fragmentClienteDetail_fabEdiar);
            edContato = (LabelMS) view.findViewById(R.id.fragment_cliente_detail__edittext_contato);
            edRefComercial1 = (LabelMS) view.findViewById(R.id.fragment_cliente_detail__edittext_ref_comercial1);
            edRefComercial2 = (LabelMS) view.findViewById(R.id.fragment_cliente_detail__edittext_ref_comercial2);
            edBanco = (LabelMS) view.findViewById(R.id.fragment_cliente_detail__edittext_banco_nome);
            edAgencia = (LabelMS) view.findViewById(R.id.fragment_cliente_detail__edittext_banco_agencia);
            edConta = (LabelMS) view.findViewById(R.id.fragment_cliente_detail__edittext_banco_conta);
        } catch (Exception e) {
            if (getContext() != null)
                DialogBuilder.e(getContext(), e);
        }
    }

    @Override
    protected void initListeners() {
        try {
            edEmail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The address is read from the label when the click happens, not when the
                    // listener is set. It is therefore whatever setTexts last wrote, which is ""
                    // when the client has no e-mail.
                    dialogEnviarEmail(edEmail.getText());
                }
            });
            edEmailNF.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogEnviarEmail(edEmailNF.getText());
                }
            });
            fabEditar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onEditar();
                }
            });
        } catch (Exception e) {
            if (getContext() != null)
                DialogBuilder.e(getContext(), e);
        }
    }

    private void onEditar() {
        // The try covers only building and showing the dialog. Both callbacks run later, after the
        // user acts, so an exception inside them is not caught here.
        try {
            ClienteCadastroDialog dialog = ClienteCadastroDialog.getInstance(cliente, new ClienteCadastroDialog.CadastroClienteListener() {
                @Override
                public void onFinishCadastrarCliente(Cliente cliente) {
                    // A null result means nothing was saved, so the detail view stays as it is.
                    // Otherwise a new tab fragment is built from the returned Cliente instead of
                    // reusing this fragment's copy.
                    if(cliente !=null){
                        ClienteTabFragment fragment = (ClienteTabFragment) ClienteTabFragment.getInstance(cliente);
                        switchContent(fragment, true);
                    }
                }

                @Override
                public void onExcluirCliente() {
                    // After a deletion the client no longer exists, so this screen is left rather
                    // than refreshed.
                    backFragment();
                }
            });
            // The tag lets the FragmentManager find this dialog instance again.
            dialog.show(getFragmentManager(), "CLIENTE_CADASTRO_DIALOG_TAG");
        } catch (Exception e) {
            if (getContext() != null)
                DialogBuilder.e(getContext(), e);
        }
    }

    /**
     * destino is final because the positive-button callback captures it and uses it after this
     * method has returned.
     */
    private void dialogEnviarEmail(final String destino) {
        try {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext());
            builder.title(getString(R.string.label_email));
            builder.content(getString(R.string.question_email));
            builder.positiveText(getString(R.string.label_ok));
            builder.negativeText(getString(R.string.label_cancelar));
            // Only the positive button has a callback, so Cancel closes the dialog without sending
            // anything.
            builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    try {
                        sendMail(destino);
                    } catch (Exception e) {
                        if (getContext() != null)
                            DialogBuilder.e(getContext(), e);
                    }
                }
            });
            builder.show();
        } catch (Exception e) {
            if (getContext() != null)
                DialogBuilder.e(getContext(), e);
        }
    }

    /**
     * Builds an ACTION_SEND intent addressed to a single recipient, with an empty subject and
     * body, so the user fills them in the chosen app.
     */
    private void sendMail(String destinatario) {
        try {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("plain/text");
            // if you want to send message to specific contact......
            sharingIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{destinatario});
            sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
            // createChooser makes the user pick the app every time. If no app can handle the
            // intent, startActivity throws, and the error dialog below shows it.
            startActivity(Intent.createChooser(sharingIntent, "Enviar e-mail..."));
        } catch (Exception e) {
            if (getContext() != null)
                DialogBuilder.e(getContext(), e);
        }
    }

    @Override
    protected void initData() {
        setTexts();
    }

    /**
     * All twenty values are read before any label is written. A getter that throws therefore
     * leaves every label unchanged instead of half-filled, and the single catch reports it.
     */
    private void setTexts() {
        try {
            String nome = cliente.getNomeFantasia() != null ? cliente.getNomeFantasia() : "";
            String cnpj = cliente.getCnpjCpf() != null ? cliente.getCnpjCpf() : "";
            String inscricao = cliente.getInscricaoEstadual() != null ? cliente.getInscricaoEstadual() : "";
            String cep = cliente.getCepCliente() != null ? cliente.getCepCliente() : "";
            String endereco = cliente.getEnderecoCliente() != null ? cliente.getEnderecoCliente() : "";
            String numero = cliente.getNumeroEnderecoCliente() != null ? cliente.getNumeroEnderecoCliente() : "";
            String bairro = cliente.getBairroCliente() != null ? cliente.getBairroCliente() : "";
            String estado = cliente.getUnidadeFederativaCliente() != null ? cliente.getUnidadeFederativaCliente() : "";
            String cidade = cliente.getCidadeCliente() != null ? cliente.getCidadeCliente() : "";
            String telefone = cliente.getFoneCliente() != null ? cliente.getFoneCliente() : "";
            String email = cliente.getEmailCliente() != null ? cliente.getEmailCliente() : "";
            // Tipo de mercado and the indicator are objects, so their getLabel() text is shown,
            // with "" when they are null. The indicator goes into the edIcms label.
            String mercado = cliente.getTipoMercado() != null ? cliente.getTipoMercado().getLabel() : "";
            String indicador = cliente.getIndicadorCliente() != null ? cliente.getIndicadorCliente().getLabel() : "";
            String emailNf = cliente.getEmailNotasFiscais() != null ? cliente.getEmailNotasFiscais() : "";
            String refComercial1 = cliente.getRefComercial1() != null ? cliente.getRefComercial1() : "";
            String refComercial2 = cliente.getRefComercial2() != null ? cliente.getRefComercial2() : "";
            String contato = cliente.getContato() != null ? cliente.getContato() : "";
            String bancoNome = cliente.getBancoNome() != null ? cliente.getBancoNome() : "";
            String bancoAgencia = cliente.getBancoAgencia() != null ? cliente.getBancoAgencia() : "";
            String bancoConta = cliente.getBancoConta() != null ? cliente.getBancoConta() : "";

            edNome.setText(nome);
            edCnpj.setText(cnpj);
            edInscricao.setText(inscricao);
            edCep.setText(cep);
            edEndereco.setText(endereco);
            edNumero.setText(numero);
            edBairro.setText(bairro);
            edEstado.setText(estado);
            edCidade.setText(cidade);
            edTelefone.setText(telefone);
            edEmail.setText(email);
            edMercado.setText(mercado);
            edIcms.setText(indicador);
            edEmailNF.setText(emailNf);
            edRefComercial1.setText(refComercial1);
            edRefComercial2.setText(refComercial2);
            edContato.setText(contato);
            edBanco.setText(bancoNome);
            edAgencia.setText(bancoAgencia);
            edConta.setText(bancoConta);
        } catch (Exception e) {
            if (getContext() != null)
                DialogBuilder.e(getContext(), e);
        }
    }

    @Override
    public Void doInBackground() {
        try {
            cliente.refresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onPostExecute() {
        // Redraws every label from the refreshed cliente, with the same null-to-empty rules as
        // initData.
        setTexts();
    }

    /**
     * The client is stored in a field, not in an arguments Bundle. A fragment re-created by the
     * system through the no-arg constructor therefore has a null cliente.
     */
    public static ClienteFragment getInstance(Cliente cliente) {
        ClienteFragment fragment = new ClienteFragment();
        fragment.cliente = cliente;
        return fragment;
    }
}
