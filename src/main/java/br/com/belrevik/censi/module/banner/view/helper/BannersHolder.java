/*
 * Loads one banner's image into a row's ImageView with Glide and reports taps on it. populateViews
 * prefers a copy already on disk from BannersController. Failing that, it downloads from the
 * banner's URL, saves the bitmap through the controller and then shows it. The holder remembers
 * its pending Glide target so that a recycled row cancels the previous load before starting a new
 * one.
 */
package br.com.belrevik.censi.module.banner.view.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import br.com.belrevik.censi.common.CensiApplication;
import br.com.belrevik.censi.common.view.BaseViewHolder;
import br.com.belrevik.censi.controller.banner.BannersController;
import br.com.belrevik.censi.model.Banners;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;
import java.security.NoSuchAlgorithmException;

public class BannersHolder extends BaseViewHolder<Banners> {

    final private BannersController controller = new BannersController();
    ImageView imgView;
    /**
     * Target of the latest Glide request from this holder; it is null when no request has been
     * started since the last clear.
     */
    private SimpleTarget currentTarget;
    private final BannersHolderListener listener;
    private final Context context;

    public BannersHolder(View view, BannersHolderListener listener, Context context) {
        super(view);
        this.listener = listener;
        this.context = context;
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initViews() {
        // populateViews writes to imgView, so it relies on this lookup having run first.
        imgView = (ImageView) itemView.findViewById(br.com.belrevik.censi.R.id.fragment_banner_item__imageview_banner);
    }

    @Override
    public void populateViews(Banners model) {
        SimpleTarget fileTarget = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                try {
                    imgView.setImageBitmap(resource);
                } catch (Exception e) {
                    Log.e(CensiApplication.TAG, "Erro ao abrir imagem", e);
                }
            }
        };
        SimpleTarget urlTarget = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                try {
                    // Saving comes before display, so an exception while writing also leaves this
                    // bitmap unshown; both cases only log.
                    controller.writeOnDisk(model, resource);
                    imgView.setImageBitmap(resource);
                } catch (Exception e) {
                    Log.e(CensiApplication.TAG, "Erro ao salvar imagem", e);
                }
            }
        };

        // Clearing the old target stops a load started for an earlier banner from landing on this
        // row after it has been rebound.
        if (currentTarget != null) {
            Glide.clear(currentTarget);
            currentTarget = null;
        }

        // With no URL nothing is loaded, and when getBannerFile throws NoSuchAlgorithmException
        // neither branch runs; in both cases imgView keeps whatever it showed before.
        if (model.getUrlImagem() != null) {
            try {
                File file = controller.getBannerFile(model);
                if (file != null) {
                    currentTarget = fileTarget;
                    Glide.with(context).load(file).asBitmap().into(fileTarget);
                } else {
                    currentTarget = urlTarget;
                    Glide.with(context).load(model.getUrlImagem()).asBitmap().into(urlTarget);
                }
            } catch (NoSuchAlgorithmException e) {
                Log.e(CensiApplication.TAG, "Erro ao salvar imagem", e);
            }
        }

        // A new listener is set on each bind, so the tap reports the banner of the current
        // binding.
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClickBanner(model);
            }
        });

    }

    public interface BannersHolderListener {
        void onClickBanner(Banners banners);
    }
}
