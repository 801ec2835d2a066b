/*
 * Checks the pixel arithmetic of Filters on tiny bitmaps, with Android's Bitmap provided by
 * Robolectric. Each case builds a one-row bitmap, runs a filter and compares exact pixel values,
 * so any change in how the filters round shows up as a failure.
 */
package com.belrelia.infinitylivewallpaperfree;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The overlay filters' arithmetic on a few pixels.
 */
@RunWith(RobolectricTestRunner.class)
public class FiltersTest {

	/**
	 * One pixel per colour in a single row; ARGB_8888 keeps alpha.
	 */
	private static Bitmap pixels(int... colors) {
		Bitmap bitmap = Bitmap.createBitmap(colors.length, 1, Bitmap.Config.ARGB_8888);
		for (int i = 0; i < colors.length; i++) {
			bitmap.setPixel(i, 0, colors[i]);
		}
		return bitmap;
	}

	/**
	 * Flatten: red 100 + (200 − 100)·128/255 ≈ 150, green 50·(1 − 128/255) ≈ 24.9, kept as 24.
	 * Lighten: red 220 + 100·128/255 clamps to 255, green 10 + 50·128/255 ≈ 35.
	 */
	@Test
	public void colourOverlaysBlendClampAndTint() {
		// half way (alpha 128) toward the colour
		assertEquals(Color.rgb(150, 24, 0), Filters.overlayFlatten(pixels(Color.rgb(100, 50, 0)),
				Color.argb(128, 200, 0, 0)).getPixel(0, 0));
		// the colour times its alpha is added, clamped at 255
		assertEquals(Color.rgb(255, 35, 0), Filters.overlayLighten(pixels(Color.rgb(220, 10, 0)),
				Color.argb(128, 100, 50, 0)).getPixel(0, 0));
		// the colour's inverse is taken away, down to 0; white takes nothing
		Bitmap dark = Filters.overlayDarken(pixels(Color.rgb(200, 100, 50), Color.rgb(1, 2, 3)), Color.rgb(55, 255, 0));
		// The inverse of (55, 255, 0) is (200, 0, 255): 200 − 200 = 0, 100 − 0 = 100, and 50 − 255
		// clamps to 0.
		assertEquals(Color.rgb(0, 100, 0), dark.getPixel(0, 0));
		assertEquals(Color.rgb(1, 2, 3), Filters.overlayDarken(pixels(Color.rgb(1, 2, 3)), Color.WHITE).getPixel(0, 0));
		// sepia pulls the grey half way toward brown
		Bitmap sepia = Filters.overlaySepia(pixels(Color.WHITE, Color.BLACK));
		// White and black land 128 apart in every channel: 183 − 55, 160 − 32 and 137 − 9.
		assertEquals(Color.rgb(183, 160, 137), sepia.getPixel(0, 0));
		assertEquals(Color.rgb(55, 32, 9), sepia.getPixel(1, 0));
	}

	@Test
	public void roundedEdgesCutCornersOutsideTheRadius() {
		// A static value shared with InfinityService, set directly here, so it carries into later
		// tests in the same process.
		InfinityService.ROUNDED_EDGE_ROUNDNESS = 5;
		Bitmap bitmap = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		Filters.roundedEdges(bitmap); // radius 10 / 5 = 2
		// Only the corner pixel lies outside the 2-pixel rounding; one pixel in along the top
		// edge, the top middle and the centre all stay red.
		assertEquals(Color.TRANSPARENT, bitmap.getPixel(0, 0));
		assertEquals(Color.RED, bitmap.getPixel(1, 0));
		assertEquals(Color.RED, bitmap.getPixel(10, 0));
		assertEquals(Color.RED, bitmap.getPixel(10, 5));
	}
}
