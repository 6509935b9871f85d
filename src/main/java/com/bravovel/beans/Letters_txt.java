/*
 * Holds the three LinearLayout columns given at construction and hands each one back unchanged; it
 * creates no views itself.
 */
package com.bravovel.beans;

import android.widget.LinearLayout;

/**
 * The three columns that show a letter's forms.
 */
public class Letters_txt {
	private LinearLayout linear1, linear2, linear3;

	public Letters_txt(LinearLayout linear1, LinearLayout linear2,
			LinearLayout linear3) {
		this.linear1 = linear1;
		this.linear2 = linear2;
		this.linear3 = linear3;
	}

	public LinearLayout getLinear1() {
		return linear1;
	}

	public LinearLayout getLinear2() {
		return linear2;
	}

	public LinearLayout getLinear3() {
		return linear3;
	}
}
