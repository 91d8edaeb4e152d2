/*
 * Draws a battery-style water gauge: a horizontally scrolling wave texture, squeezed into a
 * rectangle whose height follows the fill level, masked by a cover shape and tinted. Each frame is
 * built in an offscreen mask and buffer and then drawn onto the canvas rotated by the tilt angle
 * from OrientationTracker. While animating, onDraw posts a delayed message that WaterHandler turns
 * into the next invalidate, giving a loop of about 10 ms per frame. The cover and liquid bitmaps
 * are static and shared: the first attach decodes them, and the detach that brings attachCount to
 * zero recycles them. Setting a level before the view is attached only stores it; the geometry is
 * built by updateLevel, which runs on attach.
 */
package com.lc.ui_view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.os.Handler;
import android.system.code.R;
import android.util.AttributeSet;
import android.view.View;

import com.lc.util.PowerSaveSettings;
import com.lc.util.OrientationTracker;

public class WaterView extends View implements SensorEventListener {

	private SensorManager sensorManager;

	// Input arguments
	private boolean animating = true;
	/**
	 * Warning or Normal is reassigned on every updateLevel call.
	 */
	private WaterState waveState = WaterState.Init;

	// Switches
	private boolean attached;
	private boolean ready;

	// Bitmap size and wave color
	private int bitmapWidth;
	private int bitmapHeight;
	private int waveColor;

	// Offset values to draw different phase of waves
	private int offsetH;
	private int offsetF;
	private int offsetU;
	private int offsetV;
	/**
	 * Extra speed given to the wave. It widens the per-frame shift and the source rectangle
	 * height, and decays by 1 per frame.
	 */
	private int waveSpeed = 0;

	// The rectangle of wave
	private Rect clipRect;

	private PaintFlagsDrawFilter drawFilter = null;
	/**
	 * Counts attached instances, so that the shared static bitmaps are decoded on the first attach
	 * and released on the last detach.
	 */
	private static volatile int attachCount = 0;

	private static Bitmap coverBitmap;
	private static Bitmap warningBitmap;

	private static Bitmap normalBitmap;
	private static Bitmap liquidBitmap;

	private Bitmap currentBitmap;

	private Paint clearPaint;
	private Paint maskPaint;
	private Paint overPaint;

	private Bitmap maskBitmap;
	private Bitmap bufferBitmap;

	private Canvas maskCanvas;
	private Canvas bufferCanvas;

	private int step;
	private int range;
	private int amplitude;

	private float density;
	/**
	 * A level at or below this fraction shows the warning wave; it starts at 0.8 and setLevel
	 * lowers it to 0.2.
	 */
	private float threshold;
	private float lastSensorValue;

	private float levelValue = 0.5f;

	// Tilting angle of current phone
	private OrientationTracker tiltTracker;
	// Message handler
	private Handler handler = new WaterHandler(this);

	public WaterView(Context context) {
		this(context, null);
	}

