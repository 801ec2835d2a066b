package com.belrelia.infinitylivewallpaperfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

/**
 * The wallpaper's jobs, run as the system drives the engine (WallpaperHost).
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

	private File dcim;
	private File camera;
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

	private static SharedPreferences.Editor settings() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(InfinityService.SHARED_PREFS_NAME, 0).edit();
	}

	private WallpaperHost start() throws Exception {
		host = new WallpaperHost(false);
		host.settle();
		return host;
	}

	private static int count(Bitmap bitmap, int color) {
		int n = 0;
		for (int x = 0; x < bitmap.getWidth(); x++) {
			for (int y = 0; y < bitmap.getHeight(); y++) {
				if (bitmap.getPixel(x, y) == color) {
					n++;
				}
			}
		}
		return n;
	}

	@Test
	public void startLoadsFirstBuiltInPicturesIntoFramedGridAroundScreen() throws Exception {
		settings().putString("folder_mode", "0").putInt("image_quantity", 4).putInt("margin_vertical", 10)
				.putInt("border_color", Color.RED).putInt("background_color", Color.BLUE).commit();
		start();

		// W1: the screen size, the first picture folder as default, the settings read
		int screenHeight = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().heightPixels;
		assertEquals(screenHeight, host.service.getHeight());
		assertEquals(dcim.getAbsolutePath(), InfinityService.DEFAULT_FOLDER);
		assertEquals(10, InfinityService.MARGIN_VERTICAL);

		// W2: a0 to a3 (4:3, 1:1, 3:4, 4:3) at the row height, 12% of the screen height
		List<Bitmap> images = host.service.getImages();
		int rowHeight = screenHeight * 12 / 100;
		assertEquals(4, images.size());
		assertEquals(rowHeight, images.get(0).getHeight());
		assertEquals(rowHeight * 4 / 3, images.get(0).getWidth(), 1);
		assertEquals(rowHeight, images.get(1).getWidth());
		assertEquals(rowHeight * 3 / 4, images.get(2).getWidth(), 1);

		// rows from the border's top to its bottom, BORDER_MEMORY (2) screens around the screen
		Border border = host.engine.grid.getBorder();
		assertEquals(-2 * screenHeight, border.getTop());
		float pitch = rowHeight + 2 * 2 + 2 * 6;
		float top = Float.MAX_VALUE;
		float bottom = -Float.MAX_VALUE;
		for (GridRow row : host.engine.grid.getImageGrid().values()) {
			top = Math.min(top, row.getHeight());
			bottom = Math.max(bottom, row.getHeight());
			float left = Float.MAX_VALUE;
			float right = -Float.MAX_VALUE;
			for (Box box : row.getRow().values()) {
				left = Math.min(left, box.getLeft());
				right = Math.max(right, box.getRight());
			}
			assertTrue(left <= border.getLeft() && right >= border.getRight() - 2 * rowHeight);
		}
		assertTrue(top <= border.getTop() + pitch && bottom >= border.getBottom() - 2 * pitch);

		Bitmap screen = host.screen.snapshot();
		assertTrue(count(screen, Color.RED) > 1000);
		assertTrue(count(screen, Color.BLUE) > 1000);
	}
}
