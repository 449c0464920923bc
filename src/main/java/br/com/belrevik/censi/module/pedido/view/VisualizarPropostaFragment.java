/*
 * Builds a commercial proposal page for one order and shows it, with a print action. getInstance
 * stores the order, and initData then calls verPedidoLocal. That method reads an HTML template
 * from the assets and fills it with one card per item and the client name. The filled page goes
 * into htmlFinal and is shown in the on-screen WebView. The menu item calls printWebView, which
 * loads that same htmlFinal into a separate WebView; when that page finishes loading,
 * criarWebViewPrint hands it to the Android print framework.
 */
package br.com.belrevik.censi.module.pedido.view;

import android.content.Context;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import br.com.belrevik.censi.R;
import br.com.belrevik.censi.model.Pedido;
import br.com.belrevik.censi.model.PedidoItem;

import com.afollestad.materialdialogs.MaterialDialog;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.NumberFormat;

import belrevik.mrplibrary.android.components.DialogBuilder;
import belrevik.mrplibrary.android.fragment.AbstractFragment;

public class VisualizarPropostaFragment extends AbstractFragment {

    /**
     * The WebView on screen. printWebView reassigns it to the print WebView, and that view's
     * onPageFinished later sets it to null.
     */
    private WebView htmlView;
    /**
     * The order to render. It is set only by getInstance; when it is null, initData builds
     * nothing.
     */
    private Pedido pedido;
    /**
     * The filled template, shared by the on-screen view and printing. It stays null until
     * verPedidoLocal has run.
     */
    private String htmlFinal;

    /**
     * The markup for one item cell. String.replace swaps every occurrence of each bracketed token
     * for the item's image, name, reference and price.
     */
    private final String HTML_ITEM =
            "<td>\n" +
                    "                    <div class=\"section-product\">\n" +
                    "                        <div class=\"section-productarea\">\n" +
                    "                            <img src=\"[P1IMG]\"/>\n" +
                    "                        </div>\n" +
                    "                        <div class=\"section-product--desc\"> [P1NAME]</div>\n" +
                    "                        <div class=\"section-product--areavalue\">\n" +
                    "                            <div class=\"section-product--ref\">Ref: [P1REF]</div>\n" +
                    "                            <div class=\"section-product--uss\"></div>\n" +
                    "                            <div class=\"section-product--value\">[P1PRICE]</div>\n" +
                    "                        </div>\n" +
                    "                    </div>\n" +
                    "                </td>";

    public VisualizarPropostaFragment() {
        layoutId = R.layout.fragment_visualizar_proposta_comercial;
        // Without this call, onCreateOptionsMenu is never invoked, so the print item would not
        // appear.
        setHasOptionsMenu(true);
    }

