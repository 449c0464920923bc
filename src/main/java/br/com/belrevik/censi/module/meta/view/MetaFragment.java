/*
 * Shows a representative's monthly target next to the realized and invoiced totals, the paid and
 * remaining commission, and two charts, all for the month held in periodo. initComponent binds the
 * views and sizes the charts, initListeners wires the clicks, and initData starts the load.
 * doInBackground queries MetaController for each value and stores it in fields. onPostExecute then
 * calls refreshView, which copies those fields into the labels and rebuilds both charts. Choosing
 * another month in the period dialog replaces periodo and runs the same load again, so periodo and
 * the controller built by the last load are shared by every step.
 */
package br.com.belrevik.censi.module.meta.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.belrevik.censi.R;
import br.com.belrevik.censi.common.util.DefaultDateFormatters;
import br.com.belrevik.censi.model.RepresentanteMeta;
import br.com.belrevik.censi.module.meta.MetaController;
import br.com.belrevik.censi.module.titles.TitulosListFragment;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.view.ColumnChartView;
import lecho.lib.hellocharts.view.PieChartView;

import belrevik.mrplibrary.android.components.DialogBuilder;
import belrevik.mrplibrary.android.components.EditTextMS;
import belrevik.mrplibrary.android.components.LabelMS;
import belrevik.mrplibrary.android.fragment.AbstractFragment;
import belrevik.mrplibrary.android.utils.StringUtils;

public class MetaFragment extends AbstractFragment {

    public static String WHERE_TITULOS_PERIODO="WHERE_TITULOS_PERIODO";
    public static String WHERE_TITULOS_PAGA="WHERE_TITULOS_PAGA";
    public static String WHERE_TITULOS_RESTANTES="WHERE_TITULOS_RESTANTES";


    /**
     * Shows the selected month as "month year" text and opens the period chooser when tapped.
     */
    private EditTextMS edPeriodo;
    private LabelMS edMeta;
    private LabelMS edRealizados;
    private LabelMS edFaturados;

    private PieChartView pieChart;
    private ColumnChartView columnChart;

    private ColumnChartData columnData;

    /**
     * Null when the controller returns no target for the month; its value is a string that is
     * parsed in refreshView and in the bar chart.
     */
    private RepresentanteMeta meta;
    private MetaController controller;
    /**
     * The month being shown. On the first load it defaults to the first day of the current month
     * at midnight, and it is also passed to the titles list.
     */
    private Calendar periodo;
    /**
     * Filled by doInBackground. totalCommissao is not queried but summed from the paid and
     * remaining commission.
     */
    private double totalFaturado,totalRealizado,totalCommissao,totalComissaoPaga,totalComissaoRestante;
    private int quantidadePedidosNaoSincronizados,quantidadePedidosHistorico;
    /**
     * Holds the failure from the last load so onPostExecute can report it after the view is
     * refreshed; it is cleared at the start of every load.
     */
    private Exception erroCarregamento;

    private RelativeLayout rlMostrarMais;
    private ImageView iconMostrarMais;

    private TextView txtVlrComissaoPrevista;
    private TextView txtVlrComissaoRestante;
    private TextView txtVlrComissaoPaga;
    private RelativeLayout rlComissoes;
    private TextView txtVerTitulosRestantes;
    private TextView txtVerTitulosPaga;

    public MetaFragment() {
            layoutId = R.layout.fragment_meta;
    }