	public WaterView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WaterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		lastSensorValue = 0.0F;
		threshold = 0.8F;
		sensorManager = (SensorManager) getContext().getSystemService(
				Context.SENSOR_SERVICE);
	}
	final Camera camera = new Camera();
	final Matrix rotationMatrix = new Matrix();

	/**
	 * The region wave of bitmap is drawn scaled into wave2, the level rectangle, on a cleared
	 * mask. The DST_IN pass with the cover keeps only the pixels inside the cover's opaque shape,
	 * and SRC_IN tinting keeps that shape's alpha while replacing its color.
	 */
	private void drawWave(Bitmap bitmap, Rect wave, Rect wave2, int color) {
		// Clear mask canvas
		maskCanvas.drawPaint(clearPaint);
		// Draw the wave bitmap region on mask canvas
		maskCanvas.drawBitmap(bitmap, wave, wave2, null);
		// Draw cover bitmap on mask canvas (with mask paint)
		maskCanvas.drawBitmap(coverBitmap, 0.0f, 0.0f, maskPaint);
		// White also means no tint, so the warning wave keeps the bitmap's own colors.
		if (color != Color.WHITE) {
			// Color the wave shape
			maskCanvas.drawColor(color, PorterDuff.Mode.SRC_IN);
		}
		// Composes the finished mask onto the buffer that onDraw has already cleared for this
		// frame.
		bufferCanvas.drawBitmap(maskBitmap, 0.0F, 0.0F, null);
	}

	/**
	 * Update the level and the wave color
	 */
	private void updateLevel() {
		// ready stays false while the geometry is rebuilt, so onDraw skips drawing until the
		// rectangle and bitmaps are in place.
		ready = false;
		// With the starting threshold of 0.8, a level of 0.5 shows the warning wave; once setLevel
		// has lowered the threshold to 0.2, the same level shows the normal one.
		if (levelValue <= threshold) {
			this.waveState = WaterState.Warning;
		} else {
			this.waveState = WaterState.Normal;
		}
		// For a cover 200 pixels high, a level of 0.5 gives a clip height of 100 and a rectangle
		// from y=100 to 200. A level of 0.003 gives 0, which is raised to the 2-pixel minimum, and
		// a level of 1.5 gives 300, which is capped at 200.
		int clipHeight = (int) (bitmapHeight * levelValue);
		if (clipHeight < bitmapHeight * 0.01) {
			clipHeight = (int) (bitmapHeight * 0.01);
		}
		int totalHeight = bitmapHeight;
		if (clipHeight > totalHeight) {
			clipHeight = totalHeight;
		}
		clipRect = new Rect(0, bitmapHeight - clipHeight, bitmapWidth,
				bitmapHeight);
		
		// White wave when the level is at or below the warning threshold
		if (this.waveState == WaterState.Warning) {
			waveColor = Color.WHITE;
		} else {
			waveColor = -9847528;
		}
		if (normalBitmap == null) {
            normalBitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.water_normal);
        }
        if (warningBitmap == null) {
            warningBitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.water_warning);
        }
		currentBitmap = normalBitmap;	
		ready = true;
	}

	/**
	 * updateLevel runs right after the assignment and sets waveState again from the level.
	 */
	public final void setLeisure() {
		this.waveState = WaterState.Leisure;
		updateLevel();
	}

	/**
	 * Set the water level to a new value and lower the warning threshold
	 * to 0.2
	 * 
	 * @param level
	 *            <p>
	 *            fill fraction; values below 0.01 are drawn as 0.01
	 *            </p>
	 */
	public final void setLevel(float level) {
		levelValue = level;
		threshold = 0.2F;
		if (attached) {
			updateLevel();
		}
	}

	public final void setAnimating(boolean on) {
		// Only an actual change acts, and animating starts as true, so an early setAnimating(true)
		// does nothing.
		if (animating != on) {
			animating = on;
			if (animating) {
				// Switching on gives the wave a burst of speed that decays over the next frames.
				waveSpeed = 120;
			} else {
				// Turning off drops any queued frame message, and the single message sent below
				// draws one last frame at speed 0.
				if (handler.hasMessages(0)) {
					handler.removeMessages(0);
				}
				waveSpeed = 0;
			}
			handler.sendEmptyMessage(0);
		}
	}

	/**
	 * Set the water level to the new value
	 * 
	 * @param level
	 *            <p>
	 *            fill fraction; values below 0.01 are drawn as 0.01
	 *            </p>
	 */
	public final void setLevelQuick(float level) {
		levelValue = level;
		if (attached) {
			updateLevel();
		}
	}

	@Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		attached = true;
		tiltTracker = new OrientationTracker(getContext());
		attachCount++;
        if (attachCount == 1) {
            liquidBitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.water_normal);
            // 蒙版
            coverBitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.water_cover);
        }
		bitmapWidth = coverBitmap.getWidth();
		bitmapHeight = coverBitmap.getHeight();
		// range is the horizontal travel of the wave texture beyond the visible width, and the
		// wave offsets wrap within it.
		range = (liquidBitmap.getWidth() - bitmapWidth);
		density = getResources().getDisplayMetrics().density;
		step = (int) (2.0F * density);
		amplitude = (int) (60.0F * density);
		// Using the current time picks a different starting phase of the wave on each attach.
		offsetF = (int) (System.currentTimeMillis() % range);
		offsetH = offsetF;
		// With a density of 2 the amplitude is 120 pixels, so offsetU starts 240 pixels behind
		// offsetH and offsetV starts 120 behind it.
		offsetU = (offsetH - 2 * amplitude);
		offsetV = (offsetH - amplitude);
		// Runs before the buffers are created, and it needs bitmapWidth and bitmapHeight, which
		// are read from the cover just above.
		updateLevel();
		maskBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight,
				Bitmap.Config.ARGB_8888);
		maskCanvas = new Canvas(maskBitmap);
		bufferBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight,
				Bitmap.Config.ARGB_8888);
		bufferCanvas = new Canvas(bufferBitmap);
		maskPaint = new Paint();
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		maskPaint.setAntiAlias(true);
		overPaint = new Paint();
		overPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
		overPaint.setAntiAlias(true);
		clearPaint = new Paint();
		clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		clearPaint.setAntiAlias(true);

		// Turns on antialiasing and bitmap filtering for all drawing, which smooths the rotated
		// output.
		drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
				| Paint.FILTER_BITMAP_FLAG);
		sensorManager.registerListener(this,
				sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		attachCount--;
		// Only the last detached instance releases the shared bitmaps; every instance unregisters
		// its own sensor listener and stops its own tilt tracker.
		if (attachCount <= 0) {
			if (normalBitmap != null) {
                normalBitmap.recycle();
                normalBitmap = null;
            }
            if (coverBitmap != null) {
                coverBitmap.recycle();
                coverBitmap = null;
            }
            if (liquidBitmap != null) {
                liquidBitmap.recycle();
                liquidBitmap = null;
            }
            if (warningBitmap != null) {
                warningBitmap.recycle();
                warningBitmap = null;
            }
            if (maskBitmap != null) {
                maskBitmap.recycle();
                maskBitmap = null;
            }
            if (bufferBitmap != null) {
                bufferBitmap.recycle();
                bufferBitmap = null;
            }
            System.gc();
		}
		sensorManager.unregisterListener(this);
		tiltTracker.stopListening();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();
		int centerX = getWidth() >> 1;
		int centerY = getHeight() >> 1;
		float tiltAngle = tiltTracker.getTiltAngle();
        rotationMatrix.reset();
        camera.save();
        camera.rotateZ(tiltAngle);
        camera.getMatrix(rotationMatrix);
        camera.restore();
        // Moving the origin to the view center before the rotation and back after it makes the
        // view turn about its center rather than its top-left corner.
        rotationMatrix.preTranslate(-centerX, -centerY);
        rotationMatrix.postTranslate(centerX, centerY);
        canvas.concat(rotationMatrix);
		super.onDraw(canvas);
		canvas.setDrawFilter(drawFilter);
		if (ready) {
			this.bufferCanvas.drawPaint(clearPaint);
			// While the battery is full a still frame from offset 0 is drawn and animation stops.
			if (PowerSaveSettings.batteryStatus == BatteryManager.BATTERY_STATUS_FULL) {
				// When the battery is full the source is the rectangle starting 20 pixels down at
				// x 0, so the image does not move.
				drawWave(liquidBitmap, new Rect(0, 20, bitmapWidth, 20
						+ bitmapHeight), clipRect, waveColor);
				canvas.drawBitmap(bufferBitmap, 0.0f, 0.0f, null);
				setAnimating(false);
			} else {
				// The division by 10 is done on integers before density is applied. With waveSpeed
				// 120 and density 2 this gives 10 + 12 × 2 = 34 pixels per frame; once waveSpeed
				// has decayed to 0 the shift is 10.
				int shift = (int) (10.0F + waveSpeed / 10 * density);
				this.offsetH += shift;
				if (this.offsetH > this.range) {
					this.offsetH = 0;
				}
				this.offsetF += shift;
				if (this.offsetF > this.range) {
					this.offsetF = 0;
				}
				this.offsetU += shift;
				if (this.offsetU > this.range) {
					this.offsetU = 0;
				}
				this.offsetV += shift;
				if (this.offsetV > this.range) {
					this.offsetV = 0;
				}
				if (waveSpeed > 0) {
					waveSpeed -= 1;
				}
				if (waveSpeed < 0) {
					waveSpeed = 0;
				}
				// The warning branch takes its texture from warningBitmap and the normal branch
				// from liquidBitmap; the taller source rectangle at high speed squeezes more rows
				// into the level rectangle.
				if (this.waveState == WaterState.Warning) {
					drawWave(
							warningBitmap,
							new Rect(this.offsetU, 0, this.offsetU
									+ this.bitmapWidth, this.bitmapHeight
									+ this.waveSpeed), this.clipRect,
							this.waveColor);
					canvas.drawBitmap(this.bufferBitmap, 0.0f, 0.0f,
							null);
				}else {
					drawWave(
							liquidBitmap,
							new Rect(this.offsetU, 0, this.offsetU
									+ this.bitmapWidth, this.bitmapHeight
									+ this.waveSpeed), this.clipRect,
							this.waveColor);
					canvas.drawBitmap(this.bufferBitmap, 0.0f, 0.0f,
							null);
				}
			}
			// Posting the next frame only while animating is what stops the loop after
			// setAnimating(false).
			if (this.animating) {
				this.handler.sendEmptyMessageDelayed(0, 10L);
			}
		}
		canvas.restore();
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		int sensorType = event.sensor.getType();
        float[] values = event.values;
        if (sensorType == Sensor.TYPE_ACCELEROMETER) {
        	// The change in the x-axis reading is kept in lastSensorValue, but the final waveSpeed
        	// depends only on animating: 120 when it is on and 0 when it is off.
        	float change = Math.abs(this.lastSensorValue - values[0]);
            if (change <= 6.0f && change > 3.0f) {
                waveSpeed = ((int) change) * 30;
            }
            waveSpeed = 180;
        }
        this.lastSensorValue = values[0];
        if (animating) {
            waveSpeed = 120;//4*30
        } else {
            waveSpeed = 0;
        }
	}
}
