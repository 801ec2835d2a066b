/*
 * Keeps one int colour as a preference. A click opens ColorPickerDialog on the current value with
 * this object as its listener, and the chosen colour comes back through onColorChanged, which both
 * caches and persists it. The XML default is a colour string, parsed into the int the rest of the
 * code works with.
 */
package com.belrelia.infinitylivewallpaperfree;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.preference.Preference;
import android.util.AttributeSet;

/**
 * A colour, picked in ColorPickerDialog and stored as an int under the preference's key.
 */
public class ColorPickerPreference extends Preference implements ColorPickerView.OnColorChangedListener {

	/**
	 * Black until onSetInitialValue runs; also the fallback when nothing has been persisted.
	 */
	private int mValue = Color.BLACK;
	private boolean mAlphaSliderEnabled = false;

	public ColorPickerPreference(Context context) {
		super(context);
	}

	public ColorPickerPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAlphaSliderEnabled(boolean enable) {
		mAlphaSliderEnabled = enable;
	}

	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
		// Color.parseColor throws IllegalArgumentException for a string it cannot parse, so the
		// XML default must be a colour literal such as #FFFFFF.
		return Color.parseColor(a.getString(index));
	}

	@Override
	protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
		onColorChanged(restoreValue ? getPersistedInt(mValue) : (Integer) defaultValue);
	}

	@Override
	protected void onClick() {
		new ColorPickerDialog(getContext(), mValue, mAlphaSliderEnabled, this).show();
	}

	/**
	 * Applies a colour: it is stored, and the listeners of the preferences file hear of it.
	 */
	@Override
	public void onColorChanged(int color) {
		mValue = color;
		persistInt(color);
	}

	/**
	 * The colour as "#AARRGGBB", which Color.parseColor turns back into the same int.
	 */
	public static String convertToARGB(int color) {
		// Eight hex digits, alpha first: 0x40123456 gives #40123456 and -1 gives #FFFFFFFF.
		return String.format("#%08X", color);
	}
}
