package com.bravovel.hurof;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;

import com.bravovel.alHurofScreens.HurofListActivity;
import com.bravovel.alHurofScreens.HurofScreenSelection;
import com.bravovel.questionScreens.Questions_Screen;
import com.bravovel.writtingScreens.WritingSelectionScreen;

/**
 * Launcher screen opening the letters, the quizzes and the writing sections. It records the screen
 * size that the letter pages read.
 */
public class MainScreen extends Activity {

	/**
	 * Static, so they hold the size from the last onCreate and stay 0 until one has run.
	 */
	public static int width, height;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_screen);

		// The size is in pixels, taken again each time this activity is created.
		Display display = getWindowManager().getDefaultDisplay();
		width = display.getWidth();
		height = display.getHeight();
	}

	/**
	 * Same check as HurofListActivity.isTablet, which holds the body.
	 */
	public static boolean isTablet(Context context) {
		return HurofListActivity.isTablet(context);
	}

	/**
	 * Click handlers bound by name from the layout.
	 */
	public void onLettersClick(View v) {
		// The layout finds these handlers by name, so each must stay public and take a single
		// View.
		startActivity(new Intent(this, HurofScreenSelection.class));
	}

	public void onQuestionsClick(View v) {
		startActivity(new Intent(this, Questions_Screen.class));
	}

	public void onWritingClick(View v) {
		startActivity(new Intent(this, WritingSelectionScreen.class));
	}
}
