/*
 * Menu screen that loads a banner ad, sizes three buttons from the display height and starts a
 * game screen for each. onCreate inflates the layout, reads the display size, then calls
 * initComponent, which finds the buttons and hands them to setupLayoutParams. Each of the three
 * public View handlers starts one activity: onLetter_RaceClick opens WhereLetter, onWord_RaceClick
 * opens WhereWord and onWhere_letterClick opens FindMissingLetter.
 */
package com.bravovel.questionScreens;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.bravovel.hurof.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.adsdk.vpaid.Main;
import com.startapp.android.publish.StartAppAd;

public class Questions_Screen extends Activity {

	private Button letter_race, word_race, where_letter;
	private Main main;
	private int width, height;
	private Activity act = this;
	private StartAppAd startAppAd = new StartAppAd(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.questions_screen);
		AdView mAdView = (AdView) findViewById(R.id.adView);
		
		AdRequest adRequest = new AdRequest.Builder()
		
				.build();
		mAdView.loadAd(adRequest);
		Display display = this.getWindowManager().getDefaultDisplay();
		width = display.getWidth();
		// height must be set before initComponent runs, because setupLayoutParams divides it to
		// size the buttons.
		height = display.getHeight();
		initComponent();
	}

	private void initComponent() {
		letter_race = (Button) findViewById(R.id.letter_race);
		word_race = (Button) findViewById(R.id.word_race);
		where_letter = (Button) findViewById(R.id.where_letter);
		setupLayoutParams();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	private void setupLayoutParams() {
		

		// Buttons are four times as wide as tall; a 1920-pixel-high display gives 1280 by 320
		// buttons with 48-pixel top and bottom margins.
		int btnHeight = height / 6;
		int btnWidth = 4 * btnHeight;
		int btnMarginWidth = 0;
		int btnMarginHeight = height / 40;
		LinearLayout.LayoutParams btnlayoutParams = new LinearLayout.LayoutParams(
				btnWidth, btnHeight);
		btnlayoutParams.setMargins(btnMarginWidth, btnMarginHeight,
				btnMarginWidth, btnMarginHeight);
		// One LayoutParams object is shared by all three buttons, so they always get the same
		// size.
		letter_race.setLayoutParams(btnlayoutParams);
		word_race.setLayoutParams(btnlayoutParams);
		where_letter.setLayoutParams(btnlayoutParams);

	}

	public void onLetter_RaceClick(View v) {
		Intent intent = new Intent(this, WhereLetter.class);
		this.startActivity(intent);
	}

	public void onWord_RaceClick(View v) {
		Intent intent = new Intent(this, WhereWord.class);
		this.startActivity(intent);
	}

	public void onWhere_letterClick(View v) {
		Intent intent = new Intent(this, FindMissingLetter.class);
		this.startActivity(intent);
	}

}
