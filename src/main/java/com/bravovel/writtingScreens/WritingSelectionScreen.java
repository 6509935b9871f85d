/*
 * Shows a menu screen that loads a banner ad, sizes two buttons from the display height and opens
 * either the letter screen WritingActivity or the word screen WordWritingActivity. onCreate reads
 * the display size before initComponent, because setupLayoutParams needs height.
 */
package com.bravovel.writtingScreens;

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

public class WritingSelectionScreen extends Activity {
	private int width, height;
	private Activity act = this;
	private Button list_bt, page_bt;
	private Main main;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.writing_screen_selection);
		AdView adView=(AdView)this.findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    adView.loadAd(adRequest);
		Display display = getWindowManager().getDefaultDisplay();
		    width = display.getWidth(); // deprecated
		    height = display.getHeight(); // deprecated
		initComponent();
		
		 
	}

	private void initComponent() {
		list_bt = (Button) findViewById(R.id.letter_bt);
		page_bt = (Button) findViewById(R.id.word_bt);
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
	 
	 
	/**
	 * Each button is four times h wide and h tall, where h is a sixth of the height. At height
	 * 720, h is 120, so the buttons are 480x120 with 18 above and below. Both buttons share one
	 * params object.
	 */
	private void setupLayoutParams() {
		 
		
	    int h=(int) height/6;
	    int m=(int) (height/40);
	    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(h*4, h);
	    params.setMargins(0, m, 0, m);
	    list_bt.setLayoutParams(params);
	    page_bt.setLayoutParams(params); 
	}
	/**
	 * Public with a single View parameter, the form Android needs for an android:onClick handler;
	 * v is not read.
	 */
	public void onLetterClick(View v)
	{
		Intent i=new Intent(WritingSelectionScreen.this,WritingActivity.class);
		startActivity(i);
	}
	public void onWordClick(View v)
	{
		Intent i=new Intent(WritingSelectionScreen.this,WordWritingActivity.class);
		startActivity(i);
	}
	
}
