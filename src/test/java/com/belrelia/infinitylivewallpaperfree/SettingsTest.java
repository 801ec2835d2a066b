/*
 * Opens InfinitySettings the way the wallpaper picker does and checks how its preferences depend
 * on each other: which rows each mode shows, which toggles enable which rows, how one bar limits
 * another, and how a preset rewrites many settings at once and refreshes what is shown. setUp
 * gives the media store a DCIM and a Camera folder with one picture each, so the folders list has
 * device entries. Rows are built with getView against the activity's list, so seek bars are bound
 * and their state can be read. A last test checks that the features screen shows its layout.
 */
package com.belrelia.infinitylivewallpaperfree;

import static org.junit.Assert.assertArrayEquals;
import static com.belrelia.infinitylivewallpaperfree.WallpaperHost.openSettings;
import static com.belrelia.infinitylivewallpaperfree.WallpaperHost.settings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.revmob.ads.banner.RevMobBanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * The settings screen and the features screen, opened as the wallpaper picker opens them.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private File dcim;
	private File camera;

	@Before
	public void setUp() throws Exception {
		File cache = RuntimeEnvironment.getApplication().getCacheDir();
		dcim = WallpaperHost.writePictures(new File(cache, "DCIM"), Color.RED);
		camera = WallpaperHost.writePictures(new File(cache, "Camera"), Color.BLUE);
		WallpaperHost.registerMediaStore(dcim, camera);
	}

	/**
	 * Keys of a category's current children, space-separated in order; an empty category gives the
	 * empty string.
	 */
	private static String keys(PreferenceCategory category) {
		StringBuilder keys = new StringBuilder();
		for (int i = 0; i < category.getPreferenceCount(); i++) {
			keys.append(i > 0 ? " " : "").append(category.getPreference(i).getKey());
		}
		return keys.toString();
	}

	private static View row(InfinitySettings activity, String key) {
		// getView binds the row, and for a SeekBarPreference that loads the bar from its current
		// value.
		return activity.findPreference(key).getView(null, activity.getListView());
	}

	private static void assertBar(View row, int progress, String text) {
		assertEquals(progress, ((SeekBar) row.findViewById(R.id.seekBarPrefSeekBar)).getProgress());
		assertEquals(text, ((TextView) row.findViewById(R.id.seekBarPrefValue)).getText().toString());
	}

	@Test
	public void opensWithEveryPreferenceAndTheDeviceFolders() {
		InfinitySettings activity = openSettings();
		for (String key : new String[] { "album_display_mode", "folders", "folder_mode", "image_quantity", "image_sizes",
				"image_size_mode", "border_toggle", "border_size_vertical", "border_size_horizontal", "border_color",
				"margin_vertical", "margin_horizontal", "background_color", "border_memory", "overlay_toggle",
				"overlay_color_mode", "overlay_settings", "movement_axis", "row_mode", "slide_duration",
				"double_tap_speed", "preset_selection" }) {
			assertNotNull(key, activity.findPreference(key));
		}
		ListPreference folders = (ListPreference) activity.findPreference("folders");
		// Entries hold the folder names and values hold their absolute paths.
		assertArrayEquals(new CharSequence[] { "DCIM", "Camera" }, folders.getEntries());
		assertArrayEquals(new CharSequence[] { dcim.getAbsolutePath(), camera.getAbsolutePath() }, folders.getEntryValues());
	}

	@Test
	public void overlayModeDecidesTheOverlayControls() {
		InfinitySettings activity = openSettings();
		ListPreference mode = (ListPreference) activity.findPreference("overlay_color_mode");
		PreferenceCategory overlay = (PreferenceCategory) activity.findPreference("overlay_settings");
		// Pairs of overlay mode and the keys the overlay category must then hold; mode 3 holds
		// nothing and mode 6 only the alpha control.
		String[][] shown = { { "0", "color_1" }, { "3", "" }, { "6", "alpha_only" }, { "7", "rounded_edge_roundness" },
				{ "9", "color_1 color_2" }, { "17", "color_1 color_2 color_3" } };
		for (String[] expected : shown) {
			mode.setValue(expected[0]);
			assertEquals(expected[1], keys(overlay));
		}
	}

	@Test
	public void sizeModeDecidesTheSizeBars() {
		InfinitySettings activity = openSettings();
		ListPreference mode = (ListPreference) activity.findPreference("image_size_mode");
		PreferenceCategory sizes = (PreferenceCategory) activity.findPreference("image_sizes");
		assertEquals("image_size_mode image_size", keys(sizes));
		// Each size mode swaps in its own bars after the mode list, which always stays first.
		mode.setValue("1");
		assertEquals("image_size_mode square_image_size", keys(sizes));
		mode.setValue("2");
		assertEquals("image_size_mode rectangle_image_width rectangle_image_height", keys(sizes));
	}

	@Test
	public void albumModeOneDisablesFoldersAndModeZeroIsRefusedWithoutFolders() {
		InfinitySettings activity = openSettings();
		// With the album mode as first opened the folders list is off, and mode 0 turns it on.
		assertFalse(activity.findPreference("folders").isEnabled());
		((ListPreference) activity.findPreference("album_display_mode")).setValue("0");
		assertTrue(activity.findPreference("folders").isEnabled());

		// With no folders registered, the list falls back to the default entries and values from
		// resources.
		WallpaperHost.registerMediaStore();
		activity = openSettings();
		ListPreference folders = (ListPreference) activity.findPreference("folders");
		assertArrayEquals(activity.getResources().getTextArray(R.array.folders_default_entries), folders.getEntries());
		assertArrayEquals(activity.getResources().getTextArray(R.array.folders_default_values), folders.getEntryValues());
		ListPreference album = (ListPreference) activity.findPreference("album_display_mode");
		album.setValue("1");
		// Mode 0 is refused without device folders: both the stored and the shown value stay 1,
		// and folders stay off.
		album.setValue("0");
		assertEquals("1", settings().getString("album_display_mode", null));
		assertEquals("1", album.getValue());
		assertFalse(folders.isEnabled());
	}

	@Test
	public void borderToggleDisablesAndEnablesTheBorderControls() {
		InfinitySettings activity = openSettings();
		CheckBoxPreference toggle = (CheckBoxPreference) activity.findPreference("border_toggle");
		String[] border = { "border_size_vertical", "border_size_horizontal", "border_color" };
		toggle.setChecked(false);
		for (String key : border) {
			assertFalse(key, activity.findPreference(key).isEnabled());
		}
		toggle.setChecked(true);
		for (String key : border) {
			assertTrue(key, activity.findPreference(key).isEnabled());
		}
	}

	@Test
	public void rectangleWidthCutsTheHeightToKeepTheirSumAtMost100() {
		// Height 12 is stored before opening, with the rectangle bars shown.
		settings().edit().putString("image_size_mode", "2").putInt("rectangle_image_height", 12).commit();
		InfinitySettings activity = openSettings();
		View height = row(activity, "rectangle_image_height");
		View width = row(activity, "rectangle_image_width");
		((SeekBar) width.findViewById(R.id.seekBarPrefSeekBar)).setProgress(90); // 5 + 90
		// Width 95 leaves room for a height of 5 only, so the 12 is cut to 5 and the bound height
		// bar moves to progress 0, its minimum being 5.
		assertEquals(95, settings().getInt("rectangle_image_width", 0));
		assertEquals(5, settings().getInt("rectangle_image_height", 0));
		assertBar(height, 0, "5");
	}

	@Test
	public void presetWritesItsValuesAndTheControlsShowThem() {
		InfinitySettings activity = openSettings();
		View margin = row(activity, "margin_vertical");
		View border = row(activity, "border_size_horizontal");
		((ListPreference) activity.findPreference("preset_selection")).setValue("3");

		// Preset 3 writes borders, margins, colours and overlay settings in one go.
		SharedPreferences stored = settings();
		assertEquals(4, stored.getInt("border_size_vertical", 0));
		assertEquals(4, stored.getInt("border_size_horizontal", 0));
		assertEquals(4, stored.getInt("margin_vertical", 0));
		assertEquals(4, stored.getInt("margin_horizontal", 0));
		assertEquals(Color.rgb(127, 127, 127), stored.getInt("border_color", 0));
		assertEquals(Color.rgb(63, 63, 63), stored.getInt("background_color", 0));
		assertTrue(stored.getBoolean("overlay_toggle", false));
		assertEquals("17", stored.getString("overlay_color_mode", null));
		assertEquals(Color.argb(115, 255, 255, 255), stored.getInt("color_1", 0));
		assertEquals(Color.argb(10, 235, 235, 255), stored.getInt("color_2", 0));
		assertEquals(Color.argb(115, 255, 255, 255), stored.getInt("color_3", 0));

		// These rows were bound before the preset was chosen, so the preset also moves already
		// bound bars.
		assertBar(margin, 4, "4");
		assertBar(border, 4, "4");
		assertTrue(((CheckBoxPreference) activity.findPreference("overlay_toggle")).isChecked());
		assertEquals("17", ((ListPreference) activity.findPreference("overlay_color_mode")).getValue());
		assertEquals("color_1 color_2 color_3", keys((PreferenceCategory) activity.findPreference("overlay_settings")));
		// The colour dialog opens on the preset's border grey.
		activity.findPreference("border_color").performClick(activity.getPreferenceScreen());
		shadowOf(Looper.getMainLooper()).idle();
		Dialog picker = ShadowDialog.getLatestDialog();
		assertEquals(Color.rgb(127, 127, 127),
				((ColorDrawable) picker.findViewById(R.id.old_color_panel).getBackground()).getColor());
	}

	@Test
	public void bannerRowEndsWithTheAdBanner() {
		InfinitySettings activity = openSettings();
		PreferenceScreen screen = activity.getPreferenceScreen();
		// The banner preference is the last one on the screen.
		BannerAdPreference banner = (BannerAdPreference) screen.getPreference(screen.getPreferenceCount() - 1);
		LinearLayout row = (LinearLayout) banner.getView(null, activity.getListView());
		// Its row view ends with the ad banner view.
		assertTrue(row.getChildAt(row.getChildCount() - 1) instanceof RevMobBanner);
	}

	@Test
	public void featuresShowsItsLayout() {
		// setup runs the activity through create, start and resume; the layout's first child is a
		// TextView carrying the features label.
		Features features = Robolectric.buildActivity(Features.class).setup().get();
		ViewGroup content = (ViewGroup) features.findViewById(android.R.id.content);
		ViewGroup layout = (ViewGroup) content.getChildAt(0);
		assertEquals(features.getString(R.string.features_label), ((TextView) layout.getChildAt(0)).getText().toString());
	}
}
