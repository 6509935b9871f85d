package com.bravovel.writingBrush;

import android.graphics.Path;

/**
 * A plain pen: a stroke starts where the finger goes down and follows it in straight segments.
 */
public class PenBrush implements Brush {

	@Override
	public void mouseDown(Path path, float x, float y) {
		path.moveTo(x, y);
	}

	@Override
	public void mouseMove(Path path, float x, float y) {
		path.lineTo(x, y);
	}

	@Override
	public void mouseUp(Path path, float x, float y) {
		// Adds a last segment to the lift point, which may repeat the last move's point.
		path.lineTo(x, y);
	}
}
