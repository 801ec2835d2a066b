/*
 * Drives the custom preferences through the real settings activity while a WallpaperHost wallpaper
 * runs. Each test checks the whole path: the dialog or bar a user touches, the int or string
 * written to the shared settings, and what the running engine draws or loads afterwards. setUp
 * writes two picture folders and registers them with the media store so the folders preference has
 * entries, and tearDown hides the engine in tests that started one. Dialogs are reached through
 * click, which idles the main looper so the dialog is showing before ShadowDialog is asked for the
 * latest one.
 */
package com.belrelia.infinitylivewallpaperfree;

import static com.belrelia.infinitylivewallpaperfree.WallpaperHost.openSettings;
import static com.belrelia.infinitylivewallpaperfree.WallpaperHost.settings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * The settings screen's own preferences, used on the opened screen, with the running
 * wallpaper listening.
 */
@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

	/**
	 * Picture folders written in setUp: three pictures in DCIM and two in Camera, each given its
	 * own colour.
	 */
	private File dcim;
	private File camera;
	/**
	 * Stays null in tests that only open the settings, which is why tearDown checks it.
	 */
	private WallpaperHost host;

	@Before
	public void setUp() throws Exception {
		File cache = RuntimeEnvironment.getApplication().getCacheDir();
		dcim = WallpaperHost.writePictures(new File(cache, "DCIM"), Color.RED, Color.GREEN, Color.CYAN);
		camera = WallpaperHost.writePictures(new File(cache, "Camera"), Color.BLUE, Color.YELLOW);
		WallpaperHost.registerMediaStore(dcim, camera);
	}

	@After
	public void tearDown() {
		if (host != null) {
			host.engine.onVisibilityChanged(false);
		}
	}

	private static Dialog click(InfinitySettings activity, String key) {
		activity.findPreference(key).performClick(activity.getPreferenceScreen());
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowDialog.getLatestDialog();
	}

	private static void touch(View view, float downX, float downY, float upX, float upY) {
		// Both events are dispatched straight to the view at time 0: a down at one point and an up
		// at another, with no move in between.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, downX, downY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, upX, upY, 0));
	}

	private static void typeHex(Dialog dialog, String hex) {
		EditText field = (EditText) dialog.findViewById(R.id.hex_val);
		field.setText(hex);
		// Fires the editor action as the keyboard's Done key would, which reaches
		// ColorPickerDialog.onEditorAction.
		field.onEditorAction(EditorInfo.IME_ACTION_DONE);
	}

	private static int panelColor(Dialog dialog, int id) {
		// The panels are painted with setBackgroundColor, so their background is a ColorDrawable.
		return ((ColorDrawable) dialog.findViewById(id).getBackground()).getColor();
	}

	@Test
	public void borderColorIsPickedByTouchAndHexThenStoredAndDrawnOpaque() throws Exception {
		host = new WallpaperHost(false);
		host.settle();
		Dialog dialog = click(openSettings(), "border_color");
		// The old panel shows the stored border colour, white at this point.
		assertEquals(Color.WHITE, panelColor(dialog, R.id.old_color_panel));

		View picker = dialog.findViewById(R.id.color_picker_view);
		// Touch coordinates only land in an area once the picker is laid out; with zero width
		// every touch would miss.
		assertTrue(picker.getWidth() > 0);
		// White's hue is 0, so once the drag clamps saturation and value to 1 the colour is pure
		// red.
		touch(picker, 1, 1, picker.getWidth(), -1); // in the square to its top right: hue 0 at full
		EditText hex = (EditText) dialog.findViewById(R.id.hex_val);
		assertEquals("#FF0000", hex.getText().toString());
		assertEquals(Color.RED, panelColor(dialog, R.id.new_color_panel));

		typeHex(dialog, "#8000FF00"); // without the alpha slider the colour comes out opaque
		assertEquals("#00FF00", hex.getText().toString());
		// Clicking the new panel applies the colour and closes the dialog.
		dialog.findViewById(R.id.new_color_panel).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertFalse(dialog.isShowing());
		assertEquals(Color.GREEN, settings().getInt("border_color", 0));
		// Once visible again, the engine takes up the new colour, seen first in its border paint
		// and then in a drawn pixel.
		host.engine.onVisibilityChanged(true);
		assertEquals(Color.GREEN, host.engine.borderPaint.getColor());
		host.settle();
		Box tile = host.tileOnScreen();
		// One pixel in from the tile's top left corner lies on the border.
		assertEquals(Color.GREEN, host.screen.snapshot().getPixel((int) tile.getLeft() + 1, (int) tile.getTop() + 1));
	}

	@Test
	public void alphaSliderPicksTransparencyAndBadHexLeavesColour() throws Exception {
		InfinitySettings activity = openSettings();
		Dialog dialog = click(activity, "color_1"); // overlay mode 1 shows colour 1, alpha slider on
		assertEquals(Color.BLACK, panelColor(dialog, R.id.old_color_panel)); // none stored yet
		View picker = dialog.findViewById(R.id.color_picker_view);
		// The up at the far right clamps alpha to 255 − 255·1 = 0, so the eight-digit hex starts
		// with #00.
		touch(picker, 1, picker.getHeight() - 1, picker.getWidth(), 0); // the alpha bar to its right end
		EditText hex = (EditText) dialog.findViewById(R.id.hex_val);
		assertEquals("#00", hex.getText().toString().substring(0, 3));

		typeHex(dialog, "#40123456");
		// Five digits are refused by Color.parseColor, so the field falls back to the colour from
		// the previous entry.
		typeHex(dialog, "#12345");
		assertEquals("#40123456", hex.getText().toString());
		dialog.findViewById(R.id.new_color_panel).performClick();
		// With the alpha slider on, the partly transparent colour is stored exactly as typed.
		assertEquals(0x40123456, settings().getInt("color_1", 0));

		// Round trips at the edges: fully transparent black, opaque white, zero alpha with colour
		// bits set, and only the top bit set.
		for (int color : new int[] { 0, -1, 0x00ABCDEF, 0x80000000 }) {
			assertEquals(color, Color.parseColor(ColorPickerPreference.convertToARGB(color)));
		}
	}

	@Test
	public void seekBarStoresMinimumPlusProgressAndSetCurrentValueMovesBar() throws Exception {
		host = new WallpaperHost(false);
		host.settle();
		InfinitySettings activity = openSettings();
		ListView list = activity.getListView();

		SeekBarPreference quantity = (SeekBarPreference) activity.findPreference("image_quantity");
		View row = quantity.getView(null, list);
		SeekBar bar = (SeekBar) row.findViewById(R.id.seekBarPrefSeekBar);
		assertEquals(199, bar.getMax()); // 1 to 200
		// Progress 29 plus the minimum 1 stores 30; setProgress calls the listener at once, so no
		// touch is needed.
		bar.setProgress(29);
		assertEquals(30, settings().getInt("image_quantity", 0));
		assertEquals("30", ((TextView) row.findViewById(R.id.seekBarPrefValue)).getText().toString());

		SeekBarPreference margin = (SeekBarPreference) activity.findPreference("margin_vertical");
		row = margin.getView(null, list);
		bar = (SeekBar) row.findViewById(R.id.seekBarPrefSeekBar);
		bar.setProgress(15);
		// The vertical margin's minimum is 0, so the progress is stored as it is, and the
		// service's static copy is checked against it.
		assertEquals(15, settings().getInt("margin_vertical", 0));
		assertEquals(15, InfinityService.MARGIN_VERTICAL);

		// Moves the bar of the most recently bound row, which is the margin row fetched above.
		margin.setCurrentValue(3);
		assertEquals(3, bar.getProgress());
		assertEquals("3", ((TextView) row.findViewById(R.id.seekBarPrefValue)).getText().toString());
		assertEquals(3, settings().getInt("margin_vertical", 0));
	}

	private static Set<Integer> pictureColors(WallpaperHost host) {
		Set<Integer> colors = new HashSet<Integer>();
		for (Bitmap bitmap : host.service.getImages()) {
			// Each loaded picture is told apart by the colour of its centre pixel.
			colors.add(bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2));
		}
		return colors;
	}

	private static void checkFolders(InfinitySettings activity, int... positions) {
		AlertDialog dialog = (AlertDialog) click(activity, "folders");
		ListView list = dialog.getListView();
		// Unchecks whatever the dialog opened with, so only the given positions end up checked.
		for (int i = 0; i < list.getCount(); i++) {
			if (list.isItemChecked(i)) {
				list.performItemClick(null, i, i);
			}
		}
		for (int position : positions) {
			list.performItemClick(null, position, position);
		}
		// The positive button makes onDialogClosed save the joined value.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void foldersCheckedInDialogAreStoredAndLoaded() throws Exception {
		// Album mode 0 with folder mode 0 makes the service read the chosen folders; before any
		// are chosen it loads only the three DCIM pictures.
		settings().edit().putString("album_display_mode", "0").putString("folder_mode", "0").commit();
		host = new WallpaperHost(false);
		host.settle();
		assertEquals(3, host.service.getImages().size());
		InfinitySettings activity = openSettings();

		checkFolders(activity, 0, 1);
		// Both paths, in entry order, joined by a comma.
		assertEquals(dcim.getAbsolutePath() + "," + camera.getAbsolutePath(), settings().getString("folders", null));
		host.engine.onVisibilityChanged(true);
		host.settle();
		// Three plus two pictures, now including Camera's blue.
		assertEquals(5, host.service.getImages().size());
		assertTrue(pictureColors(host).contains(Color.BLUE));

		checkFolders(activity); // none: the default folder
		// Nothing checked stores an empty string, and the service goes back to the three DCIM
		// pictures.
		assertEquals("", settings().getString("folders", null));
		host.engine.onVisibilityChanged(true);
		host.settle();
		assertEquals(3, host.service.getImages().size());
		assertFalse(pictureColors(host).contains(Color.BLUE));

		ImageFolderListPreference folders = (ImageFolderListPreference) activity.findPreference("folders");
		// Entries are replaced by hand so that the first value matches the screen's check-all
		// attribute; clicking it alone checks all three, and all values are saved.
		folders.setEntries(new CharSequence[] { "All", "DCIM", "Camera" });
		folders.setEntryValues(new CharSequence[] { "#ALL#", "a", "b" });
		checkFolders(activity, 0);
		assertEquals("#ALL#,a,b", settings().getString("folders", null));
	}
}
