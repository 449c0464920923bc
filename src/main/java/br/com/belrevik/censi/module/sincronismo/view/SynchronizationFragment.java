/*
 * Runs the synchronization screen, which does four things: it starts a full data sync through a
 * dialog fed with an ordered list of sync modules, downloads banner and catalog images behind a
 * progress dialog, shares a zipped copy of the database, and shows the last sync time stored in a
 * parameter row. The "sync all" click builds the module list and hands it, with this fragment as
 * listener, to SynchronizationDialog. onPostSynchronism then offers an app update and refreshes
 * the label. On the older-platform image path, the click handler creates the progress dialog in
 * the dialog field and calls doBackgroundTask; doInBackground reads that same field to set its
 * maximum, advance it and post text. The send-database button is found in initComponent and wired
 * in initListeners, so that lookup must come first.
 */
package br.com.belrevik.censi.module.sincronismo.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentTransaction;

import br.com.belrevik.censi.R;
import br.com.belrevik.censi.common.CensiApplication;
import br.com.belrevik.censi.common.model.dao.DaoFactory;
import br.com.belrevik.censi.controller.banner.BannersController;
import br.com.belrevik.censi.model.Banners;
import br.com.belrevik.censi.model.CategoriaCatalogo;
import br.com.belrevik.censi.model.FotoCatalogo;
import br.com.belrevik.censi.model.Parametro;
import br.com.belrevik.censi.model.ProdutoCatalogo;
import br.com.belrevik.censi.model.dao.ParametroDao;
import br.com.belrevik.censi.model.dao.ProdutoDao;
import br.com.belrevik.censi.model.enums.EnumTipoParametro;
import br.com.belrevik.censi.module.catalogo.service.CatalogoController;
import br.com.belrevik.censi.module.sincronismo.service.AbstractSynchronism;
import br.com.belrevik.censi.module.sincronismo.service.module.BannersSincronismo;
import br.com.belrevik.censi.module.sincronismo.service.module.CategoriaSincronismo;
import br.com.belrevik.censi.module.sincronismo.service.module.ClienteEnvioSincronismo;
import br.com.belrevik.censi.module.sincronismo.service.module.ClienteProdutoSincronismo;
import br.com.belrevik.censi.module.sincronismo.service.module.ClienteSincronismo;
import br.com.belrevik.censi.module.sincronismo.service.module.CondicaoPagamentoSincronismo;
import br.com.belrevik.censi.module.sincronismo.service.module.DescontoSincronismo;
import br.com.belrevik.censi.module.sincronismo.service.module.IcmsOrigemSincronismo;
import br.com.belrevik.censi.module.sincronismo.service.module.IcmsStSincronismo;
import br.com.belrevik.censi.module.sincronismo.service.module.ParametroSincronismo;
import br.com.belrevik.censi.module.sincronismo.service.module.PedidoHistoricoSincronismo;
import br.com.belrevik.censi.module.sincronismo.service.module.PedidoSincronismo;
import br.com.belrevik.censi.module.sincronismo.service.module.ProdutoCatalogoSincronismo;
import br.com.belrevik.censi.module.sincronismo.service.module.ProdutoSincronismo;
import br.com.belrevik.censi.module.sincronismo.service.module.RepresentanteMetaSincronismo;
import br.com.belrevik.censi.module.sincronismo.service.module.RoteiroSincronismo;
import br.com.belrevik.censi.module.sincronismo.service.module.TabelaPrecoSincronismo;
import br.com.belrevik.censi.module.sincronismo.service.module.TitulosSincronismo;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.query.QueryBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import belrevik.mrplibrary.android.components.DialogBuilder;
import belrevik.mrplibrary.android.fragment.AbstractFragment;
import belrevik.mrplibrary.android.utils.StringUtils;
import belrevik.mrplibrary.android.utils.messages.AlertUtils;

/**
 * Implements the sync dialog's listener interface so SynchronizationDialog can report back through
 * onPostSynchronism.
 */
public class SynchronizationFragment extends AbstractFragment implements SynchronizationDialog.SincronizacaoDialogListener {

