/*
 * Turns a single-choice ListPreference into a multi-choice one whose stored value is a
 * comma-joined list of entry values. Each time the dialog opens, the stored string is split and
 * matched against the entry values to fill mCheckedEntries, and the dialog's clicks then update
 * that array. On a positive close the checked values are joined again in entry order and saved if
 * the change listener accepts them.
 */
package com.belrelia.infinitylivewallpaperfree;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.preference.ListPreference;
import android.util.AttributeSet;

import java.util.Arrays;
import java.util.List;

/**
 * A list of picture folders of which several can be checked. The value is the checked entries'
 * values joined by ",". The checkAll attribute names the value of the entry that stands for all
 * folders: checking it checks every entry.
 */
public class ImageFolderListPreference extends ListPreference {

	private String mCheckAllValue;
	/**
	 * Rebuilt each time the dialog opens; null before that, which onDialogClosed treats as nothing
	 * to save.
	 */
	private boolean[] mCheckedEntries;

	public ImageFolderListPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ImageFolderListPreference);
		mCheckAllValue = a.getString(R.styleable.ImageFolderListPreference_checkAll);
		a.recycle();
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		final CharSequence[] entryValues = getEntryValues();
		// A stored value that matches no current entry gets no check, and is dropped when the
		// dialog next saves.
		List<String> stored = Arrays.asList(getValue() == null ? new String[0] : getValue().split(","));
		mCheckedEntries = new boolean[entryValues.length];
		for (int i = 0; i < entryValues.length; i++) {
			mCheckedEntries[i] = stored.contains(entryValues[i].toString());
		}
		builder.setMultiChoiceItems(getEntries(), mCheckedEntries, new DialogInterface.OnMultiChoiceClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which, boolean isChecked) {
				mCheckedEntries[which] = isChecked;
				// Checking the check-all entry also ticks every row in the visible list;
				// unchecking it leaves the other rows as they are.
				if (isChecked && entryValues[which].toString().equals(mCheckAllValue)) {
					for (int i = 0; i < mCheckedEntries.length; i++) {
						mCheckedEntries[i] = true;
						((AlertDialog) dialog).getListView().setItemChecked(i, true);
					}
				}
			}
		});
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		if (!positiveResult || mCheckedEntries == null) {
			return;
		}
		CharSequence[] entryValues = getEntryValues();
		StringBuilder value = new StringBuilder();
		for (int i = 0; i < entryValues.length; i++) {
			// Order follows the entries, not the clicks: with entries a and b, clicking b first
			// still saves "a,b". With nothing checked, the empty string is saved.
			if (mCheckedEntries[i]) {
				if (value.length() > 0) {
					value.append(",");
				}
				value.append(entryValues[i]);
			}
		}
		if (callChangeListener(value.toString())) {
			setValue(value.toString());
		}
	}
}
