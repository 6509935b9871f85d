package com.bravovel.writing;

import android.graphics.Paint;
import android.graphics.Path;

/**
 * One stroke and the paint it is drawn with.
 */
public class DrawingPath {
	/**
	 * Both start null and must be set before the stroke is drawn.
	 */
	public Path path;
	public Paint paint;
}
