/*
 * Shows one catalog product: a cover image, three tabs (details, videos, related) and a button
 * that adds the product to the active order or edits its existing item. The product comes only
 * from getInstance, and initData and the add button both depend on it. initData also uses the
 * views found in initComponent, so those lookups must run first. The cover is taken from the
 * controller's image cache when present; otherwise ImageLoader downloads it in the background and
 * the result is written back to that cache. Visitor sessions hide the add button.
 */
package br.com.belrevik.censi.module.produto.view;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import br.com.belrevik.censi.R;
import br.com.belrevik.censi.common.CensiApplication;
import br.com.belrevik.censi.model.Pedido;
import br.com.belrevik.censi.model.PedidoItem;
import br.com.belrevik.censi.model.Produto;
import br.com.belrevik.censi.model.ProdutoCatalogo;
import br.com.belrevik.censi.module.catalogo.service.CatalogoController;
import br.com.belrevik.censi.module.pedido.service.PedidoManagerService;
import br.com.belrevik.censi.module.pedido.service.ProdutoManagerService;
import br.com.belrevik.censi.module.pedido.view.PedidoItemDialog;
import br.com.belrevik.censi.module.produto.view.helper.ProdutoInfoTabsAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import belrevik.mrplibrary.android.components.DialogBuilder;
import belrevik.mrplibrary.android.components.slidingtabs.SlidingTabContent;
import belrevik.mrplibrary.android.components.slidingtabs.SlidingTabLayout;
import belrevik.mrplibrary.android.fragment.BaseFragment;

public class ProdutoInfoFragment extends BaseFragment implements ProdutoRelacionadosFragment.ProdutoRelacionadosFragmentListener, PedidoItemDialog.PedidoItemDialogListener {

	/**
	 * Serves the cover image from its cache (getImage) and stores downloaded covers (writeOnDisk),
	 * keyed by the photo URL.
	 */
	private CatalogoController controller = new CatalogoController("catalogo");
	private final ProdutoManagerService produtoController = new ProdutoManagerService();
	private final PedidoManagerService pedidoController = new PedidoManagerService();
	
	private ImageView imgFoto;	
	private SlidingTabLayout slidingTabLayout;
	private ViewPager viewPager;
	/**
	 * Set only by getInstance; the no-argument constructor leaves it null.
	 */
	private ProdutoCatalogo produto;
	/**
	 * Kept as a field so onCancelar can refresh the tabs after the item dialog is cancelled.
	 */
	private FragmentStatePagerAdapter adapter;
	private View btnItemAdd;
	
	public ProdutoInfoFragment() {
		layoutId = R.layout.fragment_product_info;
	}

	@Override
	protected void initComponent(View v) {
		this.imgFoto = (ImageView) v.findViewById(R.id.ivProductCover);
		
		this.viewPager = (ViewPager) v.findViewById(R.id.home_viewpager);
		slidingTabLayout = (SlidingTabLayout) v.findViewById(R.id.home_viewpager_title_strip);
		
		btnItemAdd = v.findViewById(R.id.fragment_product_details__fab_add);
		
		TextView titulo = (TextView) v.findViewById(R.id.titulo);
		titulo.setText("Detalhes do produto");
	}

