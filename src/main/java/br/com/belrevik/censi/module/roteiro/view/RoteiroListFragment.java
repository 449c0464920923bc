/*
 * Lists the routes for the current date in two lists, open and concluded, narrowed by the search
 * bar's text. A load runs from initData, on every change of the search text and after a delete.
 * Each load queries RoteiroManager twice with new Date(), filtro and a true or false flag, and
 * builds one adapter per result. onPostExecute then attaches both adapters and hides each section
 * header whose list is empty. Adapter callbacks open the add or edit screen, delete a route and
 * reload, or open RoteiroTabsFragment for the chosen route.
 */
package br.com.belrevik.censi.module.roteiro.view;

import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.belrevik.censi.R;
import br.com.belrevik.censi.model.Roteiro;
import br.com.belrevik.censi.module.roteiro.service.RoteiroManager;
import br.com.belrevik.censi.module.roteiro.view.adapter.RoteiroListAdapter;

import java.util.Date;
import java.util.List;

import belrevik.mrplibrary.android.components.DialogBuilder;
import belrevik.mrplibrary.android.fragment.AbstractFragment;

public class RoteiroListFragment extends AbstractFragment implements  RoteiroListAdapter.RoteiroListListener{

    private RecyclerView rvRoteiroAberto;
    private RecyclerView rvRoteiroConcluido;
    private TextView tvTitle;
    /**
     * The section headers are kept as plain Views because onPostExecute only toggles their
     * visibility.
     */
    private View tvRoteiroAberto;
    private View tvRoteiroConcluido;
    private View fab;
    private SearchView edSearchBar;

    /*
     * Search bar filter
     */
    public String filtro;

    /*
     * Exception
     */
    private Exception exception;

    /**
     * doInBackground builds these and onPostExecute attaches them to the two RecyclerViews.
     */
    private RoteiroListAdapter adapterRoteiroAberto;
    private RoteiroListAdapter adapterRoteiroConcluido;

    /**
     * Created lazily in doInBackground. onExcluirRoteiro uses it directly, so it depends on a load
     * having run first; initData starts one.
     */
    private RoteiroManager controller;

    public RoteiroListFragment() {
        layoutId = R.layout.fragment_roteiro_list;
    }

    @Override
    protected void initComponent(View view) {

        try{

            // Instanciar componentes
            rvRoteiroAberto = view.findViewById(R.id.fragmentRotaList_rvRoteiroAberto);

            rvRoteiroConcluido = view.findViewById(R.id.fragmentRotaList_rvRoteiroConcluido);

            tvTitle = view.findViewById(R.id.titulo);

            tvRoteiroAberto = view.findViewById(R.id.fragmentRoteiro_tvAberto);
            tvRoteiroConcluido = view.findViewById(R.id.fragmentRotaList_tvConcluido);

            fab = view.findViewById(R.id.fragmentRotaList_fab);
            edSearchBar = view.findViewById(R.id.search_bar);

            // Only the open list is marked as fixed size.
            rvRoteiroAberto.setHasFixedSize(true);

            LinearLayoutManager layoutManagerAberto = new LinearLayoutManager(getContext());

            rvRoteiroAberto.setLayoutManager(layoutManagerAberto);

            LinearLayoutManager layoutManagerConcluido = new LinearLayoutManager(getContext());

            rvRoteiroConcluido.setLayoutManager(layoutManagerConcluido);

        }catch (Exception ex){
            DialogBuilder.e(getContext(), ex);
        }

    }

    @Override
    protected void initListeners() {

        try{

            // Listener to open the Add Roteiro Fragment
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAdicionarRoteiro();
                }
            });

            edSearchBar.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Returning false leaves submit to the SearchView itself; the filtering
                    // already happens on each change below.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Get the new string in the SearchBox
                    filtro = newText;

                    // Populate Open and Closed Roteiro Lists
                    doBackgroundTask();

                    // Returning true marks the change as handled. Every keystroke starts a new
                    // pair of queries.
                    return true;
                }
            });

        }catch (Exception ex){
            DialogBuilder.e(getContext(), ex);
        }

    }

    /**
     * Open the "Add Roteiro" Fragment
     */
    private void onAdicionarRoteiro(){

        try{

            // Opens the add screen by class, with no route; editing passes an instance built from
            // a route.
            switchContent(RoteiroAddFragment.class, true);

        }catch (Exception ex){
            DialogBuilder.e(getContext(), ex);
        }

    }

    @Override
    protected void initData() {

        try{

            tvTitle.setText(getString(R.string.roteiro));

            // Populate Open and Closed Roteiro Lists
            doBackgroundTask();

        }catch (Exception ex){
            DialogBuilder.e(getContext(), ex);
        }
    }

    @Override
    public Void doInBackground() {

        try{

            // Cleared first so that an earlier failure is not shown again after a successful load.
            exception = null;

            if (controller == null)
                controller = new RoteiroManager();

            // The true flag fills the open list and false fills the concluded one. Each call takes
            // its own new Date(), and filtro is null until the user types.
            List<Roteiro> roteiroAbertoList = controller.consultarRoteiro(new Date(), filtro, true);
            List<Roteiro> roteiroConcluidoList = controller.consultarRoteiro(new Date(), filtro, false);

            adapterRoteiroAberto = new RoteiroListAdapter(roteiroAbertoList, this);
            adapterRoteiroConcluido = new RoteiroListAdapter(roteiroConcluidoList, this);

        }catch (Exception ex){
            exception = ex;
        }
        return null;
    }

    @Override
    public void onPostExecute() {

        // On failure the previous adapters stay attached.
        if (exception!=null)
            DialogBuilder.e(getContext(), exception);
        else
        {
            rvRoteiroAberto.setAdapter(adapterRoteiroAberto);
            rvRoteiroConcluido.setAdapter(adapterRoteiroConcluido);

            // A header is hidden when its list has zero items. For example, with no open routes
            // only the concluded header and its list remain visible.
            if (adapterRoteiroAberto.getItemCount() == 0)
                tvRoteiroAberto.setVisibility(View.GONE);
            else
                tvRoteiroAberto.setVisibility(View.VISIBLE);

            if (adapterRoteiroConcluido.getItemCount() == 0)
                tvRoteiroConcluido.setVisibility(View.GONE);
            else
                tvRoteiroConcluido.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onEditarRoteiro(Roteiro roteiro) {
        try{

            switchContent(RoteiroAddFragment.getInstance(roteiro), true);

        }catch (Exception ex){
            DialogBuilder.e(getContext(), ex);
        }
    }

    @Override
    public void onExcluirRoteiro(Roteiro roteiro) {

        try{

            // After deleting, initData resets the title and reloads both lists with the current
            // filter.
            controller.excluirRoteiro(roteiro);

            initData();

        }catch (Exception ex){
            DialogBuilder.e(getContext(), ex);
        }
    }


    /**
     * Open the given Roteiro events
     * @param roteiro
     */
    @Override
    public void onAbrirRoteiro(Roteiro roteiro) {

        try{
            // Open selected Roteiro Events
            switchContent(RoteiroTabsFragment.getInstance(roteiro), true);

        }catch (Exception ex){
            DialogBuilder.e(getContext(), ex);
        }
    }
}
