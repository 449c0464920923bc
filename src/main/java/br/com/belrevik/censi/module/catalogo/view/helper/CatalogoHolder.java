/*
 * Binds one CategoriaCatalogo to a catalogue row: the name text, an image chosen by the category's
 * image name, and a click handler. initViews looks up the row's widgets, and populateViews fills
 * them on every bind. Clicks on either the card or its image are reported, with the model bound
 * last, to the CatalogoHolderListener passed to the constructor.
 */
package br.com.belrevik.censi.module.catalogo.view.helper;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.belrevik.censi.R;
import br.com.belrevik.censi.common.view.BaseViewHolder;
import br.com.belrevik.censi.model.CategoriaCatalogo;
import br.com.belrevik.censi.module.catalogo.service.CatalogoController;

import belrevik.mrplibrary.android.components.imageview.ImageViewMS;
import belrevik.mrplibrary.android.utils.StringUtils;

/**
 * Controle de elementos da row_catalogo.xml
 */
public class CatalogoHolder extends BaseViewHolder<CategoriaCatalogo>{

    /**
     * One controller per holder, built with "categoria"; it loads every non-empty image name
     * except the one bundled as a drawable.
     */
    private CatalogoController categoriaController = new CatalogoController("categoria");
    private TextView nome,codigo; //atributo compartilhado e o atributo exclusivo do elemento
    private View main;
    private ImageViewMS imageView;
    private CatalogoHolderListener listener;

    @Override
    protected void initViews() {
        nome   = (TextView) itemView.findViewById(R.id.fragment_catalogo_item__textview_nome);
        codigo = (TextView) itemView.findViewById(R.id.fragment_catalogo_item__textview_codigo);
        main = itemView.findViewById(R.id.fragment_catalogo__cardview);
        imageView = (ImageViewMS) itemView.findViewById(R.id.fragment_catalogo_item__imageview_foto);
    }

    public CatalogoHolder(View view, CatalogoHolderListener listener) {
        super(view);
        this.listener = listener;
    }

    /**
     * Left empty because the click listener needs the bound model, so it is attached in
     * populateViews instead.
     */
    @Override
    protected void initListeners() {
    }

    @Override
    public void populateViews(final CategoriaCatalogo model) {

        nome.setText(model.getNomePt());
        // The code text is hidden on every bind, so category rows show only the name.
        codigo.setVisibility(View.GONE);

        // With a null or empty image name, imageView shows the placeholder.
        if (!StringUtils.isNullOrEmpty(model.getImagem())){

            // This one image name maps to the bundled img_allproducts drawable shown with
            // CENTER_INSIDE; any other non-empty name is handed to categoriaController to load.
            if ((!model.getImagem().equals("img_allproducts.png")))
                categoriaController.setImage(imageView, model.getImagem());
            else
            {
                imageView.getImgView().setImageResource(R.drawable.img_allproducts);
                imageView.getImgView().setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }
        } else {
            imageView.setPlaceHolderImage();
        }

        // A new listener is created on each bind and captures this bind's model, so a recycled
        // holder reports the item it currently shows.
        android.view.View.OnClickListener onClickListener = new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                listener.onClickCatalogo(model);
            }
        };

        main.setOnClickListener(onClickListener);
        // The image view gets the same listener, so tapping the picture reports the category just
        // as tapping the card does.
        imageView.getImgView().setOnClickListener(onClickListener);
    }

    /**
     * Implemented by CatalogoAdapter, which forwards each call to the listener it was built with.
     */
    public interface CatalogoHolderListener {
        void onClickCatalogo(CategoriaCatalogo model);
    }
}
