/*
 * Array adapter that shows each language name in an item_language row, reusing rows through a view
 * holder.
 */
package com.tallerex.handycall.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tallerex.handycall.R;

public class LanguageAdapter extends ArrayAdapter {


	public LanguageAdapter(Context context, int resource,
			String[] objects) {
		super(context, resource, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.item_language, null);
			holder.tv = (TextView) convertView.findViewById(R.id.main);
			// The holder is cached in the tag so recycled rows skip findViewById.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String obj = (String) getItem(position);
		// Recycled rows keep their earlier gravity, so it is set on every call. The item at index
		// 10 is right-aligned, and every other item is left-aligned.
		if (position == 10) {
			holder.tv.setGravity(Gravity.RIGHT);
		} else {
			holder.tv.setGravity(Gravity.LEFT);
		}
		holder.tv.setText(obj);

		return convertView;
	}

	class ViewHolder {
		TextView tv;
	}
}
