/*
 * Base RecyclerView adapter that takes its item count from the list each subclass supplies.
 * Subclasses also create the view holders.
 */
package br.com.belrevik.censi.common.view;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import br.com.belrevik.censi.common.model.AbstractEntity;

import java.util.List;

public abstract class AbstractRecyclerViewAdapter<T extends AbstractEntity, V extends BaseViewHolder> extends RecyclerView.Adapter<V> {
	
	@Override
	public abstract V onCreateViewHolder(ViewGroup parent, int viewType);
	
	
	@Override
	public int getItemCount() {
		// getItems() must never return null, because the size is read on every count request.
		return getItems().size();
	}

	protected abstract List<T> getItems();

}
