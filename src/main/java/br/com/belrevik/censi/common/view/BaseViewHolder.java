/*
 * Base view holder that keeps the row view. It runs the subclass hooks initViews and then
 * initListeners while it is being constructed.
 */
package br.com.belrevik.censi.common.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import br.com.belrevik.censi.common.model.AbstractEntity;
import br.com.belrevik.censi.common.view.helper.BaseViewHolderInterface;

public abstract class BaseViewHolder<T extends AbstractEntity> extends RecyclerView.ViewHolder  implements BaseViewHolderInterface<T> {
	
		private View view;

		public BaseViewHolder(View itemView) {
			super(itemView);
			this.view = itemView;
			// These hooks run inside the super constructor, before the subclass's own field
			// initializers. Any value a subclass field initializer sets is applied only after the
			// hooks have run.
			this.initViews();
			this.initListeners();
		}
		
		protected abstract void initViews();
		protected abstract void initListeners();
		
		public View getView() {
			return view;
		}
		
}
