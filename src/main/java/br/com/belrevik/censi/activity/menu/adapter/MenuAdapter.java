/*
 * Feeds an ExpandableListView with a two-level drawer menu built from a list of top-level
 * DrawerMenuItem groups and a map from each group to its child items. The list view calls the
 * count and getter methods to size itself. It then calls getGroupView and getChildView to inflate
 * or recycle rows and fill in the icon and name. A shared personalize flag decides whether every
 * row shows its configuration layout, and update() swaps the group list. Both personalize() and
 * update() call notifyDataSetChanged so the visible rows are redrawn.
 */
package br.com.belrevik.censi.activity.menu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.belrevik.censi.R;
import br.com.belrevik.censi.activity.menu.DrawerMenuItem;

import java.util.HashMap;
import java.util.List;

import belrevik.mrplibrary.android.components.util.ViewHolder;

public class MenuAdapter extends BaseExpandableListAdapter {

	private Context context;
	private List<DrawerMenuItem> list;
	/**
	 * Children are looked up with the group object as key, so a group shows children only if the
	 * map holds a key equal to it; update() does not touch this map.
	 */
	private HashMap<DrawerMenuItem, List<DrawerMenuItem>> listChild;
	private boolean personalize = false;

	public MenuAdapter(Context context, List<DrawerMenuItem> list,
			HashMap<DrawerMenuItem, List<DrawerMenuItem>> listChild) {
		this.context = context;
		this.list = list;
		this.listChild = listChild;
	}

	public void update(List<DrawerMenuItem> list) {
		this.list = list;
		this.notifyDataSetChanged();
	}
	
	public void personalize(boolean personalize) {
		this.personalize = personalize;
		this.notifyDataSetChanged();
	}

	@Override
	public Object getChild(int groupPosition, int childPosititon) {
		// Returns null when the group index is out of range or the group has no child list; a
		// valid group with an out-of-range childPosition still reaches List.get and throws.
		if(groupPosition < 0 || groupPosition >= list.size() || (listChild.get(list.get(groupPosition)) == null) ||
				!listChild.containsKey(list.get(groupPosition))) {
			return null;
		}
		return listChild.get(list.get(groupPosition)).get(childPosititon);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, which is why hasStableIds reports false: the same id can name a
		// different item after update().
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		DrawerMenuItem child = (DrawerMenuItem) getChild(groupPosition, childPosition);

		// Inflates only when the list view has no recycled row to hand over; recycled rows keep
		// whatever was set last, so every field below is reset on each call.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.row_submenu, parent, false);
		}

		ImageView imagem = (ImageView) ViewHolder.get(convertView, R.id.row_menu_icon);
		imagem.setImageResource(child.getImageId());
		TextView textView = (TextView) ViewHolder.get(convertView, R.id.row_menu_text);
		textView.setText(child.getName());

		TextView total = (TextView) ViewHolder.get(convertView, R.id.row_menu_total_update);
		// The update counter is hidden on every submenu row.
		total.setVisibility(View.GONE);

		RelativeLayout layout = (RelativeLayout) ViewHolder.get(convertView, R.id.row_menu_layout_config);
		// Both branches are needed because a recycled row may have been drawn under the other
		// personalize state.
		if(personalize) {
			layout.setVisibility(View.VISIBLE);
		}
		else {
			layout.setVisibility(View.GONE);
		}
		
		return convertView;

	}

	@Override
	public int getChildrenCount(int groupPosition) {
		if(groupPosition < 0 || groupPosition >= list.size()) {
			return 0;
		}

		// Groups missing from the map or mapped to null count as having zero children, matching
		// getChild.
		if(listChild.get(list.get(groupPosition)) == null || !listChild.containsKey(list.get(groupPosition))) {
			return 0;
		}

		return listChild.get(list.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return list.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return list.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		DrawerMenuItem group = (DrawerMenuItem) getGroup(groupPosition);

		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.row_menu, parent, false);
		}

		ImageView imagem = (ImageView) ViewHolder.get(convertView, R.id.row_menu_icon);
		imagem.setImageResource(group.getImageId());
		TextView textView = (TextView) ViewHolder.get(convertView, R.id.row_menu_text);
		textView.setText(group.getName());

		TextView total = (TextView) ViewHolder.get(convertView, R.id.row_menu_total_update);
		total.setVisibility(View.GONE);
		
		RelativeLayout layout = (RelativeLayout) ViewHolder.get(convertView, R.id.row_menu_layout_config);
		// Same rule as for child rows: the visibility is set both ways so recycled group rows
		// follow the current flag.
		if(personalize) {
			layout.setVisibility(View.VISIBLE);
		}
		else {
			layout.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
