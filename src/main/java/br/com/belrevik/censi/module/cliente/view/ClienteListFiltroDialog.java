/*
 * Edits four client-list filters in a dialog: no purchases since a date, purchases from a date, a
 * state and a city. The values live in fields seeded by getInstance and are changed through date
 * pickers, single-choice list dialogs and a clear button. refreshView is the one place that writes
 * the fields to the screen, and every change ends by calling it. Confirm hands the four values to
 * the listener and dismisses; back or clear never notify it. When the view is built it first seeds
 * the state and city tables from CSV assets if no state is stored.
 */
package br.com.belrevik.censi.module.cliente.view;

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
import br.com.belrevik.censi.model.Estado;
import br.com.belrevik.censi.module.pedido.service.DatePickerService;

import com.afollestad.materialdialogs.MaterialDialog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import belrevik.mrplibrary.android.components.DialogBuilder;
import belrevik.mrplibrary.android.components.EditTextMS;
import belrevik.mrplibrary.android.fragment.AbstractDialogFragment;
import belrevik.mrplibrary.android.utils.StringUtils;
import belrevik.mrplibrary.android.utils.messages.AlertUtils;

public class ClienteListFiltroDialog extends AbstractDialogFragment {

    /**
     * Pending filter values, where null means unset. They reach the caller only through
     * setFilterConditions on confirm.
     */
    private Date filtroSemComprarDesde;
    private Date filtroComprasApartir;
    private Cidade filtroCidade;
    private Estado filtroEstado;
    private EditTextMS semComprarDesde;
    private EditTextMS comprasApartir;
    private EditTextMS city;
    private EditTextMS state;

    private static final String DATE_DIALOG_ID = "DATE_DIALOG_ID";
    public static final String FILTRO_CLIENTE_DIALOG_TAG = "FILTRO_CLIENTE_DIALOG_TAG";

    interface ClienteListFiltroDialogListener {
        /**
         * Any of the four arguments may be null, which means that filter is unset or was cleared
         * with the clear button.
         */
        void setFilterConditions(Date semComprarDesde, Date comprasApartir, Cidade cidade, Estado estado);
    }

    private ClienteListFiltroDialogListener listener;

