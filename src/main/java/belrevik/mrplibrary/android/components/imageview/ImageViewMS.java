package belrevik.mrplibrary.android.components.imageview;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

import belrevik.mrplibrary.android.R;

/**
 * An ImageView that loads its picture through Universal Image Loader: from the copy saved by the
 * image sync (app-private images/&lt;dir&gt;/&lt;file name&gt;) when there is one, else from the URL. The
 * placeholder shows while loading, on failure and when there is no image.
 */
public class ImageViewMS extends FrameLayout {

    private final ImageView imgView;

    public ImageViewMS(Context context) {
        this(context, null);
    }

    public ImageViewMS(Context context, AttributeSet attrs) {
        super(context, attrs);
        imgView = new ImageView(context);
        imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imgView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setPlaceHolderImage();
    }

    public ImageView getImgView() {
        return imgView;
    }

    public void setPlaceHolderImage() {
        imgView.setImageResource(R.drawable.imagem_placeholder);
    }

    public void setImageUri(String uri, String dir) {
        setImageUri(uri, dir, null, true);
    }

    /**
     * @param uri         the image's URL; null shows the placeholder
     * @param dir         the images/ subfolder where the sync keeps its copy
     * @param listener    told of the loading, may be null
     * @param cacheOnDisk whether the loader keeps the download in its disk cache
     */
    public void setImageUri(String uri, String dir, ImageLoadingListener listener, boolean cacheOnDisk) {
        if (uri == null) {
            setPlaceHolderImage();
            return;
        }
        File local = new File(new File(new ContextWrapper(getContext()).getDir("images", Context.MODE_PRIVATE), dir),
                uri.substring(uri.lastIndexOf('/') + 1));
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.imagem_placeholder)
                .showImageForEmptyUri(R.drawable.imagem_placeholder)
                .showImageOnFail(R.drawable.imagem_placeholder)
                .cacheInMemory(true)
                .cacheOnDisk(cacheOnDisk)
                .build();
        ImageLoader.getInstance().displayImage(local.exists() ? "file://" + local.getAbsolutePath() : uri, imgView, options, listener);
    }
}
