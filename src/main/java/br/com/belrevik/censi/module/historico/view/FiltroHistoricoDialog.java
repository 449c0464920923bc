/*
 * Presents a history filter form as a dialog fragment. The caller builds it with getInstance,
 * passing the current filter values and a listener. Each tapped field opens a picker (a
 * single-choice list, a date picker, the client dialog or a text input), whose callback writes one
 * filtro field and calls refreshView to redraw every field from those fields. State and city
 * choices come from the database, which afterViews seeds from CSV assets whenever the state table
 * is empty. Confirmar hands all nine values to the listener and dismisses; Limpar nulls them
 * locally without notifying anyone.
 */
package br.com.belrevik.censi.module.historico.view;

import android.content.res.AssetManager;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import br.com.belrevik.censi.R;
import br.com.belrevik.censi.common.model.dao.DaoFactory;
import br.com.belrevik.censi.common.util.DefaultDateFormatters;
import br.com.belrevik.censi.model.Cidade;
import br.com.belrevik.censi.model.Cliente;
import br.com.belrevik.censi.model.Estado;
import br.com.belrevik.censi.model.enums.EnumSituacaoItem;
import br.com.belrevik.censi.model.enums.EnumTransacao;
import br.com.belrevik.censi.module.pedido.service.DatePickerService;
import br.com.belrevik.censi.module.pedido.view.ClienteDialog;
import br.com.belrevik.censi.module.pedido.view.helper.CostumerDialogArrayAdapter;

import com.afollestad.materialdialogs.MaterialDialog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import belrevik.mrplibrary.android.components.DialogBuilder;
import belrevik.mrplibrary.android.components.EditTextMS;
import belrevik.mrplibrary.android.components.InputDialog;
import belrevik.mrplibrary.android.fragment.AbstractDialogFragment;
import belrevik.mrplibrary.android.utils.StringUtils;
import belrevik.mrplibrary.android.utils.messages.AlertUtils;

public class FiltroHistoricoDialog  extends AbstractDialogFragment implements DatePickerService.DatePickerServiceListener, CostumerDialogArrayAdapter.CostumerDialogAdapterInterface {

    /**
     * Callback for the screen that opened this dialog: it receives the chosen filter on
     * confirmation and forwards client-detail requests coming from the client picker.
     */
    public interface FiltroHistoricoDialogListener {
        /**
         * Parameter order here differs from getInstance (codigoProduto comes before the
         * transaction here, after it there), so match by position carefully when editing either
         * call.
         */
        void setFilterConditions(EnumSituacaoItem status, Date dataInicial, Date dataFinal, Cliente cliente, Cidade cidade, Estado estado, String codigoProduto, EnumTransacao enumTransacao, String numNota);
        void openClientDetail(Cliente cliente);
    }

    /**
     * Public tag for callers that show this fragment through a FragmentManager.
     */
    public static final  String FILTRO_HISTORICO_DIALOG_TAG = "FILTRO_HISTORICO_DIALOG_TAG";
    /**
     * Shared fragment tag for both date pickers; only one picker is opened at a time from a tap.
     */
    private static final String DATE_DIALOG_ID              = "DATE_DIALOG_ID";

    private EditTextMS status;
    private EditTextMS dataFinal;
    private EditTextMS dataInicial;
    private EditTextMS client;
    private EditTextMS city;
    private EditTextMS state;
    private EditTextMS transacao;
    private EditTextMS produto;
    private EditTextMS numNota;

    /**
     * Current selections shown in the form; null (or a null/empty string for the two text filters)
     * means that criterion is not applied.
     */
    private EnumSituacaoItem    filtroStatus = null;
    private Date                filtroDataFinal = null;
    private Date                filtroDataInicial = null;
    private Cliente             filtroCliente = null;
    private Cidade              filtroCidade = null;
    private Estado              filtroEstado = null;
    private EnumTransacao       filtroTransacao;
    String                      filtroCodigoProduto;
    String                      filtroNumNota;
    /**
     * Choices for the transaction picker, in display order; the picker's selected index is used
     * directly as an index into this list.
     */
    private ArrayList<EnumTransacao> transacaoList;

    private FiltroHistoricoDialogListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setCancelable(true);
        setStyle(STYLE_NO_TITLE, getTheme());
    }

    /**
     * Rebuilds the list from scratch on every call, so repeated onResume calls replace it rather
     * than appending duplicates.
     */
    public void addTransacaoList(){
        transacaoList = new ArrayList<>(7);

        transacaoList.add(EnumTransacao.PEDIDO_BONIFICADO);
        transacaoList.add(EnumTransacao.PEDIDO_REMESSA_MATERIAIS_DIVERSOS);
        transacaoList.add(EnumTransacao.ORCAMENTO);
        transacaoList.add(EnumTransacao.ORCAMENTO_ZONA_FRANCA);
        transacaoList.add(EnumTransacao.PEDIDO_VENDA);
        transacaoList.add(EnumTransacao.PEDIDO_BONIFICADO_ZONA_FRANCA);
        transacaoList.add(EnumTransacao.PEDIDO_VENDA_ZONA_FRANCA);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            // Integer division runs first, so a 1080 px wide display gives (1080 / 100) * 95 = 10
            // * 95 = 950 px, not 1026; the height follows the content.
            getDialog().getWindow().setLayout((size.x / 100) * 95, WindowManager.LayoutParams.WRAP_CONTENT);
            addTransacaoList();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup containter, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_filtro_historico_dialog, containter, false);
    }

    @Override
    protected void afterViews(View view) {
        getListaEstados();
        try {
            status     = (EditTextMS)view.findViewById(R.id.fragment_filtro_historico_dialog__edittext_status);
            dataFinal  = (EditTextMS)view.findViewById(R.id.fragment_filtro_historico_dialog__edittext_data_final);
            dataInicial= (EditTextMS)view.findViewById(R.id.fragment_filtro_historico_dialog__edittext_data_inicial);
            client     = (EditTextMS)view.findViewById(R.id.fragment_filtro_historico_dialog__edittext_client);
            city       = (EditTextMS)view.findViewById(R.id.fragment_filtro_historico_dialog__edittext_city);
            state      = (EditTextMS)view.findViewById(R.id.fragment_filtro_historico_dialog__edittext_state);
            transacao  = (EditTextMS)view.findViewById(R.id.fragment_filtro_historico_dialog__edittext_transacao);
            produto    = (EditTextMS)view.findViewById(R.id.fragment_filtro_historico_dialog__edittext_produto);
            numNota     = (EditTextMS)view.findViewById(R.id.fragment_filtro_historico_dialog__edittext_num_nota);

            // Must run after all nine findViewById calls, because refreshView writes to every
            // field and would fail on an unbound one.
            refreshView();

            status.setOnClickListener(v-> {

                try{
                    // Label order must stay identical to the case numbers in the switch below,
                    // since the callback receives only the tapped index.
                    List<CharSequence> items = new ArrayList<>();
                    items.add(EnumSituacaoItem.ABERTO_TOTAL.getLabel());
                    items.add(EnumSituacaoItem.ABERTO_PARCIAL.getLabel());
                    items.add(EnumSituacaoItem.SUSPRNSO.getLabel());
                    items.add(EnumSituacaoItem.LIQUIDADO.getLabel());
                    items.add(EnumSituacaoItem.CANCELADO.getLabel());
                    items.add(EnumSituacaoItem.AGUARDANDO_INTEGRACAO_WMAS.getLabel());
                    items.add(EnumSituacaoItem.EM_TRANSMISSAO.getLabel());
                    items.add(EnumSituacaoItem.PREPARACAO_ANALISE_OU_NF.getLabel());
                    items.add(EnumSituacaoItem.NAO_FECHADO.getLabel());

                    MaterialDialog.Builder builder = new MaterialDialog.Builder(this.getContext());
                    builder.title("Status:");
                    builder.items(items);
                    builder.positiveText(R.string.label_ok);
                    // An index of -1 means nothing was chosen; returning true in every path tells
                    // the list dialog the selection is accepted.
                    builder.itemsCallbackSingleChoice(-1, (dialog, view1, which, text)-> {
                        if (which == -1) {
                            return true;
                        }

                        try {

                            switch (which) {
                                case 0:{
                                    filtroStatus = EnumSituacaoItem.ABERTO_TOTAL;
                                    break;
                                }

                                case 1:{
                                    filtroStatus = EnumSituacaoItem.ABERTO_PARCIAL;
                                    break;
                                }

                                case 2:{
                                    filtroStatus = EnumSituacaoItem.SUSPRNSO;
                                    break;
                                }

                                case 3:{
                                    filtroStatus = EnumSituacaoItem.LIQUIDADO;
                                    break;
                                }

                                case 4:{
                                    filtroStatus = EnumSituacaoItem.CANCELADO;
                                    break;
                                }

                                case 5:{
                                    filtroStatus = EnumSituacaoItem.AGUARDANDO_INTEGRACAO_WMAS;
                                    break;
                                }

                                case 6:{
                                    filtroStatus = EnumSituacaoItem.EM_TRANSMISSAO;
                                    break;
                                }

                                case 7:{
                                    filtroStatus = EnumSituacaoItem.PREPARACAO_ANALISE_OU_NF;
                                    break;
                                }

                                case 8:{
                                    filtroStatus = EnumSituacaoItem.NAO_FECHADO;
                                    break;
                                }

                                // An index outside 0..8 leaves the filter unchanged and skips the
                                // redraw.
                                default:  return true;

                            }

                            refreshView();

                        } catch (Exception e) {
                            DialogBuilder.e(this.getContext(), e);
                        }
                        return true;
                    });
                    builder.show();

                } catch (Exception e) {
                    DialogBuilder.e(this.getContext(), e);
                }
            });



            dataFinal.setOnClickListener(v->{

                DatePickerService dpService = new DatePickerService();
                // Each tap creates a fresh picker with its own lambda, so the selected string is
                // parsed into filtroDataFinal only; the fragment's own onSelectDate is not used
                // for this.
                dpService.setListener(dateSelected->{
                    // The picker returns a formatted string that DefaultDateFormatters.fromString
                    // turns back into a Date.
                    filtroDataFinal = DefaultDateFormatters.fromString(dateSelected);
                    refreshView();
                });
                dpService.show(getFragmentManager(), DATE_DIALOG_ID);

            });

            dataInicial.setOnClickListener(v->{

                DatePickerService dpService = new DatePickerService();
                dpService.setListener(dateSelected->{
                    filtroDataInicial = DefaultDateFormatters.fromString(dateSelected);
                    refreshView();
                });
                dpService.show(getFragmentManager(), DATE_DIALOG_ID);
            });

            client.setOnClickListener(v->{

                // Passes this fragment as the adapter callback, so a picked client arrives through
                // onChangeCliente and a detail request through openClientDetail.
                ClienteDialog.getInstance(getContext(), this);
            });

            city.setOnClickListener(v->{

                // refreshView fills an empty field with a single space
                if (!state.getText().trim().isEmpty()) {
                    onClickCidade();

                } else {
                    // Shows the hint on the state field itself, so the user sees which field must
                    // be filled first.
                    state.getEditText().setError("Selecione o estado antes");
                }
            });

            state.setOnClickListener(v->{

                onClickEstado();
            });

            transacao.setOnClickListener(v->{

                MaterialDialog.Builder builder = new MaterialDialog.Builder(this.getContext());
                builder.title( "Transação:");
                // Relies on onResume having run first; the items are EnumTransacao values,
                // displayed through whatever text the dialog derives from them.
                builder.items(transacaoList);
                builder.positiveText(R.string.label_ok);
                builder.itemsCallbackSingleChoice(-1, (dialog, view1, which, text) -> {

                    if (which == -1) {
                        return true;
                    }
                    // The index maps straight into transacaoList, so list order and displayed
                    // order are the same thing.
                    filtroTransacao = transacaoList.get(which);
                    refreshView();

                    return true;
                });
                builder.show();
            });

            produto.setOnClickListener(v->{
                // Opens a text input seeded with the current product code; the entered value
                // replaces filtroCodigoProduto, and an empty value displays as blank because
                // refreshView checks isNullOrEmpty.
                new InputDialog(produto, filtroCodigoProduto ,
                        new InputDialog.OnChangeStringListener() {
                            @Override
                            public void onChangeStringValue(InputDialog dialog, String value) {
                                filtroCodigoProduto = value;
                                refreshView();
                            }
                        })
                        .show();
            });

            numNota.setOnClickListener(v->{
                // Same pattern as the product field, storing the typed invoice number in
                // filtroNumNota.
                new InputDialog(numNota, filtroNumNota, new InputDialog.OnChangeStringListener() {
                            @Override
                            public void onChangeStringValue(InputDialog dialogFragment, String value) {
                                filtroNumNota = value;
                                refreshView();
                            }
                        })
                        .show();
            });


            TextView btnSalvar = (TextView) view.findViewById(R.id.fragment_filtro_historico_dialog__button_confirmar);
            // Sends the current values even if none were changed, then closes; without a listener
            // the dialog still closes and the selection is dropped.
            btnSalvar.setOnClickListener(itemSalvarView ->{
                if (listener != null) {
                    listener.setFilterConditions(filtroStatus, filtroDataInicial, filtroDataFinal, filtroCliente, filtroCidade, filtroEstado, filtroCodigoProduto, filtroTransacao, filtroNumNota);
                }
                dismiss();
            });

            TextView btnLimpar = (TextView) view.findViewById(R.id.fragment_filtro_historico_dialog__button_limpar);
            // Resets all nine filters and redraws, but the caller only learns of the cleared state
            // if Confirmar is pressed afterwards.
            btnLimpar.setOnClickListener(itemUpdate -> {
                filtroStatus = null;
                filtroDataInicial = null;
                filtroDataFinal = null;
                filtroCliente = null;
                filtroCidade = null;
                filtroEstado = null;
                filtroCodigoProduto = null;
                filtroTransacao = null;
                filtroNumNota = null;

                refreshView();
            });

        } catch (Exception e) {
            DialogBuilder.e(this.getContext(), e);
        }
    }

    /**
     * Imports states and their cities only when the state table is empty, so the CSV work happens
     * once per fresh database; a failure is only logged, leaving the pickers with whatever was
     * inserted before it.
     */
    private void getListaEstados(){

        try {
            if(DaoFactory.getInstance().getEstadoDao().loadAll().isEmpty()){
                createStateList();
            }
        } catch (Exception e) {
            Log.e("TAG","daoEstado", e);
        }

    }

    /**
     * Writes every field from its filtro value, with a single space standing for no value; it is
     * called after any change so the form and the fields never drift apart.
     */
    final void refreshView() {

        if (filtroStatus != null) {
            status.setText(filtroStatus.getLabel());
        } else
            status.setText( " ");

        if (filtroDataInicial != null) {
            dataInicial.setText(DefaultDateFormatters.toString_DATE_FORMAT_BR(filtroDataInicial));
        } else

            dataInicial.setText( " ");

        if (filtroDataFinal != null) {
            dataFinal.setText(DefaultDateFormatters.toString_DATE_FORMAT_BR(filtroDataFinal));
        } else
            dataFinal.setText( " ");

        if (filtroCliente != null) {
            client.setText(filtroCliente.getNomeCliente());
        } else
            client.setText( " ");

        if (filtroEstado != null) {
            // Shows the state's UF code, which is also what the city click handler checks to
            // decide whether a state is chosen.
            state.setText(filtroEstado.getUf());
        } else
            state.setText( " ");

        if (filtroCidade != null) {
            city.setText(filtroCidade.getNome());
        } else
            city.setText( " ");

        if (filtroTransacao != null) {
            transacao.setText(filtroTransacao.getLabel());
        } else
            transacao.setText( " ");

        if (!StringUtils.isNullOrEmpty(filtroNumNota)) {
            numNota.setText(filtroNumNota);
        } else
            numNota.setText( " ");

        if (!StringUtils.isNullOrEmpty(filtroCodigoProduto)) {
            produto.setText(filtroCodigoProduto);
        } else
            produto.setText( " ");

    }

    /** CostumerDialogArrayAdapter Interface **/
    @Override
    public void onChangeCliente(Cliente costumer) {
        filtroCliente = costumer;
        refreshView();
    }

    @Override
    public void cancelClientDialog() {}

    /**
     * Left empty because each date field installs its own listener when the picker is opened.
     */
    @Override public void onSelectDate(String dateSelected) {}

    @Override
    public void openClientDetail(Cliente cliente) {
        if (listener != null) {
            listener.openClientDetail(cliente);
        }
    }

    /**
     * Reads estados/estados.csv line by line, taking the first comma-separated column as the UF
     * and the second as the name, uppercased with special characters removed. Each state is saved
     * before its cities are loaded.
     */
    private void createStateList() throws Exception {

        List<Estado> list = new ArrayList<>();
        AssetManager asset = getActivity().getAssets();
        String arquivoCSV = "estados/estados.csv";
        BufferedReader read = null;

        try{
            read = new BufferedReader(new InputStreamReader(asset.open(arquivoCSV)));
            String line = null;

            while ((line = read.readLine()) != null) {

                // A line with fewer than two columns makes splits[1] throw, aborting the import at
                // that line; states already saved stay in the database.
                String[] splits = line.split(",");
                String uf = splits[0];
                String nomeEstado = splits[1];

                Estado estado = new Estado();
                estado.setNome(StringUtils.removeSpecialCharacters(nomeEstado.trim().toUpperCase()));
                estado.setUf(StringUtils.removeSpecialCharacters(uf.trim().toUpperCase()));

                list.add(estado);
                // Saved before getCities so that the estado passed on already has whatever key
                // this insert gives it, which the cities copy into their reference code.
                DaoFactory.getInstance().getEstadoDao().insertOrReplaceInTx(estado);
               getCities(estado);
            }

        } finally {
            read.close();
        }
    }

    /**
     * Loads one asset file per state, treating each non-empty line as a city name. The cities are
     * normalized the same way as state names, linked to the state both by object and by its id,
     * and saved in a single batch.
     */
    private List<Cidade> getCities(Estado estado) throws Exception {

        List<Cidade> list = new ArrayList<>();
        AssetManager asset = getActivity().getAssets();
        String arquivoCSV = "cidades/state.csv";
        // The placeholder is replaced with the lowercase UF, so a state with UF "SP" reads
        // cidades/sp.csv; a missing file makes asset.open throw, ending the whole import.
        arquivoCSV = arquivoCSV.replace("state", estado.getUf().trim().toLowerCase());
        BufferedReader read = null;
        try {
            read = new BufferedReader(new InputStreamReader(asset.open(arquivoCSV)));
            String line = null;

            while ((line = read.readLine()) != null) {

                if (!StringUtils.isNullOrEmpty(line)) {

                    Cidade cidade = new Cidade();
                    cidade.setNome(StringUtils.removeSpecialCharacters(line.trim().toUpperCase()));
                    cidade.setEstado(estado);
                    cidade.setEstadoReferenceCode(estado.getId());
                    list.add(cidade);
                }
            }

        } finally {
            if (read != null) {
                read.close();
            }
        }

        // Inserted only after the whole file is read, so a read error saves none of that state's
        // cities.
        DaoFactory.getInstance().getCidadeDao().insertOrReplaceInTx(list);

        return list;

    }

    /**
     * Lists every stored state as "UF - Nome" in load order, so the tapped index selects the same
     * element of list.
     */
    private void onClickEstado() {

        final List<Estado> list = DaoFactory.getInstance().getEstadoDao().loadAll();

        List<CharSequence> items = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            items.add(list.get(i).getUf().toUpperCase() + " - " + list.get(i).getNome() );
        }

        MaterialDialog.Builder builder = new MaterialDialog.Builder(this.getContext());
        builder.title("Selecione o estado:");
        builder.items(items);
        builder.itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
            @Override
            public boolean onSelection(MaterialDialog dialog, View viewItem, int which, CharSequence text) {

                if (which == -1) {
                    return true;
                }

                try {

                    Estado novoEstado = list.get(which);
                    // Clears the city whenever the state is new or changes, so a city from another
                    // state is never kept. For example, going from SP to RJ drops the city, while
                    // picking SP again keeps it.
                    if (filtroEstado == null || !novoEstado.getUf().equals(filtroEstado.getUf())) {
                        filtroCidade = null;
                    }
                    filtroEstado = novoEstado;
                    dialog.dismiss();
                    refreshView();

                } catch (Exception e) {
                    DialogBuilder.e(FiltroHistoricoDialog.this.getContext(), e);
                }

                return true;
            }
        });
        builder.show();
    }

    private void onClickCidade() {
        // Guards against a state shown as text but not held in filtroEstado; nothing opens in that
        // case.
        if (filtroEstado != null) {
            // Cities come from the chosen state object, and each label's index matches its
            // position in this list.
            final List<Cidade> list = filtroEstado.getCidades();

            List<CharSequence> items = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                items.add(list.get(i).getNome() );
            }

            MaterialDialog.Builder builder = new MaterialDialog.Builder(this.getContext());
            builder.title("Selecione a cidade:");
            builder.items(items);
            builder.itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                @Override
                public boolean onSelection(MaterialDialog dialog, View viewItem, int which, CharSequence text) {

                    if (which == -1) {
                        return true;
                    }

                    try {

                        filtroCidade = list.get(which);
                        dialog.dismiss();
                        refreshView();

                    } catch (Exception e) {
                        AlertUtils.showError(FiltroHistoricoDialog.this.getContext(), e);
                    }

                    return true;
                }
            });
            builder.show();
        }
    }

    /**
     * Creates the dialog with the given listener and starting filter values, assigned directly to
     * fields before the fragment is shown, so refreshView displays them as soon as afterViews
     * runs.
     */
    public static FiltroHistoricoDialog getInstance(FiltroHistoricoDialogListener listener, EnumSituacaoItem filtroStatus, Date filtroDataInicial, Date filtroDataFinal, Cliente filtroCliente, Cidade filtroCidade, Estado filtroEstado, EnumTransacao filtroTransacao, String filtroCodigoProduto, String filtroNumNota) {

        FiltroHistoricoDialog dialog = new FiltroHistoricoDialog();
        dialog.listener = listener;
        dialog.filtroStatus = filtroStatus;
        dialog.filtroDataInicial = filtroDataInicial;
        dialog.filtroDataFinal = filtroDataFinal;
        dialog.filtroCliente = filtroCliente;
        dialog.filtroCidade = filtroCidade;
        dialog.filtroEstado = filtroEstado;
        dialog.filtroTransacao = filtroTransacao;
        dialog.filtroCodigoProduto = filtroCodigoProduto;
        dialog.filtroNumNota = filtroNumNota;

        return dialog;

    }

}
