package com.bravovel.writing;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Tracing area: draws the kept strokes over a background picture and, while drawing, the stroke in
 * progress.
 */
public class DrawingSurface extends View {
	public DrawingPath previewPath;
	public boolean isDrawing;
	private ArrayList<DrawingPath> paths = new ArrayList<DrawingPath>();

	public DrawingSurface(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addDrawingPath(DrawingPath drawingPath) {
		paths.add(drawingPath);
		invalidate();
	}

	public boolean hasMoreUndo() {
		return !paths.isEmpty();
	}

	public void undo() {
		// Throws IndexOutOfBoundsException when there is nothing to undo; check hasMoreUndo first.
		paths.remove(paths.size() - 1);
		invalidate();
	}

	/**
	 * Shows the drawable of this name behind the strokes.
	 */
	public void drawBackground(String name) {
		// getIdentifier gives 0 for an unknown name, and resource 0 clears the background.
		setBackgroundResource(getResources().getIdentifier(name, "drawable",
				getContext().getPackageName()));
	}

	/**
	 * The touch listener extends the preview path, so every touch redraws.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Redraws even when nothing handled the touch.
		boolean handled = super.dispatchTouchEvent(event);
		invalidate();
		return handled;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (DrawingPath drawingPath : paths) {
			canvas.drawPath(drawingPath.path, drawingPath.paint);
		}
		// The preview shows only while isDrawing; a finished stroke must be added with
		// addDrawingPath to stay.
		if (isDrawing && previewPath != null) {
			canvas.drawPath(previewPath.path, previewPath.paint);
		}
	}
}
