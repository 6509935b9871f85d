/*
 * Menu screen with two equally sized buttons: onPageClick opens the swipeable letter pages and
 * onListClick the row of letter buttons, each as a new activity on top of this one.
 */
package com.bravovel.alHurofScreens;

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

public class HurofScreenSelection extends Activity {

	private int width, height;
	private Button list_bt, page_bt;

	private StartAppAd startAppAd = new StartAppAd(this);
	private Activity act = this;
	private Main main ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hurof_screen_selection);

		Display display = getWindowManager().getDefaultDisplay();
		width = display.getWidth();
		height = display.getHeight();
		initComponent();
	}

	private void initComponent() {

		AdView adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		list_bt = (Button) findViewById(R.id.list_bt);
		page_bt = (Button) findViewById(R.id.page_bt);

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
		// Sizes come from screen height; for a 720 high display each button is 120 high and 480
		// wide, with 18 above and below. Both buttons share one params object.
		int button_height = height / 6;
		int margin = height / 40;
		LinearLayout.LayoutParams prams = new LinearLayout.LayoutParams(
				button_height * 4, button_height);
		prams.setMargins(0, margin, 0, margin);
		list_bt.setLayoutParams(prams);
		page_bt.setLayoutParams(prams);
	}

	/**
	 * Neither handler is called within this class; a public method taking one View is the
	 * signature Android needs for a click handler named in a layout.
	 */
	public void onPageClick(View v) {
		Intent  intent = new Intent(this,HurofPagerActivity.class);
		startActivity(intent);
	}

	public void onListClick(View v) {
		Intent  intent = new Intent(this,HurofListActivity.class);
		startActivity(intent);
	}
}
