/*
 * Stores an int from min to max while the SeekBar, which counts from 0, holds the offset from the
 * minimum: value = min + progress. The bar and its text belong to the bound row view, so
 * onBindView fetches them and loads the current value each time the row is bound, and
 * setCurrentValue updates them where a row has been bound. User moves come in through
 * onProgressChanged, pass the change listener, then go through setCurrentValue, which persists.
 */
package com.belrelia.infinitylivewallpaperfree;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * A whole number between a minimum and a maximum, picked on a seek bar and stored as an int: the
 * minimum plus the bar's progress. From XML the range comes from android:min and android:max.
 */
public class SeekBarPreference extends Preference implements SeekBar.OnSeekBarChangeListener {

	/**
	 * The Android XML namespace, so min and max are read from the platform's attributes rather
	 * than this app's.
	 */
	private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

	private int mMinValue = 0;
	private int mMaxValue = 100;
	/**
	 * Zero until onSetInitialValue runs.
	 */
	private int mCurrentValue;
	private SeekBar mSeekBar;
	private TextView mStatusText;

	public SeekBarPreference(Context context) {
		super(context);
	}

	public SeekBarPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Missing attributes keep the defaults 0 and 100; min 1 and max 200 give a bar from 0 to
		// 199.
		mMinValue = attrs.getAttributeIntValue(ANDROID_NS, "min", mMinValue);
		mMaxValue = attrs.getAttributeIntValue(ANDROID_NS, "max", mMaxValue);
		initPreference(context);
	}

	/**
	 * Gives the row its seek bar layout; call it once the range is set.
	 */
	public void initPreference(Context context) {
		setLayoutResource(R.layout.seek_bar_preference);
	}

	public void setMinValue(int minValue) {
		mMinValue = minValue;
	}

	public void setMaxValue(int maxValue) {
		mMaxValue = maxValue;
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		mSeekBar = (SeekBar) view.findViewById(R.id.seekBarPrefSeekBar);
		mStatusText = (TextView) view.findViewById(R.id.seekBarPrefValue);
		// The listener is removed while the bar is set up, so these calls do not feed back into
		// onProgressChanged; setMax comes first so the progress is not clamped to an earlier
		// maximum.
		mSeekBar.setOnSeekBarChangeListener(null);
		mSeekBar.setMax(mMaxValue - mMinValue);
		mSeekBar.setProgress(mCurrentValue - mMinValue);
		mSeekBar.setOnSeekBarChangeListener(this);
		mStatusText.setText(String.valueOf(mCurrentValue));
	}

	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
		// A missing default falls back to the minimum.
		return a.getInt(index, mMinValue);
	}

	@Override
	protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
		// Either the persisted value or the XML default, and in both cases it is written back
		// through persistInt.
		setCurrentValue(restoreValue ? getPersistedInt(mCurrentValue) : (Integer) defaultValue);
	}

	/**
	 * Stores the value and shows it on the bar and its text, where the row is shown.
	 */
	public void setCurrentValue(int value) {
		mCurrentValue = value;
		persistInt(value);
		// Set only once a row is bound; mSeekBar is the most recently bound row's bar.
		if (mSeekBar != null) {
			mSeekBar.setProgress(value - mMinValue);
			mStatusText.setText(String.valueOf(value));
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// With min 1, progress 29 gives 30.
		int value = progress + mMinValue;
		// The equality check stops the call back that setCurrentValue's own setProgress triggers,
		// and skips moves that change nothing.
		if (value != mCurrentValue && callChangeListener(value)) {
			setCurrentValue(value);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
