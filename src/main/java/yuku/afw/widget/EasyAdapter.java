/*
 * getView and getDropDownView reuse the recycled view when the list supplies one and create a new
 * one otherwise, then always call bindView on it. Because a reused view still shows its previous
 * content, bindView must set every part of a row; newView only builds the view.
 */
package yuku.afw.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * BaseAdapter that creates views with {@link #newView} (and {@link #newDropDownView} for
 * drop-downs) and fills them with {@link #bindView}. Subclasses give getCount.
 */
public abstract class EasyAdapter extends BaseAdapter {
	public abstract View newView(int position, ViewGroup parent);

	public abstract void bindView(View view, int position, ViewGroup parent);

	/**
	 * The drop-down view is the normal view unless overridden.
	 */
	public View newDropDownView(int position, ViewGroup parent) {
		return newView(position, parent);
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		final View res = convertView != null ? convertView : newView(position, parent);
		bindView(res, position, parent);
		return res;
	}

	@Override
	public View getDropDownView(final int position, final View convertView, final ViewGroup parent) {
		final View res = convertView != null ? convertView : newDropDownView(position, parent);
		bindView(res, position, parent);
		return res;
	}

	@Override
	public Object getItem(final int position) {
		// Items are not exposed through the adapter; subclasses keep their own data.
		return null;
	}

	@Override
	public long getItemId(final int position) {
		// The id is the position, so an item's id changes whenever the order changes.
		return position;
	}
}
