/*
 * Runs the catalogue screens inside a Robolectric DrawerMenuActivity, signed in either as a
 * visitor or as a representative, after the first sync has finished. Helpers pick drawer entries,
 * search the view tree for texts, clickable ancestors and image views, and pump the main looper
 * until a condition holds or 30 seconds pass. The tests cover the category list with cached
 * pictures and drilling down into subcategories and product lists. They also cover the product
 * detail tabs with related products, adding a product to the active order, and the service queries
 * that drop inactive categories and deleted products. Each test ends by clearing both the DAO
 * factory and the representative instance, so the next one signs in afresh.
 */
package br.com.belrevik.censi.module.catalogo.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import br.com.belrevik.censi.R;
import br.com.belrevik.censi.activity.DrawerMenuActivity;
import br.com.belrevik.censi.activity.menu.DrawerMenuItem;
import br.com.belrevik.censi.common.CensiApplication;
import br.com.belrevik.censi.common.model.dao.DaoFactory;
import br.com.belrevik.censi.controller.representante.RepresentanteController;
import br.com.belrevik.censi.model.CategoriaCatalogo;
import br.com.belrevik.censi.model.Pedido;
import br.com.belrevik.censi.model.PedidoItem;
import br.com.belrevik.censi.model.ProdutoCatalogo;
import br.com.belrevik.censi.model.dao.CategoriaCatalogoDao;
import br.com.belrevik.censi.model.dao.ProdutoCatalogoDao;
import br.com.belrevik.censi.model.enums.EnumSimNao;
import br.com.belrevik.censi.model.enums.EnumSituacao;
import br.com.belrevik.censi.module.banner.view.BannerFragment;
import br.com.belrevik.censi.module.catalogo.service.CatalogoController;
import br.com.belrevik.censi.module.catalogo.service.CatalogoManagerService;
import br.com.belrevik.censi.module.pedido.service.PedidoManagerService;
import br.com.belrevik.censi.module.produto.service.ProdutoCatalogoManagerService;
import br.com.belrevik.censi.module.produto.view.ProdutoCatalogoFragment;
import br.com.belrevik.censi.module.produto.view.ProdutoInfoFragment;
import br.com.belrevik.censi.module.sincronismo.view.SynchronizationFragment;
import br.com.belrevik.censi.module.usuario.service.ServidorErpDeTeste;

