/*
 * Shows the find_missing_letter layout as a full screen; the class adds no state, input handling
 * or logic of its own.
 */
package com.bravovel.questionScreens;

import android.app.Activity;
import android.os.Bundle;

import com.bravovel.hurof.R;

public class FindMissingLetter extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_missing_letter);
	}

}
