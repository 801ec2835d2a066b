/*
 * Checks InfinityService and its engine end to end through WallpaperHost. Each test writes the
 * wallpaper's settings, starts a running host (sometimes a preview one too), waits for it to
 * settle and then checks the loaded images, the engine's grid of rows and boxes, the drawn screen
 * or the activities started. Settings changed after start take effect through showAgain. Static
 * fields of the service outlive a test, so tests that depend on their first value reset them.
 * tearDown hides every engine the test started.
 */
package com.belrelia.infinitylivewallpaperfree;

import static com.belrelia.infinitylivewallpaperfree.WallpaperHost.settings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Parcelable;
import android.view.MotionEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The wallpaper's behaviour, run as the system drives the engine (WallpaperHost).
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

	private File dcim;
	private WallpaperHost host;
	/**
	 * Every host a test made, including those later replaced in host, so tearDown can hide them
	 * all.
	 */
	private final List<WallpaperHost> hosts = new ArrayList<WallpaperHost>();

	@Before
	public void setUp() throws Exception {
		File cache = RuntimeEnvironment.getApplication().getCacheDir();
		// DCIM gets p0 red 120x120, p1 green 160x120 and p2 cyan 120x120; Camera gets p0 blue and
		// p1 yellow.
		dcim = WallpaperHost.writePictures(new File(cache, "DCIM"), Color.RED, Color.GREEN, Color.CYAN);
		File camera = WallpaperHost.writePictures(new File(cache, "Camera"), Color.BLUE, Color.YELLOW);
		// DCIM is passed first, so its three files take ids 1 to 3 and Camera's take ids 4 and 5.
		WallpaperHost.registerMediaStore(dcim, camera);
	}

	@After
	public void tearDown() {
		for (WallpaperHost started : hosts) {
			started.engine.onVisibilityChanged(false);
		}
	}

	private WallpaperHost start() throws Exception {
		// Replaces host, while any earlier host stays in hosts for tearDown.
		host = new WallpaperHost(false);
		hosts.add(host);
		host.settle();
		return host;
	}

	/** Shows the running wallpaper again, which applies the changed settings. */
	private void showAgain() throws Exception {
		host.engine.onVisibilityChanged(true);
		host.settle();
	}

	private static int count(Bitmap bitmap, int color) {
		int n = 0;
		for (int x = 0; x < bitmap.getWidth(); x++) {
			for (int y = 0; y < bitmap.getHeight(); y++) {
				// Only exact ARGB matches count, so blended edge pixels are left out.
				if (bitmap.getPixel(x, y) == color) {
					n++;
				}
			}
		}
		return n;
	}

	private static int center(Bitmap bitmap) {
		// Integer halves: a 160x120 picture is sampled at (80, 60).
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	/** Rows and tiles cover the border area, give or take a tile at each edge. */
	private void assertCovered() {
		Border border = host.engine.grid.getBorder();
		// Allows a tile's worth and more past each edge: with 96 px pictures the slack is 232 px.
		float slack = 2 * host.service.getImageHeight() + 40;
		float top = Float.MAX_VALUE;
		// -Float.MAX_VALUE is the lowest float; Float.MIN_VALUE would be the smallest positive
		// value and would break the max for negative positions.
		float bottom = -Float.MAX_VALUE;
		for (GridRow row : host.engine.grid.getImageGrid().values()) {
			// A row's getHeight is compared with the border's top and bottom, so it is used here
			// as the row's vertical position.
			top = Math.min(top, row.getHeight());
			bottom = Math.max(bottom, row.getHeight());
			float left = Float.MAX_VALUE;
			float right = -Float.MAX_VALUE;
			for (Box box : row.getRow().values()) {
				left = Math.min(left, box.getLeft());
				right = Math.max(right, box.getRight());
			}
			// Every row must reach both side borders within the slack, not only the extreme rows.
			assertTrue(left <= border.getLeft() + slack && right >= border.getRight() - slack);
		}
		assertTrue(top <= border.getTop() + slack && bottom >= border.getBottom() - slack);
	}

	private GridRow rowOf(Box tile) {
		for (GridRow row : host.engine.grid.getImageGrid().values()) {
			if (row.getRow().containsValue(tile)) {
				return row;
			}
		}
		throw new AssertionError("the tile is in no row");
	}

	/** Any tile of the row that lies pitch rows below the tile's row. */
	private Box tileBelow(Box tile, int rows) {
		// The distance between rows: picture height plus the border and the margin on both sides.
		float pitch = host.service.getImageHeight() + 2 * InfinityService.BORDER_SIZE_HORIZONTAL
				+ 2 * InfinityService.MARGIN_HORIZONTAL;
		for (GridRow row : host.engine.grid.getImageGrid().values()) {
			// A positive count looks for rows with a larger position value, within 1 px for float
			// rounding.
			if (Math.abs(row.getHeight() - rowOf(tile).getHeight() - rows * pitch) < 1) {
				return row.getRow().values().iterator().next();
			}
		}
		throw new AssertionError("no row there");
	}

	/** Puts a finger on the tile and moves it by dx, dy; returns once the grid has followed. */
	private void press(Box tile, float dx, float dy) throws InterruptedException {
		float x = (tile.getLeft() + tile.getRight()) / 2;
		float y = (tile.getTop() + tile.getBottom()) / 2;
		host.touch(MotionEvent.ACTION_DOWN, x, y);
		// A single move, then a wait of up to 500 x 10 ms until the engine has used up xChange and
		// yChange, so the release comes only after the grid has followed.
		host.touch(MotionEvent.ACTION_MOVE, x + dx, y + dy);
		for (int i = 0; i < 500 && (host.engine.xChange != 0 || host.engine.yChange != 0); i++) {
			Thread.sleep(10);
		}
		host.touch(MotionEvent.ACTION_UP, x + dx, y + dy);
	}

	@Test
	public void startLoadsFirstBuiltInPicturesIntoFramedGridAroundScreen() throws Exception {
		settings().edit().putString("folder_mode", "0").putInt("image_quantity", 4).putInt("margin_vertical", 10)
				.putInt("border_color", Color.RED).putInt("background_color", Color.BLUE).commit();
		start();

		// the screen size, the first picture folder as default, the settings read
		int screenHeight = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().heightPixels;
		// The service's height is the display's pixel height, and DEFAULT_FOLDER is the folder of
		// the first listed picture, DCIM here.
		assertEquals(screenHeight, host.service.getHeight());
		assertEquals(dcim.getAbsolutePath(), InfinityService.DEFAULT_FOLDER);
		assertEquals(10, InfinityService.MARGIN_VERTICAL);

		// a0 to a3 (4:3, 1:1, 3:4, 4:3) at the row height, 12% of the screen height
		List<Bitmap> images = host.service.getImages();
		int rowHeight = screenHeight * 12 / 100;
		assertEquals(4, images.size());
		assertEquals(rowHeight, images.get(0).getHeight());
		// A delta of 1 allows for rounding: at 96 px high, 4:3 gives 128.
		assertEquals(rowHeight * 4 / 3, images.get(0).getWidth(), 1);
		assertEquals(rowHeight, images.get(1).getWidth());
		assertEquals(rowHeight * 3 / 4, images.get(2).getWidth(), 1);

		// rows and tiles over BORDER_MEMORY (2) screens around the screen, framed
		Border border = host.engine.grid.getBorder();
		// The border reaches two screens beyond the visible area, so it sits at -2 screen heights
		// above and at 3 widths on the right, counting the screen's own width.
		assertEquals(-2 * screenHeight, border.getTop());
		assertEquals(3 * host.service.getWidth(), border.getRight());
		assertCovered();
		Bitmap screen = host.screen.snapshot();
		// Only the border is set to red and only the background to blue, so both must cover large
		// areas of the screen.
		assertTrue(count(screen, Color.RED) > 1000);
		assertTrue(count(screen, Color.BLUE) > 1000);

		// the surface made again with nothing changed keeps the pictures
		host.engine.onSurfaceCreated(host.screen);
		// assertSame then shows that the second surface creation kept the very same images list.
		host.settle();
		assertSame(images, host.service.getImages());
		assertEquals(4, images.size());
	}

	@Test
	public void deviceWithoutPicturesShowsBuiltInPictures() throws Exception {
		WallpaperHost.registerMediaStore();
		// DEFAULT_FOLDER is static, so the value a start of an earlier test leaves behind would
		// otherwise remain.
		InfinityService.DEFAULT_FOLDER = null; // as in a new process on such a device
		start();

		assertEquals(50, host.service.getImages().size());
		Box tile = host.tileOnScreen();
		Bitmap screen = host.screen.snapshot();
		// The centre of the picture area rather than the frame, so the sample falls on the
		// built-in picture.
		int pixel = screen.getPixel((int) (tile.getImgLeft() + tile.getImgRight()) / 2,
				(int) (tile.getImgTop() + tile.getImgBottom()) / 2);
		assertNotEquals(Color.BLACK, pixel);
		// No setting in this test chooses white, yet it must cover over 1000 pixels.
		assertTrue(count(screen, Color.WHITE) > 1000);
	}

	@Test
	public void devicePicturesOfChosenFolderLoadInIdOrder() throws Exception {
		// Only DCIM is chosen and two pictures are asked for: p0 red and p1 green in id order,
		// while DCIM's cyan p2 and Camera's blue p0 must not be drawn.
		settings().edit().putString("album_display_mode", "0").putString("folders", dcim.getAbsolutePath())
				.putString("folder_mode", "0").putInt("image_quantity", 2).commit();
		start();

		List<Bitmap> images = host.service.getImages();
		assertEquals(2, images.size());
		assertEquals(Color.RED, center(images.get(0)));
		assertEquals(Color.GREEN, center(images.get(1)));
		Bitmap screen = host.screen.snapshot();
		assertTrue(count(screen, Color.RED) > 0 && count(screen, Color.GREEN) > 0);
		assertEquals(0, count(screen, Color.CYAN) + count(screen, Color.BLUE));
	}

	@Test
	public void sizeModesMakeSquareAndRectangleTiles() throws Exception {
		settings().edit().putString("image_size_mode", "1").putInt("square_image_size", 10).putInt("image_quantity", 3).commit();
		start();
		// 10% of the screen height; the tile box is 4 px wider than the picture.
		int side = host.service.getHeight() * 10 / 100;
		for (Bitmap image : host.service.getImages()) {
			assertEquals(side, image.getWidth());
			assertEquals(side, image.getHeight());
		}
		Box tile = host.tileOnScreen();
		assertEquals(side + 4, tile.getRight() - tile.getLeft(), 0.01f);

		settings().edit().putInt("rectangle_image_width", 20).putInt("rectangle_image_height", 8).commit();
		// The rectangle sizes are committed first and the mode separately; showAgain then makes
		// pictures 20% by 8% of the height.
		settings().edit().putString("image_size_mode", "2").commit();
		showAgain();
		for (Bitmap image : host.service.getImages()) {
			assertEquals(host.service.getHeight() * 20 / 100, image.getWidth());
			assertEquals(host.service.getHeight() * 8 / 100, image.getHeight());
		}
		// Changing only the rectangle height must also reload at the new size on the next show.
		settings().edit().putInt("rectangle_image_height", 10).commit();
		showAgain();
		assertEquals(host.service.getHeight() * 10 / 100, host.service.getImages().get(0).getHeight());
	}

	@Test
	public void overlaysFilterEveryPicture() throws Exception {
		settings().edit().putBoolean("overlay_toggle", true).putString("overlay_color_mode", "5").putInt("image_quantity", 6).commit();
		start();
		Box tile = host.tileOnScreen();
		// Sampled 3 px inside the picture's corner; mode 5 must leave red, green and blue equal, a
		// grey.
		int pixel = host.screen.snapshot().getPixel((int) tile.getImgLeft() + 3, (int) tile.getImgTop() + 3);
		assertTrue(Color.red(pixel) == Color.green(pixel) && Color.green(pixel) == Color.blue(pixel));

		settings().edit().putString("overlay_color_mode", "7").commit();
		showAgain();
		for (Bitmap image : host.service.getImages()) {
			// Mode 7 must leave every picture's corner transparent and its centre opaque.
			assertEquals(0, Color.alpha(image.getPixel(0, 0)));
			assertEquals(255, Color.alpha(center(image)));
		}

		settings().edit().putString("overlay_color_mode", "8").putInt("color_1", Color.RED).putInt("color_2", Color.BLUE).commit();
		showAgain();
		for (Bitmap image : host.service.getImages()) {
			// Mode 8 must start at color_1 in the top row and come close to color_2 in the bottom
			// row.
			assertEquals(Color.RED, image.getPixel(0, 0));
			int bottom = image.getPixel(0, image.getHeight() - 1);
			assertTrue(Color.blue(bottom) > 200 && Color.red(bottom) < 55);
		}

		// colours stored while the overlay is off are used once it is turned on
		settings().edit().putBoolean("overlay_toggle", false).commit();
		InfinityService.COLOR_1 = 0; // as in a new process
		// A second running host; the first stays in hosts and is hidden in tearDown.
		start();
		settings().edit().putBoolean("overlay_toggle", true).commit();
		showAgain();
		assertEquals(Color.RED, host.service.getImages().get(0).getPixel(0, 0));
	}

	@Test
	public void dragMovesGridAlongAxisOneRowOrZigZagAndGlideStops() throws Exception {
		settings().edit().putInt("slide_duration", 0).commit();
		start();
		Box tile = host.tileOnScreen();
		float left = tile.getLeft();
		float top = tile.getTop();
		// The default axis keeps only the horizontal part: -30 px is followed, and the 40 px down
		// is dropped.
		press(tile, -30, 40);
		assertEquals(left - 30, tile.getLeft(), 0.01f); // horizontal axis only
		assertEquals(top, tile.getTop(), 0.01f);
		host.settle();
		// After the release the grid kept moving past the pressed -30, and the glide's
		// deceleration ended at exactly 0.
		assertTrue(tile.getLeft() < left - 31); // it glided on
		assertEquals(0f, host.engine.xChangeDecel, 0f);
		assertCovered();

		// Set without showAgain, the new modes must take effect on the next touch: both axes
		// follow (+25, +10), and the row below keeps its place.
		settings().edit().putString("row_mode", "1").putString("movement_axis", "2").commit();
		tile = host.tileOnScreen();
		Box other = tileBelow(tile, 1);
		left = tile.getLeft();
		top = tile.getTop();
		float otherLeft = other.getLeft();
		press(tile, 25, 10);
		assertEquals(left + 25, tile.getLeft(), 0.01f);
		assertEquals(top + 10, tile.getTop(), 0.01f);
		assertEquals(otherLeft, other.getLeft(), 0.01f);
		host.settle();
		assertCovered();

		// In this mode the row below moves by the same amount in the opposite direction; the
		// pressed row's direction is checked only by size, 20 px.
		settings().edit().putString("row_mode", "2").putString("movement_axis", "0").commit();
		tile = host.tileOnScreen();
		other = tileBelow(tile, 1);
		left = tile.getLeft();
		otherLeft = other.getLeft();
		press(tile, 20, 0);
		assertEquals(20, Math.abs(tile.getLeft() - left), 0.01f);
		assertEquals(left - tile.getLeft(), other.getLeft() - otherLeft, 0.01f);
		host.settle();
		assertCovered();

		// lockCanvas gives null while this is set, so nothing is drawn, yet the boxes must still
		// move.
		host.screen.gone = true; // while the surface is not ready the grid still follows
		left = tile.getLeft();
		press(tile, 20, 0);
		assertEquals(20, Math.abs(tile.getLeft() - left), 0.01f);
		host.screen.gone = false;
	}

	private Intent doubleTap(Box tile) throws InterruptedException {
		float x = (tile.getImgLeft() + tile.getImgRight()) / 2;
		float y = (tile.getImgTop() + tile.getImgBottom()) / 2;
		for (int tap = 0; tap < 2; tap++) {
			host.touch(MotionEvent.ACTION_DOWN, x, y);
			host.touch(MotionEvent.ACTION_UP, x, y);
			// Waits up to 100 x 5 ms for the engine to clear upAction before the next tap, so the
			// two taps are seen as separate.
			for (int i = 0; i < 100 && host.engine.upAction; i++) {
				Thread.sleep(5);
			}
		}
		for (int i = 0; i < 200; i++) {
			// Takes the oldest activity started on the application, polling up to 200 x 10 ms
			// because the engine may start it later.
			Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (started != null) {
				return started;
			}
			Thread.sleep(10);
		}
		throw new AssertionError("nothing was started");
	}

	@Test
	public void doubleTapOpensSettingsOrChooserForThePicture() throws Exception {
		settings().edit().putInt("double_tap_speed", 20).commit(); // 2 s, for a slow machine's ticks
		start();
		Intent settingsScreen = doubleTap(host.tileOnScreen());
		assertEquals(InfinitySettings.class.getName(), settingsScreen.getComponent().getClassName());
		// Hides the first host before the second starts, so only one engine handles the next taps.
		host.engine.onVisibilityChanged(false);

		settings().edit().putString("album_display_mode", "0").putString("folder_mode", "0").commit();
		try (FileOutputStream out = new FileOutputStream(new File(dcim, "p0-broken.png"))) {
			// By path order this broken file sorts before p0.png and is the first one listed.
			out.write("not a picture".getBytes()); // left out, and the later pictures keep their files
		}
		// Only DCIM is listed now, so every tile's picture is one of its files.
		WallpaperHost.registerMediaStore(dcim);
		start();
		Box tile = host.tileOnScreen();
		Intent chooser = doubleTap(tile);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// The view intent must point at the DCIM file named after the tile's photo number.
		assertEquals(new File(dcim, "p" + tile.getPhoto() + ".png").getAbsolutePath(), view.getData().getPath());
		Parcelable[] entries = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
		// The extra entries come in this order: Share first, then Settings.
		assertEquals("Share", ((LabeledIntent) entries[0]).getNonLocalizedLabel());
		assertEquals("Settings", ((LabeledIntent) entries[1]).getNonLocalizedLabel());
	}

	@Test
	public void previewButtonIsPressedWhileTouchedAndReloadsRunningWallpaper() throws Exception {
		start();
		List<Bitmap> images = host.service.getImages();
		WallpaperHost preview = host.preview();
		hosts.add(preview);
		preview.settle();
		// 5 px inside the reload button's top-left corner, a point the button itself covers.
		int x = preview.engine.reloadLeft + 5;
		int y = preview.engine.reloadTop + 5;
		assertEquals(Color.rgb(200, 200, 200), preview.screen.snapshot().getPixel(x, y));

		preview.touch(MotionEvent.ACTION_DOWN, x, y);
		preview.settle();
		// While the finger is down the button shows its pressed colour; the release restores the
		// grey.
		assertEquals(Color.rgb(150, 190, 240), preview.screen.snapshot().getPixel(x, y));
		preview.touch(MotionEvent.ACTION_UP, x, y);
		preview.settle();
		assertEquals(Color.rgb(200, 200, 200), preview.screen.snapshot().getPixel(x, y));

		// Showing the running wallpaper again after the preview's reload must give a new images
		// list and leave changingImages false.
		showAgain();
		assertNotSame(images, host.service.getImages());
		assertFalse(host.service.changingImages);
	}

	@Test
	public void marginChangeRebuildsGridAndQuantityChangeReloadsWhenShownAgain() throws Exception {
		settings().edit().putInt("image_quantity", 4).commit();
		start();
		Grid grid = host.engine.grid;
		List<Bitmap> images = host.service.getImages();
		settings().edit().putInt("margin_vertical", 15).commit();
		// A margin change alone does not replace the grid until the wallpaper is shown again; then
		// the grid is rebuilt while the pictures stay the same list.
		assertSame(grid, host.engine.grid);
		showAgain();
		assertNotSame(grid, host.engine.grid);
		assertSame(images, host.service.getImages());
		List<Box> row = new ArrayList<Box>(rowOf(host.tileOnScreen()).getRow().values());
		// Sorted by left edge, since the row map's order is not the order on screen.
		row.sort((a, b) -> Float.compare(a.getLeft(), b.getLeft()));
		// Neighbouring tiles are 30 px apart, twice the 15 px margin.
		assertEquals(30, row.get(1).getLeft() - row.get(0).getRight(), 0.01f);

		settings().edit().putInt("image_quantity", 6).commit();
		showAgain();
		// A quantity change does reload, unlike the margin change.
		assertEquals(6, host.service.getImages().size());
	}

	@Test
	public void decelerateKeepsSignAndSnapsToZero() {
		InfinityService.DECELERATION = 0.74f;
		InfinityService service = Robolectric.buildService(InfinityService.class).create().get();
		// -20 x 0.74 = -14.8 keeps its sign; 0.01 keeps its scaled value of 0.0074, while 0.006,
		// which would scale to 0.00444, gives 0 of either sign.
		assertEquals(-14.8f, service.decelerate(-20f), 1e-4f);
		assertEquals(0.0074f, service.decelerate(0.01f), 1e-6f);
		assertEquals(0f, service.decelerate(0.006f), 0f);
		assertEquals(0f, service.decelerate(-0.006f), 0f);
	}

	@Test
	public void imageMarksGoThroughEveryPictureBeforeRepeating() throws Exception {
		settings().edit().putInt("image_quantity", 2).commit();
		start();
		Grid grid = host.engine.grid;
		synchronized (grid) {
			int mark = grid.getImageMark();
			// With two pictures, each of 40 steps must move to a different mark than the one
			// before.
			for (int i = 0; i < 40; i++) {
				grid.incrementImageMark();
				assertNotEquals(mark, grid.getImageMark());
				mark = grid.getImageMark();
			}
			// After the copy's own top and side checks it must hold as many rows as the original.
			Grid copy = new Grid(grid); // a copy keeps its own border and marks
			copy.checkGridTop();
			copy.checkHorizontal();
			assertEquals(grid.getImageGrid().size(), copy.getImageGrid().size());
		}
	}
}
