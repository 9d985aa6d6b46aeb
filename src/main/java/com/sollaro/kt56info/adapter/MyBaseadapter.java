/*
 * Gives list screens a ready BaseAdapter over a shared list and a LayoutInflater; subclasses only
 * supply createView, which getView forwards to unchanged, recycled row included.
 */
package com.sollaro.kt56info.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter over list; the subclass builds each row in createView.
 */
public abstract class MyBaseadapter<T> extends BaseAdapter {
	protected List<T> list;
	protected LayoutInflater inflater;

	public MyBaseadapter(List<T> list, Context context) {
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view shows no rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return createView(position, convertView, parent);
	}

	public abstract View createView(int position, View convertView, ViewGroup parent);
}
