/*
 * Draws an endless optimization animation by stacking four full-size background layers and sliding
 * a green light band down over them, 3 pixels per frame. Each onDraw calls invalidate, so frames
 * keep coming until setFinished has been called and the band has wrapped back to the top; from
 * then on only the result image is drawn. Bitmaps are decoded when the view is built or attached,
 * and recycled and nulled on detach, so that a view attached again decodes fresh copies.
 */
package com.lc.ui_view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.system.code.R;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class OptimizationView extends View {

	// 背景
	private Bitmap bottomBitmap = null;
	private Bitmap content1Bitmap = null;
	private Bitmap content2Bitmap = null;
	private Bitmap topBitmap = null;
	private Bitmap greenLight1Bitmap = null;
	private Bitmap greenLight2Bitmap = null;
	private Bitmap resultBitmap = null;

	private boolean finished = false;
	private int frame = 0;
	private int scrollOffset = 0;

	/**
	 * The constructors chain into each other, so loadBitmaps runs up to three times, but its null
	 * check makes only the first call decode.
	 */
	public OptimizationView(Context context) {
		this(context, null);
		loadBitmaps();
	}

	public OptimizationView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		loadBitmaps();
	}

	public OptimizationView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		loadBitmaps();
	}

	/**
	 * The bottom layer doubles as the marker for whether the whole set is loaded; every decode,
	 * and the reset of finished, happens only when it is null.
	 */
	private void loadBitmaps() {
		if (bottomBitmap == null) {
			bottomBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.opti_bottom_bg);
			content1Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.opti_content1_bg);
			content2Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.opti_content2_bg);
			topBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.opti_top_bg);
			greenLight1Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.opti_greenlight_1);
			greenLight2Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.opti_greenlight_2);
			resultBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.opti_result_bg);
			finished = false;
		}
	}

	/**
	 * The switch takes effect only on a frame where scrollOffset is 0, so a sweep in progress
	 * finishes first.
	 */
	public final void setFinished() {
		finished = true;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Reloads any bitmaps that a previous detach recycled.
		loadBitmaps();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Each bitmap is nulled after recycling so that the null check in loadBitmaps decodes it
		// again on reattach.
		try {
			if (bottomBitmap != null) {
				bottomBitmap.recycle();
				bottomBitmap = null;
			}
			if (content1Bitmap != null) {
				content1Bitmap.recycle();
				content1Bitmap = null;
			}
			if (content2Bitmap != null) {
				content2Bitmap.recycle();
				content2Bitmap = null;
			}
			if (topBitmap != null) {
				topBitmap.recycle();
				topBitmap = null;
			}
			if (greenLight1Bitmap != null) {
				greenLight1Bitmap.recycle();
				greenLight1Bitmap = null;
			}
			if (greenLight2Bitmap != null) {
				greenLight2Bitmap.recycle();
				greenLight2Bitmap = null;
			}
			if (resultBitmap != null) {
				resultBitmap.recycle();
				resultBitmap = null;
			}
		} catch (Exception e) {
			Log.d("debug", "OptimizationView releaseBitmaps error == " + e);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Before the first frame scrollOffset is still 0, so calling setFinished early shows the
		// result straight away.
		if (finished && scrollOffset == 0) {
			canvas.drawBitmap(resultBitmap, 0, 0, null);
		} else {
			canvas.drawBitmap(bottomBitmap, 0, 0, null);
			canvas.drawBitmap(content1Bitmap, 0, 0, null);
			canvas.drawBitmap(content2Bitmap, 0, 0, null);
			canvas.drawBitmap(topBitmap, 0, 0, null);

			// The band starts fully above the view, at a y of minus its height, and moves down as
			// scrollOffset grows.
			canvas.drawBitmap(greenLight1Bitmap, 0, -greenLight1Bitmap.getHeight() + scrollOffset, null);
			scrollOffset += 3;
			// With a bottom layer 300 pixels high, the offset goes 0, 3 and so on up to 300, then
			// 303 is past the height and the offset wraps to 0.
			if (scrollOffset > bottomBitmap.getHeight()) {
				scrollOffset = 0;
			}
			// Asking for the next frame from inside onDraw keeps the animation running with no
			// timer.
			invalidate();
		}
	}
}
