/*
 * Shows the banners stored in the local database in a two-column grid and opens a banner's link
 * when it is tapped. initComponent styles the window, sizes the footer image and starts the
 * background task. doInBackground then queries the banners and builds the adapter off the UI
 * thread, and onPostExecute attaches it to the list. On resume, while no banners are shown,
 * initData offers an app update, checks the representative through LoginWebService and runs the
 * new-version script check. A login failure logs the user out and opens the login screen.
 */
package br.com.belrevik.censi.module.banner.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.belrevik.censi.R;
import br.com.belrevik.censi.common.CensiApplication;
import br.com.belrevik.censi.common.model.dao.DaoFactory;
import br.com.belrevik.censi.controller.representante.RepresentanteController;
import br.com.belrevik.censi.model.Banners;
import br.com.belrevik.censi.model.dao.BannersDao;
import br.com.belrevik.censi.model.enums.EnumSimNao;
import br.com.belrevik.censi.model.enums.EnumSituacao;
import br.com.belrevik.censi.module.banner.view.helper.BannerAdapter;
import br.com.belrevik.censi.module.sincronismo.service.AbstractSynchronism;
import br.com.belrevik.censi.module.sincronismo.service.SynchronizationService;
import br.com.belrevik.censi.module.sincronismo.service.module.BannersSincronismo;
import br.com.belrevik.censi.module.usuario.service.LoginWebService;
import br.com.belrevik.censi.module.usuario.view.LoginActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import belrevik.mrplibrary.android.components.DialogBuilder;
import belrevik.mrplibrary.android.fragment.AbstractFragment;

/**
 * Acts as the banner click listener and as the listener for synchronization and login web service
 * results.
 */