import belrevik.mrplibrary.android.components.EditTextMS;
import belrevik.mrplibrary.android.components.imageview.ImageViewMS;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The catalogue (job 13) as the drawer opens it, on the stand-in's synced data. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CatalogoFragmentTest {

    @BeforeClass
    public static void servidor() throws Exception {
        ServidorErpDeTeste.aguardarServidor();
    }

    @Before
    public void aparelho() {
        ServidorErpDeTeste.identificarAparelho();
    }

    @After
    public void sair() {
        // Both are cleared because entrar leaves either visitor or representative authentication
        // in place, and a later test must not inherit it.
        DaoFactory.clearFactoryInstance();
        CensiApplication.clearRepresentanteInstance();
    }

    /** Runs the main looper, its clock with it (layout, postDelayed), until the condition holds. */
    private static void esperar(BooleanSupplier condicao) throws InterruptedException {
        // The limit is wall-clock time, while idleFor moves the main looper's clock 20 ms per
        // round. A 500 ms postDelayed therefore runs after about 25 rounds, long before the limit,
        // and the 5 ms sleep gives background threads time to post their results.
        long limite = System.currentTimeMillis() + 30000;
        while (!condicao.getAsBoolean()) {
            if (System.currentTimeMillis() > limite) {
                // fail throws an AssertionError, which is the only way out of the loop besides the
                // condition becoming true.
                fail("a tela não chegou em 30 s");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
        }
    }

    /**
     * Signs in as LoginActivity leaves it (visitor, or the stand-in's joao), opens the drawer with
     * LoginActivity's intent and lets the sync that DrawerMenu requires run to its end.
     */
    private static DrawerMenuActivity entrar(boolean visitante) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DrawerMenuActivity.class);
        if (visitante) {
            // A visitor lands on the banner home screen, while a representative lands on the sync
            // screen. Either way, the wait below expects the sync dialog.
            new RepresentanteController().setAutenticacaoVisitante();
            intent.putExtra(DrawerMenuActivity.EXTRA_OPEN_FRAGMENT, BannerFragment.class.getName());
        } else {
            ServidorErpDeTeste.entrarComoRepresentante("joao", "censi123");
            intent.putExtra(DrawerMenuActivity.EXTRA_OPEN_FRAGMENT, SynchronizationFragment.class.getName());
        }
        // setup() drives the activity through create, start and resume, so its first fragment and
        // the sync dialog can be requested.
        DrawerMenuActivity activity = Robolectric.buildActivity(DrawerMenuActivity.class, intent).setup().get();
        // A one-element array lets the lambda hand back the dialog it found, because a lambda can
        // capture only effectively final locals.
        final DialogFragment[] sincronismo = new DialogFragment[1];
        esperar(() -> {
            sincronismo[0] = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("TAG_SHOW_DIALOG");
            // The fragment, its view and a shown close button must all be present. The close
            // button showing marks the sync as done, and clicking it earlier would not close a
            // finished sync.
            return sincronismo[0] != null && sincronismo[0].getView() != null
                    && sincronismo[0].getView().findViewById(R.id.dialog_sincronizacao__btn_fechar).isShown();
        });
        sincronismo[0].getView().findViewById(R.id.dialog_sincronizacao__btn_fechar).performClick();
        return activity;
    }

    /** Picks the drawer's item as a tap on its row does; returns the screen it opens. */
    private static Fragment menu(DrawerMenuActivity activity, String nome) throws Exception {
        ExpandableListView lista = activity.findViewById(R.id.menu_listView);
        DrawerMenuItem item = null;
        // Scans every drawer group by name. When several groups share the name, each is clicked
        // and the last one decides which fragment class is awaited; when none matches, item stays
        // null and getFragmentClass throws.
        for (int grupo = 0; grupo < lista.getExpandableListAdapter().getGroupCount(); grupo++) {
            if (nome.equals(((DrawerMenuItem) lista.getExpandableListAdapter().getGroup(grupo)).getName())) {
                item = (DrawerMenuItem) lista.getExpandableListAdapter().getGroup(grupo);
                int posicao = lista.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(grupo));
                // getChildAt counts only laid-out rows, so the flat position is shifted by the
                // first visible position. For example, flat position 5 with position 2 first on
                // screen is child 3; the group index is passed as the row id.
                lista.performItemClick(lista.getChildAt(posicao - lista.getFirstVisiblePosition()), posicao, grupo);
            }
        }
        Class<?> classe = item.getFragmentClass();
        // Waits for an instance of the item's fragment class with its view created, since the
        // replacement is committed asynchronously.
        esperar(() -> classe.isInstance(tela(activity)) && tela(activity).getView() != null);
        return tela(activity);
    }

    private static Fragment tela(DrawerMenuActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.censi_activity_content);
    }

    /** Taps the shown text: its view or the nearest ancestor that takes the click (a list row goes to its list). */
    private static void tocar(View raiz, String texto) throws Exception {
        View view = comTexto(raiz, texto);
        assertNotNull("sem o texto " + texto, view);
        // Climbs from the text view toward the root while the parent is a View. It stops at the
        // first view with a click listener, or at a row whose parent is an AdapterView, which gets
        // an item click with its position and id; if neither is met, nothing is clicked.
        for (View atual = view; atual != null; atual = atual.getParent() instanceof View ? (View) atual.getParent() : null) {
            if (atual.hasOnClickListeners()) {
                atual.performClick();
                break;
            }
            if (atual.getParent() instanceof AdapterView) {
                AdapterView<?> lista = (AdapterView<?>) atual.getParent();
                int posicao = lista.getPositionForView(atual);
                lista.performItemClick(atual, posicao, lista.getItemIdAtPosition(posicao));
                break;
            }
        }
        // A 100 ms idle lets the work posted by the click run before the caller inspects the
        // screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Depth-first search in child order, returning the first shown TextView whose whole text
     * equals texto. A view that isn't shown hides its whole subtree, so that branch is skipped
     * without visiting its children.
     */
    private static View comTexto(View view, String texto) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && texto.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View achado = comTexto(((ViewGroup) view).getChildAt(i), texto);
                if (achado != null) return achado;
            }
        }
        return null;
    }

    /** The texts of the views with this id under raiz, in screen order. */
    private static List<String> textos(View raiz, int id) {
        List<String> textos = new ArrayList<>();
        // Pre-order traversal puts a view's own text before its descendants' texts, and siblings
        // keep their child order.
        if (raiz.getId() == id && raiz instanceof TextView) textos.add(((TextView) raiz).getText().toString());
        if (raiz instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) raiz).getChildCount(); i++) {
                textos.addAll(textos(((ViewGroup) raiz).getChildAt(i), id));
            }
        }
        return textos;
    }

    private static <T extends View> T primeiro(View view, Class<T> classe) {
        // Pre-order as well, so the view itself wins over its descendants and earlier children win
        // over later ones.
        if (classe.isInstance(view)) return classe.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T achado = primeiro(((ViewGroup) view).getChildAt(i), classe);
                if (achado != null) return achado;
            }
        }
        return null;
    }

    /** The row (its ImageViewMS) of the list or grid showing this text. */
    private static ImageViewMS imagemDaLinha(View raiz, String texto) {
        // comTexto returns null when the text is absent, and the climb then fails with an
        // exception, as it does when no ancestor up to the root holds an ImageViewMS.
        View atual = comTexto(raiz, texto);
        // Stops at the nearest ancestor containing an ImageViewMS, which in a list or grid is the
        // row holding the text, so the image returned belongs to that row.
        while (primeiro(atual, ImageViewMS.class) == null) {
            atual = (View) atual.getParent();
        }
        return primeiro(atual, ImageViewMS.class);
    }

    private static Bitmap imagem(ImageViewMS view) {
        Drawable drawable = view.getImgView().getDrawable();
        // Null for a missing drawable or one that isn't a bitmap, which lets waits poll until the
        // loaded picture arrives.
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    @Test
    public void categoriasComAsFotosDoSincronismoETodosOsProdutos() throws Exception {
        DrawerMenuActivity activity = entrar(true);
        // the image sync keeps each category's picture under images/categoria
        Bitmap foto = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        foto.eraseColor(Color.rgb(18, 52, 86));
        new CatalogoController(CatalogoController.DIR_CATEGORIA).writeOnDisk("http://app.vendas.example/imagens/categoria12.png", foto);

        Fragment catalogo = menu(activity, "Catálogo");
        assertTrue(catalogo instanceof CatalogoFragment);
        esperar(() -> textos(catalogo.getView(), R.id.fragment_catalogo_item__textview_nome).size() == 4);
        assertEquals(Arrays.asList("Todos Produtos", "Dobradiças e puxadores", "Corrediças e trilhos", "Acessórios"),
                textos(catalogo.getView(), R.id.fragment_catalogo_item__textview_nome));
        ImageViewMS corredicas = imagemDaLinha(catalogo.getView(), "Corrediças e trilhos");
        // Checks the centre pixel rather than a fixed point. For the 8×8 bitmap that is (4, 4),
        // and it stays inside the picture if the view scaled it.
        esperar(() -> imagem(corredicas) != null && imagem(corredicas).getPixel(imagem(corredicas).getWidth() / 2, imagem(corredicas).getHeight() / 2) == Color.rgb(18, 52, 86));

        // a category with children opens them, one without opens its products
        tocar(catalogo.getView(), "Dobradiças e puxadores");
        // The check that the screen is no longer catalogo ensures a new fragment replaced the
        // list, so the three names come from the subcategory screen and not the old one.
        esperar(() -> tela(activity) != catalogo && tela(activity).getView() != null
                && textos(tela(activity).getView(), R.id.fragment_catalogo_item__textview_nome).size() == 3);
        assertTrue(tela(activity) instanceof CatalogoFragment);
        assertEquals(Arrays.asList("Todos Produtos", "Dobradiças", "Puxadores"), textos(tela(activity).getView(), R.id.fragment_catalogo_item__textview_nome));
        // This subcategory has no children, so the tap opens a product list holding its single
        // product.
        tocar(tela(activity).getView(), "Puxadores");
        esperar(() -> tela(activity) instanceof ProdutoCatalogoFragment && tela(activity).getView() != null
                && textos(tela(activity).getView(), R.id.fragment_order_items_to_add_item__textview_name).equals(Arrays.asList("Puxador Alumínio 128mm")));
    }

    @Test
    public void produtosDaCategoriaSemAsVariacoesEOPlaceholderSemImagem() throws Exception {
        DrawerMenuActivity activity = entrar(true);
        Fragment catalogo = menu(activity, "Catálogo");
        esperar(() -> textos(catalogo.getView(), R.id.fragment_catalogo_item__textview_nome).size() == 4);

        tocar(catalogo.getView(), "Acessórios");
        // The category without children opens its product list; three product names mark the list
        // as filled.
        esperar(() -> tela(activity) instanceof ProdutoCatalogoFragment && tela(activity).getView() != null
                && textos(tela(activity).getView(), R.id.fragment_order_items_to_add_item__textview_name).size() == 3);
        View produtos = tela(activity).getView();
        assertEquals(Arrays.asList("Suporte de Prateleira Cromado", "Fechadura para Gaveta", "Pé Regulável 10cm"),
                textos(produtos, R.id.fragment_order_items_to_add_item__textview_name));
        // Each description is the reference prefixed with "Ref.: ", in the same order as the
        // names.
        assertEquals(Arrays.asList("Ref.: P104", "Ref.: P106", "Ref.: P107"), textos(produtos, R.id.fragment_order_items_to_add_item__textview_description));
        Bitmap placeholder = ((BitmapDrawable) ContextCompat.getDrawable(activity, R.drawable.imagem_placeholder)).getBitmap();
        // sameAs compares size, configuration and pixels, so a product with no picture must show
        // exactly the placeholder bitmap.
        assertTrue(imagem(imagemDaLinha(produtos, "Pé Regulável 10cm")).sameAs(placeholder));

        // "Todos Produtos" lists every product but not the variations
        activity.getSupportFragmentManager().popBackStackImmediate();
        esperar(() -> tela(activity).getView() != null && comTexto(tela(activity).getView(), "Todos Produtos") != null);
        tocar(tela(activity).getView(), "Todos Produtos");
        esperar(() -> tela(activity) instanceof ProdutoCatalogoFragment && tela(activity).getView() != null
                && ((ListView) tela(activity).getView().findViewById(R.id.fragmentProduto_listView)).getAdapter() != null);
        // Reading the adapter covers every item, not only the rows laid out on the 640dp screen.
        ListAdapter todos = ((ListView) tela(activity).getView().findViewById(R.id.fragmentProduto_listView)).getAdapter();
        List<String> referencias = new ArrayList<>();
        for (int i = 0; i < todos.getCount(); i++) referencias.add(((ProdutoCatalogo) todos.getItem(i)).getReferencia());
        // Eight references and none of the variations that the detail test lists under its
        // product.
        assertEquals(Arrays.asList("P100", "P101", "P102", "P103", "P104", "P105", "P106", "P107"), referencias);
    }

    /** Opens "Todos Produtos" and the product with this name. */
    private static ProdutoInfoFragment abrirProduto(DrawerMenuActivity activity, String nome) throws Exception {
        Fragment catalogo = menu(activity, "Catálogo");
        esperar(() -> textos(catalogo.getView(), R.id.fragment_catalogo_item__textview_nome).size() == 4);
        tocar(catalogo.getView(), "Todos Produtos");
        esperar(() -> tela(activity) instanceof ProdutoCatalogoFragment && tela(activity).getView() != null
                && comTexto(tela(activity).getView(), nome) != null);
        tocar(tela(activity).getView(), nome);
        esperar(() -> tela(activity) instanceof ProdutoInfoFragment && tela(activity).getView() != null);
        return (ProdutoInfoFragment) tela(activity);
    }

    @Test
    public void detalheDoProdutoComAbasVariacoesVideoERelacionados() throws Exception {
        DrawerMenuActivity activity = entrar(true);
        // the image sync keeps the product's photos under images/catalogo
        Bitmap foto = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        foto.eraseColor(Color.rgb(86, 52, 18));
        // Stored before the detail opens, so the cover can load this picture.
        new CatalogoController(CatalogoController.DIR_CATALOGO).writeOnDisk("http://app.vendas.example/imagens/produto201-1.png", foto);
        View detalhe = abrirProduto(activity, "Dobradiça Curva 35mm").getView();
        Bitmap capa = ((BitmapDrawable) ((ImageView) detalhe.findViewById(R.id.ivProductCover)).getDrawable()).getBitmap();
        // Pixel (4, 4) lies inside the 8×8 picture written above, so this is the colour set there.
        assertEquals(Color.rgb(86, 52, 18), capa.getPixel(4, 4));
        ViewPager abas = detalhe.findViewById(R.id.home_viewpager);
        assertEquals("Detalhes", abas.getAdapter().getPageTitle(0));
        assertEquals("Vídeos", abas.getAdapter().getPageTitle(1));
        assertEquals("Relacionados", abas.getAdapter().getPageTitle(2));
        // The details page fills its texts after the pager builds it, so the code text is awaited
        // before it is read.
        esperar(() -> !textos(detalhe, R.id.fragment_product_details__textView_codigo).isEmpty());
        assertEquals(Arrays.asList("Ref.: P100"), textos(detalhe, R.id.fragment_product_details__textView_codigo));
        assertEquals(Arrays.asList("Linha profissional: dobradiça curva 35mm."), textos(detalhe, R.id.fragment_product_detail__textView_descricao_produto));
        esperar(() -> textos(detalhe, R.id.fragment_order_items_to_add_item__textview_name).size() == 2);
        assertEquals(Arrays.asList("Dobradiça Curva 35mm Inox", "Dobradiça Curva 35mm Preta"), textos(detalhe, R.id.fragment_order_items_to_add_item__textview_name));
        // a visitor has no order to add to
        assertEquals(View.GONE, detalhe.findViewById(R.id.fragment_product_details__fab_add).getVisibility());
        // the video is set up in the player's view (the page beside "Detalhes" is already built)
        esperar(() -> primeiro(detalhe, YouTubePlayerView.class) != null);

        // Tapping the tab's title goes through tocar, which clicks the nearest clickable ancestor
        // of that text.
        tocar(detalhe, "Relacionados");
        esperar(() -> textos(detalhe, R.id.fragment_order_items_to_add_item__textview_name).contains("Puxador Alumínio 128mm"));
        tocar(detalhe, "Puxador Alumínio 128mm");
        // A view different from detalhe whose code is P101 means the related product opened a new
        // detail screen.
        esperar(() -> tela(activity).getView() != null && tela(activity).getView() != detalhe
                && textos(tela(activity).getView(), R.id.fragment_product_details__textView_codigo).contains("Ref.: P101"));
    }

    @Test
    public void representanteAdicionaOProdutoAoPedidoAtivoPeloDetalhe() throws Exception {
        DrawerMenuActivity activity = entrar(false);
        View detalhe = abrirProduto(activity, "Dobradiça Curva 35mm").getView();
        View adicionar = detalhe.findViewById(R.id.fragment_product_details__fab_add);
        // Unlike for a visitor, the add button is visible for a signed-in representative.
        assertEquals(View.VISIBLE, adicionar.getVisibility());

        // without an active order the app says so
        adicionar.performClick();
        // With no active order, the click shows a MaterialDialog whose content is the
        // erro_pedido_ativo string.
        esperar(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(activity.getString(R.string.erro_pedido_ativo), ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
        // Dismissed so that later reads of the latest dialog refer to the dialogs opened next.
        ShadowDialog.getLatestDialog().dismiss();

        // a new order becomes the active one (PedidoFragment, on picking the client)
        PedidoManagerService pedidos = new PedidoManagerService();
        // Creates an order for the first stored branch; loadAll must return at least one branch or
        // get(0) throws.
        Pedido pedido = pedidos.novoPedido(DaoFactory.getInstance().getFilialDao().loadAll().get(0));
        adicionar.performClick();
        final DialogFragment[] itemDialog = new DialogFragment[1];
        // The assignment inside the condition keeps the dialog found by tag for the reads below.
        esperar(() -> (itemDialog[0] = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ADD_ITEMS_DIALOG_TAG")) != null
                && itemDialog[0].getView() != null);
        assertEquals("Ref.: P100", ((TextView) itemDialog[0].getView().findViewById(R.id.fragment_add_items_dialog__textview_codigo)).getText().toString());
        ((EditTextMS) itemDialog[0].getView().findViewById(R.id.fragment_add_item_dialog__edittext_quantidade))
                .getEditText().performClick();
        // Tapping the quantity field opened an input MaterialDialog, which is now the latest
        // dialog.
        MaterialDialog quantidade = (MaterialDialog) ShadowDialog.getLatestDialog();
        quantidade.getInputEditText().setText("100");
        quantidade.getActionButton(DialogAction.POSITIVE).performClick();
        // The idle lets the positive action hand the typed 100 back to the field before
        // confirming.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        itemDialog[0].getView().findViewById(R.id.fragment_add_item_dialog__button_confirm).performClick();
        // The dialog's fragment leaving the manager marks the add as finished.
        esperar(() -> activity.getSupportFragmentManager().findFragmentByTag("ADD_ITEMS_DIALOG_TAG") == null);

        PedidoItem item = pedidos.consultarPedidoItem("P100", pedido.getReferenceCode());
        assertNotNull(item);
        // The stored item for P100 on this order must carry quantity 100 exactly (delta 0).
        assertEquals(100d, item.getQuantidade(), 0);
    }

    @Test
    public void categoriaInativaEProdutoExcluidoSaemDoCatalogo() throws Exception {
        // Signing in only brings in the synced data; the activity is not used.
        entrar(true);
        CategoriaCatalogoDao categorias = DaoFactory.getInstance().getDaoCategoriaCatalogo();
        // The category with CmsId 13 is set inactive; the expected list below then lacks
        // "Acessórios".
        CategoriaCatalogo acessorios = categorias.queryBuilder().where(CategoriaCatalogoDao.Properties.CmsId.eq(13)).unique();
        acessorios.setStatus(EnumSituacao.INATIVO);
        categorias.update(acessorios);
        ProdutoCatalogoDao produtos = DaoFactory.getInstance().getDaoProdutoCatalogo();
        ProdutoCatalogo puxador = produtos.queryBuilder().where(ProdutoCatalogoDao.Properties.Referencia.eq("P101")).unique();
        // Marks P101 as row-deleted, so the category queried below keeps only P100.
        puxador.setRowDel(EnumSimNao.SIM);
        produtos.update(puxador);

        CatalogoManagerService catalogo = new CatalogoManagerService();
        List<String> nomes = new ArrayList<>();
        for (CategoriaCatalogo categoria : catalogo.consultarCatalogo(null)) nomes.add(categoria.getNomePt());
        assertEquals(Arrays.asList("Todos Produtos", "Dobradiças e puxadores", "Corrediças e trilhos"), nomes);

        List<String> referencias = new ArrayList<>();
        for (ProdutoCatalogo produto : new ProdutoCatalogoManagerService().consultarProdutos(11)) referencias.add(produto.getReferencia());
        assertEquals(Arrays.asList("P100"), referencias);
    }
}