    public ClienteListFiltroDialog() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back dismisses the dialog without the confirm handler running, so the caller keeps its
        // previous filters.
        setCancelable(true);
        // Removes the title bar and keeps the fragment's current theme.
        setStyle(STYLE_NO_TITLE, getTheme());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            // The width is meant to be about 95% of the screen, but integer division truncates
            // first. For a 1080-pixel screen, 1080 / 100 = 10 and 10 * 95 = 950, not 1026.
            getDialog().getWindow().setLayout(size.x / 100 * 95, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_filtro_cliente_dialog, container, false);
    }

    @Override
    protected void afterViews(View rootView) {
        // Seeding runs before the views are looked up, on the calling thread, so the first open
        // can wait on database writes and asset reads.
        getListaEstados();
        semComprarDesde = (EditTextMS) rootView.findViewById(R.id.fragment_filtro_cliente_dialog__edittext_sem_comprar);
        comprasApartir = (EditTextMS) rootView.findViewById(R.id.fragment_filtro_cliente_dialog__edittext_compras_a_partir);
        city = (EditTextMS) rootView.findViewById(R.id.fragment_filtro_cliente_dialog__edittext_city);
        state = (EditTextMS) rootView.findViewById(R.id.fragment_filtro_cliente_dialog__edittext_state);
        // This call must come after the four findViewById lines, because refreshView writes to
        // those fields.
        refreshView();
        semComprarDesde.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePickerService service = new DatePickerService();
                service.setListener(new DatePickerService.DatePickerServiceListener() {
                    @Override
                    public void onSelectDate(String dateEmitOrder) throws Exception {
                        // The picker returns a date string that is parsed back into a Date. The
                        // field then shows it reformatted in the Brazilian date format.
                        filtroSemComprarDesde = DefaultDateFormatters.fromString(dateEmitOrder);
                        refreshView();
                    }
                });
                // Both date fields use the same tag, since only one picker is open at a time.
                service.show(getFragmentManager(), DATE_DIALOG_ID);
            }
        });
        comprasApartir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePickerService service = new DatePickerService();
                service.setListener(new DatePickerService.DatePickerServiceListener() {
                    @Override
                    public void onSelectDate(String dateEmitOrder) throws Exception {
                        filtroComprasApartir = DefaultDateFormatters.fromString(dateEmitOrder);
                        refreshView();
                    }
                });
                service.show(getFragmentManager(), DATE_DIALOG_ID);
            }
        });
        city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // refreshView writes a single space when no state is chosen, so the trim is what
                // makes the unset case count as empty. The check reads the field text, which
                // always follows filtroEstado after refreshView runs.
                if(!state.getText().trim().isEmpty())
                    onClickCidade();
                else
                    state.getEditText().setError("Selecione o estado antes");
            }
        });
        state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickEstado();
            }
        });
        TextView confirm = (TextView) rootView.findViewById(R.id.fragment_filtro_cliente_dialog__button_confirmar);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // listener is assigned only in getInstance, so it is null after recreation.
                if (listener != null)
                    listener.setFilterConditions(filtroSemComprarDesde, filtroComprasApartir, filtroCidade, filtroEstado);
                dismiss();
            }
        });
        TextView limpar = (TextView) rootView.findViewById(R.id.fragment_filtro_cliente_dialog__button_limpar);
        limpar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the local values are reset. The caller still sees its old filters until
                // confirm is pressed.
                filtroComprasApartir = null;
                filtroSemComprarDesde = null;
                filtroCidade = null;
                filtroEstado = null;
                refreshView();
            }
        });
    }

    private void refreshView(){
        if(filtroSemComprarDesde !=null){
            semComprarDesde.setText(DefaultDateFormatters.toString_DATE_FORMAT_BR(filtroSemComprarDesde ));
        }else semComprarDesde.setText(" ");
        if(filtroComprasApartir !=null){
            comprasApartir.setText(DefaultDateFormatters.toString_DATE_FORMAT_BR(filtroComprasApartir));
        }else comprasApartir.setText(" ");
        if(filtroEstado !=null){
            state.setText(filtroEstado.getUf());
        }else state.setText(" ");
        if(filtroCidade !=null){
            city.setText(filtroCidade.getNome());
        }else city.setText(" ");

    }

    private void onClickEstado() {
        // The states are reloaded from the database on each open. Labels are built in list order,
        // so the chosen index maps straight back, for example which = 2 selects estados.get(2).
        final List<Estado> estados = DaoFactory.getInstance().getEstadoDao().loadAll();
        final List<String> nomeEstados = new ArrayList<>();
        for (int i = 0; i < estados.size(); i++) {
            String nome = estados.get(i).getUf().toUpperCase() + " - " + estados.get(i).getNome();
            nomeEstados.add(nome);
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext());
        builder.title("Selecione o estado:");
        builder.items(nomeEstados);
        // Starting at -1 means nothing is preselected, and which = -1 is ignored below. Returning
        // true accepts the choice, and the dialog is closed by hand.
        builder.itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
            @Override
            public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                if (which != -1) {
                    try {
                        filtroEstado = estados.get(which);
                        // Any state selection clears the city, even when the same state is chosen
                        // again, because a city is tied to one state.
                        filtroCidade = null;
                        dialog.dismiss();
                        refreshView();
                    } catch (Exception e) {
                        DialogBuilder.e(getContext(), e);
                    }
                }
                return true;
            }
        });
        builder.show();
    }

    private void onClickCidade() {
        // This repeats the text check at the call site by testing the value itself. With no state
        // chosen it does nothing.
        if(filtroEstado!=null) {
            final List<Cidade> cidades = filtroEstado.getCidades();
            final List<String> nomeCidades = new ArrayList<>();
            for (int i = 0; i < cidades.size(); i++) {
                String nome = cidades.get(i).getNome();
                nomeCidades.add(nome);
            }
            MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext());
            builder.title("Selecione a cidade:");
            builder.items(nomeCidades);
            builder.itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                @Override
                public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                    if (which != -1) {
                        try {
                            filtroCidade = cidades.get(which);
                            dialog.dismiss();
                            refreshView();
                        } catch (Exception e) {
                            // Selection errors here go through AlertUtils, while state selection
                            // errors go through DialogBuilder.
                            AlertUtils.showError(getContext(), e);
                        }
                    }
                    return true;
                }
            });
            builder.show();
        }
    }
    /**
     * Seeding happens only while the state table is empty. Any stored state row, including one
     * left from a load that failed part-way, skips it. Errors are only logged and never shown.
     */
    private void getListaEstados() {
        try {
            List<Estado> listEstados = DaoFactory.getInstance().getEstadoDao().loadAll();
            if (listEstados.isEmpty()) {
                createStateList();
            }
        } catch (Exception e) {
            Log.e("TAG", "daoEstado", e);
        }
    }

    private void createStateList() throws Exception {
        final List<Estado> states = new ArrayList<>();
        final AssetManager assetManager = getActivity().getAssets();
        BufferedReader reader = null;
        try {
            // Each line is read as "UF,Name". A line without a comma throws
            // ArrayIndexOutOfBoundsException and stops the load, and the states already inserted
            // stay stored.
            reader = new BufferedReader(new InputStreamReader(assetManager.open("estados/estados.csv")));
            String line;
            while ((line = reader.readLine()) != null) {
                String[] row = line.split(",");
                String initials = row[0];
                String name = row[1];
                Estado state = new Estado();
                state.setNome(StringUtils.removeSpecialCharacters(name.trim().toUpperCase()));
                state.setUf(StringUtils.removeSpecialCharacters(initials.trim().toUpperCase()));
                states.add(state);
                // The state is stored before its cities are read, and getCities copies
                // state.getId() into each city's reference code.
                DaoFactory.getInstance().getEstadoDao().insertOrReplaceInTx(state);
                getCities(state);
            }
        } finally {
            if (reader != null) reader.close();
        }
    }

    private List<Cidade> getCities(Estado state) throws Exception {
        final List<Cidade> cidades = new ArrayList<>();
        final AssetManager assetManager = getActivity().getAssets();
        BufferedReader reader = null;
        try {
            // The UF picks the city file, for example "SP" becomes "cidades/sp.csv". A missing
            // file makes open throw, which stops the whole state load.
            String path = "cidades/state.csv".replace("state", state.getUf().trim().toLowerCase());
            reader = new BufferedReader(new InputStreamReader(assetManager.open(path)));
            String line;
            while ((line = reader.readLine()) != null) {
                // Each non-blank line is one city name, upper-cased with special characters
                // removed, the same way state names are stored.
                if (!StringUtils.isNullOrEmpty(line)) {
                    Cidade cidade = new Cidade();
                    String nome = StringUtils.removeSpecialCharacters(line.trim().toUpperCase());
                    cidade.setNome(nome);
                    cidade.setEstado(state);
                    cidade.setEstadoReferenceCode(state.getId());
                    cidades.add(cidade);
                }
            }
        } finally {
            if (reader != null) reader.close();
        }
        // The cities are written in one batch after the reader is closed, so a read error stores
        // none of that state's cities.
        DaoFactory.getInstance().getCidadeDao().insertOrReplaceInTx(cidades);
        return cidades;
    }

    /**
     * The caller passes its current filters so the dialog opens showing them, and edits stay local
     * until confirm.
     */
    public static ClienteListFiltroDialog getInstance(ClienteListFiltroDialogListener listener, Date semComprarDesde, Date comprasApartir, Cidade filtroCidade, Estado filtroEstado){
        ClienteListFiltroDialog dialog = new ClienteListFiltroDialog();
        dialog.listener = listener;
        dialog.filtroSemComprarDesde = semComprarDesde;
        dialog.filtroComprasApartir = comprasApartir;
        dialog.filtroEstado = filtroEstado;
        dialog.filtroCidade = filtroCidade;
        return dialog;
    }
}
