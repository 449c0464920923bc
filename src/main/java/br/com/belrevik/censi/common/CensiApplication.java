/*
 * Stores the app Context in a static field once onCreate has run, so static helpers can reach
 * system services, resources, preferences and package data. It also caches the logged-in
 * Representante, loading it lazily on first request and reporting it to Crashlytics, until logout
 * or clearRepresentanteInstance drops it. Other helpers decide whether a data sync is due from the
 * oldest update date across the sync modules, and build SHA-256 based reference codes. They also
 * start a single image sync thread, compare the app version with the server's and run a one-off
 * script after an upgrade. Many helpers go through getAppContext, so they depend on onCreate
 * having set it first.
 */
package br.com.belrevik.censi.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.multidex.MultiDexApplication;

import br.com.belrevik.censi.common.service.ParametroManager;
import br.com.belrevik.censi.controller.representante.RepresentanteController;
import br.com.belrevik.censi.model.Parametro;
import br.com.belrevik.censi.model.Representante;
import br.com.belrevik.censi.module.pedido.service.PedidoManagerService;
import br.com.belrevik.censi.module.sincronismo.service.AbstractSynchronism;
import br.com.belrevik.censi.module.sincronismo.service.ImageSyncronizationService;
import br.com.belrevik.censi.module.sincronismo.service.module.BannersSincronismo;
import br.com.belrevik.censi.module.sincronismo.service.module.CategoriaSincronismo;
import br.com.belrevik.censi.module.sincronismo.service.module.ClienteProdutoSincronismo;
import br.com.belrevik.censi.module.sincronismo.service.module.ClienteSincronismo;
import br.com.belrevik.censi.module.sincronismo.service.module.CondicaoPagamentoSincronismo;
import br.com.belrevik.censi.module.sincronismo.service.module.DescontoSincronismo;
import br.com.belrevik.censi.module.sincronismo.service.module.IcmsOrigemSincronismo;
import br.com.belrevik.censi.module.sincronismo.service.module.IcmsStSincronismo;
import br.com.belrevik.censi.module.sincronismo.service.module.ParametroSincronismo;
import br.com.belrevik.censi.module.sincronismo.service.module.PedidoHistoricoSincronismo;
import br.com.belrevik.censi.module.sincronismo.service.module.ProdutoCatalogoSincronismo;
import br.com.belrevik.censi.module.sincronismo.service.module.ProdutoSincronismo;
import br.com.belrevik.censi.module.sincronismo.service.module.RepresentanteMetaSincronismo;
import br.com.belrevik.censi.module.sincronismo.service.module.RoteiroSincronismo;
import br.com.belrevik.censi.module.sincronismo.service.module.TabelaPrecoSincronismo;
import br.com.belrevik.censi.module.sincronismo.service.module.TitulosSincronismo;
import br.com.belrevik.censi.module.usuario.service.ConsultarRepresentanteService;

import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import belrevik.mrplibrary.android.utils.StringUtils;

public class CensiApplication extends MultiDexApplication {

    public static String TAG = "CensiApplication";

    /**
     * Set in onCreate and read by getAppContext; it is null before then.
     */
    private static Context context;

    /**
     * Filled lazily by getRepresentante and cleared by logout and clearRepresentanteInstance; the
     * next getRepresentante after a clear reloads it.
     */
    private static Representante representante;

    /**
     * A non-null thread marks the image sync as started; initImageSync and clearImageThread use it
     * as their only guard.
     */
    private static Thread thread;
    private static ImageSyncronizationService service;

    /**
     * constante que seta a ultima versao em que o usuario efetuou login
     */
    private static final Object TAG_LAST_VERSION_LOGGED = "TAG_LAST_VERSION_LOGGED";

