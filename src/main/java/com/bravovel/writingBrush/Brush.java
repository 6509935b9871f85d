package com.bravovel.writingBrush;

import android.graphics.Path;

/**
 * Turns touch points into a path.
 */
public interface Brush {
	/**
	 * One stroke is a down, any moves, then an up, all on the same path.
	 */
	void mouseDown(Path path, float x, float y);

	void mouseMove(Path path, float x, float y);

	void mouseUp(Path path, float x, float y);
}