    @Override
    protected void initComponent(View rootView) {
        try {
            ((TextView) rootView.findViewById(R.id.titulo)).setText(getString(R.string.meta_titulo));
            edPeriodo = (EditTextMS) rootView.findViewById(R.id.fragmentMeta_periodo);
            edMeta = (LabelMS) rootView.findViewById(R.id.fragmentMeta_meta);
            edRealizados = (LabelMS) rootView.findViewById(R.id.fragmentMeta_realizados);
            edFaturados = (LabelMS) rootView.findViewById(R.id.fragmentMeta_faturados);
            pieChart = (PieChartView) rootView.findViewById(R.id.fragmentMeta_pieChart);
            columnChart = (ColumnChartView) rootView.findViewById(R.id.fragmentMeta_columnChart);
            rlMostrarMais = (RelativeLayout)rootView.findViewById(R.id.fragmentMeta_mostra_mais);
            txtVlrComissaoPrevista = (TextView)rootView.findViewById(R.id.fragmentMeta_valor_comissao_prevista);
            txtVlrComissaoRestante = (TextView)rootView.findViewById(R.id.fragmentMeta_valor_comissao_restante);
            txtVlrComissaoPaga = (TextView)rootView.findViewById(R.id.fragmentMeta_valor_comissao_paga);
            iconMostrarMais = (ImageView)rootView.findViewById(R.id.fragmentMeta_icon_mostra_mais);
            rlComissoes = (RelativeLayout) rootView.findViewById(R.id.fragmentMeta_rl_comissoes);
            txtVerTitulosRestantes = (TextView)rootView.findViewById(R.id.fragmentMeta_ver_titulos_comissao_restante);
            txtVerTitulosPaga = (TextView)rootView.findViewById(R.id.fragmentMeta_ver_titulos_comissao_paga);
            //Seta um tamanho fixo para os gráficos
            int widthDisplay = getActivity().getWindowManager().getDefaultDisplay().getWidth();
            // Each chart gets half the screen width minus 40 pixels, so two can sit side by side;
            // e.g. a 1080-pixel display gives (1080/2) - 40 = 500.
            widthDisplay = (widthDisplay/2) - 40;

            //Pie Chart
            pieChart.getLayoutParams().width = widthDisplay;
            // Height equals width, so both charts are square.
            pieChart.getLayoutParams().height = widthDisplay;

            //Column Chart
            columnChart.getLayoutParams().width = widthDisplay;
            columnChart.getLayoutParams().height = widthDisplay;

        } catch (Exception e) {
            // A failure while binding views or sizing charts is shown in an error dialog rather
            // than crashing the fragment.
            DialogBuilder.e(getContext(), e);
        }

    }

