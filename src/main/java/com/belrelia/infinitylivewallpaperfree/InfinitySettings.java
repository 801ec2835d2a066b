/*
 * Builds the wallpaper's settings screen over the shared preferences file named by InfinityService
 * and keeps the screen in step with the stored values. onCreate inflates the XML screen and fills
 * the folder list from image folders found in the media store, using getPaths and then
 * getFolderNames. It then creates the color, slider and sizing preferences in code and shows only
 * those that match the stored overlay color mode and image size mode. It also disables the folder
 * and border controls when the stored values call for it. onSharedPreferenceChanged repeats those
 * decisions on every change, keeps rectangle width plus height at or below 100, and applies
 * presets. The category and preference fields and the foldersEmpty flag are set in onCreate and
 * read by the listener, so onCreate must run first.
 */
package com.belrelia.infinitylivewallpaperfree;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.provider.MediaStore;
import android.util.Log;

import com.revmob.RevMob;

import java.io.File;
import java.util.ArrayList;

public class InfinitySettings extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

	private RevMob revmob;
	/**
	 * Set to true by setListPreferenceData when no image folder was found; the listener then
	 * refuses to leave album display mode 1.
	 */
	boolean foldersEmpty = false;
	/**
	 * Created in code rather than in the XML, and moved in and out of overlayCategory as the
	 * overlay color mode changes; they are also handed to Presets so a preset can act on them.
	 */
	ColorPickerPreference color1, color2, color3;
	/**
	 * Slider preferences created in code; each is attached only when its overlay or sizing mode is
	 * selected.
	 */
	SeekBarPreference alphaOnly, roundedEdgeRoundness, originalSize, squaredSize, rectangleSizeWidth, rectangleSizeHeight;
	PreferenceCategory overlayCategory, imageSizeCategory;
	ListPreference imageSizingMode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before addPreferencesFromResource so the inflated preferences read and write
		// the same file as the wallpaper service rather than the default one.
		getPreferenceManager().setSharedPreferencesName(InfinityService.SHARED_PREFS_NAME);
		addPreferencesFromResource(R.xml.preferences);

		// Registered here, before the screen is shown, so changes made on the first display
		// already reach onSharedPreferenceChanged.
		getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(InfinitySettings.this);

		final ImageFolderListPreference listPreference = (ImageFolderListPreference) findPreference("folders");
		// Fills the folder list, or marks foldersEmpty when the media store returns no images.
		setListPreferenceData(listPreference);

		color1 = new ColorPickerPreference(this);
		color1.setAlphaSliderEnabled(true);
		// The color pickers store their values under color_1 to color_3 and default to the
		// COLOR_BLACK resource integer.
		color1.setDefaultValue(getResources().getInteger(R.integer.COLOR_BLACK));
		color1.setKey("color_1");
		color1.setSummary("Set the color of the color overlay");
		color1.setTitle("Color of overlay");

		color2 = new ColorPickerPreference(this);
		color2.setAlphaSliderEnabled(true);
		color2.setDefaultValue(getResources().getInteger(R.integer.COLOR_BLACK));
		color2.setKey("color_2");
		color2.setSummary("Set color 2 of the color overlay");
		color2.setTitle("Color 2 of overlay");

		color3 = new ColorPickerPreference(this);
		color3.setAlphaSliderEnabled(true);
		color3.setDefaultValue(getResources().getInteger(R.integer.COLOR_BLACK));
		color3.setKey("color_3");
		color3.setSummary("Set color 3 of the color overlay");
		color3.setTitle("Color 3 of overlay");

		alphaOnly = new SeekBarPreference(this);
		// Transparency slider, ranging 0 to 255 with 0 as the default.
		alphaOnly.setDefaultValue(0);
		alphaOnly.setMinValue(0);
		alphaOnly.setMaxValue(255);
		alphaOnly.setKey("alpha_only");
		alphaOnly.setTitle("Set Transparency");
		alphaOnly.initPreference(this);

		roundedEdgeRoundness = new SeekBarPreference(this);
		roundedEdgeRoundness.setDefaultValue(4);
		roundedEdgeRoundness.setMinValue(0);
		roundedEdgeRoundness.setMaxValue(20);
		roundedEdgeRoundness.setKey("rounded_edge_roundness");
		roundedEdgeRoundness.setTitle("Set Roundness");
		roundedEdgeRoundness.initPreference(this);

		imageSizingMode = new ListPreference(this);
		imageSizingMode.setDefaultValue("0");
		imageSizingMode.setKey("image_size_mode");
		imageSizingMode.setTitle("Image Sizing Mode");
		imageSizingMode.setEntries(R.array.image_size_names);
		imageSizingMode.setEntryValues(R.array.image_size_values);
		imageSizingMode.setEnabled(true);

		originalSize = new SeekBarPreference(this);
		// The three sizing sliders range 5 to 50, 5 to 50 and 5 to 95, and the rectangle pair is
		// further capped by the sum rule in onSharedPreferenceChanged.
		originalSize.setDefaultValue(12);
		originalSize.setMinValue(5);
		originalSize.setMaxValue(50);
		originalSize.setKey("image_size");
		originalSize.setTitle("Image Size");
		originalSize.initPreference(this);
		
		squaredSize = new SeekBarPreference(this);
		squaredSize.setDefaultValue(12);
		squaredSize.setMinValue(5);
		squaredSize.setMaxValue(50);
		squaredSize.setKey("square_image_size");
		squaredSize.setTitle("Square Image Size");
		squaredSize.initPreference(this);
		
		rectangleSizeWidth = new SeekBarPreference(this);
		rectangleSizeWidth.setDefaultValue(16);
		rectangleSizeWidth.setMinValue(5);
		rectangleSizeWidth.setMaxValue(95);
		rectangleSizeWidth.setKey("rectangle_image_width");
		rectangleSizeWidth.setTitle("Image Width");
		rectangleSizeWidth.initPreference(this);
		
		rectangleSizeHeight = new SeekBarPreference(this);
		rectangleSizeHeight.setDefaultValue(12);
		rectangleSizeHeight.setMinValue(5);
		rectangleSizeHeight.setMaxValue(95);
		rectangleSizeHeight.setKey("rectangle_image_height");
		rectangleSizeHeight.setTitle("Image Height");
		rectangleSizeHeight.initPreference(this);
		
		// Instantiate primary preference objects to be added to view
		overlayCategory = (PreferenceCategory) findPreference("overlay_settings");
		imageSizeCategory = (PreferenceCategory) findPreference("image_sizes");

		// Initial overlay color mode
		final Preference overlayColorMode = findPreference("overlay_color_mode");
		SharedPreferences prefs = overlayColorMode.getSharedPreferences();
		// A stored string such as "9" selects the two-color case. With nothing stored, the default
		// "1" shows only color1. Values outside 0 to 19 hit the default branch and leave the
		// category exactly as the XML built it.
		int overlayColor = Integer.parseInt(prefs.getString("overlay_color_mode", "1"));
		// Keep this mapping the same as the switch in onSharedPreferenceChanged. Otherwise the
		// screen would look different on first open than after a change.
		switch (overlayColor) {
		case 0:
		case 1:
		case 2:
			overlayCategory.removeAll();
			overlayCategory.addPreference(color1);
			break;
		case 3: // Neutral color combinations
		case 4:
		case 5:
			overlayCategory.removeAll();
			break;
		case 6: // Transparency only
			overlayCategory.removeAll();
			overlayCategory.addPreference(alphaOnly);
			break;
		case 7: // Changes Image Style
			overlayCategory.removeAll();
			overlayCategory.addPreference(roundedEdgeRoundness);
			break;
		case 8: // Two color options
		case 9:
		case 10:
		case 11:
		case 12:
		case 13:
		case 14:
			overlayCategory.removeAll();
			overlayCategory.addPreference(color1);
			overlayCategory.addPreference(color2);
			break;
		case 15: // Three color options
		case 16:
		case 17:
		case 18:
		case 19:
			overlayCategory.removeAll();
			overlayCategory.addPreference(color1);
			overlayCategory.addPreference(color2);
			overlayCategory.addPreference(color3);
			break;
		default:
			break;
		}

		// Initial image size mode
		final Preference imageSizeMode = findPreference("image_size_mode");
		SharedPreferences prefs1 = imageSizeMode.getSharedPreferences();
		// Each case re-adds imageSizingMode after removeAll, so the mode selector stays visible
		// alongside the sliders for that mode. A value other than 0, 1 or 2 leaves the category
		// untouched.
		int imageSize = Integer.parseInt(prefs1.getString("image_size_mode", "0"));
		switch (imageSize) {
		case 0:	// Original size
			imageSizeCategory.removeAll();
			imageSizeCategory.addPreference(imageSizingMode);
			imageSizeCategory.addPreference(originalSize);
			break;
		case 1:	// Squares
			imageSizeCategory.removeAll();
			imageSizeCategory.addPreference(imageSizingMode);
			imageSizeCategory.addPreference(squaredSize);
			break;
		case 2: // Rectangular
			imageSizeCategory.removeAll();
			imageSizeCategory.addPreference(imageSizingMode);
			imageSizeCategory.addPreference(rectangleSizeWidth);
			imageSizeCategory.addPreference(rectangleSizeHeight);
			break;
		}

		// Folder selection is disabled in album display mode
		final Preference displayMode = findPreference("album_display_mode");
		SharedPreferences prefs2 = displayMode.getSharedPreferences();
		// With no stored value the default "1" applies, so the folder list starts out disabled.
		int displayValue = Integer.parseInt(prefs2.getString("album_display_mode", "1"));
		if (displayValue == 1) {
			findPreference("folders").setShouldDisableView(true);
			findPreference("folders").setEnabled(false);
		}

		// Disable the border settings if the border toggle is off
		final Preference borderToggle = findPreference("border_toggle");
		SharedPreferences prefs3 = borderToggle.getSharedPreferences();
		// The border toggle defaults to on. When it is on, only the border color picker's alpha
		// slider is turned off.
		boolean initialBorderToggleState = prefs3.getBoolean("border_toggle", true);
		if (initialBorderToggleState == false) {
			findPreference("border_size_vertical").setShouldDisableView(true);
			findPreference("border_size_vertical").setEnabled(false);
			findPreference("border_size_horizontal").setShouldDisableView(true);
			findPreference("border_size_horizontal").setEnabled(false);
			findPreference("border_color").setShouldDisableView(true);
			findPreference("border_color").setEnabled(false);
		} else {
			ColorPickerPreference border = (ColorPickerPreference) findPreference("border_color");
			border.setAlphaSliderEnabled(false);
		}

	}

	/**
	 * Set the shared preference listener so we know when preferences
	 * and values change in interface
	 */
	@Override
	protected void onResume() {
		super.onResume();
		getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		Log.d(InfinityService.TAG, "PREFERENCE CHANGED KEY: " + key);

		// If border overlay is changed
		if (key.matches(".*border_toggle.*")) {
			// Re-enables or disables the two border size controls and the border color together,
			// so they always follow the toggle.
			boolean preference = sharedPreferences.getBoolean("border_toggle", true);
			if (preference == false) {
				findPreference("border_size_vertical").setShouldDisableView(true);
				findPreference("border_size_vertical").setEnabled(false);
				findPreference("border_size_horizontal").setShouldDisableView(true);
				findPreference("border_size_horizontal").setEnabled(false);

				findPreference("border_color").setShouldDisableView(true);
				findPreference("border_color").setEnabled(false);
			} else {
				findPreference("border_size_vertical").setShouldDisableView(false);
				findPreference("border_size_vertical").setEnabled(true);
				findPreference("border_size_horizontal").setShouldDisableView(false);
				findPreference("border_size_horizontal").setEnabled(true);

				findPreference("border_color").setShouldDisableView(false);
				findPreference("border_color").setEnabled(true);
			}
		}

		// If overlay color mode is changed
		if (key.matches(".*overlay_color_mode.*")) {
			// Parses the new mode and rebuilds overlayCategory with the same mapping that onCreate
			// uses.
			int overlayColor = Integer.parseInt(sharedPreferences.getString("overlay_color_mode", "1"));
			switch (overlayColor) {
			case 0:
			case 1:
			case 2:
				overlayCategory.removeAll();
				overlayCategory.addPreference(color1);
				break;
			case 3: // Neutral color combinations
			case 4:
			case 5:
				overlayCategory.removeAll();
				break;
			case 6: // Transparency only
				overlayCategory.removeAll();
				overlayCategory.addPreference(alphaOnly);
				break;
			case 7: // Changes Image Style
				overlayCategory.removeAll();
				overlayCategory.addPreference(roundedEdgeRoundness);
				break;
			case 8: // Two color options
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
				overlayCategory.removeAll();
				overlayCategory.addPreference(color1);
				overlayCategory.addPreference(color2);
				break;
			case 15: // Three color options
			case 16:
			case 17:
			case 18:
			case 19:
				overlayCategory.removeAll();
				overlayCategory.addPreference(color1);
				overlayCategory.addPreference(color2);
				overlayCategory.addPreference(color3);
				break;
			default:
				break;
			}
		}

		// If image size mode is changed
		if (key.matches(".*image_size_mode.*")) {
			// Reads the mode through the preference's own shared preferences, which are the same
			// file set in onCreate, and rebuilds imageSizeCategory.
			int imageSize = Integer.parseInt(findPreference("image_size_mode").getSharedPreferences().getString("image_size_mode", "0"));
			switch (imageSize) {
			case 0:	// Original Size
				imageSizeCategory.removeAll();
				imageSizeCategory.addPreference(imageSizingMode);
				imageSizeCategory.addPreference(originalSize);
				break;
			case 1: // Squares
				imageSizeCategory.removeAll();
				imageSizeCategory.addPreference(imageSizingMode);
				imageSizeCategory.addPreference(squaredSize);
				break;
			case 2: // Rectangular
				imageSizeCategory.removeAll();
				imageSizeCategory.addPreference(imageSizingMode);
				imageSizeCategory.addPreference(rectangleSizeWidth);
				imageSizeCategory.addPreference(rectangleSizeHeight);
				break;
			}
		}
		
		// If rectangular width changed
		if (key.matches(".*rectangle_image_width.*")) {
			// Uses the same defaults as the sliders, 12 for height and 16 for width, when nothing
			// is stored.
			int height = sharedPreferences.getInt("rectangle_image_height", 12);
			int width = sharedPreferences.getInt("rectangle_image_width", 16);
			// Example: with height 12, moving width to 90 gives a sum of 102, so height becomes
			// 10. The commit fires this listener again for the height key. The sum is now exactly
			// 100, so nothing more changes and no loop follows.
			if (width + height > 100) {
				height = 100 - width;
				SharedPreferences.Editor edit = sharedPreferences.edit();
				edit.putInt("rectangle_image_height", height);
				edit.commit();

				SeekBarPreference heightPref = (SeekBarPreference) super.findPreference("rectangle_image_height");
				// Keeps the visible slider in step with the value just written, since committing
				// the value alone does not move it.
				heightPref.setCurrentValue(height);
			}
		}

		// If rectangular height changed
		if (key.matches(".*rectangle_image_height.*")) {
			int height = sharedPreferences.getInt("rectangle_image_height", 12);
			int width = sharedPreferences.getInt("rectangle_image_width", 16);
			// This is the mirror of the width rule: the width shrinks so that the sum is at most
			// 100. For example, height 95 with width 16 sets width to 5.
			if (width + height > 100) {
				width = 100 - height;
				SharedPreferences.Editor edit = sharedPreferences.edit();
				edit.putInt("rectangle_image_width", width);
				edit.commit();

				SeekBarPreference widthPref = (SeekBarPreference) super.findPreference("rectangle_image_width");
				widthPref.setCurrentValue(width);
			}
		}

		// If a display mode changes
		if (key.matches(".*album_display_mode.*")) {
			// With no stored value the default "1" applies, and mode 1 disables the folder list.
			int displayValue = Integer.parseInt(sharedPreferences.getString("album_display_mode", "1"));
			if (displayValue == 1) {
				findPreference("folders").setShouldDisableView(true);
				findPreference("folders").setEnabled(false);
			} else if (foldersEmpty && (displayValue == 0)) {
				ListPreference newDisplay = (ListPreference) findPreference("album_display_mode");
				newDisplay.setValue("1");
				findPreference("folders").setShouldDisableView(true);
				findPreference("folders").setEnabled(false);
			} else {
				findPreference("folders").setShouldDisableView(false);
				findPreference("folders").setEnabled(true);
			}
		}

		// If preset is changed (colors will need to change in infinity_settings)
		if (key.matches(".*preset_selection.*")) { 
			// The three color pickers are passed in so that the preset code can act on them as
			// well as on the stored values.
			Presets.setPreset(InfinitySettings.this, sharedPreferences, color1, color2, color3); // Change preferences based on chosen preset
		}

	}

	/**
	 * Helper method to read the paths from the SD card and adds them to a preferences list object
	 * @param lp - Preference object to set
	 */
	protected void setListPreferenceData(ImageFolderListPreference lp) {
		// The media store query runs on the calling thread, which here is onCreate.
		String[] paths = getPaths();
		FolderName[] folderNames = getFolderNames(paths);

		// Entries are the folder display names and entry values are the full parent paths. Both
		// arrays share the order returned by getFolderNames.
		if (folderNames.length > 0) {
			String[] names = new String[folderNames.length];
			String[] values = new String[folderNames.length];
			for (int i = 0; i < folderNames.length; i++) {
				names[i] = folderNames[i].getName();
				values[i] = folderNames[i].getValue();
			}
			lp.setEntries(names);
			// Sets "1" as the list's default value.
			lp.setDefaultValue("1");
			lp.setEntryValues(values);
		} else {
			// An empty list keeps the entries the XML gave it and only raises the flag read by the
			// display mode logic.
			foldersEmpty = true;
		}
	}

	/**
	 * Helper method. Returns the file paths of all images on external storage
	 * 
	 * @return string array of the image paths
	 */
	public String[] getPaths() {
		long t1 = System.currentTimeMillis();

		String[] projection = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA };
		// Asks for the id and file path of every image in the external media collection, sorted by
		// id.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.Media._ID);
		// A count of zero yields an empty array, which leads setListPreferenceData to set
		// foldersEmpty.
		int size = cursor.getCount();
		String[] paths = new String[size];

		for (int i = 0; i < size; i++) {
			// Reads row by row by position. The DATA column index is looked up on each pass, and
			// the column holds the file path.
			cursor.moveToPosition(i);
			int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			paths[i] = cursor.getString(column_index);
		}
		// The cursor is closed only after every path has been copied into the array.
		cursor.close();

		long t2 = System.currentTimeMillis();
		// Logs how long the query and copy took, for timing only.
		Log.d(InfinityService.TAG, "getPaths time: " + (t2 - t1) + " ms ");
		return paths;
	}

	/**
	 * Helper method, returns a FolderName array for the loaded preference
	 * @param paths string array of the image paths
	 * @return distinct parent folders of the given paths
	 */
	public FolderName[] getFolderNames(String[] paths) {

		long t1 = System.currentTimeMillis();

		// Keeps first-seen order, so folders appear in the order of their first image by media
		// store id.
		ArrayList<FolderName> folderList = new ArrayList<FolderName>();

		// Build the list
		for (int i = 0; i < paths.length; i++) {
			// The folder's display name is the last path segment of the parent, and its value is
			// the full parent path. For example, two images directly inside a folder named Trip
			// give one entry whose name is Trip and whose value is that folder's path.
			File file = new File(paths[i]);
			File parent = file.getParentFile();
			String parentString = file.getParent();
			String folderName = parent.getName();

			boolean hasGottenParent = false;
			// A linear scan compares parent paths, so two folders with the same name but different
			// paths both stay in the list. The cost grows with the number of images times the
			// number of folders.
			for (FolderName n : folderList) {
				if (n.getValue().equals(parentString))
					hasGottenParent = true;
			}

			if (!hasGottenParent) {
				folderList.add(new FolderName(folderName, parentString));
			}
		}

		// Copies the list into an array of exactly the collected size.
		FolderName[] result = new FolderName[folderList.size()];
		for (int i = 0; i < folderList.size(); i++) {
			result[i] = folderList.get(i);
		}

		long t2 = System.currentTimeMillis();
		Log.d(InfinityService.TAG, "getFolderNames time: " + (t2 - t1) + " ms");

		return result;
	}

	/**
	 * Only delegates to the superclass.
	 */
	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Only delegates to the superclass.
	 */
	@Override
	public void onStop() {
		super.onStop();
	}
}
