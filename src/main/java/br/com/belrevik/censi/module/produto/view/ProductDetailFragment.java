/*
 * Shows one catalog product's details: name, finish, formatted reference, product description and
 * technical description, plus a list of its child variations. The product is handed in through
 * getInstance and must be set before initData runs. Children are queried directly through the
 * ProdutoCatalogo DAO by parent id and shown with a VariacoesAdapter that calls back into this
 * fragment. Tapping a variation replaces the content with ProdutoInfoFragment.
 */
package br.com.belrevik.censi.module.produto.view;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.belrevik.censi.R;
import br.com.belrevik.censi.common.model.dao.DaoFactory;
import br.com.belrevik.censi.model.ProdutoCatalogo;
import br.com.belrevik.censi.model.dao.ProdutoCatalogoDao;
import br.com.belrevik.censi.module.produto.view.helper.VariacoesAdapter;

import java.util.List;

import belrevik.mrplibrary.android.fragment.BaseFragment;

public class ProductDetailFragment extends BaseFragment implements VariacoesAdapter.VariacoesAdapterListener {
    private ListView listVariacoes;
    private RelativeLayout llmanual;
    private TextView txtNome;
    private TextView txtDescricao;
    private TextView txtDescricaoProduto, txtDescricaoTecnica;
    private TextView txtReferencia;
    private ProdutoCatalogo produto;
    private TextView txtInfo;

    public ProductDetailFragment() {
        this.layoutId = R.layout.fragment_product_detail;
    }

    @Override
    protected void initComponent(View view) {
        txtDescricaoProduto = (TextView) view.findViewById(R.id.fragment_product_detail__textView_descricao_produto);
        txtDescricaoTecnica = (TextView) view.findViewById(R.id.fragment_product_detail__textView_descricao_tecnica);
        txtNome = (TextView) view.findViewById(R.id.fragment_product_details__textview_nome);
        txtDescricao = (TextView) view.findViewById(R.id.fragment_product_details__textView_descricao);
        txtReferencia = (TextView) view.findViewById(R.id.fragment_product_details__textView_codigo);
        listVariacoes = (ListView) view.findViewById(R.id.fragment_product_detail__listview_main);
        txtInfo = (TextView)view.findViewById(R.id.fragment_product_detail__textview_info);
        llmanual = (RelativeLayout) view.findViewById(R.id.fragment_product_detail__linearlayout_manual);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData() {
        // INVISIBLE hides the manual section while keeping its space in the layout, unlike GONE.
        llmanual.setVisibility(View.INVISIBLE);

        // Null fields become a single space, which trims to empty text.
        String nome = produto.getNomeProduto() != null ? produto.getNomeProduto() : " ";
        String desc = produto.getAcabamento() != null ? produto.getAcabamento() : " ";
        // The reference is inserted into the R.string.referencia format string as its argument.
        String cod = produto.getReferencia() != null ? getResources().getString(R.string.referencia, produto.getReferencia()) : " ";
        String prodDesc = produto.getDescricaoProduto() != null ? produto.getDescricaoProduto() : " ";
        String ficha = produto.getDescricaoTecnica() != null ? produto.getDescricaoTecnica() : " ";

        txtNome.setText(nome.trim());
        txtDescricao.setText(desc.trim());
        txtReferencia.setText(cod.trim());
        txtDescricaoProduto.setText(prodDesc.trim());
        txtDescricaoTecnica.setText(ficha.trim());

        // Child variations are catalog rows whose ProdutoPaiId equals this product's CmsId, with
        // no deleted or status filter.
        List<ProdutoCatalogo> filhos = DaoFactory.getInstance().getDaoProdutoCatalogo().queryBuilder().where(
                ProdutoCatalogoDao.Properties.ProdutoPaiId.eq(produto.getCmsId())).list();

        // The adapter is set even when there are no children. Passing this fragment as listener
        // routes variation taps to mostrarDetalhes.
        VariacoesAdapter adapter = new VariacoesAdapter(this.getContext(),filhos,this);
        listVariacoes.setAdapter(adapter);

        // With no children, the list is removed from the layout and the info text is shown
        // instead.
        if (filhos.isEmpty() || filhos == null) {
            listVariacoes.setVisibility(View.GONE);
            txtInfo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stores the product directly in the field that initData reads.
     */
    public static ProductDetailFragment getInstance(ProdutoCatalogo produto) {
        ProductDetailFragment fragment = new ProductDetailFragment();
        fragment.produto = produto;
        return fragment;
    }

    @Override
    public void mostrarDetalhes(ProdutoCatalogo catalogo) {
        // Opens the selected variation's info screen through switchContent, passing true.
        switchContent(ProdutoInfoFragment.getInstance(catalogo), true);
    }
}