    /**
     * Reads the platform ANDROID_ID setting through the application context; used in reference
     * codes and Crashlytics keys.
     */
    public static String getAndroidId() {
        return Settings.Secure.getString(CensiApplication.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Método utilizado para verificar se representante necessita sincronizar a base
     *
     * @return TRUE caso deva efetuar o sincronismo. FALSE caso contrário.
     */
    public static boolean isSynchronizationRequired() throws Exception {
        // The modules whose last update date is checked; a module added here makes its date count
        // toward the decision.
        List<AbstractSynchronism> listaSincronismo = new ArrayList<>();
        listaSincronismo.add(new ParametroSincronismo());
        listaSincronismo.add(new ProdutoSincronismo());
        listaSincronismo.add(new CondicaoPagamentoSincronismo());
        listaSincronismo.add(new TabelaPrecoSincronismo());
        listaSincronismo.add(new DescontoSincronismo());
        listaSincronismo.add(new ClienteSincronismo());
        listaSincronismo.add(new PedidoHistoricoSincronismo());
        listaSincronismo.add(new IcmsStSincronismo());
        listaSincronismo.add(new ClienteProdutoSincronismo());
        listaSincronismo.add(new CategoriaSincronismo());
        listaSincronismo.add(new ProdutoCatalogoSincronismo());
        listaSincronismo.add(new BannersSincronismo(false));
        listaSincronismo.add(new RepresentanteMetaSincronismo());
        listaSincronismo.add(new IcmsOrigemSincronismo());
        listaSincronismo.add(new RoteiroSincronismo());
        listaSincronismo.add(new TitulosSincronismo());

        // Starts at now and is lowered to the oldest module date, so the result depends on the
        // most out-of-date module.
        Date lastDateSync = new Date();
        for (AbstractSynchronism synchronism : listaSincronismo) {
            String dateReference = synchronism.getDataAtualizacaoByEntity(synchronism.getDao());
            // A module that has never recorded an update date forces a sync at once, without the
            // age check.
            if (StringUtils.isNullOrEmpty(dateReference)) {
                return true;
            }
            // Dates are read as text in this pattern; a value in another format throws
            // ParseException out of the method.
            Date dateReferenceParse = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateReference);
            if (dateReferenceParse.before(lastDateSync)) {
                lastDateSync = dateReferenceParse;
            }
        }

        Date now = new Date();
        long diff = now.getTime() - lastDateSync.getTime();
        // Hours are truncated: an oldest date 48h59m old gives 48, which is not above the limit of
        // 48, while 49h gives 49 and returns true.
        long hours = TimeUnit.MILLISECONDS.toHours(diff);

        return hours > GlobalConstants.MAX_HOURS_LAST_SYNC;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseApp.initializeApp(this);
        try {
            context = getApplicationContext();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }

        ImageLoader imageLoader = ImageLoader.getInstance();
        // Defaults for every image load: RGB_565 uses 2 bytes per pixel instead of 4 for
        // ARGB_8888, and power-of-two sampling decodes large images at a half, a quarter and so on
        // of their size, both cutting memory use.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).defaultDisplayImageOptions(defaultOptions).build();
        // The loader must be initialised before any screen asks it to display an image.
        imageLoader.init(config);
    }

    public static Context getAppContext() {
        return context;
    }

    public static Representante getRepresentante() {
        // Loaded only when the cache is empty and a representante is authenticated; otherwise, or
        // if loading throws, null is returned and the next call tries again.
        if (representante == null) {
            try {
                if (isRepresentanteAutenticado()) {
                    ConsultarRepresentanteService consultarRepresentanteService = new ConsultarRepresentanteService();
                    representante = consultarRepresentanteService.consultarRepresentanteLogado();
                    if(representante != null) {
                        // A missing or zero commission discount makes the controller look up this
                        // representante's commission before it is returned.
                        if(representante.getDescontoComicao() == null || representante.getDescontoComicao().doubleValue() == 0.0) {
                            RepresentanteController representanteController = new RepresentanteController();
                            representanteController.consultarComissaoRepresentante(representante);
                        }
                        logUser();
                    }
                }
            } catch (Exception e) {
                Log.w(TAG, "getRepresentante", e);
            }

        }
        return representante;
    }

    /**
     * Tags Crashlytics reports with the representante's ERP id, email, name, device id and app
     * version; any error is swallowed so the load still completes.
     */
    private static void logUser() {
        try {
            // Adicionar USER ID ao firebase para facilitar na procura do LOG
            FirebaseCrashlytics.getInstance().setUserId(String.valueOf(representante.getErpid()));
            FirebaseCrashlytics.getInstance().setCustomKey("EMAIL", representante.getEmail());
            FirebaseCrashlytics.getInstance().setCustomKey("NOME", representante.getNome());
            FirebaseCrashlytics.getInstance().setCustomKey("deviceID", getAndroidId());
            FirebaseCrashlytics.getInstance().setCustomKey("VERSÃO_DESC", getAppVersion());
        } catch (Exception e) {

        }
    }

    /**
     * Informa a string via resource
     *
     * @param id
     * @return String
     */
    public static String getStringResource(int id) {
        return getAppContext().getString(id);
    }

    /**
     * Realiza o ativamento de todos os componentes da tela informada
     * @param state
     * @param viewGroup
     */
    public static void enableComponents(boolean state, final ViewGroup viewGroup) {
        // Walks depth first: the children of a nested group are switched before the group itself.
        for (int i = 0; i < viewGroup.getChildCount(); ++i) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof ViewGroup) {
                enableComponents(state, (ViewGroup) child);
            }
            child.setEnabled(state);
        }
    }

    /**
     * Verifica se o {@link RepresentanteController#isUsuarioAutenticado()}
     *
     * @return
     */
    public static boolean isRepresentanteAutenticado() {
        return RepresentanteController.isUsuarioAutenticado();
    }

    /**
     * Verifica se o {@link RepresentanteController#isVisitante()}
     *
     * @return
     */
    public static boolean isVisitanteLogado() {
        return RepresentanteController.isVisitante();
    }

    /**
     * versionName comes from the package manager; getAppVersionCode below reads versionCode the
     * same way.
     */
    public static String getAppVersion() throws PackageManager.NameNotFoundException {
        PackageManager mPmanager = CensiApplication.getAppContext().getPackageManager();
        String mPackage = CensiApplication.getAppContext().getPackageName();
        PackageInfo mPinfo = mPmanager.getPackageInfo(mPackage, 0);
        return mPinfo.versionName;
    }

    public static int getAppVersionCode() throws PackageManager.NameNotFoundException {
        PackageManager mPmanager = CensiApplication.getAppContext().getPackageManager();
        String mPackage = CensiApplication.getAppContext().getPackageName();
        PackageInfo mPinfo = mPmanager.getPackageInfo(mPackage, 0);
        return mPinfo.versionCode;
    }

    /**
     * Efetua o logout do sistema atual. Liberando a instancia este representante
     * e qualquer vinculo com memória.
     */
    public static void logout() {
        representante = null;
    }

    /**
     * Consulta um String que será único para este representante e aparelho
     *
     * @return
     */
    public static String gerarReferenceCode() throws Exception {
        return gerarReferenceCode(null);
    }

    /**
     * Consulta um String que será único para este representante e aparelho e com um
     * sufixo caso seja necessario.
     *
     * @param sufixo
     * @return
     */
    public static String gerarReferenceCode(String sufixo) throws Exception {
        // Stays null if any step below throws, which then becomes the generic exception further
        // down.
        String referenceCode = null;

        try {
            String currentDate = String.valueOf(new Date().getTime());
            MessageDigest digest = MessageDigest.getInstance("SHA-256");

            UUID uuid = UUID.randomUUID();

            // Without a suffix, the cached representante's ERP id is used, or an empty string when
            // none is loaded.
            if (StringUtils.isNullOrEmpty(sufixo)) {
                sufixo = CensiApplication.getRepresentante() != null ? CensiApplication.getRepresentante().getErpid().toString() : "";
            }

            // A random UUID, the device id, the millisecond time and the suffix are hashed
            // together, so two calls in the same millisecond still differ.
            digest.update(uuid.toString().concat(getAndroidId()).concat(currentDate).concat(sufixo).getBytes());

            byte messageDigest[] = digest.digest();

            // Each digest byte is written as hex; only the first 12 characters of the result are
            // kept, in upper case.
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                hexString.append(Integer.toHexString(0xFF & aMessageDigest));
            }
            // Usar apenas os 12 primeiros caracteres
            referenceCode = hexString.toString().substring(0, 12).toUpperCase();


        } catch (Exception e) {
            Log.e(TAG, "Erro ao gerar chave única", e);
        }

        if (StringUtils.isNullOrEmpty(referenceCode)) {
            throw new Exception("Erro ao gerar reference code");
        }

        return referenceCode;
    }

    /**
     * Refresar a instancia do usuário para garantir o refresh dos dados dele
     *
     */
    public static void clearRepresentanteInstance() {
        representante = null;
    }

    public static void initImageSync(Context context) {
        // Only a call made while thread is null starts a service; later calls do nothing.
        if (thread == null) {
            service = new ImageSyncronizationService(context);
            thread = new Thread(service);
            thread.start();
        }
    }

    public static void clearImageThread() {
        if (thread != null) {
            // Clears the service's notification and drops the reference without interrupting the
            // thread, so a later initImageSync can start another service.
            service.clearNotification();
            thread = null;
        }
    }

    public static boolean hasUpdate() throws PackageManager.NameNotFoundException {
        ParametroManager parametroManager = new ParametroManager();
        Parametro parametro = parametroManager.consultarVersaoApp();
        // Both versions are parsed as decimals, so app version 1.5 against a server value of 1.6
        // returns true; a value that is not a plain number throws NumberFormatException.
        Double currentVersion = Double.valueOf(getAppVersion());
        Double newVersionFromServer = Double.valueOf(parametro.getValor());
        return currentVersion < newVersionFromServer;
    }

    public static void verificaScriptNovaVersao(){
        try {
            SharedPreferences sharedPreferences =
                    getAppContext().getSharedPreferences(getAppContext().getPackageName(), Context.MODE_PRIVATE);
            // Caso nao seja usuário autenticado
            if (!isRepresentanteAutenticado()) {
                return;
            }

            String erpId = getRepresentante().getErpid().toString();

            // The preference key is the TAG_LAST_VERSION_LOGGED text followed by the ERP id, so
            // each representante keeps its own last version; 0 when none is stored, which makes a
            // first run count as an upgrade.
            int lastVersion = sharedPreferences.getInt(TAG_LAST_VERSION_LOGGED + erpId, 0);

            int currentVersion = getAppVersionCode();

            // efetua a logica apenas caso o usuario logado
            // anteriormente tenha uma versao anterior a atual.
            if (lastVersion < currentVersion) {

                // Runs corrigePedidosTransmitidos only for representantes last seen below version
                // code 177; for example lastVersion 0 or 170 runs it, and 177 or higher skips it.
                if (lastVersion < 177)
                {
                    Log.e("ScriptNovaVersao","passou por aqui");
                    PedidoManagerService pedidoManagerService = new PedidoManagerService();
                    pedidoManagerService.corrigePedidosTransmitidos();
                }


            }

            // The current version is stored on every run, upgrade or not, so the script above runs
            // once per representante per upgrade.
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt(TAG_LAST_VERSION_LOGGED + erpId, currentVersion);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public static boolean hasInternetConnection() {
        try {
            ConnectivityManager cm = (ConnectivityManager) getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);

            if( cm == null){
                return false;
            }

            // Only Wi-Fi and mobile are checked. A device without Wi-Fi has no info for it, so mobile
            // is still checked; any exception ends in false.
            NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if ( wifi != null && wifi.isConnected()){
                return true;
            }

            // Reached when Wi-Fi is absent or disconnected; a connected mobile network alone is
            // enough for true.
            if(cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnected()){
                return true;
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }
        return false;
    }

}
