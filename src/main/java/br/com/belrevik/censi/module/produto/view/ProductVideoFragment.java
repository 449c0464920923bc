/*
 * Shows a product's video in a ViewPager. It starts with the info text visible and the pager
 * hidden. Only when getVideo1 is non-null and non-empty does it add a single page wrapping
 * ProdutoVideo1Fragment and swap the visibility. The adapter is always set, with zero or one page,
 * and uses the child fragment manager so its pages are nested in this fragment.
 */
package br.com.belrevik.censi.module.produto.view;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import br.com.belrevik.censi.R;
import br.com.belrevik.censi.model.ProdutoCatalogo;
import br.com.belrevik.censi.module.produto.view.helper.VideoFragment;
import br.com.belrevik.censi.module.produto.view.helper.VideosPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import belrevik.mrplibrary.android.fragment.BaseFragment;

public class ProductVideoFragment extends BaseFragment {
    private ViewPager viewPager;
    private TextView txtInfo;
    private ProdutoCatalogo produto;

    public ProductVideoFragment() {
        this.layoutId = R.layout.fragment_product_video;
    }

    @Override
    protected void initComponent(View view) {
        this.viewPager = (ViewPager)view.findViewById(R.id.fragment_product_video__viewpager_videos);
        this.txtInfo = (TextView) view.findViewById(R.id.fragment_product_video__textview_info);
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void initData() {
        // This is the default state, kept when the product has no video.
        txtInfo.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.GONE);
        String video = produto.getVideo1();
        List<VideoFragment> fragments = new ArrayList<VideoFragment>();
        // Only the first video field is checked. A null or empty value leaves the pager empty and
        // hidden.
        if (produto.getVideo1() != null && !produto.getVideo1().isEmpty()) {
            fragments.add(new VideoFragment(ProdutoVideo1Fragment.getInstance(video)));
            txtInfo.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);
        }

        // The child fragment manager ties the page fragments to this fragment rather than to the
        // activity.
        VideosPagerAdapter videosPagerAdapter = new VideosPagerAdapter(this.getChildFragmentManager(), fragments);
        viewPager.setAdapter(videosPagerAdapter);
    }

    public static ProductVideoFragment getInstance(ProdutoCatalogo produto) {
        // The product must be set here because initData reads it directly.
        ProductVideoFragment resul = new ProductVideoFragment();
        resul.produto = produto;
        return resul;
    }
}