public class BannerFragment extends AbstractFragment
        implements BannerAdapter.BannerAdapterListener, SynchronizationService.ISynchronizationStatusListener, LoginWebService.ILoginWebServiceListener {

    ///////////////////
    //    COMPONENTS   //
    ///////////////////
    private RecyclerView recyclerView;
    /**
     * Null until doInBackground runs; onResume and actionSelected test it.
     */
    private BannerAdapter adapter;
    /**
     * Footer image, shown only when ajustaRodape finds enough vertical space for it.
     */
    private ImageView rodape;

    public BannerFragment() {
        // The layout id is stored in the inherited field before any view is created.
        this.layoutId = R.layout.fragment_banner;
    }

    @Override
    protected void initComponent(View view) {

        // Window status bar colours can only be set from API 21 on, so older devices keep their
        // default bar.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.clearFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(
                    WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(
                    ContextCompat.getColor(getActivity(),
                            R.color.colorPrimary));
        }

        // The shared title bar included in the layout is hidden on this screen.
        view.findViewById(R.id.layout_titulo).setVisibility(View.GONE);

        this.rodape = (ImageView) view.findViewById(R.id.fragment_banner__img_rodape);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.fragment_banner__recyclerview_list);

        // Two columns laid out top to bottom.
        GridLayoutManager layout = new GridLayoutManager(getActivity(), 2);
        layout.setOrientation(GridLayoutManager.VERTICAL);
        this.recyclerView.setLayoutManager(layout);

        this.ajustaRodape();

        this.doBackgroundTask();
    }

    private void ajustaRodape() {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);

        int alturaTela = metrics.heightPixels;
        // Space left below the grid: screen height minus 1.22 times the screen width, converted to
        // dp, less a 70 dp margin. For a 1080x1920 screen at density 3: 1920 - 1318 = 602 px, 602
        // / 3 rounds to 201 dp, and 201 - 70 gives 131 dp.
        int alturaC = Math.round(alturaTela - Math.round((metrics.widthPixels * 1.22f)));
        alturaC = Math.round(alturaC / metrics.density);
        alturaC = alturaC - 70;

        // The footer is shown only when more than 60 dp remain; otherwise its visibility is left
        // as the layout sets it. In the example above, 131 dp becomes 393 px of height across the
        // full 1080 px width.
        if (alturaC > 60) {
            alturaC = Math.round(alturaC * metrics.density);
            this.rodape.getLayoutParams().height = alturaC;
            this.rodape.getLayoutParams().width = metrics.widthPixels;

            this.rodape.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            this.rodape.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The checks in initData run again on every resume while the adapter is missing or holds
        // no banners.
        if (adapter == null || adapter.getItemCount() == 0) {
            initData();
        }
    }

    private void requestBanners() {
        List<AbstractSynchronism> lista = new ArrayList<>();
        lista.add(new BannersSincronismo(false));

        new SynchronizationService(lista, this).execute();
    }

    private void actionSelected(final Banners banner) {
        // A tap before the adapter exists is ignored.
        if (adapter == null) {
            return;
        }
        // The banner link is handed to any activity that can view it. Any exception from parsing
        // the link or starting the activity is only logged, so a bad link does nothing.
        try {
            String uri = banner.getLink();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(uri));
            startActivity(intent);
        } catch (Exception e) {
            Log.e("Exception", String.valueOf(e));
        }
    }

    @Override
    protected void initData() {
        // The update check, the representative check and the script check run in this order. An
        // exception escaping them stops the remaining steps and is shown in a dialog if the
        // fragment is still attached.
        try {
            this.verificarVersao();
            this.verificaRepresentante();
            CensiApplication.verificaScriptNovaVersao();
        } catch (Exception ex) {
            if (this.getContext() != null) {
                DialogBuilder.e(this.getContext(), ex);
            }
        }
    }

    private void verificaRepresentante() {
        try {
            // The representative's ERP id is sent as a string, and this fragment is the listener
            // that receives the response.
            new LoginWebService(this, String.valueOf(CensiApplication.getRepresentante().getErpid()));
        } catch (Exception e) {
            Log.e("Exception", String.valueOf(e));
        }

    }

    private void verificarVersao() {
        try {
            // The update offer is made only when no synchronization is pending and an update
            // exists; otherwise nothing is shown.
            if (!CensiApplication.isSynchronizationRequired()) {
                if(CensiApplication.hasUpdate()){
                    MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext());
                    builder.title(R.string.atualizacao_titulo).
                            content(R.string.atualizacao_content).
                            positiveText(getString(R.string.label_sim)).
                            negativeText(getString(R.string.label_nao)).
                            positiveColor(getResources().getColor(R.color.green)).
                            onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    final String appPackageName = getContext().getPackageName();
                                    try {
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        // Opens the store page for this package; if no activity
                                        // handles it, the plain http form of the same address is
                                        // tried.
                                        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
                                        startActivity(intent);
                                    } catch (ActivityNotFoundException anfe) {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                                    }
                                }
                            }).
                            show();
                }
            }
        } catch (Exception ex) {
            if (this.getContext() != null) {
                DialogBuilder.e(this.getContext(), ex);
            }
        }
    }

    @Override
    public void onClickBanner(Banners banner) {
        this.actionSelected(banner);
    }

    private List<Banners> getBannerList(){

        // An authenticated representative sees banners of type 3, anyone else type 4. Both queries
        // drop rows flagged as deleted and inactive rows, and sort by Ordem ascending.
        if(CensiApplication.isRepresentanteAutenticado()){
            QueryBuilder<Banners> builder = br.com.belrevik.censi.common.model.dao.DaoFactory.getInstance(getContext()).getBannersDao().queryBuilder();
            builder.where(BannersDao.Properties.Tipo.eq(3));
            builder.where(BannersDao.Properties.RowDel.notEq(EnumSimNao.SIM.getId()));
            builder.where(BannersDao.Properties.Status.notEq(EnumSituacao.INATIVO.getValue()));
            builder.orderAsc(BannersDao.Properties.Ordem);

            return builder.list();
        }else{
            QueryBuilder<Banners> builder = br.com.belrevik.censi.common.model.dao.DaoFactory.getInstance(getContext()).getBannersDao().queryBuilder();
            builder.where(BannersDao.Properties.Tipo.eq(4));
            builder.where(BannersDao.Properties.RowDel.notEq(EnumSimNao.SIM.getId()));
            builder.where(BannersDao.Properties.Status.notEq(EnumSituacao.INATIVO.getValue()));
            builder.orderAsc(BannersDao.Properties.Ordem);

            return builder.list();
        }
    }


    @Override
    public Void doInBackground() {
        // The database query runs here, on the background step, and the result is only attached to
        // the RecyclerView in onPostExecute on the UI thread.
        this.adapter = new BannerAdapter(getContext(), this.getBannerList(), this);
        return super.doInBackground();
    }

    @Override
    public void onPostExecute() {
        super.onPostExecute();
        this.recyclerView.setAdapter(this.adapter);
    }

    public static BannerFragment getInstance() {
        return new BannerFragment();
    }

    /**
     * Synchronization callbacks are empty, so the banner list comes only from the local query.
     */
    @Override
    public void onPostSync() {
    }

    @Override
    public void onPostSyncError(Exception exception) {
    }

    @Override
    public void onSyncUpdate(String tabela, int posicao) {
    }

    @Override
    public void onSuccess(String response) {
    }

    /**
     * Any login failure logs the representative out; the login screen is started only while the
     * fragment still has a context.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable e) {
        RepresentanteController controller = new RepresentanteController();
        controller.deslogarUsuario();
        if (this.getContext() != null) {
            startActivity(new Intent(getContext(), LoginActivity.class));
        }
    }

}
