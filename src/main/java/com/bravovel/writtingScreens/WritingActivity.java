/*
 * Runs a letter-tracing screen that uses the same touch-to-path drawing as the word screen, plus
 * an image of each letter and three column images for its forms. onCreate sets the stroke width
 * and FontSize by device type and marks Constants.WRITING_FLAG as HUROF. Setup then runs in a
 * fixed chain: SettUpArrays builds the Letters collection from four parallel string arrays,
 * initComponents finds the views, setUIParams sizes them from the display and setActions wires the
 * list and shows row 0's images. Choosing a row swaps the images through fillImages, clears all
 * strokes and asks the surface to draw background "img_" plus the 1-based row number.
 */
package com.bravovel.writtingScreens;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bravovel.adapter.ListViewAdapter;
import com.bravovel.alHurofScreens.PageFragment;
import com.bravovel.beans.Letters;
import com.bravovel.beans.Letters_txt;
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

public class WritingActivity extends FragmentActivity implements
		View.OnTouchListener, AdapterView.OnItemClickListener {
	private DrawingSurface drawingSurface;
	private Brush currentBrush;
	private Paint currentPaint;
	private DrawingPath currentDrawingPath;
	private int adCounter = 0;

	private Context mContext = this;
	/**
	 * These 28-slot arrays are replaced wholesale by the resource arrays in SettUpArrays.
	 */
	private String[] main_letters = new String[28];
	private String[] F_letters = new String[28];
	private String[] M_letters = new String[28];
	private String[] L_letters = new String[28];
	/**
	 * Filled once in SettUpArrays, with one Letter per entry of the letters array, then handed to
	 * ListViewAdapter.
	 */
	private Letters mLetters = new Letters();
	private Letters.Letter mLetter;
	private ListViewAdapter adapter;
	private ListView listview;

	private LinearLayout letters_layout, column1, column2, column3,
			writting_layout;

	/**
	 * Wraps the three column layouts; fillImages reaches them through it, so it must exist before
	 * fillImages first runs.
	 */
	private Letters_txt mLetters_txt;
	private LinearLayout image_layout;
	private ImageView letter_image;
	private int strock = 0;
	PageFragment fragment;
	private FragmentTransaction fragmentTransaction;
	private FragmentManager fragmentManager;
	private Main main;
	public static String image;
	public static int FontSize;

	/**
	 * Set in setUIParams: writting_height is 75% of the display height, and remain_width is the
	 * width left beside the list and the drawing surface.
	 */
	int writting_height, remain_width;
	private Activity act = this;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_writing);
		AdView adView=(AdView)this.findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    adView.loadAd(adRequest);
		Constants.WRITING_FLAG = Constants.HUROF;
		if (MainScreen.isTablet(mContext)) {
			strock = 12;
			FontSize = 65;
		} else {
			strock = 4;
			FontSize = 30;
		}
		setCurrentPaint();
		currentBrush = new PenBrush();
		// Found before SettUpArrays starts the setup chain, because setUIParams resizes it.
		drawingSurface = (DrawingSurface) findViewById(R.id.drawingSurface);
		drawingSurface.setOnTouchListener(this);
		drawingSurface.previewPath = new DrawingPath();
		drawingSurface.previewPath.path = new Path();
		drawingSurface.previewPath.paint = getPreviewPaint();
		SettUpArrays();
	}

	/**
	 * The four arrays are parallel, so entry x of each describes the same letter. Each of the
	 * other three needs at least as many entries as letters, or the loop throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private void SettUpArrays() {
		main_letters = getResources().getStringArray(R.array.letters);
		F_letters = getResources().getStringArray(R.array.letter_at_first);
		M_letters = getResources().getStringArray(R.array.letter_at_mid);
		L_letters = getResources().getStringArray(R.array.letter_at_end);
		for (int x = 0; x < main_letters.length; x++) {

			// Letter is an inner class, so each one is created through mLetters.new and bound to
			// that collection.
			mLetter = mLetters.new Letter(main_letters[x], F_letters[x],
					M_letters[x], L_letters[x]);

			mLetters.addLetter(mLetter);

		}
		initComponents();
	}

	private void initComponents() {
		letters_layout = (LinearLayout) findViewById(R.id.letters_ly);
		writting_layout = (LinearLayout) findViewById(R.id.writting_ly);
		image_layout = (LinearLayout) findViewById(R.id.image_ly);
		letter_image = (ImageView) findViewById(R.id.letter_img);
		column1 = (LinearLayout) findViewById(R.id.linear1);
		column2 = (LinearLayout) findViewById(R.id.linear2);
		column3 = (LinearLayout) findViewById(R.id.linear3);
		listview = (ListView) findViewById(R.id.letters_lv);
		setUIParams();
	}

	/**
	 * Worked example at 1280x720: the list is 192 wide, the writing row 1088x540 and the letters
	 * row 1088x180. The drawing surface is (int)(1.5*540)-5 = 805 by 540-10 = 530. The image
	 * column is remain_width = 1280-(192+810) = 278 wide by 540.
	 */
	private void setUIParams() {
		Display display = getWindowManager().getDefaultDisplay();
		int width = display.getWidth(); // deprecated
		int height = display.getHeight(); // deprecated

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				(int) (width * .15), LinearLayout.LayoutParams.MATCH_PARENT);
		listview.setLayoutParams(params);

		params = new LinearLayout.LayoutParams((int) (width * .85),
				(int) (height * .75));
		writting_layout.setBackgroundResource(R.drawable.writting_border);

		// Tablets get wider padding inside the bordered writing area than phones.
		if (MainScreen.isTablet(mContext)) {
			writting_layout.setPadding(20, 20, 20, 20);
		} else {
			writting_layout.setPadding(5, 5, 10, 10);
		}
		writting_layout.setLayoutParams(params);
		params = new LinearLayout.LayoutParams((int) (width * .85),
				(int) (height * .25));
		letters_layout.setPadding(0, 5, 0, 5);
		letters_layout.setLayoutParams(params);

		// Recomputed from the same 75%, so the surface and the image column match the writing
		// row's height.
		writting_height = (int) (height * .75);
		remain_width = width
				- ((int) (width * .15) + (int) (1.5 * writting_height));

		params = new LinearLayout.LayoutParams((int) (1.5 * writting_height)
				- 5, writting_height - 10);
		drawingSurface.setLayoutParams(params);

		params = new LinearLayout.LayoutParams(remain_width, writting_height);
		image_layout.setLayoutParams(params);

		// square image, vertically centred in the writing area
		int x = (int) (remain_width * .90);
		// With remain_width 278, x is 250 and y = 270 - 125 = 145, so a top margin of 145 leaves
		// equal space above and below in the 540-high column.
		int y = (writting_height / 2) - (x / 2);
		params = new LinearLayout.LayoutParams(x, x);
		params.setMargins(0, y, 0, 0);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		letter_image.setLayoutParams(params);

		// Three squares, each a quarter of the display height, share the 85%-wide row, and margin
		// splits the leftover width four ways. At 1280x720 it is (1088 - 3*180)/4 = 137, so
		// column1 gets 205 on the left and 137 on the right, column2 gets 137 on the right and
		// column3 gets none.
		int margin = ((int) (width * .85) - ((int) (height * .25) * 3)) / 4;
		params = new LinearLayout.LayoutParams((int) (height * .25),
				(int) (height * .25));
		params.setMargins((int) (margin * 1.5), 0, margin, 0);

		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
				(int) (height * .25), (int) (height * .25));
		params2.setMargins(0, 0, margin, 0);
		LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
				(int) (height * .25), (int) (height * .25));
		params3.setMargins(0, 0, 0, 0);

		column1.setLayoutParams(params);
		column2.setLayoutParams(params2);
		column3.setLayoutParams(params3);

		setActions();
	}

	private void setActions() {
		// Must be created before fillImages(0) below, which reads the columns through it.
		mLetters_txt = new Letters_txt(column1, column2, column3);
		adapter = new ListViewAdapter(mContext, mLetters);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);
		// Shows row 0's picture and forms at startup, before any tap.
		fillImages(0);

	}

	private void setCurrentPaint() {
		currentPaint = new Paint();
		currentPaint.setDither(true);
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
	 * Returning true keeps MOVE and UP coming for the gesture. MOVE and UP rely on the path
	 * created on ACTION_DOWN, and any other action is ignored.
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
			// An empty preview path clears the live line before the finished stroke is stored on
			// the surface.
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
		// Cycles 1 to 5, then the sixth tap resets it to 0.
		adCounter++;
		if (adCounter > 5) {
			adCounter = 0;
		}
		// Row 0 gives "img_1". This background name has an underscore, while the picture
		// fillImages looks up is "img1".
		index = "img_" + (position + 1);
		fillImages(position);

		// clear the user's strokes before showing the new letter
		while (drawingSurface.hasMoreUndo()) {
			drawingSurface.undo();
		}

		drawingSurface.drawBackground(index);

	}

	/**
	 * Resolves drawables by name at run time: position 2 looks up img3, e3, m3 and f3.
	 * getIdentifier returns 0 for a missing name, and setBackgroundResource(0) then removes the
	 * background instead of throwing. Callers must wait until setActions has created mLetters_txt
	 * and letter_image has been found.
	 */
	public void fillImages(int position) {

		int imageResource, imageResource2, imageResource3, imageResource4;
		Resources res = mContext.getResources();

		imageResource = res.getIdentifier("img" + (position + 1), "drawable",
				mContext.getPackageName());
		letter_image.setBackgroundResource(imageResource);

		imageResource2 = mContext
				.getResources()
				.getIdentifier("e" + (position + 1), "drawable",
						mContext.getPackageName());

		imageResource3 = mContext
				.getResources()
				.getIdentifier("m" + (position + 1), "drawable",
						mContext.getPackageName());

		imageResource4 = mContext
				.getResources()
				.getIdentifier("f" + (position + 1), "drawable",
						mContext.getPackageName());

		// The e image goes to the first column, m to the second and f to the third.
		mLetters_txt.getLinear1().setBackgroundResource(imageResource2);
		mLetters_txt.getLinear2().setBackgroundResource(imageResource3);
		mLetters_txt.getLinear3().setBackgroundResource(imageResource4);
	}
}
