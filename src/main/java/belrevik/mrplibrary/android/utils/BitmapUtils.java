/*
 * Static helpers that turn views into bitmaps, resize bitmaps and image files, write bitmaps as
 * JPEG files, convert between bitmaps or image files and Base64 text, and tint drawables. No state
 * is shared, so the methods are independent; every size argument is passed height first, then
 * width. The Base64 encoders use two formats: the byte and bitmap overloads use line-wrapped
 * DEFAULT output, the file-path overload uses NO_WRAP, and decoding expects the URL_SAFE alphabet.
 */
package belrevik.mrplibrary.android.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.util.Base64OutputStream;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 설명: bitmap을 image 파일로 저장하거나 변환하는 함수들이 정의되어 있습니다.
 */
public class BitmapUtils {

    //---------------------------------------------------------------------------------------------
    // Public Method
    //---------------------------------------------------------------------------------------------

    /**
     * 설명: view -> bitmap
     */
    public static Bitmap getBitmapFromView(final View view) {
        // A view that has not been laid out yet reports a size of 0, so this overload then returns
        // null.
        return getBitmapFromView(view, view.getHeight(), view.getWidth());
    }

    /**
     * 설명: view -> bitmap
     */
    public static Bitmap getBitmapFromView(final View view, final int height, final int width) {
        Bitmap returnedBitmap = null;

        // Bitmap.createBitmap throws on a zero dimension, so a null bitmap is returned instead.
        if (height == 0 || width == 0) {
            return returnedBitmap;
        }

        // ARGB_8888 uses 4 bytes per pixel, so a 200x100 view takes 80,000 bytes.
        returnedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);

        // draw the view on the canvas
        view.draw(canvas);

        return returnedBitmap;
    }

    /**
     * 설명: 원하는 높이와 너비로 크기를 조정합니다.
     */
    public static Bitmap getResizedBitmap(final Bitmap bm, final int newHeight, final int newWidth) {
        final int width = bm.getWidth();
        final int height = bm.getHeight();
        // Each axis is scaled on its own, so the aspect ratio is not kept: a 400x300 bitmap
        // resized to width 200, height 300 scales by 0.5 and 1.0.
        final float scaleWidth = ((float) newWidth) / width;
        final float scaleHeight = ((float) newHeight) / height;

        // create a matrix for the manipulation
        final Matrix matrix = new Matrix();
        // resize the bit map
        matrix.postScale(scaleWidth, scaleHeight);

        // recreate the new Bitmap
        return Bitmap.createBitmap(
                bm, 0, 0, width, height, matrix, false);
    }

    /**
     * 설명: 이미지를 원하는 크기로 재 생성합니다.
     */
    public static Bitmap resizeImage(final String pathImage, final int newHeight, final int newWidth) {
        final BitmapFactory.Options bmpFactoryOptions;

        bmpFactoryOptions = new BitmapFactory.Options();
        // This first pass fills only outWidth and outHeight and decodes no pixels.
        bmpFactoryOptions.inJustDecodeBounds = true;

        // 원본 이미지의 크기만 읽어옵니다.
        BitmapFactory.decodeFile(pathImage, bmpFactoryOptions);

        bmpFactoryOptions.inJustDecodeBounds = false;
        // The sample size is the larger shrink ratio, rounded: a 4000x3000 file requested at
        // 1000x1000 gives max(4.0, 3.0) = 4, so both sides are divided by 4 and the aspect ratio
        // is kept. A ratio below 0.5 rounds to 0, which the decoder treats as 1.
        bmpFactoryOptions.inSampleSize = Math.round((Math.max((float) bmpFactoryOptions.outWidth / newWidth,
                                                              (float) bmpFactoryOptions.outHeight / newHeight)));
        bmpFactoryOptions.inPurgeable = true;

        return BitmapFactory.decodeFile(pathImage, bmpFactoryOptions);
    }

    /**
     * 설명: bitmap 파일을 실제 파일로 저장합니다.
     */
    public static void saveBitmapToFile(final Bitmap bmp, final File imageFile, int quality) {
        try {
            FileOutputStream out = new FileOutputStream(imageFile);

            // Only the upper bound is clamped.
            if (quality >= 100) {
                quality = 100;
            }

            bmp.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            // Errors are printed and swallowed, so the caller gets no signal that the file was not
            // written.
            e.printStackTrace();
        }
    }

    /**
     * 설명: bitmap -> base64 문자열
     */
    public static String bitmapToBase64(final byte[] bbytes) {
        // DEFAULT output inserts line breaks into long strings.
        return Base64.encodeToString(bbytes, Base64.DEFAULT);
    }

    /**
     * 설명: bitmap -> base64 문자열
     */
    public static String bitmapToBase64(final Bitmap bitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();

        // The bitmap is always re-encoded as JPEG at quality 100, and JPEG stores no alpha
        // channel.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        return bitmapToBase64(bytes.toByteArray());
    }

    /**
     * 설명: 이미지 파일 -> base64 문자열
     */
    public static String bitmapToBase64(final String imagePath) {
        try {
            FileInputStream inputStream = new FileInputStream(imagePath);
            byte[] buffer = new byte[1536];
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            // NO_WRAP writes the whole encoding on one line.
            Base64OutputStream output64 = new Base64OutputStream(output, Base64.NO_WRAP);
            int bytesRead;

            while ((bytesRead = inputStream.read(buffer)) >= 0) {
                output64.write(buffer, 0, bytesRead);
            }

            output64.flush();
            // Closing the Base64 stream writes out the last partial group and its padding, so it
            // has to happen before the bytes are read. Any failure returns null.
            output64.close();

            return new String(output.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 설명: base64 문자열 -> bitmap
     */
    public static Bitmap base64ToBitmap(final String base64) {
        final byte[] pureBase64Encoded = base64.getBytes();
        // The URL_SAFE alphabet uses '-' and '_' in place of '+' and '/'. decodeByteArray returns
        // null if the bytes are not a decodable image.
        final byte[] decodedString = Base64.decode(pureBase64Encoded, Base64.URL_SAFE);

        return BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
    }

    /**
     * @param resources drawable을 사용할 경우 주어야 합니다.
     * @param drawableResource Drawable의 리소스 ID
     * @param colorResource 입힐 색의 리소스 ID
     * @return 색이 입혀진 Drawable
     */
    public static Drawable getTintedDrawable(Resources resources, int drawableResource, int colorResource) {
        final Drawable drawable = resources.getDrawable(drawableResource);
        final int selectedColor = resources.getColor(colorResource);

        // SRC_IN keeps the drawable's alpha and replaces its color with the selected one.
        drawable.setColorFilter(selectedColor, PorterDuff.Mode.SRC_IN);

        return drawable;
    }

}
