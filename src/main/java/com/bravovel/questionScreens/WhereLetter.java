/*
 * Runs a letter-matching quiz: each round shows a target letter image, plays its sound and offers
 * three animated pictures, one of which carries the same number. onCreate flows through
 * initComponents, setLayoutParams and setActions into fillComponents, which picks the numbers, and
 * drawShapes, which loads image and sound by names built from them. onClick compares the tapped
 * view's tag with word_number; a right answer plays a sign animation whose end starts the next
 * round, a wrong one plays it and leaves the round open. old_words and counter carry over between
 * rounds, keeping targets unique until an ad is shown after every eight rounds.
 */
package com.bravovel.questionScreens;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bravovel.hurof.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.adsdk.vpaid.Main;
import com.startapp.android.publish.StartAppAd;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class WhereLetter extends Activity implements View.OnClickListener {
	private Context mContext = this;

	private LinearLayout shaps_layout;
	private RelativeLayout shape1_layout, shape2_layout, shape3_layout;
	private ImageView mShape1, mShape2, mShape3, mWord, mTrue;
	private RelativeLayout.LayoutParams letter_ly, word_ly;
	private int width, height;
	int word_w, word_h, letter_size;
	/**
	 * Numbers of the three pictures in display order; indexes 0, 1 and 2 feed mShape1, mShape2 and
	 * mShape3.
	 */
	private ArrayList<Integer> shapes_number = new ArrayList<Integer>();
	public static final int MIN = 1;
	/**
	 * Inclusive bounds for randInt; each number from 1 to 28 needs matching drawables and a sound
	 * asset.
	 */
	public static final int MAX = 28;
	private int word_number, next;
	private AnimationDrawable anim1, anim2, anim3;
	private String selected_Type;
	private MediaPlayer player;
	private Animation sign_anim;
	private int true_resId, false_resId, sign_resId;
	/**
	 * Targets used since the last reset; it holds at most eight of the 28 numbers, so an unused
	 * one can always be drawn.
	 */
	private ArrayList<Integer> old_words = new ArrayList<Integer>();
	/**
	 * Rounds started since the last ad; fillComponents resets it once it passes 7.
	 */
	private int counter = 0;
	private Main main;
	private String sound_type;
	private StartAppAd startAppAd = new StartAppAd(this);
	private Activity act = this;
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_where_word);
		AdView mAdView = (AdView) findViewById(R.id.adView);

		AdRequest adRequest = new AdRequest.Builder()

				.build();
		mAdView.loadAd(adRequest);

		Display display = this.getWindowManager().getDefaultDisplay();
		width = display.getWidth();
		height = display.getHeight();
		old_words.clear();
		initComponents();

	}

	private void initComponents() {
		shaps_layout = (LinearLayout) findViewById(R.id.linear);
		shape1_layout = (RelativeLayout) findViewById(R.id.shape1_ly);
		shape2_layout = (RelativeLayout) findViewById(R.id.shape2_ly);
		shape3_layout = (RelativeLayout) findViewById(R.id.shape3_ly);
		mShape1 = (ImageView) findViewById(R.id.shape1);
		mShape2 = (ImageView) findViewById(R.id.shape2);
		mShape3 = (ImageView) findViewById(R.id.shape3);
		mWord = (ImageView) findViewById(R.id.race_word);
		mTrue = (ImageView) findViewById(R.id.true_false);
		true_resId = mContext.getResources().getIdentifier("true_sign",
				"drawable", mContext.getPackageName());
		sign_resId = mContext.getResources().getIdentifier("sign", "drawable",
				mContext.getPackageName());
		false_resId = mContext.getResources().getIdentifier("false_sign",
				"drawable", mContext.getPackageName());
		// One Animation instance is reused for every sign shown, so each tap replaces its
		// listener.
		sign_anim = AnimationUtils
				.loadAnimation(mContext, R.anim.translate_top);
		setLayoutParams();
	}

	@SuppressWarnings("deprecation")
	private void setLayoutParams() {

		// For a 1080 by 1920 display: margin 118, padding 39, each picture cell 320 square, word
		// image 600 by 240, letter image 96 square.
		int margin = (int) (width * 0.11);
		int shaps_padding_left = margin / 3;
		int shape_width = (width - margin) / 3;
		word_h = (int) (height * 0.125);
		word_w = (int) (word_h * 2.5);
		letter_size = (int) (width * 0.089);

		shaps_layout.setPadding(shaps_padding_left, 0, 0, 0);
		LinearLayout.LayoutParams shapes_params = new LinearLayout.LayoutParams(
				shape_width, shape_width);
		shapes_params.setMargins(0, 0, shaps_padding_left, 0);
		shape1_layout.setLayoutParams(shapes_params);
		shape2_layout.setLayoutParams(shapes_params);
		shape3_layout.setLayoutParams(shapes_params);

		RelativeLayout.LayoutParams shape_params = new RelativeLayout.LayoutParams(
				(int) (shape_width / 1.25), (int) (shape_width / 1.5));
		mShape1.setLayoutParams(shape_params);
		mShape2.setLayoutParams(shape_params);
		mShape3.setLayoutParams(shape_params);
		letter_ly = new RelativeLayout.LayoutParams(letter_size, letter_size);
		word_ly = new RelativeLayout.LayoutParams(word_w, word_h);
		mTrue.setLayoutParams(letter_ly);
		setActions();
	}

	private void setActions() {
		mShape1.setOnClickListener(this);
		mShape2.setOnClickListener(this);
		mShape3.setOnClickListener(this);
		fillComponents();
	}

	@Override
	public void onResume() {
		// A clip paused with the screen is dropped; the round's first sound, started in onCreate,
		// plays on.
		if (player != null && !player.isPlaying())
			player.reset();
		super.onResume();
	}

	@Override
	public void onPause() {
		// player is null here only if the first clip failed to open.
		if(player != null)
		{
			player.pause();
		}
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// Frees the last player; startSound already frees each earlier one when it replaces it.
		if (player != null) {
			player.stop();
			player.release();
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	private void fillComponents() {
		// On the ninth call counter is 8: history is cleared so targets may repeat, an
		// interstitial is shown and the next one loaded.
		if (counter > 7) {
			counter = 0;
			old_words.clear();
			startAppAd.showAd();
			startAppAd.loadAd();
		}
		shapes_number.clear();
		word_number = randInt(MIN, MAX);
		// Sets selected_Type and sound_type, which drawShapes needs to name the target image and
		// sound.
		setType();
		// Redraws until unused; this ends because old_words never holds all 28 numbers.
		while (old_words.contains(word_number)) {
			word_number = randInt(MIN, MAX);
		}
		old_words.add(word_number);
		shapes_number.add(word_number);
		// Adds two distractors that differ from the target; they are not checked against each
		// other or against old_words.
		for (int i = 0; i < 2; i++) {
			next = randInt(MIN, MAX);
			while (next == word_number)
				next = randInt(MIN, MAX);
			shapes_number.add(next);
		}
		// Shuffling puts the target at a random position; the tags set in drawShapes keep each
		// view tied to its number.
		Collections.shuffle(shapes_number);
		counter++;
		drawShapes();
	}

	private void drawShapes() {
		// For word_number 5 this looks up drawable letter_aa5, and the sound below opens asset
		// l5a.mp3.
		int word_resid = mContext.getResources().getIdentifier(
				selected_Type + word_number, "drawable", mContext.getPackageName());

			// setType in this class always picks letter_aa, so the target gets the square letter
			// size.
			if (selected_Type.equalsIgnoreCase("letter_aa")) {
				mWord.setLayoutParams(letter_ly);
			} else {
				mWord.setLayoutParams(word_ly);
			}

		mWord.setBackgroundResource(word_resid);
		startSound(sound_type + word_number + "a");

		// Each picture drawable must be an animation list, since its background is cast to
		// AnimationDrawable below.
		int shape1_resid = mContext.getResources().getIdentifier(
				"anim_a" + String.valueOf(shapes_number.get(0)), "drawable",
				mContext.getPackageName());
		int shape2_resid = mContext.getResources().getIdentifier(
				"anim_a" + String.valueOf(shapes_number.get(1)), "drawable",
				mContext.getPackageName());
		int shape3_resid = mContext.getResources().getIdentifier(
				"anim_a" + String.valueOf(shapes_number.get(2)), "drawable",
				mContext.getPackageName());
		mShape1.setBackgroundDrawable(mContext.getResources().getDrawable(
				shape1_resid));
		// This tag is the number onClick compares against word_number.
		mShape1.setTag(shapes_number.get(0));
		anim1 = (AnimationDrawable) mShape1.getBackground();
		mShape2.setBackgroundDrawable(mContext.getResources().getDrawable(
				shape2_resid));
		mShape2.setTag(shapes_number.get(1));
		anim2 = (AnimationDrawable) mShape2.getBackground();
		mShape3.setBackgroundDrawable(mContext.getResources().getDrawable(
				shape3_resid));
		mShape3.setTag(shapes_number.get(2));
		anim3 = (AnimationDrawable) mShape3.getBackground();
		startAnim();

	}

	/**
	 * With 1 and 28, nextInt(28) yields 0 to 27 and adding min gives 1 to 28 inclusive.
	 */
	public int randInt(int min, int max) {
		Random rand = new Random();
		int randomNum = rand.nextInt((max - min) + 1) + min;
		return randomNum;
	}

	public void setType() {

			selected_Type = "letter_aa";
			sound_type = "l";

	}

	@Override
	public void onClick(View v) {

		// Cancels a sign animation still running from an earlier tap before the new one starts.
		mTrue.clearAnimation();
		// The tag is an Integer set in drawShapes, unboxed here for an int comparison.
		if ((Integer) v.getTag() == word_number) {

			startSound("good");
			mTrue.setBackgroundResource(true_resId);
			mTrue.setAnimation(sign_anim);
			sign_anim.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {

					mTrue.setBackgroundResource(sign_resId);
					// The next round starts only after the sign animation ends.
					fillComponents();
				}
			});
			sign_anim.start();

		} else {
			startSound("wrong");
			mTrue.setBackgroundResource(false_resId);
			mTrue.setAnimation(sign_anim);
			sign_anim.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {

					// The round is kept, so the player can tap another picture.
					mTrue.setBackgroundResource(sign_resId);
				}
			});
		}
		sign_anim.start();
	}

	/**
	 * Plays one named clip from assets, replacing the previous player; if the asset cannot be
	 * opened, the exception is logged and the old player is kept.
	 */
	private void startSound(String sound_name) {
		try {
			AssetFileDescriptor descriptor;
			descriptor = mContext.getAssets().openFd(sound_name + ".mp3");
			if (player != null) {
				player.release();
			}
			player = new MediaPlayer();
			player.setDataSource(descriptor.getFileDescriptor(),
					descriptor.getStartOffset(), descriptor.getLength());
			// setDataSource has read the descriptor, so it can be closed before prepare.
			descriptor.close();
			// prepare blocks until the clip is ready, then start plays it.
			player.prepare();
			player.start();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Needs anim1 to anim3, which drawShapes assigns before calling here.
	 */
	private void startAnim() {
		anim1.start();
		anim2.start();
		anim3.start();
	}

	private void endAnim() {
		anim1.stop();
		anim2.stop();
		anim3.stop();
	}
}
