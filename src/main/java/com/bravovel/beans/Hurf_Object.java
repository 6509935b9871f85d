package com.bravovel.beans;

import android.widget.Button;

/**
 * One letter: its number, the names of its letter, word and shape drawables, its two sound assets
 * and the button that shows it (null in the pager).
 */
public class Hurf_Object {
    private int mHurf_position;
    private String mHurf_letter, mHurf_word, mHurf_shape, mHurf_sound, mShape_sound;
    private Button mHurf_Button;

    /**
     * The button comes before shape_sound in the parameters, though not in the fields; mind the
     * order when calling.
     */
    public Hurf_Object(int position, String letter, String word, String shape,
                       String sound, Button button, String shape_sound) {
        mHurf_position = position;
        mHurf_letter = letter;
        mHurf_word = word;
        mHurf_shape = shape;
        mHurf_sound = sound;
        mHurf_Button = button;
        mShape_sound = shape_sound;
    }

    /**
     * The number the caller gives; nothing here ties it to the index in Hurf_bean.
     */
    public int getmHurf_position() {
        return mHurf_position;
    }

    public String getmHurf_letter() {
        return mHurf_letter;
    }

    public String getmHurf_word() {
        return mHurf_word;
    }

    public String getmHurf_shape() {
        return mHurf_shape;
    }

    public String getmHurf_sound() {
        return mHurf_sound;
    }

    public String getmShape_sound() {
        return mShape_sound;
    }

    public Button getmHurf_Button() {
        return mHurf_Button;
    }
}
