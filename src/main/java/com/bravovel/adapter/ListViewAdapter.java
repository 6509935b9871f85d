/*
 * Shows a Letters collection as a list: the row count comes from getListSize, and each row
 * inflates letter_lv_item or reuses a recycled row, then shows the main letter of the entry at
 * that position.
 */
package com.bravovel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravovel.beans.Letters;
import com.bravovel.hurof.R;

public class ListViewAdapter extends BaseAdapter {
	private Context mContext;
	TextView letter_tv;
	private Letters mLetters_str;
	private Letters.Letter mLetter_str;

	public ListViewAdapter(Context context, Letters letter_String) {
		mContext = context;
		mLetters_str = letter_String;
		mLetter_str = mLetters_str.new Letter();
	}

	@Override
	public int getCount() {
		return mLetters_str.getListSize();
	}

	@Override
	public Object getItem(int position) {
		return mLetters_str.getLetter(position);
	}

	public long getItemId(int position) {
		// Every item reports id 0.
		return 0;
	}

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
		// The shared field is overwritten for each bound row, so it holds only the last position
		// drawn.
		mLetter_str = mLetters_str.getLetter(position);
		letter_tv.setText(mLetter_str.getMain_letter());
		return grid;

	}
}
