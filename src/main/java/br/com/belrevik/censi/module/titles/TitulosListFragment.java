/*
 * Screen that lists titles, newest emission date first. getInstance can fix default conditions: a
 * prefix match on the status code and a due-date range for one year. These are stored in
 * filtrosDefault and AND-ed into every query. Tapping the filter icon opens FiltroTitulosDialog,
 * seeded with the last chosen filter. On confirm, the list is rebuilt from a fresh query that
 * combines those choices with the defaults, and a new adapter is installed. The adapter is kept in
 * a field, so initComponent reattaches the current list when the view is recreated.
 */
package br.com.belrevik.censi.module.titles;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import br.com.belrevik.censi.R;
import br.com.belrevik.censi.common.CensiApplication;
import br.com.belrevik.censi.common.model.dao.DaoFactory;
import br.com.belrevik.censi.model.StatusTitulos;
import br.com.belrevik.censi.model.Titulos;
import br.com.belrevik.censi.model.dao.TitulosDao;
import br.com.belrevik.censi.module.meta.MetaController;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import belrevik.mrplibrary.android.fragment.AbstractFragment;
import belrevik.mrplibrary.android.utils.StringUtils;

public class TitulosListFragment extends AbstractFragment {
    private static final String DIALOG_FILTRO_TITULOS = "DIALOG_FILTRO_TITULOS";
    private ListView listView;
    private TitulosListAdapter titlesListAdapter;
    private List<WhereCondition> filtrosDefault;

    private Date filtroDataInicial;
    private Date filtroDataFinal;
    private StatusTitulos filtroStatus;
    private ImageView filtroGeral;

    public TitulosListFragment() {
        // The layout id is read by AbstractFragment when it inflates the view.
        this.layoutId = R.layout.fragment_titles;
    }

    @Override
    protected void initListeners() {
    }

    public List<Titulos> getAll() {
        final QueryBuilder<Titulos> queryTitulosBuilder = DaoFactory.getInstance().getTitulosDao().queryBuilder();
        // Each where call adds one more condition, and greenDAO joins them with AND, so every
        // default condition must hold.
        if (this.filtrosDefault != null && !this.filtrosDefault.isEmpty()) {
            for (final WhereCondition whereCondition : this.filtrosDefault) {
                queryTitulosBuilder.where(whereCondition);
            }
        }
        final List<Titulos> titulosList = queryTitulosBuilder.orderDesc(TitulosDao.Properties.DataEmissao).list();
        return titulosList;
    }

    @Override
    protected void initComponent(final View view) {

        this.filtroGeral = (ImageView) view.findViewById(R.id.titulo_layout__imageview_filtro);

        this.filtroGeral.setVisibility(View.VISIBLE);

        this.listView = (ListView) view.findViewById(R.id.fragment_titles__listview_main);
        // An adapter already exists when getInstance built one or when a filter was applied. It is
        // reattached as is, and the query is not run again.
        if (this.titlesListAdapter != null) {
            this.listView.setAdapter(this.titlesListAdapter);
        } else {
            ((TextView) view.findViewById(R.id.titulo)).setText(this.getString(R.string.titles));
            final List<Titulos> titulosList = this.getAll();
            // The adapter is built with the application context, not with the activity.
            this.titlesListAdapter = new TitulosListAdapter(CensiApplication.getAppContext(), titulosList);

            this.listView.setAdapter(this.titlesListAdapter);
        }
    }