    /**
     * Label for the last sync time, assigned in initComponent and written only by setText.
     */
    private TextView info;
    /**
     * Send-database button, looked up in initComponent and given its click listener in
     * initListeners.
     */
    private View btnEnviarDatabase;

    /**
     * Image progress dialog, shared between the confirmation click that creates it and
     * doInBackground, which sizes, advances and relabels it; it stays null until the first image
     * sync on the older-platform path.
     */
    private MaterialDialog dialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_synchronization, container, false);
    }

    @Override
    protected void initComponent(@NonNull final View view) {
        try {
            ((TextView) view.findViewById(R.id.titulo)).setText(getString(R.string.sincronizacao));
            info = (TextView) view.findViewById(R.id.fragment_syncronization__textview_info);
            // The label is filled only when the product table has at least one row; with a count
            // of zero it is left untouched.
            if (DaoFactory.getInstance().getProdutoDao().count() > 0) setText();
            btnEnviarDatabase = view.findViewById(R.id.fragment_syncronization__button_send_database);
            final LinearLayout layoutSyncAll = (LinearLayout) view.findViewById(R.id.fragment_syncronization__button_sync_all);
            final LinearLayout layoutSyncImages = (LinearLayout) view.findViewById(R.id.fragment_syncronization__button_sync_images);

            layoutSyncAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Asks for confirmation first; nothing is built or started unless the positive
                    // button is pressed.
                    new MaterialDialog.Builder(getActivity())
                            .title(R.string.confirmation)
                            .content(R.string.synchronizationFragment_perguntaSincronizar)
                            .positiveText(R.string.label_sim)
                            .negativeText(R.string.label_nao)
                            .positiveColor(getResources().getColor(R.color.green))
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    try {
                                        // Modules are added in this exact order and the list is
                                        // passed unchanged to the dialog, so inserting or moving
                                        // one changes the sequence it receives; for instance
                                        // ClienteEnvioSincronismo sits ahead of ClienteSincronismo
                                        // and PedidoSincronismo.
                                        List<AbstractSynchronism> synchronism = new ArrayList<AbstractSynchronism>();
                                        synchronism.add(new ParametroSincronismo());
                                        synchronism.add(new ProdutoSincronismo());
                                        synchronism.add(new CondicaoPagamentoSincronismo());
                                        synchronism.add(new TabelaPrecoSincronismo());
                                        synchronism.add(new DescontoSincronismo());
                                        synchronism.add(new ClienteEnvioSincronismo());
                                        // PedidoSincronismo is the only module constructed with a
                                        // reference to this fragment.
                                        synchronism.add(new PedidoSincronismo(SynchronizationFragment.this));
                                        synchronism.add(new ClienteSincronismo());
                                        synchronism.add(new PedidoHistoricoSincronismo());
                                        synchronism.add(new IcmsStSincronismo());
                                        synchronism.add(new ClienteProdutoSincronismo());
                                        synchronism.add(new CategoriaSincronismo());
                                        synchronism.add(new ProdutoCatalogoSincronismo());
                                        synchronism.add(new BannersSincronismo(false));
                                        synchronism.add(new RepresentanteMetaSincronismo());
                                        synchronism.add(new IcmsOrigemSincronismo());
                                        synchronism.add(new RoteiroSincronismo());
                                        synchronism.add(new TitulosSincronismo());

                                        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                                        // Shown through a fragment transaction under the tag
                                        // TAG_SHOW_DIALOG, with this fragment passed as the
                                        // listener for the post-sync callback.
                                        SynchronizationDialog.getInstance(synchronism, SynchronizationFragment.this).show(ft, "TAG_SHOW_DIALOG");
                                    } catch (Exception e) {
                                        // Failures while building the list or showing the dialog
                                        // are reported as an error alert instead of propagating
                                        // out of the click.
                                        AlertUtils.showError(getContext(), e);
                                    }
                                }
                            }).show();


                }
            });

            layoutSyncImages.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // From Jelly Bean (API 16) on, image sync is handed to
                    // CensiApplication.initImageSync with no confirmation; only older versions use
                    // the progress dialog and doInBackground in this fragment.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        CensiApplication.initImageSync(getContext());
                    } else {
                        new MaterialDialog.Builder(getActivity())
                                .title(R.string.confirmation)
                                .content(R.string.synchronizationFragment_perguntaSincronizarImg)
                                .positiveText(R.string.label_sim)
                                .negativeText(R.string.label_nao)
                                .positiveColor(getResources().getColor(R.color.green))
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        try {
                                            // progress(false, 0, true) gives a determinate bar
                                            // with a placeholder maximum of 0 and min/max shown;
                                            // doInBackground replaces the maximum once item counts
                                            // are known, which is why the dialog is kept in the
                                            // field.
                                            SynchronizationFragment.this.dialog = new MaterialDialog.Builder(getContext())
                                                    .title(R.string.synchronizationFragment_sincronizandoImg)
                                                    .content(R.string.label_aguarde)
                                                    .progress(false, 0, true)
                                                    .show();
                                            // Made non-cancelable for the duration of the
                                            // download; doInBackground turns cancel back on when
                                            // it finishes.
                                            SynchronizationFragment.this.dialog.setCancelable(false);
                                            doBackgroundTask();
                                        } catch (Exception e) {
                                            if (getContext() != null) {
                                                // Errors are shown only while the fragment still has
                                                // a context, since DialogBuilder needs one.
                                                DialogBuilder.e(getContext(), e);
                                            }
                                        }
                                    }
                                }).show();
                    }
                }
            });
        } catch (Exception e) {
            AlertUtils.showError(getContext(), e);
        }
        // Kept outside the try so the title is still set when component setup throws, and skipped
        // when the fragment has no activity.
        if (getActivity() != null) {
            getActivity().setTitle(R.string.synchronizationFragment_title);
        }
    }

    @Override
    protected void initListeners() {
        try {
            // Depends on btnEnviarDatabase having been found in initComponent; if it is null the
            // exception falls to the catch and is shown as an error dialog.
            btnEnviarDatabase.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onEnviarDatabase();
                }
            });

        } catch (Exception e) {
            if (getContext() != null) {
                DialogBuilder.e(getContext(), e);
            }
        }
    }


    /**
     * Zips the database through DaoFactory, exposes the file as a content URI and lets the user
     * pick an app to send it with.
     */
    private void onEnviarDatabase() {
        try {
            final File db = DaoFactory.zipDatabase();
            // The authority string must match a FileProvider declared for the app, or
            // getUriForFile throws IllegalArgumentException, which ends up in the catch below.
            final Uri uri = FileProvider.getUriForFile(getActivity().getApplicationContext(), "belrevik.com.br.censi.provider", db);
            final Intent intentShareFile = new Intent();
            intentShareFile.setAction(Intent.ACTION_SEND);
            // The file travels as EXTRA_STREAM with a zip MIME type so receiving apps can filter
            // on it.
            intentShareFile.putExtra(Intent.EXTRA_STREAM, uri);
            intentShareFile.setType("application/zip");

            // Wrapped in a chooser so the user always picks the target app instead of a saved
            // default.
            startActivity(Intent.createChooser(intentShareFile, getResources().getText(R.string.synchronizationFragment_sendDatabase)));

        } catch (Exception e) {
            if (getContext() != null) {
                DialogBuilder.e(getContext(), e);
            }
        }
    }


    @Override
    protected void initData() {

    }

    /**
     * Called through the listener interface; it chains the update check and the label refresh.
     */
    @Override
    public void onPostSynchronism() {
        try {
            // The update check runs before the label refresh, so if it throws, setText is skipped
            // and only the error dialog appears.
            verificarVersaoApp();
            setText();
        } catch (Exception e) {
            if (getContext() != null) {
                DialogBuilder.e(getContext(), e);
            }
        }
    }

    private void verificarVersaoApp() throws PackageManager.NameNotFoundException {
        // The prompt only appears when CensiApplication reports an update; otherwise the method
        // does nothing.
        if (CensiApplication.hasUpdate()) {
            new MaterialDialog.Builder(getActivity())
                    .title(R.string.atualizacao_titulo)
                    .content(R.string.atualizacao_content)
                    .positiveText(getString(R.string.label_sim))
                    .negativeText(getString(R.string.label_nao))
                    .positiveColor(getResources().getColor(R.color.green))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            String pkg = getActivity().getPackageName();
                            try {
                                // Tries the store's market: URI first; with no app to handle it an
                                // ActivityNotFoundException is thrown and the web store page is
                                // opened instead.
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
                            } catch (ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + pkg)));
                            }
                        }
                    }).show();
        }
    }

    /**
     * Shows the sync timestamp recorded for the product table as the representative last sync
     * time.
     */
    private void setText() {
        ProdutoDao produtoDao = DaoFactory.getInstance().getProdutoDao();

        // The stored value is inserted as-is into the format string; for example a parameter row
        // named after the product table holding a date string makes that string appear in the
        // label, and with no row it appears as empty text.
        info.setText(getString(R.string.sincronismo_ultima_sincronizacao, getDataAtualizacaoByEntity(produtoDao)));

    }

    /**
     * Finds the SYNCHRONISM-type parameter whose name equals the given DAO's table name and
     * returns its value, or an empty string when there is no such row or its value is null.
     */
    public String getDataAtualizacaoByEntity(AbstractDao entity) {
        final String tablename = entity.getTablename();

        QueryBuilder<Parametro> parametroQuery = DaoFactory.getInstance().getDaoParametro().queryBuilder();


        // Both conditions must hold, so a parameter with the same name but another type is
        // ignored.
        parametroQuery.where(ParametroDao.Properties.Nome.eq(tablename), ParametroDao.Properties.Tipo.eq(EnumTipoParametro.SYNCHRONISM.getValue()));

        // greenDAO's unique() returns null for no match and throws when more than one row matches,
        // which reaches the caller's catch.
        Parametro parametro = parametroQuery.unique();
        if (parametro != null && parametro.getValor() != null) {
            return parametro.getValor();
        }
        return "";
    }

    @Override
    public Void doInBackground() {

        try {
            // All four tables are loaded once up front, so the counts used for the maximum match
            // the lists the loops walk.
            final List<Banners> banners = DaoFactory.getInstance().getBannersDao().loadAll();
            final List<FotoCatalogo> fotos = DaoFactory.getInstance().getDaoFotoCatalogo().loadAll();
            final List<ProdutoCatalogo> produtosCatalogo = DaoFactory.getInstance().getDaoProdutoCatalogo().loadAll();
            final List<CategoriaCatalogo> categorias = DaoFactory.getInstance().getDaoCategoriaCatalogo().loadAll();

            BannersController bannersController = new BannersController();
            final CatalogoController catalogoController = new CatalogoController("catalogo");
            final CatalogoController categoriaController = new CatalogoController("categoria");
            final int bannersSize = banners.size();
            final int fotosSize = fotos.size();
            final int catalogosSize = produtosCatalogo.size();
            final int categoriasSize = categorias.size();

            // Each item counts as one step; for example 3 banners, 10 photos, 5 catalog products
            // and 2 categories give a maximum of 20.
            dialog.setMaxProgress(bannersSize + fotosSize + catalogosSize + categoriasSize);


            // Every item increments progress exactly once, skipped or not, so one full pass brings
            // the current value up to the maximum and ends the loop; with all four lists empty the
            // maximum is 0 and the body never runs.
            while (dialog.getCurrentProgress() != dialog.getMaxProgress()) {
                try {

                    // A cancelled dialog stops the work before another pass begins.
                    if (!dialog.isCancelled()) {
                        for (int i = 0; i < banners.size(); i++) {
                            final int finalI = i;
                            // Text changes are posted with runOnUiThread so the view is updated on
                            // the main thread; the shown index is zero-based, so the first banner
                            // of 3 reads as 0 of 3.
                            getActivity().runOnUiThread(new Runnable() {

                                public void run() {
                                    dialog.setContent("Banner " + finalI + " de " + bannersSize);


                                }
                            });

                            // Banners without an image URL are skipped but still counted, keeping
                            // the total consistent with the maximum.
                            if (banners.get(i).getUrlImagem() != null) {


                                Bitmap image = bannersController.getImage(banners.get(i));
                                if (image != null) {
                                    // The image is written only when the download returned a
                                    // bitmap; a null result just moves on.
                                    bannersController.writeOnDisk(banners.get(i), image);
                                }
                            }
                            dialog.incrementProgress(1);
                        }
                        for (int i = 0; i < fotos.size(); i++) {
                            final int finalI = i;
                            getActivity().runOnUiThread(new Runnable() {

                                public void run() {
                                    dialog.setContent("Fotos dos Produtos " + finalI + " de " + fotosSize);

                                }
                            });

                            if (fotos.get(i).getUrl() != null) {
                                // Product photos and catalog covers share the "catalogo"
                                // controller, while category covers use a separate "categoria"
                                // controller.
                                Bitmap image = catalogoController.getImage(fotos.get(i).getUrl());
                                if (image != null) {
                                    catalogoController.writeOnDisk(fotos.get(i).getUrl(), image);
                                }
                            }

                            dialog.incrementProgress(1);
                        }
                        for (int i = 0; i < produtosCatalogo.size(); i++) {
                            final int finalI = i;
                            getActivity().runOnUiThread(new Runnable() {

                                public void run() {
                                    dialog.setContent("Imagens de Capa: Produtos " + finalI + " de " + catalogosSize);

                                }
                            });

                            // Null catalog entries and entries without a mini image are skipped
                            // but still counted.
                            if (produtosCatalogo.get(i) != null && produtosCatalogo.get(i).getImagemMini() != null) {
                                Bitmap image = catalogoController.getImage(produtosCatalogo.get(i).getImagemMini());
                                if (image != null) {
                                    catalogoController.writeOnDisk(produtosCatalogo.get(i).getImagemMini(), image);
                                }
                            }

                            dialog.incrementProgress(1);
                        }
                        for (int i = 0; i < categorias.size(); i++) {
                            final int finalI = i;
                            getActivity().runOnUiThread(new Runnable() {

                                public void run() {
                                    dialog.setContent("Imagens de Capa: Categorias " + finalI + " de " + categoriasSize);

                                }
                            });

                            // Categories are skipped when the image name is null or empty, not
                            // only when null.
                            if (categorias.get(i) != null && !StringUtils.isNullOrEmpty(categorias.get(i).getImagem())) {
                                Bitmap image = categoriaController.getImage(categorias.get(i).getImagem());
                                if (image != null) {
                                    categoriaController.writeOnDisk(categorias.get(i).getImagem(), image);
                                }
                            }

                            dialog.incrementProgress(1);
                        }
                    } else {
                        // Leaves the outer loop at once when the dialog reports cancellation.
                        break;
                    }

                } catch (final Exception e) {
                    // Any failure in an item stops the whole run after showing the error on the UI
                    // thread; items already written stay on disk.
                    getActivity().runOnUiThread(new Runnable() {

                        public void run() {

                            DialogBuilder.e(getContext(), e);
                        }
                    });
                    break;
                }
            }
            // Runs on every exit from the loop, including cancellation and errors, relabelling the
            // dialog and letting the user dismiss it.
            getActivity().runOnUiThread(new Runnable() {

                public void run() {
                    dialog.setContent("Pronto");
                    dialog.setCancelable(true);

                }
            });
        } catch (final Exception e) {
            // The activity is read once and checked for null so the error can still be posted if
            // the fragment is detaching.
            final Activity activity = getActivity();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {

                    public void run() {

                        DialogBuilder.e(activity, e);

                    }
                });
            }
        }


        // The fragment's own return value comes from the superclass after the work is done.
        return super.doInBackground();
    }
}
