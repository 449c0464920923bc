package belrevik.mrplibrary.android.utils.image;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import belrevik.mrplibrary.android.utils.BitmapUtils;

/**
 * Classe que dado um recurso, cria uma classe que pode ser usada pela class ImageLoader para carregar uma imagem
 */
public class ImageLoaderOptions {

    /**
     * Passing -1 for any resource argument leaves that placeholder unset.
     */
    public final static int NOTHING = -1;

    /**
     * Retorna uma opção da classe ImageLoaderOptions conforme as configurações acionadas
     * @param arquivoImagem int arquivoImagem id do mapa de bits no recurso
     * @return DisplayImageOptions
     */
    public static DisplayImageOptions getOptions(Resources res, int arquivoImagem, int arquivoImagemEmpty, int arquivoImagemFail, int corTint)
    {

        final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

        if(arquivoImagem != NOTHING)
        {
            Drawable img = BitmapUtils.getTintedDrawable(res, arquivoImagem, corTint);
            builder.showImageOnLoading(img);
        }

        if(arquivoImagemEmpty != NOTHING)
        {
            Drawable imgEmpty = BitmapUtils.getTintedDrawable(res, arquivoImagemEmpty, corTint);
            builder.showImageForEmptyUri(imgEmpty);
        }

        if(arquivoImagemFail != NOTHING)
        {
            Drawable imgFail = BitmapUtils.getTintedDrawable(res, arquivoImagemFail, corTint);
            builder.showImageOnFail(imgFail);
        }

        // Results are cached in memory and on disk, and EXIF orientation is applied when decoding.
        builder.cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true);

        return builder.build();
    }

    /**
     * Retorna uma opção da classe ImageLoaderOptions conforme as configurações acionadas
     */
    public static DisplayImageOptions getOptions(int arquivoImagem, int arquivoImagemEmpty, int arquivoImagemFail){

        final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

        if(arquivoImagem != NOTHING){
            builder.showImageOnLoading(arquivoImagem);
        }

        if(arquivoImagemEmpty != NOTHING){
            builder.showImageForEmptyUri(arquivoImagemEmpty);
        }

        if(arquivoImagemFail != NOTHING){
            builder.showImageOnFail(arquivoImagemFail);
        }

        builder.cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true);

        return builder.build();
    }
}
