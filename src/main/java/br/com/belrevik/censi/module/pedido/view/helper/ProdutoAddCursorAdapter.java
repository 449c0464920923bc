/*
 * Binds product rows straight from a database cursor. newView inflates the add-product row, and
 * bindView reads the description, erpid and unit-of-measure columns by name into it. Only the
 * cursor given to the constructor reaches the adapter. The listener interface declares add and
 * edit callbacks for the caller to implement.
 */
package br.com.belrevik.censi.module.pedido.view.helper;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import br.com.belrevik.censi.R;
import br.com.belrevik.censi.common.CensiApplication;
import br.com.belrevik.censi.model.Pedido;
import br.com.belrevik.censi.model.dao.ProdutoDao;

public class ProdutoAddCursorAdapter extends CursorAdapter {
    public interface AddProdutoListener {
        void onAddPedidoItem(String codigoDerivacao);

        void onEditPedidoItem(Pedido pedido, String referenceCode);
    }

    /**
     * Flags 0 turns off both auto-requery and content-observer registration, so the caller has to
     * swap or change the cursor to refresh the list.
     */
    public ProdutoAddCursorAdapter(AddProdutoListener context, Cursor c, Pedido pedido) {
        super(CensiApplication.getAppContext(), c, 0);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.row_add_produto, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // Logs every bind, with its cursor position, at warning level.
        Log.w(CensiApplication.TAG, "Bind view: " + cursor.getPosition());
        TextView name = (TextView) view.findViewById(R.id.fragment_order_items_to_add_item__textview_name);
        TextView key = (TextView) view.findViewById(R.id.fragment_order_items_to_add_items__textview_product_key);
        TextView description = (TextView) view.findViewById(R.id.fragment_order_items_to_add_item__textview_description);

        // Every hyphen becomes a line break, e.g. "A-B-C" shows as three lines, unlike the other
        // adapters that split only on a hyphen followed by a space.
        String productName = cursor.getString(cursor.getColumnIndex(ProdutoDao.Properties.Descricao.columnName)).replace("-", "\n");
        String productKey = cursor.getString(cursor.getColumnIndex(ProdutoDao.Properties.Erpid.columnName));
        String unity = cursor.getString(cursor.getColumnIndex(ProdutoDao.Properties.UnidadeMedida.columnName));

        name.setText(productName);
        key.setText(context.getString(R.string.referencia, productKey));
        description.setText(unity);
    }

}
