/*
 * Holds a colour as alpha, hue, saturation and value, and draws the controls that edit them.
 * layoutAreas computes those controls from the view size and from whether the alpha bar shows, and
 * touch positions are mapped to the four numbers through them. onTouchEvent picks an area on the
 * down event and keeps editing that area on move and up even after the finger leaves it, each time
 * calling the listener with getColor and redrawing. setColor loads a colour without calling the
 * listener.
 */
package com.belrelia.infinitylivewallpaperfree;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The colour picker's touch surface: a square of saturation (left to right) and value (top to
 * bottom), a hue bar on its right and, where enabled, an alpha bar below both (opaque on the
 * left). A touch works on the area where it went down.
 */
public class ColorPickerView extends View {

	public interface OnColorChangedListener {
		void onColorChanged(int color);
	}

	private static final int AREA_NONE = 0;
	private static final int AREA_SAT_VAL = 1;
	private static final int AREA_HUE = 2;
	private static final int AREA_ALPHA = 3;

	/**
	 * Width of the hue bar and height of the alpha bar, 30dp converted to pixels.
	 */
	private final float mBarSize;
	/**
	 * Gap between the areas, also used as the radius of the saturation/value tracker circle.
	 */
	private final float mSpacing;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mTrackerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mSatValRect = new RectF();
	private final RectF mHueRect = new RectF();
	private final RectF mAlphaRect = new RectF();

	/**
	 * Hue is in degrees from 0 to 360, saturation and value run 0 to 1, and alpha 0 to 255, as
	 * Color.colorToHSV and HSVToColor use them.
	 */
	private int mAlpha = 0xff;
	private float mHue = 0f;
	private float mSat = 0f;
	private float mVal = 0f;
	private boolean mShowAlpha = false;
	/**
	 * Set on ACTION_DOWN and kept for the rest of the gesture.
	 */
	private int mTouchArea = AREA_NONE;
	private OnColorChangedListener mListener;

	public ColorPickerView(Context context) {
		this(context, null);
	}

