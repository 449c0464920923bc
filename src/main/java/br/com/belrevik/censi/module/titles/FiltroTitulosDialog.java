/*
 * Dialog for choosing the filters of the titles list: a status, a start date and an end date.
 * getInstance seeds the three filter fields and the listener before the dialog is shown.
 * afterViews binds the three text fields, and only then can refreshView copy the fields into them.
 * Each picker writes one field and calls refreshView. Clear nulls all three fields but does not
 * notify anyone. Only Confirm passes the current values to the listener and closes the dialog.
 */
package br.com.belrevik.censi.module.titles;

import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.belrevik.censi.R;
import br.com.belrevik.censi.common.util.DefaultDateFormatters;
import br.com.belrevik.censi.model.StatusTitulos;
import br.com.belrevik.censi.module.pedido.service.DatePickerService;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.Date;
import java.util.List;

import belrevik.mrplibrary.android.components.EditTextMS;
import belrevik.mrplibrary.android.fragment.AbstractDialogFragment;

public class FiltroTitulosDialog extends AbstractDialogFragment {
    private static final String DATE_DIALOG_ID = "DATE_DIALOG_ID";
    private EditTextMS dataFinal;
    private EditTextMS dataInicial;
    private EditTextMS status;
    private FiltroTitulosDialogListener listener;
    private StatusTitulos filtroStatus;
    private Date filtroDataInicial;
    private Date filtroDataFinal;
    private List<StatusTitulos> statusList;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setCancelable(true);
        this.setStyle(STYLE_NO_TITLE, this.getTheme());
        // The status list is loaded once, when the dialog is created. The index the status picker
        // returns is used directly against this list, so it must be in the same order as the items
        // shown.
        final StatusTitulosManager statusTituloManager = new StatusTitulosManager();
        this.statusList = statusTituloManager.getAll();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The activity can be null when the fragment is not attached; in that case the window
        // keeps its default size.
        if (this.getActivity() != null) {
            final Display defaultDisplay = this.getActivity().getWindowManager().getDefaultDisplay();
            final Point sizeScreen = new Point();
            defaultDisplay.getSize(sizeScreen);
            // The division happens before the multiplication, so the width is rounded down to
            // whole hundreds of pixels first. For a 1080-pixel screen: 1080 / 100 = 10, and 10 *
            // 95 = 950, not 1026.
            this.getDialog().getWindow().setLayout(sizeScreen.x / 100 * 95, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater paramLayoutInflater, final ViewGroup paramViewGroup, final Bundle paramBundle) {
        return paramLayoutInflater.inflate(R.layout.fragment_filtro_titulo_dialog, paramViewGroup, false);
    }

    @Override
    protected void afterViews(final View layout) {
        this.status = (EditTextMS) layout.findViewById(R.id.fragment_filtro_titulo_dialog__edittext_status);
        this.dataFinal = (EditTextMS) layout.findViewById(R.id.fragment_filtro_titulo_dialog__edittext_data_final);
        this.dataInicial = (EditTextMS) layout.findViewById(R.id.fragment_filtro_titulo_dialog__edittext_data_inicial);

        // This fills the fields with the values passed to getInstance, so a reopened dialog shows
        // the filter that is currently applied.
        this.refreshView();

        this.status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(FiltroTitulosDialog.this.getContext());
                dialogBuilder.title("Status:");
                // Each StatusTitulos item is shown using its toString, the same text that
                // refreshView writes into the status field.
                dialogBuilder.items(FiltroTitulosDialog.this.statusList);
                dialogBuilder.positiveText(R.string.label_ok);
                // A preselected index of -1 means no item starts out checked, even when a status
                // filter is already set.
                dialogBuilder.itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(final MaterialDialog dialog, final View view, final int which, final CharSequence text) {
                        // The index is negative when OK is pressed with nothing checked. In that
                        // case the stored status stays unchanged.
                        if (which >= 0) {
                            FiltroTitulosDialog.this.filtroStatus = FiltroTitulosDialog.this.statusList.get(which);
                            FiltroTitulosDialog.this.refreshView();
                            return true;
                        }
                        return false;
                    }
                });
                dialogBuilder.show();
            }
        });
        this.dataFinal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final DatePickerService datePickerService = new DatePickerService();
                datePickerService.setListener(new DatePickerService.DatePickerServiceListener() {
                    @Override
                    public void onSelectDate(final String date) throws Exception {
                        // The picker returns the date as a string, which
                        // DefaultDateFormatters.fromString parses back into a Date. Any parse
                        // exception leaves the callback through its throws clause.
                        FiltroTitulosDialog.this.filtroDataFinal = DefaultDateFormatters.fromString(date);
                        FiltroTitulosDialog.this.refreshView();
                    }
                });
                // The start and end pickers share the same fragment tag. Only the listener set on
                // each new DatePickerService decides which field is written.
                datePickerService.show(FiltroTitulosDialog.this.getFragmentManager(), FiltroTitulosDialog.DATE_DIALOG_ID);
            }
        });
        this.dataInicial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final DatePickerService datePickerService = new DatePickerService();
                datePickerService.setListener(new DatePickerService.DatePickerServiceListener() {
                    @Override
                    public void onSelectDate(final String date) throws Exception {
                        FiltroTitulosDialog.this.filtroDataInicial = DefaultDateFormatters.fromString(date);
                        FiltroTitulosDialog.this.refreshView();
                    }
                });
                datePickerService.show(FiltroTitulosDialog.this.getFragmentManager(), FiltroTitulosDialog.DATE_DIALOG_ID);
            }
        });

        ((TextView) layout.findViewById(R.id.fragment_filtro_titulo_dialog__button_confirmar)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Null values mean no filter for that field; the titles list adds a query
                // condition only for the values that are not null.
                FiltroTitulosDialog.this.listener.setFilterConditions(FiltroTitulosDialog.this.filtroStatus, FiltroTitulosDialog.this.filtroDataInicial,
                        FiltroTitulosDialog.this.filtroDataFinal);
                FiltroTitulosDialog.this.dismiss();
            }
        });

        ((TextView) layout.findViewById(R.id.fragment_filtro_titulo_dialog__button_limpar)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Clearing only resets this dialog's state. The list keeps its current filter
                // until Confirm is pressed.
                FiltroTitulosDialog.this.filtroStatus = null;
                FiltroTitulosDialog.this.filtroDataInicial = null;
                FiltroTitulosDialog.this.filtroDataFinal = null;
                FiltroTitulosDialog.this.refreshView();
            }
        });
    }

    /**
     * An empty filter is shown as a single space instead of an empty string. A date filter is
     * shown in the BR date format.
     */
    public void refreshView() {
        if (this.filtroStatus != null) {
            this.status.setText(this.filtroStatus.toString());
        } else {
            this.status.setText(" ");
        }
        if (this.filtroDataInicial != null) {
            this.dataInicial.setText(DefaultDateFormatters.toString_DATE_FORMAT_BR(this.filtroDataInicial));
        } else {
            this.dataInicial.setText(" ");
        }
        if (this.filtroDataFinal != null) {
            this.dataFinal.setText(DefaultDateFormatters.toString_DATE_FORMAT_BR(this.filtroDataFinal));
        } else {
            this.dataFinal.setText(" ");
        }
    }

    /**
     * The listener and the initial filter values are assigned straight to the fields rather than
     * through fragment arguments.
     */
    public static FiltroTitulosDialog getInstance(final FiltroTitulosDialogListener listener, final StatusTitulos statusFiltroSelecionado,
            final Date filtroDataInicialSelecionado, final Date filtroDataFinalSelecionado) {
        final FiltroTitulosDialog filtroTitulosDialog = new FiltroTitulosDialog();
        filtroTitulosDialog.listener = listener;
        filtroTitulosDialog.filtroStatus = statusFiltroSelecionado;
        filtroTitulosDialog.filtroDataInicial = filtroDataInicialSelecionado;
        filtroTitulosDialog.filtroDataFinal = filtroDataFinalSelecionado;
        return filtroTitulosDialog;
    }

    public static interface FiltroTitulosDialogListener {
        void setFilterConditions(StatusTitulos statusFiltro, Date dataInicialFiltro, Date dataFinalFiltro);
    }

}
