/*
 * Binds each Contato of a list to a row of four editable fields (name, role, phone, e-mail) plus
 * an options icon. Tapping the icon hands the icon view and that row's contact to
 * ContatoAdicionalAdapterListener.showOptionsMenu. The four field references are shared by all
 * rows: getView points them at the current row's views, and setTexts then fills those views, so
 * the lookups must come first.
 */
package br.com.belrevik.censi.module.cliente.view.helper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import br.com.belrevik.censi.R;
import br.com.belrevik.censi.common.CensiApplication;
import br.com.belrevik.censi.model.Contato;

import java.util.List;

import belrevik.mrplibrary.android.components.EditTextMS;

public class ContatoAdicionalAdapter extends ArrayAdapter<Contato> {

    private ContatoAdicionalAdapterListener listener;
    /**
     * These four fields hold the views of whichever row was bound last; each getView call
     * overwrites them before setTexts reads them.
     */
    private EditTextMS edNome;
    private EditTextMS edCargo;
    private EditTextMS edTelefone;
    private EditTextMS edEmail;

    public ContatoAdicionalAdapter(ContatoAdicionalAdapterListener listener, List<Contato> contatoList) {
        // The application context is used only for the adapter itself; inflation below uses the
        // parent's context.
        super(CensiApplication.getAppContext(), R.layout.fragment_cliente_contato_adicional_item, contatoList);
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_cliente_contato_adicional_item, parent, false);
        }

        edNome = (EditTextMS) convertView.findViewById(R.id.fragment_cliente_contato_adicional_item__edittext_nome);
        edCargo = (EditTextMS) convertView.findViewById(R.id.fragment_cliente_contato_adicional_item__edittext_cargo);
        edTelefone = (EditTextMS) convertView.findViewById(R.id.fragment_cliente_contato_adicional_item__edittext_telefone);
        edEmail = (EditTextMS) convertView.findViewById(R.id.fragment_cliente_contato_adicional_item__edittext_email);
        ImageView imageViewOptions = (ImageView) convertView.findViewById(R.id.fragment_cliente_contato_adicional_item__imageview_opcoes);

        // Final, so the click listener below captures this row's contact rather than reading the
        // position later.
        final Contato currentContato = getItem(position);

        setTexts(currentContato);

        // Set again on every bind, so a recycled row's icon reports the contact now shown in it.
        imageViewOptions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.showOptionsMenu(v, currentContato);
            }
        });

        return convertView;
    }

    /**
     * Writes into the views that getView has just assigned to the shared fields, so it must only
     * be called after those lookups.
     */
    private void setTexts(Contato contato) {
        // EditTextMS shows null as empty text, so a recycled row does not keep the previous
        // contact's text.
        edNome.setText(contato.getNomeContato());
        edCargo.setText(contato.getCargoContato());
        edTelefone.setText(contato.getFoneContato());
        edEmail.setText(contato.getEmailContato());
    }

    public interface ContatoAdicionalAdapterListener {
        void showOptionsMenu(View view, Contato contato);
    }
}
