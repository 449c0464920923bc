/*
 * Caches catalogue images as PNG files and shows them in ImageViews. The files sit in a subfolder,
 * named by the constructor's dir, of the app's private images directory. getImage decodes a cached
 * file. On a miss, getAndShowImage downloads the image with Universal Image Loader and writeOnDisk
 * stores the result. Every path goes through getDir, which creates the subfolder when it is
 * missing, and each file is named after the last path segment of the image URL.
 */
package br.com.belrevik.censi.module.catalogo.service;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import br.com.belrevik.censi.common.CensiApplication;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import belrevik.mrplibrary.android.components.imageview.ImageViewMS;

public class CatalogoController {

    public static final String DIR_CATEGORIA = "categoria";
    public static final String DIR_CATALOGO = "catalogo";
    private static final String DIR_IMAGES = "images";
    private String dir;

    public CatalogoController(String dir) {
        this.dir = dir;
    }

    public void writeOnDisk(String fileName, Bitmap resource) throws IOException {
        // A null bitmap with no cached copy triggers a synchronous download that blocks the
        // calling thread. With a cached copy nothing is fetched, so writeOnDisk(fileName) only
        // downloads images not yet on disk.
        if (resource == null && getImage(fileName) == null) {
            resource = ImageLoader.getInstance().loadImageSync(fileName);
        }
        if (resource == null) {
            // nothing to write: keep the file already on disk
            return;
        }
        File mypath = new File(getDir(), getImageName(fileName));
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mypath);
            // Use the compress method on the BitMap object to write image to
            // the OutputStream
            resource.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } finally {
            if (fos != null) {
                fos.close();
            }
        }
    }

    public void excluirImagensCatalogo() {
        File mypath = getDir();
        // Only files directly inside the subfolder are targeted; the subfolder itself stays.
        if (mypath.isDirectory()) {
            File[] files = mypath.listFiles();
            for (File file : files) {
                try {
                    file.delete();
                } catch (Exception e) {
                    Log.w(CensiApplication.TAG, "Não foi possível excluir arquivo: " + file.getName() + " no  diretorio " + mypath.getAbsolutePath());
                }
            }
        }
    }

    public static String getImageExtension(String filename) {
        // Keeps the dot: "a/b.png" gives ".png". A name with no dot makes lastIndexOf return -1
        // and substring throw.
        return filename.substring(filename.lastIndexOf("."));
    }

    public static String getImageName(String filename) {
        return filename.substring(filename.lastIndexOf("/"));
    }

    public void writeOnDisk(String fileName) throws IOException {
        writeOnDisk(fileName, null);
    }

    public Bitmap getImage(String fileName) {
        File mypath = getDir();
        mypath = new File(mypath, getImageName(fileName));
        if (mypath.exists()) {
            String path = mypath.getAbsolutePath();
            return BitmapFactory.decodeFile(path);
        }
        return null;
    }

    public File getDir() {

        File path = getImageDir();

        path = new File(path, dir);
        // mkdir creates only one level, which is enough because getImageDir returns a directory
        // Android has already created.
        if (!path.isDirectory()) {
            path.mkdir();
        }

        return path;
    }

    public File getImageDir() {
        ContextWrapper contextWrapper = new ContextWrapper(CensiApplication.getAppContext());
        return contextWrapper.getDir(DIR_IMAGES, Context.MODE_PRIVATE);
    }

    public void getAndShowImage(String fileName, ImageView imageView) {
        Bitmap bitmap = getImage(fileName);
        if (bitmap == null) {
            // On a miss the view stays unchanged until the download completes; a failure or
            // cancellation leaves it as it was.
            baixarImagemAsincrono(fileName, imageView);
        } else {
            imageView.setBackgroundColor(Color.WHITE);
            imageView.setImageBitmap(bitmap);
        }
    }

    public void baixarImagemAsincrono(final String imagemUrl, final ImageView imageView) {
        ImageLoader.getInstance().loadImage(imagemUrl, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                try {
                    imageView.setImageBitmap(loadedImage);
                    imageView.setBackgroundColor(Color.WHITE);
                    // The bitmap is shown before saving, so an IOException while writing only
                    // prints a stack trace and the image stays visible.
                    writeOnDisk(imagemUrl, loadedImage);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    public void setImage(ImageViewMS imageView, String fileName) {
        // Offline, only the disk copy is used, and a missing file leaves the view untouched.
        // Online, loading is handed to ImageViewMS along with this controller's subfolder name.
        if (!CensiApplication.hasInternetConnection()) {
            Bitmap image = getImage(fileName);
            if (image != null)
                imageView.getImgView().setImageBitmap(image);

        } else {
            imageView.setImageUri(fileName, dir);
        }
    }

}
