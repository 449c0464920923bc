/*
 * Shows a list of Banners in a RecyclerView: each row is inflated from fragment_banner_item and
 * bound by a BannersHolder. A tap on a row travels from the holder to this adapter and then on to
 * the BannerAdapterListener given at construction.
 */
package br.com.belrevik.censi.module.banner.view.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.belrevik.censi.R;
import br.com.belrevik.censi.common.view.AbstractRecyclerViewAdapter;
import br.com.belrevik.censi.model.Banners;

import java.util.List;

public class BannerAdapter extends AbstractRecyclerViewAdapter<Banners, BannersHolder> implements BannersHolder.BannersHolderListener {

    private final BannerAdapterListener listener;
    /**
     * Kept by reference and not copied, so rows are read from the caller's own list.
     */
    private final List<Banners> banners;
    private final Context context;

    public BannerAdapter(Context context, List<Banners> banners, BannerAdapterListener listener) {
        super();
        this.listener = listener;
        this.banners = banners;
        this.context = context;
    }

    @Override
    protected List<Banners> getItems() {
        return banners;
    }

    @Override
    public BannersHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_banner_item, parent, false);
        // The adapter passes itself as the holder's listener, which is how onClickBanner below
        // receives taps.
        return new BannersHolder(view, this, context);
    }

    @Override
    public void onBindViewHolder(BannersHolder holder, int position) {
        Banners banner = getItems().get(position);
        holder.populateViews(banner);
    }

    @Override
    public void onClickBanner(Banners banners) {
        listener.onClickBanner(banners);
    }

    public interface BannerAdapterListener {
        void onClickBanner(Banners banners);

        Context getContext();
    }

}
