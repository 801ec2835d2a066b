/*
 * Builds a dialog around ColorPickerView that keeps three views in step: the picker, an editable
 * hex field and a panel showing the picked colour. A second panel stays fixed at the starting
 * colour. Moving the picker and typing a hex both end in onColorChanged, which repaints the new
 * panel and rewrites the field from the picker's own colour, so the field always shows what
 * getColor returns. Clicking the new panel hands that colour to the caller's listener and
 * dismisses the dialog; closing it any other way reports nothing.
 */
package com.belrelia.infinitylivewallpaperfree;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * The colour picker dialog: the picker, the colour as hex (which also takes a typed one), the
 * stored colour and the picked one. Tapping the picked colour applies it and closes the dialog.
 */
public class ColorPickerDialog extends Dialog implements ColorPickerView.OnColorChangedListener,
		View.OnClickListener, TextView.OnEditorActionListener {

	private final ColorPickerView.OnColorChangedListener mListener;
	/**
	 * Chooses the hex format: eight digits with alpha when true, six without, matching the picker
	 * dropping alpha while its slider is hidden.
	 */
	private final boolean mAlphaSliderEnabled;
	private final ColorPickerView mColorPicker;
	private final View mNewColor;
	private final EditText mHexVal;

	public ColorPickerDialog(Context context, int initialColor, boolean alphaSliderEnabled,
			ColorPickerView.OnColorChangedListener listener) {
		super(context);
		mListener = listener;
		mAlphaSliderEnabled = alphaSliderEnabled;
		setContentView(R.layout.dialog_color_picker);
		setTitle(R.string.dialog_color_picker);

		mColorPicker = (ColorPickerView) findViewById(R.id.color_picker_view);
		mNewColor = findViewById(R.id.new_color_panel);
		mHexVal = (EditText) findViewById(R.id.hex_val);
		// The old panel is never updated afterwards, so it keeps showing the colour the dialog
		// opened with.
		findViewById(R.id.old_color_panel).setBackgroundColor(initialColor);

		// Must come before the getColor call below, because with the slider hidden getColor forces
		// alpha to 0xff.
		mColorPicker.setAlphaSliderVisible(alphaSliderEnabled);
		mColorPicker.setColor(initialColor);
		mColorPicker.setOnColorChangedListener(this);
		mNewColor.setOnClickListener(this);
		mHexVal.setOnEditorActionListener(this);
		// Fills the new panel and hex field for the starting colour; the picker only calls its
		// listener on touches, so without this both would start unset.
		onColorChanged(mColorPicker.getColor());
	}

	/**
	 * The picker moved: shows the picked colour and its hex.
	 */
	@Override
	public void onColorChanged(int color) {
		mNewColor.setBackgroundColor(color);
		// Masking to the low 24 bits drops alpha for the six-digit form, e.g. 0x80FF0000 shows as
		// #FF0000.
		mHexVal.setText(mAlphaSliderEnabled ? ColorPickerPreference.convertToARGB(color)
				: String.format("#%06X", color & 0xffffff));
	}

	/**
	 * A typed hex: a colour that parses moves the picker, any other leaves the colour as it was.
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		try {
			mColorPicker.setColor(Color.parseColor(v.getText().toString().trim()));
		} catch (IllegalArgumentException e) {
			// not a colour: the picker keeps its colour, and the field shows it again
		}
		// Rewrites the field from the picker either way, so a bad entry is replaced by the current
		// colour and a good one is reformatted, e.g. #8000FF00 with the slider hidden becomes
		// #00FF00.
		onColorChanged(mColorPicker.getColor());
		return false;
	}

	@Override
	public void onClick(View v) {
		// Reports the picker's colour rather than the field text, so a hex typed but never
		// submitted is not applied.
		mListener.onColorChanged(mColorPicker.getColor());
		dismiss();
	}
}