	@Override
	protected void initListeners() {
		
		this.btnItemAdd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onClickAddItem();
			}
		});
	}

	/**
	 * Three lookups chain here: the active order, the stored product by this catalog product's
	 * referência, then any item for that product in that order. Any exception from them, including
	 * a null order or product, goes to DialogBuilder.e and no dialog opens.
	 */
	private void onClickAddItem() {
		try {
			Pedido pedido = pedidoController.consultarPedidoAtivo();
			Produto produtoDTO = produtoController.consultarProduto(this.produto.getReferencia());
			// The item is matched by the product's ERP id and the order's reference code, not by
			// the catalog referência.
			PedidoItem pedidoItem = pedidoController.consultarPedidoItem(produtoDTO.getErpid(), pedido.getReferenceCode());
			FragmentTransaction fm = getActivity().getSupportFragmentManager().beginTransaction();
			// The dialog's transaction goes on the back stack, so Back removes it.
			fm.addToBackStack("PedidoItemDialog");

			// Edit the existing order item if the product is already in the active order
			if(pedidoItem == null) {
				PedidoItemDialog.getInstance(this, pedido, produtoDTO, pedidoController)
					.show(fm, "ADD_ITEMS_DIALOG_TAG");
			} else {
				PedidoItemDialog.getInstance(this, pedidoItem, pedidoController)
				.show(fm, "ADD_ITEMS_DIALOG_TAG");
			}
		} catch (Exception e) {
			DialogBuilder.e(getContext(), e);
		}
	}

	@Override
	protected void initData() {
		try {
			setText();
			// Only the first photo is used as the cover; a null list, an empty list or a null
			// first entry skips the image entirely.
			if(produto.getFotoList() != null && !produto.getFotoList().isEmpty() && produto.getFotoList().get(0) != null) {
				// Use the cached cover image, otherwise download it and cache it on disk
				Bitmap image = controller.getImage(produto.getFotoList().get(0).getUrl());
				if(image != null) {
					imgFoto.setImageBitmap(image);
					// White background is set only once a bitmap is shown, from either the cache
					// or the download.
					imgFoto.setBackgroundColor(Color.WHITE);
				} else {
					// Loads with no target view; the start, failure and cancel callbacks do
					// nothing, so on failure the layout's default image stays.
					ImageLoader.getInstance().loadImage(produto.getFotoList().get(0).getUrl(), new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							
						}
						
						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							
						}
						
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							try {
								imgFoto.setImageBitmap(loadedImage);
								imgFoto.setBackgroundColor(Color.WHITE);
								// Caching under the same URL lets the next getImage call for it
								// return this bitmap without downloading. A write failure is only
								// printed; the image is already on screen.
								controller.writeOnDisk(produto.getFotoList().get(0).getUrl(), loadedImage);
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						
						@Override
						public void onLoadingCancelled(String imageUri, View view) {
							
						}
					});
				}
			}
			
	        // Tab order here is the order shown: Detalhes, Vídeos, Relacionados.
	        List<SlidingTabContent> mTabContentList = new ArrayList<>();
	        mTabContentList.add(new SlidingTabContent(ProductDetailFragment.getInstance(produto), "Detalhes"));
	        mTabContentList.add(new SlidingTabContent(ProductVideoFragment.getInstance(produto), "Vídeos"));
	        // This fragment is passed as the listener of the related-products tab.
	        mTabContentList.add(new SlidingTabContent(ProdutoRelacionadosFragment.getInstance(produto, this), "Relacionados"));
	        
            // The child fragment manager is used because the tab fragments live inside this
            // fragment.
            adapter = new ProdutoInfoTabsAdapter(getChildFragmentManager(), mTabContentList);
	        viewPager.setAdapter(adapter);
	        slidingTabLayout.setDistributeEvenly(true);
	        slidingTabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.colorAccent));
	        slidingTabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
	        
	        slidingTabLayout.setSelectedIndicatorThicknessDips(5);
	        
	        
	        // Linked last, after the pager has its adapter and the strip is styled.
	        slidingTabLayout.setViewPager(viewPager);
		} catch (Exception e) {
			DialogBuilder.e(getContext(), e);
		}
	}
	
	/**
	 * Sets no text: it only hides the add button when a visitor is logged in; errors go to
	 * DialogBuilder.e.
	 */
	private void setText() {
		try {
			if(CensiApplication.isVisitanteLogado()) {
				btnItemAdd.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			DialogBuilder.e(getContext(), e);
		}
	}

	public static ProdutoInfoFragment getInstance(ProdutoCatalogo produto) {
		ProdutoInfoFragment info = new ProdutoInfoFragment();
		info.produto = produto;
		return info;
	}

	@Override
	public void onCancelar() {
		// Refreshes the tab fragments after the order item dialog is cancelled.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onAddItem(PedidoItem pedidoItem) {
		
	}
	
	
}
