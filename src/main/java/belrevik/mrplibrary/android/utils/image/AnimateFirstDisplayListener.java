/*
 * Notifies an optional listener after an image load completes, fails or is cancelled, and fades in
 * a loaded bitmap only the first time its URI is shown. The static URI list is shared by all
 * instances for the life of the process.
 */
package belrevik.mrplibrary.android.utils.image;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Classe global para animação de bitmaps
 */
public class AnimateFirstDisplayListener extends SimpleImageLoadingListener
{

    /** Interface publicada pela classe para notificar a aplicação de que o download foi tentado **/
    public interface OnPostTryDownload
    {
        public void onPostTryDownload(View view);
    }
    /**
     * Synchronized because any instance may touch it; it only grows, and each URI is added once.
     */
    static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
    private OnPostTryDownload onPostTryDownload = null;

    public void setOnPostTryDownload(OnPostTryDownload onPostTryDownload)
    {
        this.onPostTryDownload = onPostTryDownload;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
    {
        // Efetua a animacao do bitmap
        if (loadedImage != null)
        {
            // The cast assumes the loader was given an ImageView; any other view throws.
            ImageView imageView = (ImageView) view;
            changeVisibility(view);

            // Only the first load of a URI fades in over 600 ms; later loads of the same URI
            // appear without animation.
            boolean firstDisplay = !displayedImages.contains(imageUri);
            if (firstDisplay)
            {
                FadeInBitmapDisplayer.animate(imageView, 600);
                displayedImages.add(imageUri);
            }
        }
    }


    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason)
    {
        super.onLoadingFailed(imageUri, view, failReason);
        changeVisibility(view);
    }


    @Override
    public void onLoadingCancelled(String imageUri, View view)
    {
        super.onLoadingCancelled(imageUri, view);
        changeVisibility(view);
    }


    /**
     * Called on success (only when a bitmap arrived), failure and cancel, so the listener learns
     * that the attempt ended; without a listener it does nothing.
     */
    private void changeVisibility(View view)
    {
        if(onPostTryDownload != null)
        {
            this.onPostTryDownload.onPostTryDownload(view);
        }
    }
}
