/*
 * Runs a word-tracing screen with a banner ad, a list built from the letters string array and a
 * DrawingSurface where finger strokes become red paths drawn by a PenBrush. onCreate picks the
 * stroke width and FontSize by device type and builds both paints and the surface's preview path.
 * It then calls initComponents, which sizes the views and wires the list. Each gesture draws into
 * both a per-stroke DrawingPath and the surface's shared preview path, and the stroke is committed
 * on release. Choosing a row undoes every stroke and asks the surface to draw the background named
 * "ww" plus the 1-based row number.
 */
package com.bravovel.writtingScreens;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bravovel.adapter.ViewAdapter;
import com.bravovel.alHurofScreens.PageFragment;
import com.bravovel.hurof.MainScreen;
import com.bravovel.hurof.R;
import com.bravovel.utils.Constants;
import com.bravovel.writing.DrawingPath;
import com.bravovel.writing.DrawingSurface;
import com.bravovel.writingBrush.Brush;
import com.bravovel.writingBrush.PenBrush;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.adsdk.vpaid.Main;

public class WordWritingActivity extends Activity implements View.OnTouchListener,
		AdapterView.OnItemClickListener {
	private DrawingSurface drawingSurface;
	private Brush currentBrush;
	private Paint currentPaint;
	private DrawingPath currentDrawingPath;
	/**
	 * Counts list taps; onItemClick wraps it back to 0 once it passes 5.
	 */
	private int adCounter = 0;

	private Context mContext = this;
	private String[] main_letters = new String[28];
	private ViewAdapter adapter;
	private ListView listview;
	private LinearLayout writting_layout,ad_linear;
	private LinearLayout image_layout;
	private ImageView letter_image;
	/**
	 * Stroke width in pixels, 0 until onCreate picks 12 for tablets or 4 otherwise; both paints
	 * read it when they are built.
	 */
	private int strock = 0;
	PageFragment fragment;
	private Main main;
	public static String image;
	/**
	 * Static, so it holds whatever the latest onCreate of this class set: 65 when
	 * MainScreen.isTablet returns true, 30 otherwise.
	 */
	public static int FontSize;

	int writting_height, remain_width;

	private Activity act = this;

	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.word_writing);
		AdView adView=(AdView)this.findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    adView.loadAd(adRequest);
		// Global flag shared through Constants; this screen marks word mode, while the letter
		// screen sets HUROF.
		Constants.WRITING_FLAG = Constants.WORD;
		if (MainScreen.isTablet(mContext)) {
			strock = 12;
			FontSize = 65;
		} else {
			strock = 4;
			FontSize = 30;
		}
		// Must run after strock is chosen, because the stroke width is passed in now and a later
		// change to strock does not reach the paint.
		setCurrentPaint();
		currentBrush = new PenBrush();
		// The surface has to be found before initComponents, because setUIParams resizes it.
		drawingSurface = (DrawingSurface) findViewById(R.id.drawingSurface);
		drawingSurface.setOnTouchListener(this);
		// The preview path mirrors the stroke in progress and is replaced with a fresh Path on
		// every release.
		drawingSurface.previewPath = new DrawingPath();
		drawingSurface.previewPath.path = new Path();
		drawingSurface.previewPath.paint = getPreviewPaint();
		main_letters = getResources().getStringArray(R.array.letters);
		initComponents();

	}

	private void initComponents() {

		writting_layout = (LinearLayout) findViewById(R.id.writting_layout);

		listview = (ListView) findViewById(R.id.letters_list);
		ad_linear=(LinearLayout)findViewById(R.id.ad_linear);
		setUIParams();

	}

	/**
	 * Sizes come from the whole display: the list gets 15% of the width, and the writing area gets
	 * 80% of the height and 1.6 times that as width. The ad strip gets the remaining 20% of the
	 * height. At 1280x800 the list is 192 wide, the writing area and surface are 1024x640 and the
	 * ad strip is 1024x160.
	 */
	private void setUIParams() {
		Display display = getWindowManager().getDefaultDisplay();
		int width = display.getWidth(); // deprecated
		int height = display.getHeight(); // deprecated

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				(int) (width * .15), LinearLayout.LayoutParams.MATCH_PARENT);
		listview.setLayoutParams(params);

		writting_height = (int) (height * .80);
		int w_width = (int) (1.6 * writting_height);

		params = new LinearLayout.LayoutParams(w_width, writting_height);
		params.setMargins(0, 5, 20, 20);
		writting_layout.setLayoutParams(params);
		
		params = new LinearLayout.LayoutParams(w_width, writting_height);
		drawingSurface.setLayoutParams(params);

		params = new LinearLayout.LayoutParams(w_width, height-writting_height);
		ad_linear.setLayoutParams(params);

		setActions();
	}

	private void setActions() {
		// The adapter gets the same letters array loaded in onCreate, so list positions match its
		// indices.
		adapter = new ViewAdapter(mContext, main_letters);
		
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);

	}

	private void setCurrentPaint() {
		currentPaint = new Paint();
		currentPaint.setDither(true);
		// Opaque red in ARGB; the preview paint uses the same colour and width, so the live line
		// and the committed stroke look alike.
		currentPaint.setColor(0xFFFF0000);
		currentPaint.setStyle(Paint.Style.STROKE);
		currentPaint.setStrokeJoin(Paint.Join.ROUND);
		currentPaint.setStrokeCap(Paint.Cap.ROUND);
		currentPaint.setStrokeWidth(strock);
	}

	private Paint getPreviewPaint() {
		Paint previewPaint = new Paint();
		previewPaint.setColor(0xFFFF0000);
		previewPaint.setStyle(Paint.Style.STROKE);
		previewPaint.setStrokeJoin(Paint.Join.ROUND);
		previewPaint.setStrokeCap(Paint.Cap.ROUND);
		previewPaint.setStrokeWidth(strock);
		return previewPaint;
	}

	/**
	 * Returning true consumes every event, so the view keeps receiving MOVE and UP for the
	 * gesture. MOVE and UP use the currentDrawingPath created on DOWN, so each gesture must begin
	 * with ACTION_DOWN. Any other action, such as cancel, is ignored.
	 */
	public boolean onTouch(View v, MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			drawingSurface.isDrawing = true;
			currentDrawingPath = new DrawingPath();
			currentDrawingPath.paint = currentPaint;
			currentDrawingPath.path = new Path();
			currentBrush.mouseDown(currentDrawingPath.path, event.getX(),
					event.getY());
			currentBrush.mouseDown(drawingSurface.previewPath.path,
					event.getX(), event.getY());
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			drawingSurface.isDrawing = true;
			currentBrush.mouseMove(currentDrawingPath.path, event.getX(),
					event.getY());
			currentBrush.mouseMove(drawingSurface.previewPath.path,
					event.getX(), event.getY());
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			currentBrush.mouseUp(drawingSurface.previewPath.path, event.getX(),
					event.getY());
			// Swapping in an empty preview path clears the in-progress line before the finished
			// stroke is handed to the surface.
			drawingSurface.previewPath.path = new Path();
			drawingSurface.addDrawingPath(currentDrawingPath);
			currentBrush.mouseUp(currentDrawingPath.path, event.getX(),
					event.getY());
		}
		return true;
	}

	public void onBackPressed() {

		super.onBackPressed();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long arg3) {
		String index;
		// Cycles 1 to 5 and back: the sixth tap makes it 6, which resets it to 0.
		adCounter++;
		if (adCounter > 5) {
			adCounter = 0;
		}
			// Rows are 0-based but names are 1-based: row 0 gives "ww1" and row 4 gives "ww5".
			index =   "ww" + (position + 1);
		// clear the user's strokes before showing the new word
		while (drawingSurface.hasMoreUndo()) {
			drawingSurface.undo();
		}

		drawingSurface.drawBackground(index);
	}
}