    @Override
    protected void initData() {

        this.filtroGeral.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // The dialog receives the current filter fields, so it reopens showing the last
                // filter the user confirmed.
                FiltroTitulosDialog.getInstance(new FiltroTitulosDialog.FiltroTitulosDialogListener() {

                    @Override
                    public void setFilterConditions(final StatusTitulos statusFiltro, final Date dataInicialFiltro, final Date dataFinalFiltro) {

                        // A new query is built on each confirm, so an earlier user filter does not
                        // carry over; only the default conditions are added again.
                        final QueryBuilder<Titulos> queryTitulosBuilder = DaoFactory.getInstance().getTitulosDao().queryBuilder();
                        TitulosListFragment.this.filtroStatus = statusFiltro;
                        if (statusFiltro != null) {
                            queryTitulosBuilder.where(TitulosDao.Properties.SituacaoType.eq(statusFiltro.getSituacao()));
                        }
                        TitulosListFragment.this.filtroDataInicial = dataInicialFiltro;
                        if (dataInicialFiltro != null) {
                            // Both date bounds are inclusive: ge for the start and le for the end.
                            // A title due exactly on either date is listed.
                            queryTitulosBuilder.where(TitulosDao.Properties.Vencimento.ge(dataInicialFiltro));
                        }
                        TitulosListFragment.this.filtroDataFinal = dataFinalFiltro;
                        if (dataFinalFiltro != null) {
                            queryTitulosBuilder.where(TitulosDao.Properties.Vencimento.le(dataFinalFiltro));
                        }
                        // The default conditions are applied again here, so the user's filter only
                        // narrows the scope getInstance set and never widens it.
                        if (TitulosListFragment.this.filtrosDefault != null && !TitulosListFragment.this.filtrosDefault.isEmpty()) {
                            for (final WhereCondition whereCondition : TitulosListFragment.this.filtrosDefault) {
                                queryTitulosBuilder.where(whereCondition);
                            }
                        }
                        queryTitulosBuilder.orderDesc(TitulosDao.Properties.DataEmissao);
                        // titlesListAdapter keeps the filtered adapter, and initComponent
                        // sets that one again.
                        TitulosListFragment.this.titlesListAdapter = new TitulosListAdapter(CensiApplication.getAppContext(), queryTitulosBuilder.list());
                        TitulosListFragment.this.listView.setAdapter(TitulosListFragment.this.titlesListAdapter);

                    }
                }, TitulosListFragment.this.filtroStatus, TitulosListFragment.this.filtroDataInicial, TitulosListFragment.this.filtroDataFinal).show(
                        TitulosListFragment.this.getActivity().getSupportFragmentManager().beginTransaction(), TitulosListFragment.DIALOG_FILTRO_TITULOS);

            }
        });

    }

    /**
     * Builds the fragment with its default conditions and loads the list at once. Both parameters
     * are optional: a null or empty situacao and a null ano add no condition.
     */
    public static TitulosListFragment getInstance(final Calendar ano, final String situacao) {
        final TitulosListFragment titulosListFragment = new TitulosListFragment();
        titulosListFragment.filtrosDefault = new ArrayList<WhereCondition>();
        if (!StringUtils.isNullOrEmpty(situacao)) {
            // The status condition is a prefix match. For example, situacao "A" becomes LIKE 'A%'
            // and matches every code that starts with A.
            titulosListFragment.filtrosDefault.add(TitulosDao.Properties.SituacaoType.like(situacao + "%"));
        }
        if (ano != null) {
            // The end of the year comes from MetaController.getUltimoDia, and the start is ano's
            // own time.
            final Calendar ultimoDiaAno = MetaController.getUltimoDia(ano);
            final long dataInicioIntervalo = ano.getTime().getTime();
            final long dataFimIntervalo = ultimoDiaAno.getTime().getTime();
            // The range is written as raw SQL that compares the column with millisecond values
            // from getTime. The end bound uses <, so it is exclusive, unlike the inclusive bounds
            // of the dialog filter.
            final StringBuilder builder = new StringBuilder();
            builder.append(TitulosDao.Properties.Vencimento.columnName);
            builder.append(" >= ");
            builder.append(dataInicioIntervalo);
            builder.append(" AND ");
            builder.append(TitulosDao.Properties.Vencimento.columnName);
            builder.append(" < ");
            builder.append(dataFimIntervalo);
            final WhereCondition.StringCondition condition = new WhereCondition.StringCondition(builder.toString());
            titulosListFragment.filtrosDefault.add(condition);
        }

        // The list is queried while the fragment is being constructed, so the first initComponent
        // call takes the reuse branch and attaches this adapter.
        titulosListFragment.titlesListAdapter = new TitulosListAdapter(CensiApplication.getAppContext(), titulosListFragment.getAll());
        return titulosListFragment;
    }
}