	public ColorPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		mBarSize = 30f * density;
		mSpacing = 10f * density;
		mTrackerPaint.setStyle(Paint.Style.STROKE);
		mTrackerPaint.setStrokeWidth(2f * density);
	}

	public void setOnColorChangedListener(OnColorChangedListener listener) {
		mListener = listener;
	}

	public void setAlphaSliderVisible(boolean visible) {
		mShowAlpha = visible;
		// Lays out again at once because the square and hue bar shrink to make room for the alpha
		// bar; before the first layout the size is 0, and onSizeChanged redoes it.
		layoutAreas(getWidth(), getHeight());
		invalidate();
	}

	/**
	 * Splits the colour into HSV and alpha without telling the listener, so a caller that shows
	 * the colour elsewhere must update that itself.
	 */
	public void setColor(int color) {
		float[] hsv = new float[3];
		Color.colorToHSV(color, hsv);
		mAlpha = Color.alpha(color);
		mHue = hsv[0];
		mSat = hsv[1];
		mVal = hsv[2];
		invalidate();
	}

	/**
	 * The picked colour; opaque when the alpha bar is hidden.
	 */
	public int getColor() {
		// Alpha is kept even while hidden but ignored here, so a typed #8000FF00 with the slider
		// off comes out as 0xFF00FF00.
		return Color.HSVToColor(mShowAlpha ? mAlpha : 0xff, new float[] { mHue, mSat, mVal });
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		layoutAreas(w, h);
	}

	/**
	 * Example at density 1, 300 by 300 with the alpha bar: the square is 260 by 260, the hue bar
	 * spans x 270 to 300 at the same height, and the alpha bar spans y 270 to 300 across the full
	 * width. Without the bar, the square and hue bar run the full height.
	 */
	private void layoutAreas(int w, int h) {
		float bottom = mShowAlpha ? h - mBarSize - mSpacing : h;
		mSatValRect.set(0, 0, w - mBarSize - mSpacing, bottom);
		mHueRect.set(w - mBarSize, 0, w, bottom);
		mAlphaRect.set(0, h - mBarSize, w, h);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Multiplies a white-to-black vertical gradient by a white-to-pure-hue horizontal one, so
		// the top right corner is the hue at full saturation and value, and the bottom row is
		// black.
		int hueColor = Color.HSVToColor(new float[] { mHue, 1f, 1f });
		Shader value = new LinearGradient(0, mSatValRect.top, 0, mSatValRect.bottom, Color.WHITE, Color.BLACK,
				Shader.TileMode.CLAMP);
		Shader saturation = new LinearGradient(mSatValRect.left, 0, mSatValRect.right, 0, Color.WHITE, hueColor,
				Shader.TileMode.CLAMP);
		mPaint.setShader(new ComposeShader(value, saturation, PorterDuff.Mode.MULTIPLY));
		canvas.drawRect(mSatValRect, mPaint);

		// hue 360 at the top down to 0 at the bottom
		int[] hues = new int[7];
		for (int i = 0; i < hues.length; i++) {
			// Seven stops at 360, 300 … 0 degrees; 360 and 0 are both red, so both ends of the bar
			// are red.
			hues[i] = Color.HSVToColor(new float[] { 360f - i * 60f, 1f, 1f });
		}
		mPaint.setShader(new LinearGradient(0, mHueRect.top, 0, mHueRect.bottom, hues, null, Shader.TileMode.CLAMP));
		canvas.drawRect(mHueRect, mPaint);

		int color = getColor();
		// Inverts the touch mapping: saturation grows from left to right, and value falls from top
		// to bottom.
		float x = mSatValRect.left + mSat * mSatValRect.width();
		float y = mSatValRect.top + (1f - mVal) * mSatValRect.height();
		// Black circle on the light upper half, white on the dark lower half, so the circle stays
		// visible.
		mTrackerPaint.setColor(mVal > 0.5f ? Color.BLACK : Color.WHITE);
		canvas.drawCircle(x, y, mSpacing, mTrackerPaint);
		mTrackerPaint.setColor(Color.BLACK);
		y = mHueRect.top + (1f - mHue / 360f) * mHueRect.height();
		canvas.drawLine(mHueRect.left, y, mHueRect.right, y, mTrackerPaint);

		if (mShowAlpha) {
			// Runs from the current colour made opaque on the left to the same RGB fully
			// transparent on the right.
			mPaint.setShader(new LinearGradient(mAlphaRect.left, 0, mAlphaRect.right, 0, color | 0xff000000,
					color & 0x00ffffff, Shader.TileMode.CLAMP));
			canvas.drawRect(mAlphaRect, mPaint);
			// Alpha 255 sits at the left edge and 0 at the right.
			x = mAlphaRect.left + (1f - mAlpha / 255f) * mAlphaRect.width();
			canvas.drawLine(x, mAlphaRect.top, x, mAlphaRect.bottom, mTrackerPaint);
		}
		// Leaves the shared paint without a shader between draws.
		mPaint.setShader(null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		// Other actions, such as cancel, go to View's own handling and change nothing here.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (mSatValRect.contains(x, y)) {
				mTouchArea = AREA_SAT_VAL;
			} else if (mHueRect.contains(x, y)) {
				mTouchArea = AREA_HUE;
			} else if (mShowAlpha && mAlphaRect.contains(x, y)) {
				mTouchArea = AREA_ALPHA;
			} else {
				// A down outside every area, or on the hidden alpha bar, makes the whole gesture
				// ignored, because the switch below then returns false.
				mTouchArea = AREA_NONE;
			}
			break;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			break;
		default:
			return super.onTouchEvent(event);
		}
		switch (mTouchArea) {
		case AREA_SAT_VAL:
			// Positions outside the square clamp to its edge, so dragging past its top right gives
			// saturation 1 and value 1.
			mSat = fraction(x, mSatValRect.left, mSatValRect.right);
			mVal = 1f - fraction(y, mSatValRect.top, mSatValRect.bottom);
			break;
		case AREA_HUE:
			// The top edge gives 360 and the bottom 0; a point a quarter of the way down gives
			// 270.
			mHue = 360f - 360f * fraction(y, mHueRect.top, mHueRect.bottom);
			break;
		case AREA_ALPHA:
			// The left edge gives 255 and the right 0; the middle gives round(127.5) = 128.
			mAlpha = Math.round(255f - 255f * fraction(x, mAlphaRect.left, mAlphaRect.right));
			break;
		default:
			return false;
		}
		if (mListener != null) {
			mListener.onColorChanged(getColor());
		}
		invalidate();
		return true;
	}

	private static float fraction(float position, float from, float to) {
		// Where position falls between from and to, as a fraction clamped to 0..1; e.g. 75 between
		// 0 and 300 gives 0.25, and -20 gives 0.
		return Math.max(0f, Math.min(1f, (position - from) / (to - from)));
	}
}
