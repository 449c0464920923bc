/*
 * Lists the catalog products related to one product, sorted by referência, in a ListView. Relation
 * rows whose parent equals the product's CMS id are read first, then each related CMS id is looked
 * up in the catalog. Tapping a row (the mostrarDetalhes callback from ProdutoAdapter) opens a new
 * ProdutoInfoFragment for that product. A text message appears instead when nothing is found.
 */
package br.com.belrevik.censi.module.produto.view;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import br.com.belrevik.censi.R;
import br.com.belrevik.censi.common.model.dao.DaoFactory;
import br.com.belrevik.censi.model.ProdutoCatalogo;
import br.com.belrevik.censi.model.ProdutoRelacionado;
import br.com.belrevik.censi.model.dao.ProdutoCatalogoDao;
import br.com.belrevik.censi.model.dao.ProdutoRelacionadoDao;
import br.com.belrevik.censi.module.produto.view.helper.ProdutoAdapter;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import belrevik.mrplibrary.android.components.DialogBuilder;
import belrevik.mrplibrary.android.fragment.BaseFragment;

public class ProdutoRelacionadosFragment extends BaseFragment implements ProdutoAdapter.CatalogoAdapterListener {

	public interface ProdutoRelacionadosFragmentListener {

	}

	private TextView txtInfo;

	private ListView main;
	
	private ProdutoRelacionadosFragmentListener listener;
	
	/**
	 * Set by getInstance and required by initData; its CMS id keys the relation query.
	 */
	private ProdutoCatalogo produto;
	
	public ProdutoRelacionadosFragment() {
		layoutId = R.layout.fragment_produto_relacionados;
	}

	@Override
	protected void initComponent(View v) {
		this.main = (ListView) v.findViewById(R.id.fragment_produto_relacionados__listview_main);
		this.txtInfo = (TextView) v.findViewById(R.id.fragment_produto_relacionados__textview_info);
	}

	@Override
	protected void initListeners() {

	}

	@Override
	protected void initData() {
		try {
			// Hidden first so it shows only when the final list is empty.
			this.txtInfo.setVisibility(View.GONE);
			List<ProdutoRelacionado> list = DaoFactory.getInstance().getProdutoRelacionadoDao()
					.queryBuilder()
					.where(ProdutoRelacionadoDao.Properties.ProdutoPai.eq(this.produto.getCmsId()))
					.orderAsc()
					.list();
			List<ProdutoCatalogo> listProduto = new ArrayList<>();
			
			// Related entries whose product is missing from the catalog are skipped
			for (int i = 0; i < list.size(); i++) {
				// A new builder for each relation, because every where() adds a condition to the
				// same builder; reusing one would combine the conditions of all earlier relations.
				QueryBuilder<ProdutoCatalogo> catalogoQB = DaoFactory.getInstance().getDaoProdutoCatalogo()
						.queryBuilder();
				ProdutoCatalogo produto;
				try {
					produto = catalogoQB.where(ProdutoCatalogoDao.Properties.CmsId.eq(list.get(i).getRelacionado()))
						.orderAsc(ProdutoCatalogoDao.Properties.Referencia)
						.uniqueOrThrow();
					listProduto.add(produto);
				} catch (Exception e) {
				}
			}
			
			// Plain String order on referência, so "A10" sorts before "A2" because '1' < '2'. A
			// null referência throws and goes to the outer catch.
			Collections.sort(listProduto, new Comparator<ProdutoCatalogo>() {
				@Override
				public int compare(ProdutoCatalogo o1, ProdutoCatalogo o2) {
					return o1.getReferencia().compareTo(o2.getReferencia());
				}
			});
			
			ProdutoAdapter adapter = new ProdutoAdapter(getContext(), this, listProduto);
			this.main.setAdapter(adapter);
			// The message shows when no related product was found in the catalog, including
			// when every relation was skipped.
			if (listProduto.isEmpty()) {
				this.txtInfo.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			DialogBuilder.e(getContext(), e);
		}
	}

	@Override
	public void mostrarDetalhes(ProdutoCatalogo produto) {
		try {
			
			// Opens the info screen of the tapped related product through
			// BaseFragment.switchContent.
			switchContent(ProdutoInfoFragment.getInstance(produto), true);

		} catch (Exception e) {
			DialogBuilder.e(getContext(), e);
		}
	}

	/**
	 * The only place produto and listener are set; the constructor leaves both null.
	 */
	public static ProdutoRelacionadosFragment getInstance(ProdutoCatalogo produto, ProdutoRelacionadosFragmentListener listener) {
		ProdutoRelacionadosFragment f = new ProdutoRelacionadosFragment();
		f.produto = produto;
		f.listener = listener;
		return f;
	}
}
