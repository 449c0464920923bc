/*
 * Drives the sync screen inside the drawer activity after signing in as joao. Each test first
 * waits for the sync the drawer starts on entry and then uses the screen's buttons. One test runs
 * sync-all through its confirmation dialog and checks that each listed module ends finished or
 * without data and that the last-sync text changes. The other checks that sending the database
 * shares a zip of it through the app's FileProvider URI. It also checks that syncing images
 * downloads every banner, catalog photo and category image while a progress notification shows and
 * then goes away.
 */
package br.com.belrevik.censi.module.sincronismo.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import br.com.belrevik.censi.R;
import br.com.belrevik.censi.activity.DrawerMenuActivity;
import br.com.belrevik.censi.common.model.dao.DaoFactory;
import br.com.belrevik.censi.controller.banner.BannersController;
import br.com.belrevik.censi.model.Banners;
import br.com.belrevik.censi.model.CategoriaCatalogo;
import br.com.belrevik.censi.model.FotoCatalogo;
import br.com.belrevik.censi.model.enums.EnumSyncStatusProgress;
import br.com.belrevik.censi.module.catalogo.service.CatalogoController;
import br.com.belrevik.censi.module.sincronismo.service.AbstractSynchronism;
import br.com.belrevik.censi.module.usuario.service.ServidorErpDeTeste;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

@RunWith(RobolectricTestRunner.class)
public class SynchronizationFragmentTest {

    @BeforeClass
    public static void servidor() throws Exception {
        ServidorErpDeTeste.aguardarServidor();
    }

    @Before
    public void aparelho() {
        ServidorErpDeTeste.identificarAparelho();
    }

    @After
    public void fecharBanco() {
        DaoFactory.clearFactoryInstance();
    }

    /** Closes the drawer's first sync (the home screen shows) and opens the sync screen from the drawer. */
    private static SynchronizationFragment telaDeSincronismo(DrawerMenuActivity menu) throws Exception {
        ServidorErpDeTeste.aguardarSincronismo(menu).getView().findViewById(R.id.dialog_sincronizacao__btn_fechar).performClick();
        ServidorErpDeTeste.abrirNoMenu(menu, "Sincronização");
        // The fragment in the content container is now the sync screen; the cast fails if the
        // drawer item opened anything else.
        return (SynchronizationFragment) menu.getSupportFragmentManager().findFragmentById(R.id.censi_activity_content);
    }

    @Test
    public void sincronizarTudoPassaPorCadaModuloAteOFimEAtualizaAUltimaSincronizacao() throws Exception {
        DrawerMenuActivity menu = ServidorErpDeTeste.entrarNoMenu("joao", "censi123");
        SynchronizationFragment tela = telaDeSincronismo(menu);
        TextView info = tela.getView().findViewById(R.id.fragment_syncronization__textview_info);
        String antes = info.getText().toString();
        assertTrue(antes, antes.startsWith("Última sincronização: "));

        // Waits a second so the time shown after this sync can differ from antes.
        Thread.sleep(1000);
        // Sync-all asks for confirmation first; the positive button of the latest MaterialDialog
        // starts the run.
        tela.getView().findViewById(R.id.fragment_syncronization__button_sync_all).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Blocks until the sync dialog reports that the run has ended.
        SynchronizationDialog sincronismo = ServidorErpDeTeste.aguardarSincronismo(menu);
        assertEquals("Sincronismo finalizado", ((TextView) sincronismo.getView().findViewById(R.id.dialog_sincronizacao__textview_status)).getText().toString());
        ListView modulos = sincronismo.getView().findViewById(R.id.dialog_sincronizacao__listview);
        // The dialog lists 18 modules, two more than SynchronizationServiceTest's module list.
        assertEquals(18, modulos.getCount());
        for (int i = 0; i < modulos.getCount(); i++) {
            AbstractSynchronism modulo = (AbstractSynchronism) modulos.getItemAtPosition(i);
            // nothing changed on the server since the first sync: a module ends finished or with no data
            assertTrue(modulo.getSyncName() + ": " + modulo.getStatusSynchronization(), Arrays.asList(EnumSyncStatusProgress.FINISHED,
                    EnumSyncStatusProgress.NO_DATA).contains(modulo.getStatusSynchronization()));
        }

        // Closing the dialog refreshes the info text with the new time, which must differ from
        // antes.
        sincronismo.getView().findViewById(R.id.dialog_sincronizacao__btn_fechar).performClick();
        assertTrue(info.getText().toString().startsWith("Última sincronização: "));
        assertNotEquals(antes, info.getText().toString());
    }

