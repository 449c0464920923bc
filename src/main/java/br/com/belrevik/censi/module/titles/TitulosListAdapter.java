/*
 * Builds each row of the titles list: the customer's name, the title and invoice numbers, the
 * original value, the due date and a status description. The customer and status managers are
 * created once per adapter, and getView queries them for each row it binds. Every field that is
 * null is shown as an empty string. The customer name is the exception: when no customer is found,
 * the raw customer code is shown instead.
 */
package br.com.belrevik.censi.module.titles;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import br.com.belrevik.censi.R;
import br.com.belrevik.censi.common.util.DefaultDateFormatters;
import br.com.belrevik.censi.model.Cliente;
import br.com.belrevik.censi.model.StatusTitulos;
import br.com.belrevik.censi.model.Titulos;
import br.com.belrevik.censi.model.dao.StatusTitulosDao;
import br.com.belrevik.censi.module.cliente.view.ClienteManagerService;

import java.util.List;

import belrevik.mrplibrary.android.components.LabelMS;

public class TitulosListAdapter extends ArrayAdapter<Titulos> {

    private final ClienteManagerService clientManager;
    private final StatusTitulosManager statusTituloManager;

    public TitulosListAdapter(final Context context, final List<Titulos> titulos) {
        super(context, R.layout.fragment_title_list_fragment_item, titulos);
        // Both managers are reused for all rows. Each getView call still runs its own customer
        // query and its own status query.
        this.clientManager = new ClienteManagerService();
        this.statusTituloManager = new StatusTitulosManager();
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        View workingView = convertView;
        // A row layout is inflated only when the list has no recycled view to pass in.
        if (workingView == null) {
            workingView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_title_list_fragment_item, parent, false);
        }
        final LabelMS costumerNameTextView = (LabelMS) workingView.findViewById(R.id.fragment_titles_list_item__textview_costumer_name);
        final LabelMS titleNumberTextView = (LabelMS) workingView.findViewById(R.id.fragment_titles_list_item__textview_title_num);
        final LabelMS noteNumberTextView = (LabelMS) workingView.findViewById(R.id.fragment_titles_list_item__textview_num_nota);
        final LabelMS totalValTextView = (LabelMS) workingView.findViewById(R.id.fragment_titles_list_item__textview_total_value);
        final LabelMS vctTextView = (LabelMS) workingView.findViewById(R.id.fragment_titles_list_item__textview_vct);
        final LabelMS statusTextView = (LabelMS) workingView.findViewById(R.id.fragment_titles_list_item__textview_status);

        final Titulos titulos = this.getItem(position);

        if (titulos != null) {
            Cliente clientByCodeCliente = null;
            // A title without a customer code is looked up as customer 0.
            if (titulos.getCodCliente() != null) {
                clientByCodeCliente = this.clientManager.consultarCliente(titulos.getCodCliente().longValue());
            } else {
                clientByCodeCliente = this.clientManager.consultarCliente(0L);
            }
            if (clientByCodeCliente != null) {
                costumerNameTextView.setText(clientByCodeCliente.getNomeCliente());
            } else {
                // This is the fallback when no customer is found. For example, code 123 with no
                // matching customer shows "123". A null code shows String.valueOf(null), which is
                // "null".
                costumerNameTextView.setText(String.valueOf(titulos.getCodCliente()));
            }

            titleNumberTextView.setText((titulos.getNumTitulo() != null) ? titulos.getNumTitulo() : "");
            noteNumberTextView.setText((titulos.getNumNotaFiscal() != null) ? titulos.getNumNotaFiscal() : "");
            // The value is formatted through the monetario_float2 string resource, with
            // getVlrOriginal as its format argument.
            totalValTextView.setText((titulos.getVlrOriginal() != null) ? this.getContext().getString(R.string.monetario_float2, titulos.getVlrOriginal()) : "");
            vctTextView.setText((titulos.getVencimento() != null) ? DefaultDateFormatters.toString_DATE_FORMAT_BR(titulos.getVencimento()) : "");
            if (titulos.getSituacaoType() != null) {
                // The title's Situacao code is used as the key into the status table, so the row
                // shows the status description rather than the raw code. If no status matches, the
                // field stays empty.
                final StatusTitulos statusTitulo = this.statusTituloManager.getByKey(StatusTitulosDao.Properties.Situacao, titulos.getSituacaoType());
                statusTextView.setText((statusTitulo != null) ? statusTitulo.getDescricao() : "");
            } else {
                statusTextView.setText("");
            }
        }
        return workingView;
    }

}
