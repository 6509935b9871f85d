/*
 * An ordered list of Letter entries with add, size and indexed lookup. Each Letter holds four
 * strings, of which only the main letter has a getter.
 */
package com.bravovel.beans;

import java.util.ArrayList;

/**
 * The letters of the tracing list, each with its initial, medial and final forms.
 */
public class Letters {
	private ArrayList<Letter> mLetters = new ArrayList<Letter>();

	public void addLetter(Letter letter) {
		mLetters.add(letter);
	}

	public int getListSize() {
		return mLetters.size();
	}

	public Letter getLetter(int position) {
		// An index outside 0 to size-1 throws IndexOutOfBoundsException.
		return mLetters.get(position);
	}

	/**
	 * This is an inner class, so each Letter needs an enclosing Letters instance, as in
	 * letters.new Letter(...).
	 */
	public class Letter {
		private String main_letter, first_letter, mid_letter, end_letter;

		/**
		 * The no-argument constructor leaves all four strings null.
		 */
		public Letter() {
		}

		public Letter(String main_letter, String first_letter,
				String mid_letter, String end_letter) {
			this.main_letter = main_letter;
			this.first_letter = first_letter;
			this.mid_letter = mid_letter;
			this.end_letter = end_letter;
		}

		public String getMain_letter() {
			return main_letter;
		}
	}
}