    @Test
    public void enviarBancoOfereceOZipPeloFileProviderESincronizarImagensBaixaAsImagens() throws Exception {
        DrawerMenuActivity menu = ServidorErpDeTeste.entrarNoMenu("joao", "censi123");
        // back closes the ended sync dialog and leaves the sync screen under it
        ServidorErpDeTeste.aguardarSincronismo(menu).getDialog().cancel();
        // Runs pending main-looper work so the dismissal has finished before the content fragment
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        SynchronizationFragment tela = (SynchronizationFragment) menu.getSupportFragmentManager().findFragmentById(R.id.censi_activity_content);
        Context app = RuntimeEnvironment.getApplication();

        tela.getView().findViewById(R.id.fragment_syncronization__button_send_database).performClick();
        // The button starts a chooser; the intent inside its EXTRA_INTENT is the actual send of a
        // zip.
        Intent escolha = ServidorErpDeTeste.proximaAtividade();
        assertEquals(Intent.ACTION_CHOOSER, escolha.getAction());
        Intent envio = escolha.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/zip", envio.getType());
        Uri zip = envio.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream URI uses the app's FileProvider authority, so the test reads it through the
        // content resolver like the receiving app would.
        assertEquals("belrevik.com.br.censi.provider", zip.getAuthority());
        try (InputStream arquivo = app.getContentResolver().openInputStream(zip); ZipInputStream entradas = new ZipInputStream(arquivo)) {
            ZipEntry banco = entradas.getNextEntry();
            // The zip's first entry is the database file named after representative 1001, with the
            // file's full size on disk.
            assertEquals("1001", banco.getName());
            assertEquals(app.getDatabasePath("1001").length(), entradas.readAllBytes().length);
        }

        tela.getView().findViewById(R.id.fragment_syncronization__button_sync_images).performClick();
        // the progress notification goes away when the downloads end
        NotificationManager notificacoes = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Waiting first for notification 1 to appear and then for all to be gone means the
        // downloads have started before their end is checked; an empty list alone could pass
        // before they begin.
        ServidorErpDeTeste.aguardar(() -> shadowOf(notificacoes).getNotification(1) != null);
        ServidorErpDeTeste.aguardar(() -> shadowOf(notificacoes).getAllNotifications().isEmpty());
        for (Banners banner : DaoFactory.getInstance().getBannersDao().loadAll()) {
            // Each banner must have its downloaded file; its URL labels the failure.
            assertNotNull(banner.getUrlImagem(), new BannersController().getBannerFile(banner));
        }
        CatalogoController catalogo = new CatalogoController(CatalogoController.DIR_CATALOGO);
        for (FotoCatalogo foto : DaoFactory.getInstance().getDaoFotoCatalogo().loadAll()) {
            // Catalog photos and category images are stored under CatalogoController.getImageName
            // in separate directories.
            assertTrue(foto.getUrl(), new File(catalogo.getDir(), CatalogoController.getImageName(foto.getUrl())).exists());
        }
        CatalogoController categorias = new CatalogoController(CatalogoController.DIR_CATEGORIA);
        for (CategoriaCatalogo categoria : DaoFactory.getInstance().getDaoCategoriaCatalogo().loadAll()) {
            assertTrue(categoria.getImagem(), new File(categorias.getDir(), CatalogoController.getImageName(categoria.getImagem())).exists());
        }
    }
}
