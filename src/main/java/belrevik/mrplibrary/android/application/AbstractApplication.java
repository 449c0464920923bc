/*
 * Base Android Application that prepares the shared-preferences helper at startup and can set up
 * the global Universal Image Loader singleton when a subclass calls initImageLoader. Under memory
 * pressure, onTrimMemory and onLowMemory free only the loader's in-memory bitmap cache. At the
 * hidden-UI and complete trim levels they also request a GC.
 */
package belrevik.mrplibrary.android.application;

import android.app.Application;
import android.content.ComponentCallbacks2;
import android.util.Log;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import belrevik.mrplibrary.android.utils.SharedPreferencesUtils;

public abstract class AbstractApplication extends Application
{
    protected final String TAG = this.getClass().getSimpleName();

    @Override
    public void onCreate()
    {
        super.onCreate();
        // Runs inside super.onCreate(), so preferences are ready for whatever a subclass does
        // after that call.
        SharedPreferencesUtils.init(this);
    }

    @Override
    public void onTerminate()
    {
        super.onTerminate();
    }

    protected void initImageLoader()
    {
        initImageLoader(20); //Tamanho padrão = 20MB
    }

    protected void initImageLoader(int diskCacheSize_MB)
    {
        // Zero or negative sizes fall back to 20 MB. The byte count below is computed in int, so
        // 2048 MB or more overflows it (2048 * 1024 * 1024 = 2^31).
        if (diskCacheSize_MB <= 0)
        {
            diskCacheSize_MB = 20;
        }

        //Configurações do Gerenciador de Imagens
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .threadPoolSize(10) //Quantidade de tarefas de carregamento de imagens simultâneas
                .writeDebugLogs()
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(diskCacheSize_MB * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        // Has to run before any image is loaded through ImageLoader. With the default of 20 the
        // disk cache gets 20 * 1024 * 1024 = 20,971,520 bytes. The newest requests are served
        // first (LIFO), and cache files are named by the MD5 of the image URI.
        ImageLoader.getInstance().init(config);
    }

    @Override
    public void onTrimMemory(int level)
    {
        super.onTrimMemory(level);

        // Any level other than the three handled here leaves the caches untouched.
        switch (level)
        {
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL:
                // Only the memory cache is released, without forcing a GC.
                cleanMemoryCache();
                break;

            case ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN:
            case ComponentCallbacks2.TRIM_MEMORY_COMPLETE:
                // Release the memory cache and request a GC.
                tryToCleanMemory();
                break;

            default:
                break;
        }
    }

    @Override
    public void onLowMemory()
    {
        super.onLowMemory();
        Log.d(TAG, "onLowMemory");
        cleanMemoryCache();
    }

    private void tryToCleanMemory()
    {
        cleanMemoryCache();
        System.gc();
    }

    private void cleanMemoryCache()
    {
        // This guard makes the trim callbacks do nothing when the subclass never called
        // initImageLoader.
        if (ImageLoader.getInstance().isInited())
        {
            // Only for memory cache. Disk cache continues to save.
            ImageLoader.getInstance().clearMemoryCache();

            Log.d(TAG, "ImageLoader.cleanMemoryCache");
        }
    }
}