    @Override
    protected void initComponent(View view) {
        htmlView = view.findViewById(R.id.fragment_visualizar_proposta__webview);
        ((TextView) view.findViewById(R.id.titulo)).setText("Visualizar Proposta Comercial");
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData() {
        // Any failure while reading the asset or filling the page is shown in an error dialog, but
        // only while the fragment still has a context.
        try {
            if(pedido != null) {
                verPedidoLocal();
            }
        } catch (Exception e) {
            if(getContext()!=null){
                DialogBuilder.e(getContext(), e);
            }
        }
    }

    private void verPedidoLocal() throws Exception {
        htmlView.setWebViewClient(new WebViewClient());
        htmlView.getSettings().setAllowFileAccess(true);

        htmlView.getSettings().setBuiltInZoomControls(true);
        htmlView.getSettings().setDisplayZoomControls(false);
        InputStream stream = getContext().getAssets().open("orderPropostaComercial.html");
        StringBuilder htmlBuilder = new StringBuilder();
        if(stream != null){
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
            // readLine strips line endings, so the template's lines are joined without newline
            // characters.
            while (reader.ready()){
                htmlBuilder.append(reader.readLine());
            }
            reader.close();
            htmlFinal = htmlBuilder.toString();
            StringBuilder itensAppenb = new StringBuilder();
            if(pedido != null){
                // Currency format of the default locale with grouping turned off. In a locale that
                // writes 1234.5 as "$1,234.50", this gives "$1234.50", and the dot replacement
                // below then makes it "$1234,50".
                NumberFormat formatoPreco = NumberFormat.getCurrencyInstance();
                formatoPreco.setGroupingUsed(false);
                for(int i=0; i<pedido.getPedidoItemList().size(); i++){
                    PedidoItem pedidoItem = pedido.getPedidoItemList().get(i);
                    // three products per table row
                    if(i%3 == 0){
                        // Each new row first closes the one before it, except at the first item;
                        // the last row is closed where the items are inserted into the page. For
                        // example, 7 items open rows at i = 0, 3 and 6 and close rows at i = 3 and
                        // 6.
                        if (i != 0){
                            itensAppenb.append(" </tr>\n");
                        }
                        itensAppenb.append(" <tr>\n");
                    }

                    // A missing price becomes 0. The card shows the proposal price when the item
                    // has one, and otherwise the unit price.
                    Double pTabela = pedidoItem.getPrecoPropostaComercial() != null ? pedidoItem.getPrecoPropostaComercial() : 0d;
                    Double pEspecial = pedidoItem.getPrecoUnitario() != null ? pedidoItem.getPrecoUnitario() : 0d;

                    // An item without a mini image gets a warning dialog instead of a card. It
                    // still advances i, so its row ends up with fewer than three cells.
                    if(pedidoItem.getImagemMini() != null){
                        if (pedidoItem.getPrecoPropostaComercial() != null){
                            pedidoItem.getPrecoPropostaComercial().toString();
                            // The price is formatted as currency in the default locale, without
                            // grouping, and every '.' in the result then becomes ','.
                            itensAppenb.append(HTML_ITEM.replace("[P1PRICE]", String.format(formatoPreco.format(pTabela)).replace(".",","))
                                    .replace("[P1IMG]", pedidoItem.getImagemMini())
                                    .replace("[P1REF]", pedidoItem.getCodigoProduto())
                                    .replace("[P1NAME]", pedidoItem.getProduto().getDescricao()));
                        }else{
                            pedidoItem.getPrecoUnitario().toString();
                            // The unit-price branch: it uses the same formatting and replacements
                            // as above, with pEspecial.
                            itensAppenb.append(HTML_ITEM.replace("[P1PRICE]", String.format(formatoPreco.format(pEspecial)).replace(".",","))
                                    .replace("[P1IMG]", pedidoItem.getImagemMini())
                                    .replace("[P1REF]", pedidoItem.getCodigoProduto())
                                    .replace("[P1NAME]", pedidoItem.getProduto().getDescricao()));
                        }
                    }else{
                        new MaterialDialog.Builder(getContext())
                                .title("ATENÇÃO")
                                .content(getString(R.string.produto_sem_imagem)+pedidoItem.getCodigoProduto())
                                .positiveText("Ok")
                                .positiveColor(getResources().getColor(R.color.green))
                                .show();
                    }

                }
                // The closing tag for the last row is appended here. With no items, the P1ITENS
                // token is replaced by that closing tag alone.
                htmlFinal = htmlFinal.replace("[P1ITENS]", itensAppenb.append(" </tr>\n").toString());
                htmlFinal = htmlFinal.replace("[P1CLIENTE]", pedido.getCliente().getNomeCliente());

            }
            // Relative references in the template resolve against this asset base URL.
            htmlView.loadDataWithBaseURL("file:///android_asset/html/orderPropostaComercial.html/", htmlFinal, "text/html", "utf-8", null );
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_proposta, menu);
        // The print item starts printing. Returning false leaves the click to the menu's normal
        // handling as well.
        menu.findItem(R.id.proposta).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                printWebView();
                return false;
            }
        });
    }

    /**
     * The only place the order is set, so the fragment must be created through this method for any
     * content to appear.
     */
    public static AbstractFragment getInstance(Pedido orderLocal) throws Exception {
        VisualizarPropostaFragment object = new VisualizarPropostaFragment();
        object.pedido = orderLocal;
        return object;
    }

    /**
     * Printing uses a fresh WebView loaded from htmlFinal with no base URL. The print job starts
     * only once that page has finished loading.
     */
    private void printWebView(){
        WebView webView = new WebView(getActivity());
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load any navigated URL itself.
                return false;
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                Log.i(TAG, "Página carregada com sucesso." + url);
                criarWebViewPrint(view);
                htmlView = null;
            }
        });
        webView.loadDataWithBaseURL(null, htmlFinal, "text/html", "utf-8", null);
        htmlView = webView;
    }

    /**
     * The client's name is both the print job name and the document name passed to the adapter.
     */
    private void criarWebViewPrint(WebView webView){
        PrintManager printManager = (PrintManager) getActivity().
                getSystemService(Context.PRINT_SERVICE);

        String nomeCliente = pedido.getCliente().getNomeCliente();
        PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter(nomeCliente);
        PrintJob printJob = printManager.print(nomeCliente, printAdapter,new PrintAttributes.Builder().build());
        // The status is read right after print() returns, so a toast appears only if the job has
        // already completed or failed at that moment.
        if(printJob.isCompleted()){
            Toast.makeText(getContext(), "Documento Pdf gerado com sucesso", Toast.LENGTH_LONG).show();
        }else if(printJob.isFailed()){
            Toast.makeText(getContext(), "Falha ao gerar documento Pdf", Toast.LENGTH_LONG).show();
        }
    }
}
