/*
 * Applies one of ten fixed look presets, chosen by the integer stored as a string under
 * "preset_selection", to the settings screen shown by a PreferenceActivity. Each preset sets the
 * border checkbox, writes four sizes (vertical and horizontal border, vertical and horizontal
 * margin) and pushes each to its SeekBarPreference, and passes border and background colors to
 * their ColorPickerPreference objects. Cases 1 to 9 also turn the overlay on, pick an overlay mode
 * by list index and may set up to three caller-supplied picker colors. Case 0 turns the overlay
 * off instead. The class keeps no state, so every call works only through the passed activity,
 * settings and pickers.
 */
package com.belrelia.infinitylivewallpaperfree;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;

/**
 * Holds only a static method, so callers never need an instance.
 */
public class Presets {



/**
 * The preferences looked up by key must exist in ctx's hierarchy and have the cast types, or the
 * cast or the following call fails. fCP1 to fCP3 are used only by the cases that set overlay
 * colors, so a caller may pass null pickers only if the chosen preset never touches them.
 */
public static void setPreset(PreferenceActivity ctx, SharedPreferences settings, ColorPickerPreference fCP1, ColorPickerPreference fCP2, ColorPickerPreference fCP3){
	// Reassigned from settings.edit() before every write rather than reused, so each put is
	// followed by its own commit.
	SharedPreferences.Editor ed;
	
	
	// A missing key falls back to "0" and gives preset 0. A non-numeric string makes parseInt
	// throw NumberFormatException before anything changes. Any integer outside 0 to 9 matches no
	// case, and with no default branch the method returns with nothing changed.
	switch (Integer.parseInt(settings.getString("preset_selection","0"))){
		// Case 0 is the only preset that turns the overlay off. It leaves the overlay mode list
		// and all three pickers as they were.
		case 0:
			{
			// findPreference returns null for a key that is not in the screen, which would make
			// setChecked throw. setChecked on a CheckBoxPreference also stores the boolean, so no
			// editor write is needed for it.
			CheckBoxPreference fCheckBoxPref = (CheckBoxPreference) ctx.findPreference("border_toggle");
			fCheckBoxPref.setChecked(true);
			// commit writes synchronously and returns a boolean that is ignored here. Because each
			// size has its own editor and commit, a preset makes four separate writes for the
			// sizes.
			ed = settings.edit();
			ed.putInt("border_size_vertical", 2);
			ed.commit();
			// The same number goes to the SeekBarPreference with the same key right after the
			// stored value is committed. Both steps are kept for every size, so the stored value
			// and the preference object carry the same number.
			SeekBarPreference fSeekPref = (SeekBarPreference) ctx.findPreference("border_size_vertical");
			fSeekPref.setCurrentValue(2);
			ed = settings.edit();
			ed.putInt("border_size_horizontal", 2);
			ed.commit();
			fSeekPref = (SeekBarPreference) ctx.findPreference("border_size_horizontal");
			fSeekPref.setCurrentValue(2);
			ColorPickerPreference fColorPref = (ColorPickerPreference) ctx.findPreference("border_color");
			// Colors do not go through the editor here. The value is handed only to the picker's
			// onColorChanged.
			fColorPref.onColorChanged(Color.WHITE);
			ed = settings.edit();
			ed.putInt("margin_vertical", 20);
			ed.commit();
			fSeekPref = (SeekBarPreference) ctx.findPreference("margin_vertical");
			fSeekPref.setCurrentValue(20);
			ed = settings.edit();
			ed.putInt("margin_horizontal", 20);
			ed.commit();
			fSeekPref = (SeekBarPreference) ctx.findPreference("margin_horizontal");
			fSeekPref.setCurrentValue(20);
			fColorPref = (ColorPickerPreference) ctx.findPreference("background_color");
			fColorPref.onColorChanged(Color.BLACK);
			fCheckBoxPref = (CheckBoxPreference) ctx.findPreference("overlay_toggle");
			fCheckBoxPref.setChecked(false);
		}
		break;
		// Case 1 uses a thick black border of 20 on both axes, small margins of 2, a white
		// background and overlay mode index 1.
		case 1:
		{
			CheckBoxPreference fCheckBoxPref = (CheckBoxPreference) ctx.findPreference("border_toggle");
			fCheckBoxPref.setChecked(true);
			ed = settings.edit();
			ed.putInt("border_size_vertical", 20);
			ed.commit();
			SeekBarPreference fSeekPref = (SeekBarPreference) ctx.findPreference("border_size_vertical");
			fSeekPref.setCurrentValue(20);
			ed = settings.edit();
			ed.putInt("border_size_horizontal", 20);
			ed.commit();
			fSeekPref = (SeekBarPreference) ctx.findPreference("border_size_horizontal");
			fSeekPref.setCurrentValue(20);
			ColorPickerPreference fColorPref = (ColorPickerPreference) ctx.findPreference("border_color");
			fColorPref.onColorChanged(Color.BLACK);
			ed = settings.edit();
			ed.putInt("margin_vertical", 2);
			ed.commit();
			fSeekPref = (SeekBarPreference) ctx.findPreference("margin_vertical");
			fSeekPref.setCurrentValue(2);
			ed = settings.edit();
			ed.putInt("margin_horizontal", 2);
			ed.commit();
			fSeekPref = (SeekBarPreference) ctx.findPreference("margin_horizontal");
			fSeekPref.setCurrentValue(2);
			fColorPref = (ColorPickerPreference) ctx.findPreference("background_color");
			fColorPref.onColorChanged(Color.WHITE);
			fCheckBoxPref = (CheckBoxPreference) ctx.findPreference("overlay_toggle");
			fCheckBoxPref.setChecked(true);
			// setValueIndex selects the entry value at that index and stores it. The list must
			// define more entry values than the index used, or the lookup fails.
			ListPreference fListPref = (ListPreference) ctx.findPreference("overlay_color_mode");
			fListPref.setValueIndex(1);
			// Color.argb packs alpha, red, green and blue into one int, so argb(127, 255, 255,
			// 255) is 0x7FFFFFFF, white at about half opacity. Only fCP1 is set in this case, so
			// fCP2 and fCP3 keep their earlier colors.
			fCP1.onColorChanged(Color.argb(127, 255, 255, 255));
		}
			break;
			// Case 2 sets vertical border 1 and horizontal border 0, so the two axes differ.
			// Margins are 20 and the overlay mode is index 2.
			case 2:
		{
			CheckBoxPreference fCheckBoxPref = (CheckBoxPreference) ctx.findPreference("border_toggle");
			fCheckBoxPref.setChecked(true);
			ed = settings.edit();
			ed.putInt("border_size_vertical", 1);
			ed.commit();
			SeekBarPreference fSeekPref = (SeekBarPreference) ctx.findPreference("border_size_vertical");
			fSeekPref.setCurrentValue(1);
			ed = settings.edit();
			ed.putInt("border_size_horizontal", 0);
			ed.commit();
			fSeekPref = (SeekBarPreference) ctx.findPreference("border_size_horizontal");
			fSeekPref.setCurrentValue(0);
			ColorPickerPreference fColorPref = (ColorPickerPreference) ctx.findPreference("border_color");
			// argb(255, 0, 185, 255) packs to 0xFF00B9FF, a fully opaque color.
			fColorPref.onColorChanged(Color.argb(255, 0, 185, 255));
			ed = settings.edit();
			ed.putInt("margin_vertical", 20);
			ed.commit();
			fSeekPref = (SeekBarPreference) ctx.findPreference("margin_vertical");
			fSeekPref.setCurrentValue(20);
			ed = settings.edit();
			ed.putInt("margin_horizontal", 20);
			ed.commit();
			fSeekPref = (SeekBarPreference) ctx.findPreference("margin_horizontal");
			fSeekPref.setCurrentValue(20);
			fColorPref = (ColorPickerPreference) ctx.findPreference("background_color");
			fColorPref.onColorChanged(Color.BLACK);
			fCheckBoxPref = (CheckBoxPreference) ctx.findPreference("overlay_toggle");
			fCheckBoxPref.setChecked(true);
			ListPreference fListPref = (ListPreference) ctx.findPreference("overlay_color_mode");
			fListPref.setValueIndex(2);
			// Opaque blue, 0xFF0000FF. As in case 1, only fCP1 changes.
			fCP1.onColorChanged(Color.argb(255, 0, 0, 255));
		}
			break;
			// Case 3 uses 4 for every border and margin size, mode index 17, and sets all three
			// pickers.
			case 3:
		{
			CheckBoxPreference fCheckBoxPref = (CheckBoxPreference) ctx.findPreference("border_toggle");
			fCheckBoxPref.setChecked(true);
			ed = settings.edit();
			ed.putInt("border_size_vertical", 4);
			ed.commit();
			SeekBarPreference fSeekPref = (SeekBarPreference) ctx.findPreference("border_size_vertical");
			fSeekPref.setCurrentValue(4);
			ed = settings.edit();
			ed.putInt("border_size_horizontal", 4);
			ed.commit();
			fSeekPref = (SeekBarPreference) ctx.findPreference("border_size_horizontal");
			fSeekPref.setCurrentValue(4);
			ColorPickerPreference fColorPref = (ColorPickerPreference) ctx.findPreference("border_color");
			fColorPref.onColorChanged(Color.argb(255, 127, 127, 127));
			ed = settings.edit();
			ed.putInt("margin_vertical", 4);
			ed.commit();
			fSeekPref = (SeekBarPreference) ctx.findPreference("margin_vertical");
			fSeekPref.setCurrentValue(4);
			ed = settings.edit();
			ed.putInt("margin_horizontal", 4);
			ed.commit();
			fSeekPref = (SeekBarPreference) ctx.findPreference("margin_horizontal");
			fSeekPref.setCurrentValue(4);
			fColorPref = (ColorPickerPreference) ctx.findPreference("background_color");
			fColorPref.onColorChanged(Color.argb(255, 63, 63, 63));
			fCheckBoxPref = (CheckBoxPreference) ctx.findPreference("overlay_toggle");
			fCheckBoxPref.setChecked(true);
			ListPreference fListPref = (ListPreference) ctx.findPreference("overlay_color_mode");
			// Index 17 needs at least 18 entry values in the list.
			fListPref.setValueIndex(17);
			fCP1.onColorChanged(Color.argb(115, 255, 255, 255));
			// An alpha of 10 out of 255 gives 0x0AEBEBFF, which is close to fully transparent.
			fCP2.onColorChanged(Color.argb(10, 235, 235, 255));
			fCP3.onColorChanged(Color.argb(115, 255, 255, 255));
		}
			break;
			// Case 4 uses 10 for every size and overlay mode index 3. It sets no picker colors, so
			// fCP1 to fCP3 keep whatever they held before.
			case 4:
		{
			CheckBoxPreference fCheckBoxPref = (CheckBoxPreference) ctx.findPreference("border_toggle");
			fCheckBoxPref.setChecked(true);
			ed = settings.edit();
			ed.putInt("border_size_vertical", 10);
			ed.commit();
			SeekBarPreference fSeekPref = (SeekBarPreference) ctx.findPreference("border_size_vertical");
			fSeekPref.setCurrentValue(10);
			ed = settings.edit();
			ed.putInt("border_size_horizontal", 10);
			ed.commit();
			fSeekPref = (SeekBarPreference) ctx.findPreference("border_size_horizontal");
			fSeekPref.setCurrentValue(10);
			ColorPickerPreference fColorPref = (ColorPickerPreference) ctx.findPreference("border_color");
			fColorPref.onColorChanged(Color.argb(255, 255, 255, 0));
			ed = settings.edit();
			ed.putInt("margin_vertical", 10);
			ed.commit();
			fSeekPref = (SeekBarPreference) ctx.findPreference("margin_vertical");
			fSeekPref.setCurrentValue(10);
			ed = settings.edit();
			ed.putInt("margin_horizontal", 10);
			ed.commit();
			fSeekPref = (SeekBarPreference) ctx.findPreference("margin_horizontal");
			fSeekPref.setCurrentValue(10);
			fColorPref = (ColorPickerPreference) ctx.findPreference("background_color");
			fColorPref.onColorChanged(Color.argb(255, 127, 0, 0));
			fCheckBoxPref = (CheckBoxPreference) ctx.findPreference("overlay_toggle");
			fCheckBoxPref.setChecked(true);
			ListPreference fListPref = (ListPreference) ctx.findPreference("overlay_color_mode");
			// This is the last step of case 4. The picker parameters are not read in this branch.
			fListPref.setValueIndex(3);
		}
			break;
			// Case 5 mixes sizes across axes: border 20 vertical and 2 horizontal, margin 0
			// vertical and 20 horizontal. It uses mode index 4 and sets no picker colors.
			case 5:
		{
			CheckBoxPreference fCheckBoxPref = (CheckBoxPreference) ctx.findPreference("border_toggle");
			fCheckBoxPref.setChecked(true);
			ed = settings.edit();
			ed.putInt("border_size_vertical", 20);
			ed.commit();
			SeekBarPreference fSeekPref = (SeekBarPreference) ctx.findPreference("border_size_vertical");
			fSeekPref.setCurrentValue(20);
			ed = settings.edit();
			ed.putInt("border_size_horizontal", 2);
			ed.commit();
			fSeekPref = (SeekBarPreference) ctx.findPreference("border_size_horizontal");
			fSeekPref.setCurrentValue(2);
			ColorPickerPreference fColorPref = (ColorPickerPreference) ctx.findPreference("border_color");
			fColorPref.onColorChanged(Color.argb(255, 50, 25, 0));
			ed = settings.edit();
			// A size of 0 is written and pushed like any other value, so the slider range must
			// include 0.
			ed.putInt("margin_vertical", 0);
			ed.commit();
			fSeekPref = (SeekBarPreference) ctx.findPreference("margin_vertical");
			fSeekPref.setCurrentValue(0);
			ed = settings.edit();
			ed.putInt("margin_horizontal", 20);
			ed.commit();
			fSeekPref = (SeekBarPreference) ctx.findPreference("margin_horizontal");
			fSeekPref.setCurrentValue(20);
			fColorPref = (ColorPickerPreference) ctx.findPreference("background_color");
			fColorPref.onColorChanged(Color.BLACK);
			fCheckBoxPref = (CheckBoxPreference) ctx.findPreference("overlay_toggle");
			fCheckBoxPref.setChecked(true);
			ListPreference fListPref = (ListPreference) ctx.findPreference("overlay_color_mode");
			fListPref.setValueIndex(4);
		}
			break;
			// Case 6 uses 6 for every size, a dark gray border and background, mode index 15, and
			// sets all three pickers.
			case 6:
		{
			CheckBoxPreference fCheckBoxPref = (CheckBoxPreference) ctx.findPreference("border_toggle");
			fCheckBoxPref.setChecked(true);
			ed = settings.edit();
			ed.putInt("border_size_vertical", 6);
			ed.commit();
			SeekBarPreference fSeekPref = (SeekBarPreference) ctx.findPreference("border_size_vertical");
			fSeekPref.setCurrentValue(6);
			ed = settings.edit();
			ed.putInt("border_size_horizontal", 6);
			ed.commit();
			fSeekPref = (SeekBarPreference) ctx.findPreference("border_size_horizontal");
			fSeekPref.setCurrentValue(6);
			ColorPickerPreference fColorPref = (ColorPickerPreference) ctx.findPreference("border_color");
			fColorPref.onColorChanged(Color.argb(255, 15, 15, 15));
			ed = settings.edit();
			ed.putInt("margin_vertical", 6);
			ed.commit();
			fSeekPref = (SeekBarPreference) ctx.findPreference("margin_vertical");
			fSeekPref.setCurrentValue(6);
			ed = settings.edit();
			ed.putInt("margin_horizontal", 6);
			ed.commit();
			fSeekPref = (SeekBarPreference) ctx.findPreference("margin_horizontal");
			fSeekPref.setCurrentValue(6);
			fColorPref = (ColorPickerPreference) ctx.findPreference("background_color");
			fColorPref.onColorChanged(Color.argb(255, 40, 40, 40));
			fCheckBoxPref = (CheckBoxPreference) ctx.findPreference("overlay_toggle");
			fCheckBoxPref.setChecked(true);
			ListPreference fListPref = (ListPreference) ctx.findPreference("overlay_color_mode");
			fListPref.setValueIndex(15);
			fCP1.onColorChanged(Color.argb(191, 0, 0, 0));
			// An alpha of 0 makes fCP2 fully transparent whatever its RGB parts, here 0x00EBEBFF.
			fCP2.onColorChanged(Color.argb(0, 235, 235, 255));
			fCP3.onColorChanged(Color.argb(150, 200, 0, 200));
		}
			break;
			// Case 7 uses 3 for every size, a red border, a light red background and mode index
			// 19. That is the highest list index any preset uses, so the list needs at least 20
			// entry values.
			case 7:
		{
			CheckBoxPreference fCheckBoxPref = (CheckBoxPreference) ctx.findPreference("border_toggle");
			fCheckBoxPref.setChecked(true);
			ed = settings.edit();
			ed.putInt("border_size_vertical", 3);
			ed.commit();
			SeekBarPreference fSeekPref = (SeekBarPreference) ctx.findPreference("border_size_vertical");
			fSeekPref.setCurrentValue(3);
			ed = settings.edit();
			ed.putInt("border_size_horizontal", 3);
			ed.commit();
			fSeekPref = (SeekBarPreference) ctx.findPreference("border_size_horizontal");
			fSeekPref.setCurrentValue(3);
			ColorPickerPreference fColorPref = (ColorPickerPreference) ctx.findPreference("border_color");
			fColorPref.onColorChanged(Color.argb(255, 255, 0, 0));
			ed = settings.edit();
			ed.putInt("margin_vertical", 3);
			ed.commit();
			fSeekPref = (SeekBarPreference) ctx.findPreference("margin_vertical");
			fSeekPref.setCurrentValue(3);
			ed = settings.edit();
			ed.putInt("margin_horizontal", 3);
			ed.commit();
			fSeekPref = (SeekBarPreference) ctx.findPreference("margin_horizontal");
			fSeekPref.setCurrentValue(3);
			fColorPref = (ColorPickerPreference) ctx.findPreference("background_color");
			fColorPref.onColorChanged(Color.argb(255, 255, 75, 75));
			fCheckBoxPref = (CheckBoxPreference) ctx.findPreference("overlay_toggle");
			fCheckBoxPref.setChecked(true);
			ListPreference fListPref = (ListPreference) ctx.findPreference("overlay_color_mode");
			fListPref.setValueIndex(19);
			// argb(0, 0, 0, 0) is the int 0, fully transparent black.
			fCP1.onColorChanged(Color.argb(0, 0, 0, 0));
			fCP2.onColorChanged(Color.argb(0, 235, 235, 255));
			fCP3.onColorChanged(Color.argb(255, 255, 0, 0));
		}
			break;
			// Case 8 sets border_size_vertical and margin_horizontal to 0 and the other two sizes
			// to 4. It uses mode index 18.
			case 8:
		{
			CheckBoxPreference fCheckBoxPref = (CheckBoxPreference) ctx.findPreference("border_toggle");
			fCheckBoxPref.setChecked(true);
			ed = settings.edit();
			ed.putInt("border_size_vertical", 0);
			ed.commit();
			SeekBarPreference fSeekPref = (SeekBarPreference) ctx.findPreference("border_size_vertical");
			fSeekPref.setCurrentValue(0);
			ed = settings.edit();
			ed.putInt("border_size_horizontal", 4);
			ed.commit();
			fSeekPref = (SeekBarPreference) ctx.findPreference("border_size_horizontal");
			fSeekPref.setCurrentValue(4);
			ColorPickerPreference fColorPref = (ColorPickerPreference) ctx.findPreference("border_color");
			fColorPref.onColorChanged(Color.argb(255, 127, 127, 0));
			ed = settings.edit();
			ed.putInt("margin_vertical", 4);
			ed.commit();
			fSeekPref = (SeekBarPreference) ctx.findPreference("margin_vertical");
			fSeekPref.setCurrentValue(4);
			ed = settings.edit();
			ed.putInt("margin_horizontal", 0);
			ed.commit();
			fSeekPref = (SeekBarPreference) ctx.findPreference("margin_horizontal");
			fSeekPref.setCurrentValue(0);
			fColorPref = (ColorPickerPreference) ctx.findPreference("background_color");
			fColorPref.onColorChanged(Color.argb(255, 64, 64, 0));
			fCheckBoxPref = (CheckBoxPreference) ctx.findPreference("overlay_toggle");
			fCheckBoxPref.setChecked(true);
			ListPreference fListPref = (ListPreference) ctx.findPreference("overlay_color_mode");
			fListPref.setValueIndex(18);
			fCP1.onColorChanged(Color.argb(0, 0, 0, 0));
			// 0xFFFFFF64 is opaque, while fCP3 below has alpha 127 and sits at about half opacity.
			fCP2.onColorChanged(Color.argb(255, 255, 255, 100));
			fCP3.onColorChanged(Color.argb(127, 255, 255, 0));
		}
			break;
			// Case 9 shares mode index 18 with case 8 but gives the pickers different colors. fCP1
			// is opaque dark green, 0xFF004000, and fCP2 and fCP3 have alpha 0.
			case 9:
		{
			CheckBoxPreference fCheckBoxPref = (CheckBoxPreference) ctx.findPreference("border_toggle");
			fCheckBoxPref.setChecked(true);
			ed = settings.edit();
			ed.putInt("border_size_vertical", 1);
			ed.commit();
			SeekBarPreference fSeekPref = (SeekBarPreference) ctx.findPreference("border_size_vertical");
			fSeekPref.setCurrentValue(1);
			ed = settings.edit();
			ed.putInt("border_size_horizontal", 1);
			ed.commit();
			fSeekPref = (SeekBarPreference) ctx.findPreference("border_size_horizontal");
			fSeekPref.setCurrentValue(1);
			ColorPickerPreference fColorPref = (ColorPickerPreference) ctx.findPreference("border_color");
			fColorPref.onColorChanged(Color.argb(255, 0, 255, 0));
			ed = settings.edit();
			ed.putInt("margin_vertical", 20);
			ed.commit();
			fSeekPref = (SeekBarPreference) ctx.findPreference("margin_vertical");
			fSeekPref.setCurrentValue(20);
			ed = settings.edit();
			ed.putInt("margin_horizontal", 20);
			ed.commit();
			fSeekPref = (SeekBarPreference) ctx.findPreference("margin_horizontal");
			fSeekPref.setCurrentValue(20);
			fColorPref = (ColorPickerPreference) ctx.findPreference("background_color");
			fColorPref.onColorChanged(Color.argb(255, 0, 16, 0));
			fCheckBoxPref = (CheckBoxPreference) ctx.findPreference("overlay_toggle");
			fCheckBoxPref.setChecked(true);
			ListPreference fListPref = (ListPreference) ctx.findPreference("overlay_color_mode");
			fListPref.setValueIndex(18);
			fCP1.onColorChanged(Color.argb(255, 0, 64, 0));
			fCP2.onColorChanged(Color.argb(0, 255, 255, 100));
			fCP3.onColorChanged(Color.argb(0, 255, 255, 0));
		}
			// This is the end of the last case. No default branch follows, so any other preset
			// number leaves everything unchanged.
			break;
		
		
	}

}
}
