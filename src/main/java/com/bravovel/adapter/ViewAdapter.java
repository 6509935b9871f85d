package com.bravovel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravovel.hurof.R;
import com.bravovel.writtingScreens.WordWritingActivity;

/**
 * Adapter showing each string of an array as one row, sized by the font size WordWritingActivity
 * currently holds.
 */
public class ViewAdapter extends BaseAdapter {
	private Context mContext;
	TextView letter_tv;
	private String[] letter;

	public ViewAdapter(Context context, String[] letters) {
		mContext = context;
		letter = letters;
	}

	@Override
	public int getCount() {
		return letter.length;
	}

	@Override
	public Object getItem(int position) {

		return letter[position];
	}

	public long getItemId(int position) {
		return 0;
	}

	/**
	 * A recycled row keeps its old text size, so the size is set on every bind, not only when the
	 * row is inflated.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		View grid;
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (convertView == null) {

			grid = inflater.inflate(R.layout.letter_lv_item, null);

		} else {
			grid = convertView;
		}
		letter_tv = (TextView) grid.findViewById(R.id.letter_txt);

		letter_tv.setText(letter[position]);
		// Reads a static field, so a change to WordWritingActivity.FontSize shows only in rows bound
		// after it.
		letter_tv.setTextSize(WordWritingActivity.FontSize);
		return grid;

	}
}