    @Override
    protected void initListeners() {
        try {
            edPeriodo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickPeriodo();
                }
            });
        } catch (Exception e) {
            DialogBuilder.e(getContext(), e);
        }
        rlMostrarMais.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the commission panel between GONE and VISIBLE; the arrow is turned 180
                // degrees while the panel is open and reset to 0 when it closes.
                if(rlComissoes.getVisibility() == View.GONE){
                    rlComissoes.setVisibility(View.VISIBLE);
                    iconMostrarMais.setRotation(180);
                }else{
                    rlComissoes.setVisibility(View.GONE);
                    iconMostrarMais.setRotation(0);
                }
            }
        });

        txtVerTitulosRestantes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the titles list for the current periodo with the code "A", the same screen
                // the "paga" link opens with "L".
                switchContent(TitulosListFragment.getInstance(periodo, "A"),true);
            }
        });

        txtVerTitulosPaga.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchContent(TitulosListFragment.getInstance(periodo, "L"),true);
            }
        });

    }

    @Override
    protected void initData() {
         // Starts the load; doInBackground and onPostExecute below are its two halves.
         doBackgroundTask();
    }

    private void popularGraficoBarra(){
        // Starts the data animation first, then sets new data or clears the chart, so the bars
        // animate on every refresh.
        columnChart.startDataAnimation();
        // The chart is built when either total is positive or a target exists. Otherwise its data
        // is set to null, which clears bars left from an earlier month.
        if(totalFaturado > 0 || totalRealizado > 0 || meta!=null) {
            List<Column> columns = new ArrayList<Column>();
            Float totalMeta = (float) 0.0;
            if(meta != null && !StringUtils.isNullOrEmpty(meta.getValorMeta())){
                // A target string that is not numeric throws here; refreshView catches it and
                // shows the error dialog.
                totalMeta = Float.parseFloat(meta.getValorMeta());
            }

            //Meta
            List<SubcolumnValue> valuesMeta = new ArrayList<SubcolumnValue>();
            valuesMeta.add(new SubcolumnValue((float) totalMeta, getResources().getColor(R.color.status_yellow)));
            Column columnMeta = new Column(valuesMeta);
            columnMeta.setHasLabels(true);
            columnMeta.setHasLabelsOnlyForSelected(false);
            columns.add(columnMeta);

            //Realizado
            List<SubcolumnValue> valuesRealizado = new ArrayList<SubcolumnValue>();
            valuesRealizado.add(new SubcolumnValue((float) totalRealizado, getResources().getColor(R.color.status_hoki)));
            Column columnRealizado = new Column(valuesRealizado);
            columnRealizado.setHasLabels(true);
            columnRealizado.setHasLabelsOnlyForSelected(false);
            columns.add(columnRealizado);

            //Faturado
            List<SubcolumnValue> valuesFaturado = new ArrayList<SubcolumnValue>();
            valuesFaturado.add(new SubcolumnValue((float) totalFaturado, getResources().getColor(R.color.status_blue)));
            Column columnFaturado = new Column(valuesFaturado);
            columnFaturado.setHasLabels(true);
            columnFaturado.setHasLabelsOnlyForSelected(false);
            columns.add(columnFaturado);

            //Falta Realizar
            Float falta = totalMeta - (float) totalRealizado;
            // An exceeded target is clamped, e.g. 1000 - 1200 = -200 becomes 0, so the bar never
            // goes negative.
            falta = falta < 0L ? 0L : falta;
            List<SubcolumnValue> valuesRestante = new ArrayList<SubcolumnValue>();
            valuesRestante.add(new SubcolumnValue(falta, getResources().getColor(R.color.status_red)));
            Column columnRestante = new Column(valuesRestante);
            columnRestante.setHasLabels(true);
            columnRestante.setHasLabelsOnlyForSelected(false);
            columns.add(columnRestante);

            // Bars appear in the order target, realized, invoiced, remaining, each with its label
            // always visible.
            ColumnChartData data = new ColumnChartData(columns);
            Axis axisX = new Axis();
            Axis axisY = new Axis().setHasLines(true);
            data.setAxisXBottom(axisX);
            data.setAxisYLeft(axisY);

            columnChart.setColumnChartData(data);
        }else{
            columnChart.setColumnChartData(null);
        }
        //Desabilita rolagem e zoom do gráfico
        columnChart.setScrollEnabled(false);
        columnChart.setHorizontalScrollBarEnabled(false);
        columnChart.setVerticalScrollBarEnabled(false);
        columnChart.setZoomEnabled(false);

    }

    private void popularGraficoPizza(){
        pieChart.startDataAnimation();
        // Two slices are drawn, history orders in blue and unsynced orders in lime green, only
        // when at least one count is positive; otherwise the chart is cleared.
        if(quantidadePedidosHistorico > 0 || quantidadePedidosNaoSincronizados > 0) {
            List<SliceValue> slices = new ArrayList<>();
            slices.add(new SliceValue(quantidadePedidosHistorico, getResources().getColor(R.color.status_blue)));
            slices.add(new SliceValue(quantidadePedidosNaoSincronizados,getResources().getColor(R.color.lime_green)));

            PieChartData data = new PieChartData(slices);
            data.setHasLabels(true);


            pieChart.setPieChartData(data);
        }else{
            pieChart.setPieChartData(null);
        }
    }

    @Override
    public Void doInBackground() {
        try {

            erroCarregamento = null;
            // The default applies only while periodo is null, so a month picked in the dialog is
            // kept on later loads.
            if(periodo==null) {
                periodo = GregorianCalendar.getInstance();
                periodo.set(Calendar.DAY_OF_MONTH,1);
                periodo.set(Calendar.HOUR_OF_DAY,0);
                periodo.set(Calendar.MINUTE,0);
                periodo.set(Calendar.SECOND,0);
                periodo.set(Calendar.MILLISECOND,0);
            }

            // A new controller is created on each load. onClickPeriodo uses this field, so tapping
            // the period before the first load reaches this line fails and ends in that method's
            // error dialog.
            controller = new MetaController();

            meta = controller.consultarMetaRepresentante(periodo);
            totalRealizado = controller.consultarTotalRealizado(periodo);
            totalFaturado = controller.consultarTotalFaturado(periodo);
            totalComissaoRestante =  controller.consultarTotalComissaoRestante(periodo);
            totalComissaoPaga =  controller.consultarTotalComissaoPaga(periodo);
            // E.g. 300 paid and 200 remaining give an expected commission of 500.
            totalCommissao = totalComissaoPaga + totalComissaoRestante;
            quantidadePedidosNaoSincronizados = controller.consultarQuantidadePedidosNaoSincronizados(periodo);
            quantidadePedidosHistorico = controller.consultarQuantidadePedidoHistorico(periodo);
        } catch (Exception e) {
            // Any failure here is logged and reported in onPostExecute. The fields keep their previous values, or their
            // defaults on the first run, and refreshView still shows them.
            e.printStackTrace();
            erroCarregamento = e;
        }
        return null;
    }

    @Override
    public void onPostExecute() {
        try {
            // The view is refreshed even after a failed load, then the stored error is shown.
            refreshView();
            // getContext is checked because the fragment may no longer be attached when the load
            // finishes.
            if(erroCarregamento != null && getContext() != null)
                DialogBuilder.e(getContext(), erroCarregamento);
        } catch (Exception e) {
            if(getContext() != null)
                DialogBuilder.e(getContext(), e);
        }
    }

    public void refreshView(){
        try {
            // Builds the "month year" label from periodo; onClickPeriodo builds its list entries
            // in the same way, so the two match.
            String mesEAno = DefaultDateFormatters.getMonth(periodo.get(Calendar.MONTH)).concat(" ").concat(String.valueOf(periodo.get(Calendar.YEAR)));
            edPeriodo.setText(mesEAno);
            double totalMeta = 0;
            if(meta!=null && !StringUtils.isNullOrEmpty(meta.getValorMeta())){
                // Parsed as a double for the label, while the bar chart parses the same string as
                // a float.
                totalMeta = Double.valueOf(meta.getValorMeta());
            }
            // Every amount uses the monetario_float2 format string with a double argument.
            edMeta.setText(getString(R.string.monetario_float2,totalMeta));
            edFaturados.setText(getString(R.string.monetario_float2,totalFaturado));
            edRealizados.setText(getString(R.string.monetario_float2,totalRealizado));

            popularGraficoBarra();
            popularGraficoPizza();

            txtVlrComissaoPrevista.setText(getString(R.string.monetario_float2,totalCommissao));

            txtVlrComissaoPaga.setText(getString(R.string.monetario_float2,totalComissaoPaga));
            txtVlrComissaoRestante.setText(getString(R.string.monetario_float2,totalComissaoRestante));
        } catch (Exception e) {
            if(getContext() != null)
                DialogBuilder.e(getContext(), e);
        }
    }

    private void onClickPeriodo() {
        try {
            // The periods come from the controller and are shown in array order. periodos is built
            // in parallel, so the picked index maps straight back to months[which].
            final Calendar[] months = controller.consultarPeriodos();
            final String[] periodos = new String[months.length];
            // Passed as the preselected choice. It marks the entry whose month and year equal
            // periodo.
            int indexSelected = -1;
            for (int i = 0; i < months.length; i++) {
                String mesEAno = DefaultDateFormatters.getMonth(months[i].get(Calendar.MONTH)).concat(" ").concat(String.valueOf(months[i].get(Calendar.YEAR)));
                periodos[i] = mesEAno;
                // Month and year are compared. indexSelected stays -1 when no entry matches, and a
                // later match overwrites an earlier one.
                if (months[i].get(Calendar.MONTH) == periodo.get(Calendar.MONTH)
                        && months[i].get(Calendar.YEAR) == periodo.get(Calendar.YEAR)) {
                    indexSelected = i;
                }
            }
            MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext());
            builder.title(getString(R.string.meta_periodo));
            builder.items(periodos);
            // The chooser opens with indexSelected marked. Picking an entry reloads every value
            // for that month.
            builder.itemsCallbackSingleChoice(indexSelected, new MaterialDialog.ListCallbackSingleChoice() {
                @Override
                public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                    try {
                        // months is final so the callback can read it. The chosen Calendar
                        // replaces periodo and a full reload follows, which also recreates the
                        // controller.
                        periodo = months[which];
                        doBackgroundTask();
                    } catch (Exception e) {
                        DialogBuilder.e(getContext(), e);
                    }
                    return false;
                }
            });
            builder.show();
        } catch (Exception e) {
            DialogBuilder.e(getContext(), e);
        }
    }
}
