/*
 * Caches banner images as PNG files in an app-private images/banner directory. Each file is named
 * by Md5Utils.MD5 of the banner's image URL, so a write and a later read for the same URL resolve
 * to the same path. writeOnDisk downloads the image synchronously through Universal Image Loader
 * when no bitmap is given. getImage and getBannerFile look the cached file up, and
 * excluirImagemBanner deletes every file in the directory.
 */
package br.com.belrevik.censi.controller.banner;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import br.com.belrevik.censi.common.CensiApplication;
import br.com.belrevik.censi.model.Banners;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.security.NoSuchAlgorithmException;

import belrevik.mrplibrary.android.components.imageview.Md5Utils;

public class BannersController {
	
	private static final String DIR_BANNER ="banner";
	private static final String DIR_IMAGES ="images";
	
	/**
	 * Salva a imagem do banner no disco.
	 * 
	 * @param banner
	 * @param img
	 * @throws Exception
	 */
	public void writeOnDisk(Banners banner,  Bitmap img) throws Exception {
		
		try{
			
			//caso não tenha passado uma imagem, então carrega pela URL do banner.
			if(img == null)
				img = ImageLoader.getInstance().loadImageSync(banner.getUrlImagem());
			
			if(img !=null){
				//Recupera o diretório banner
				File bannerDir = getBannerDir();
				//Diretorio(banner) + MD5 da URL da imagem do banner.
				File path = new File(bannerDir, Md5Utils.MD5(banner.getUrlImagem()));
				FileOutputStream out = null;
				try {
					out = new FileOutputStream(path);
					// PNG is lossless, so Android ignores the quality value of 100.
					img.compress(Bitmap.CompressFormat.PNG, 100, out);
				} catch (Exception e) {
					throw e;
				} finally {
					// The stream is closed whether or not compress throws.
					if(out !=null)
						out.close();
				}
				
			}else Log.d("ImageSync", "BannersController img == null");
		
		}catch (Exception e) {
			 throw e;
		}
	}
	
	public static String getImageExtension(String fileName){
		// This keeps the text from the last dot, so "a.b.png" gives ".png". A name without a dot
		// makes lastIndexOf return -1, and substring then throws.
		String extension=fileName.substring(fileName.lastIndexOf("."));
		return  extension;
	}
	
	public void writeOnDisk(Banners banner) throws Exception  {
		writeOnDisk(banner, null);
	}
	
	
	public Bitmap getImage(Banners banner) throws Exception {
		Bitmap img = null;
		File bannerDir = getBannerDir();
		//Diretorio banner + imagename
		File file = new File( bannerDir , Md5Utils.MD5(banner.getUrlImagem()));
		// A banner that has not been cached yields null rather than an exception.
		if(file.exists()){
			img = BitmapFactory.decodeFile(file.getAbsolutePath());
		}
		return  img;
	}
	
	public File getBannerFile(Banners banner) throws NoSuchAlgorithmException {
		File file = null;
		File bannerDir = getBannerDir();
		//Diretorio banner + imagename
		file = new File( bannerDir , Md5Utils.MD5(banner.getUrlImagem()));
		if(file.exists()){
			 return file;
		}
		return null;
	}
	
	
	public void excluirImagemBanner(){
		File bannerDir =getBannerDir();
		if(bannerDir.isDirectory()){
			File[] files = bannerDir.listFiles();
			for (File file2 : files) {
				try{
					file2.delete();
				}catch (Exception e) {
					Log.w(CensiApplication.TAG, "Não foi possível excluir arquivo: " + file2.getName() + " no  diretorio " + bannerDir.getAbsolutePath());
				}
				
			}
		}
	}
	
	
	public  File getBannerDir(){
		File file = new File(getImageDir(), DIR_BANNER);
		// mkdir creates only the last level of the path. The parent is created by getDir.
		if(!file.isDirectory())
			file.mkdir();
		return file;
	}
	
	public File getImageDir(){
		ContextWrapper cw = new ContextWrapper(CensiApplication.getAppContext());
        // getDir creates the private directory if it does not exist yet.
        return cw.getDir(DIR_IMAGES, Context.MODE_PRIVATE);
	}
	
	public Bitmap crop(Bitmap img, int widthToBeCopied) {
		int removedWidth=0;
		int width= img.getWidth();
		if(width > widthToBeCopied)
			removedWidth = width  - widthToBeCopied;
		// The bitmap keeps its left part and full height. For example, width 500 cropped to 320
		// removes 180 pixels and gives a 320-wide bitmap. Images already at or under the target
		// width are copied unchanged.
		return Bitmap.createBitmap(img, 0,0,img.getWidth() - removedWidth,img.getHeight() );
	}
	
}
