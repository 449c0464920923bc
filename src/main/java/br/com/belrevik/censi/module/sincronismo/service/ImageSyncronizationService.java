/*
 * Runnable that walks every stored banner, catalog photo, catalog product and catalog category and
 * asks the matching controller for each record's image, calling writeOnDisk when getImage returns
 * null. Progress goes through a NotificationHelper as one running counter over the four lists
 * combined, with a content label per group. After the pass the notification is marked completed
 * and CensiApplication.clearImageThread is called; an error while loading the lists or finishing
 * is shown in a dialog on the given context.
 */
package br.com.belrevik.censi.module.sincronismo.service;

import android.content.Context;
import android.graphics.Bitmap;

import br.com.belrevik.censi.common.CensiApplication;
import br.com.belrevik.censi.common.model.dao.DaoFactory;
import br.com.belrevik.censi.controller.banner.BannersController;
import br.com.belrevik.censi.model.Banners;
import br.com.belrevik.censi.model.CategoriaCatalogo;
import br.com.belrevik.censi.model.FotoCatalogo;
import br.com.belrevik.censi.model.ProdutoCatalogo;
import br.com.belrevik.censi.module.catalogo.service.CatalogoController;
import br.com.belrevik.censi.module.sincronismo.service.helper.NotificationHelper;

import java.util.List;

import belrevik.mrplibrary.android.components.DialogBuilder;
import belrevik.mrplibrary.android.utils.StringUtils;

public class ImageSyncronizationService implements Runnable {

    private final Context context;
    /**
     * Created in the constructor, so clearNotification can be called before run.
     */
    private NotificationHelper helper;

    public ImageSyncronizationService(Context context) {
        this.context = context;
        helper = new NotificationHelper(context);
    }

    @Override
    public void run() {
        // The notification exists before any DAO access, so it is shown even if loading the lists
        // fails.
        helper.createNotification();

        try {
            List<Banners> banners = DaoFactory.getInstance().getBannersDao().loadAll();
            List<FotoCatalogo> fotos = DaoFactory.getInstance().getDaoFotoCatalogo().loadAll();
            List<ProdutoCatalogo> produtos = DaoFactory.getInstance().getDaoProdutoCatalogo().loadAll();
            List<CategoriaCatalogo> categorias = DaoFactory.getInstance().getDaoCategoriaCatalogo().loadAll();

            BannersController bannersController = new BannersController();
            CatalogoController catalogoController = new CatalogoController("catalogo");
            // Photos and product covers go through the controller built with "catalogo", category
            // covers through the one built with "categoria".
            CatalogoController categoriaController = new CatalogoController("categoria");

            // Used as the progress maximum; 2 banners, 10 photos, 5 products and 3 categories give
            // 20 steps.
            int tamanho = banners.size() + fotos.size() + produtos.size() + categorias.size();
            int contador = 0;
            helper.progressUpdate(tamanho, contador);

            // Encerra a passagem caso uma exceção a interrompa antes do fim
            while (contador < tamanho) {
                // A full pass advances contador once per record, so it ends equal to tamanho and
                // the loop stops after one pass; with all lists empty the body never runs.
                try {
                    Bitmap bitmap = null;
                    helper.setContent("Banner");
                    for (int i = 0; i < banners.size(); i++) {

                        // Records without an image URL are skipped but still counted, so progress
                        // still reaches the total.
                        if (banners.get(i).getUrlImagem() != null) {
                            bitmap = bannersController.getImage(banners.get(i));
                            if (bitmap == null) {
                                bannersController.writeOnDisk(banners.get(i), bitmap);
                            }
                        }
                        helper.progressUpdate(tamanho, ++contador);
                    }

                    helper.setContent("Fotos dos Produtos");
                    for (int i = 0; i < fotos.size(); i++) {

                        if (fotos.get(i).getUrl() != null) {
                            bitmap = catalogoController.getImage(fotos.get(i).getUrl());
                            if (bitmap == null) {
                                catalogoController.writeOnDisk(fotos.get(i).getUrl(), bitmap);
                            }
                        }
                        helper.progressUpdate(tamanho, ++contador);
                    }

                    helper.setContent("Imagens de Capa: Produtos");
                    for (int i = 0; i < produtos.size(); i++) {
                        // Product and category entries are null-checked before their image is
                        // read; categories also skip empty image names.
                        if (produtos.get(i) != null && produtos.get(i).getImagemMini() != null) {
                            bitmap = catalogoController.getImage(produtos.get(i).getImagemMini());
                            if (bitmap == null) {
                                catalogoController.writeOnDisk(produtos.get(i).getImagemMini(), bitmap);
                            }
                        }
                        helper.progressUpdate(tamanho, ++contador);
                    }

                    helper.setContent("Imagens de Capa: Categorias");
                    for (int i = 0; i < categorias.size(); i++) {
                        if (categorias.get(i) != null && !StringUtils.isNullOrEmpty(categorias.get(i).getImagem())) {
                            bitmap = categoriaController.getImage(categorias.get(i).getImagem());
                            if (bitmap == null) {
                                categoriaController.writeOnDisk(categorias.get(i).getImagem(), bitmap);
                            }
                        }
                        helper.progressUpdate(tamanho, ++contador);
                    }
                } catch (Exception e) {
                    // The failure ends the pass, leaving the remaining records unprocessed, but
                    // the notification is still completed below.
                    e.printStackTrace();
                    break;
                }
            }

            helper.setContent("Pronto");
            helper.completed();
            CensiApplication.clearImageThread();
        } catch (Exception e) {
            // Reached when loading or completion fails; clearImageThread is then not called.
            DialogBuilder.e(context, e);
        }


    }

    public void clearNotification() {
        this.helper.cancelNotification();
    }

}
