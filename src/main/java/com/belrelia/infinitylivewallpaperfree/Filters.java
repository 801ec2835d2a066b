/*
 * Applies per-pixel colour effects to an Android Bitmap in place. Every filter reads each pixel
 * with getPixel, computes new red, green and blue values and writes them back with setPixel. It
 * then returns the same Bitmap it was given, so the bitmap must be mutable, and callers see the
 * change even if they ignore the return value. Loops run column by column, then row by row.
 * Because Color.rgb builds fully opaque colours, every filter except roundedEdges leaves all
 * pixels opaque. overlayPrimary and roundedEdges read static fields of InfinityService, and
 * overlayPrimary also writes one, so its output depends on earlier calls.
 */
package com.belrelia.infinitylivewallpaperfree;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Serves only as a holder for static filter and distance helpers; being abstract, it cannot be
 * instantiated directly.
 */
public abstract class Filters {
	/**
	 * Blends each pixel toward the RGB of color, using its alpha as the blend strength: alpha 0
	 * keeps the old channels and alpha 255 replaces them with the colour. The result always lies
	 * between the old and the target channel, so no clamping is needed.
	 */
	public static Bitmap overlayFlatten(Bitmap bm, int color) {
		//Flatten to certain color
		int lenx = bm.getWidth();
		int leny = bm.getHeight();
		int r2 = Color.red(color);
		int g2 = Color.green(color);
		int b2 = Color.blue(color);
		int alpha = Color.alpha(color);
		// Blend weight in the range 0 to 1; the float division avoids the integer result 0 that
		// any alpha below 255 would otherwise give.
		float f = alpha / (float) 255;
		for (int i = 0; i < lenx; i++) {
			for (int k = 0; k < leny; k++) {
				int pixel = bm.getPixel(i, k);
				int r1 = Color.red(pixel);
				int g1 = Color.green(pixel);
				int b1 = Color.blue(pixel);
				// Example: r1 = 100, r2 = 200, alpha = 128 gives f ≈ 0.502 and 100 + 100 × 0.502 =
				// 150.2, truncated to 150.
				int newRed = (int) (r1 + (r2 - r1) * f);
				int newGreen = (int) (g1 + (g2 - g1) * f);
				int newBlue = (int) (b1 + (b2 - b1) * f);
				bm.setPixel(i, k, Color.rgb(newRed, newGreen, newBlue));
			}
		}
		return bm;
	}

	/**
	 * Adds the colour's channels, scaled by its alpha, to each pixel. A black colour or alpha 0
	 * adds nothing and leaves the channels unchanged.
	 */
	public static Bitmap overlayLighten(Bitmap bm, int color) {
		//Lighten with color
		int height = bm.getHeight();
		int width = bm.getWidth();
		int c_r = Color.red(color);
		int c_g = Color.green(color);
		int c_b = Color.blue(color);
		int a = Color.alpha(color);
		for (int i = 0; i < width; i++) {
			for (int k = 0; k < height; k++) {
				int pixel = bm.getPixel(i, k);
				int r = Color.red(pixel);
				int g = Color.green(pixel);
				int b = Color.blue(pixel);
				// Math.min caps the sum at 255 because Color.rgb expects 0..255. Example: r = 200,
				// c_r = 100, a = 128 adds 50.2 and yields 250; with a = 255 the sum 300 is capped
				// to 255.
				int newRed = (int) Math.min(r + (c_r * a / 255f), 255);
				int newGreen = (int) Math.min(g + (c_g * a / 255f), 255);
				int newBlue = (int) Math.min(b + (c_b * a / 255f), 255);
				bm.setPixel(i, k, Color.rgb(newRed, newGreen, newBlue));
			}
		}
		return bm;
	}

	/**
	 * Darkens each channel by the colour's distance from white in that channel, scaled by its
	 * alpha. A white colour subtracts nothing, and opaque black drives every channel to 0.
	 */
	public static Bitmap overlayDarken(Bitmap bm, int color) {
		//Darken with color
		int lenx = bm.getWidth();
		int leny = bm.getHeight();
		int r2 = Color.red(color);
		int g2 = Color.green(color);
		int b2 = Color.blue(color);
		int alpha = Color.alpha(color);
		for (int i = 0; i < lenx; i++) {
			for (int k = 0; k < leny; k++) {
				int pixel = bm.getPixel(i, k);
				int r1 = Color.red(pixel);
				int g1 = Color.green(pixel);
				int b1 = Color.blue(pixel);
				// Math.max floors the result at 0. Example: r1 = 180, r2 = 55, alpha = 255
				// subtracts 200 and gives 0; with alpha = 102 it subtracts 80 and gives 100.
				int newRed = (int) Math.max(r1 - (255 - r2) * alpha / 255f, 0);
				int newGreen = (int) Math.max(g1 - (255 - g2) * alpha / 255f, 0);
				int newBlue = (int) Math.max(b1 - (255 - b2) * alpha / 255f, 0);
				bm.setPixel(i, k, Color.rgb(newRed, newGreen, newBlue));
			}
		}
		return bm;
	}

	/**
	 * Turns each pixel grey, then pulls the grey roughly halfway toward the fixed tone (112, 66,
	 * 20). The pixel's hue is lost and only its brightness carries into the result.
	 */
	public static Bitmap overlaySepia(Bitmap bm) {
		//Sepia
		int lenx = bm.getWidth();
		int leny = bm.getHeight();
		for (int i = 0; i < lenx; i++) {
			for (int k = 0; k < leny; k++) {
				int pixel = bm.getPixel(i, k);
				int r1 = Color.red(pixel);
				int g1 = Color.green(pixel);
				int b1 = Color.blue(pixel);
				// Weighted luminance; the three weights add up to 1, so grey stays within 0..255.
				int grey = (int) (0.2126 * r1 + 0.7152 * g1 + 0.0722 * b1);
				float f = 127f / 255f;
				// f = 127/255 ≈ 0.498. Example: grey 200 becomes (156, 133, 110), since 200 − 88 ×
				// 0.498 = 156.2, 200 − 134 × 0.498 = 133.3 and 200 − 180 × 0.498 = 110.4.
				int newRed = (int) (grey + (112 - grey) * f);
				int newGreen = (int) (grey + (66 - grey) * f);
				int newBlue = (int) (grey + (20 - grey) * f);
				bm.setPixel(i, k, Color.rgb(newRed, newGreen, newBlue));
			}
		}
		return bm;
	}

	/**
	 * Replaces each pixel with its luminance in all three channels. Example: pure red (255, 0, 0)
	 * becomes grey 54, since 0.2126 × 255 = 54.2.
	 */
	public static Bitmap overlayBlackAndWhite(Bitmap bm) {
		//Black & white
		int lenx = bm.getWidth();
		int leny = bm.getHeight();
		for (int i = 0; i < lenx; i++) {
			for (int k = 0; k < leny; k++) {
				int pixel = bm.getPixel(i, k);
				int r1 = Color.red(pixel);
				int g1 = Color.green(pixel);
				int b1 = Color.blue(pixel);
				int grey = (int) (0.2126 * r1 + 0.7152 * g1 + 0.0722 * b1);
				bm.setPixel(i, k, Color.rgb(grey, grey, grey));
			}
		}
		return bm;
	}

	/**
	 * Replaces every channel c with 255 − c, so running it twice restores the original RGB; any
	 * original pixel alpha is replaced by full opacity.
	 */
	public static Bitmap overlayInverted(Bitmap bm) {
		//Inverted
		int lenx = bm.getWidth();
		int leny = bm.getHeight();
		for (int i = 0; i < lenx; i++) {
			for (int k = 0; k < leny; k++) {
				int pixel = bm.getPixel(i, k);
				int r1 = Color.red(pixel);
				int g1 = Color.green(pixel);
				int b1 = Color.blue(pixel);
				bm.setPixel(i, k, Color.rgb(255 - r1, 255 - g1, 255 - b1));
			}
		}
		return bm;
	}

	/**
	 * Blends each pixel toward one of three fixed colours chosen by the shared counter
	 * InfinityService.PRIMARY_COLOR_CYCLE, which it advances first, so successive calls rotate
	 * through the three. The blend is the same as in overlayFlatten, with alpha passed in directly
	 * instead of taken from a colour.
	 */
	public static Bitmap overlayPrimary(Bitmap bm, int alpha) {
		//Primary color
		InfinityService.PRIMARY_COLOR_CYCLE++;
		if (InfinityService.PRIMARY_COLOR_CYCLE >= 3)
			InfinityService.PRIMARY_COLOR_CYCLE = 0;
		int r2 = 0;
		int g2 = 0;
		int b2 = 0;
		// Targets: case 0 is (200, 0, 0), case 1 is (200, 200, 0) and case 2 is (0, 0, 200). A
		// counter still below 0 after the increment matches no case and leaves the target at (0,
		// 0, 0).
		switch (InfinityService.PRIMARY_COLOR_CYCLE) {
		case 0:
			r2 = 200;
			break;
		case 1:
			r2 = 200;
			g2 = 200;
			break;
		case 2:
			b2 = 200;
			break;
		}
		int lenx = bm.getWidth();
		int leny = bm.getHeight();
		// alpha is expected in 0..255. In that range f lies in 0..1 and each new channel lies
		// between the pixel's channel and the target's. Example: alpha 255 with case 2 makes every
		// pixel (0, 0, 200).
		float f = alpha / (float) 255;
		for (int i = 0; i < lenx; i++) {
			for (int k = 0; k < leny; k++) {
				int pixel = bm.getPixel(i, k);
				int r1 = Color.red(pixel);
				int g1 = Color.green(pixel);
				int b1 = Color.blue(pixel);
				int newRed = (int) (r1 + (r2 - r1) * f);
				int newGreen = (int) (g1 + (g2 - g1) * f);
				int newBlue = (int) (b1 + (b2 - b1) * f);
				bm.setPixel(i, k, Color.rgb(newRed, newGreen, newBlue));
			}
		}
		return bm;
	}

	/**
	 * Sets the parts of the four corners outside quarter circles to Color.TRANSPARENT and leaves
	 * all other pixels untouched. The other filters write opaque colours, so running one of them
	 * after this one would fill the cleared corners with opaque pixels again.
	 */
	public static Bitmap roundedEdges(Bitmap bm) {
		int lenx = bm.getWidth();
		int leny = bm.getHeight();
		// Radius is the shorter side divided by InfinityService.ROUNDED_EDGE_ROUNDNESS with
		// integer division, so that field must not be 0 or an ArithmeticException follows. A
		// larger value gives smaller corners. Example: 100 × 200 with roundness 10 gives radius
		// 10. When the shorter side is less than the roundness, radius is 0 and nothing is
		// cleared.
		int radius = lenx >= leny ? leny / InfinityService.ROUNDED_EDGE_ROUNDNESS
				: lenx / InfinityService.ROUNDED_EDGE_ROUNDNESS;
		// Corner arc centres are inset by radius from each edge. The comparisons below are strict,
		// so a pixel must lie beyond the centre's column and row to be tested at all.
		int left = 0 + radius;
		int top = 0 + radius;
		int right = lenx - radius;
		int bottom = leny - radius;

		for (int i = 0; i < lenx; i++) {
			for (int k = 0; k < leny; k++) {
				// Uses the int distance, which rounds, so a pixel is cleared only when its rounded
				// distance exceeds radius. Example with radius 10 and centre (10, 10): (0, 0) is
				// 14.1 → 14 and cleared, (3, 3) is 9.9 → 10 and kept, and (2, 3) is 10.6 → 11 and
				// cleared.
				if (i < left && k < top && distance(i, k, left, top) > radius) {
					bm.setPixel(i, k, Color.TRANSPARENT);
				} else if (i < left && k > bottom && distance(i, k, left, bottom) > radius) {
					bm.setPixel(i, k, Color.TRANSPARENT);
				} else if (i > right && k > bottom && distance(i, k, right, bottom) > radius) {
					bm.setPixel(i, k, Color.TRANSPARENT);
				} else if (i > right && k < top && distance(i, k, right, top) > radius) {
					bm.setPixel(i, k, Color.TRANSPARENT);
				}
			}
		}
		return bm;
	}

	/**
	 * Makes two tinted versions of each pixel, one blended toward color1 and one toward color2,
	 * each by its own alpha as in overlayFlatten. It then mixes them by row: the top row is pure
	 * tone 1, and the weight of tone 2 grows linearly to (leny − 1)/leny on the bottom row. The
	 * other twoTone methods share this scheme and differ only in how the two weights are derived.
	 */
	public static Bitmap twoToneVertical(Bitmap bm, int color1, int color2) {
		//Tone 1 or 2 vertical
		int lenx = bm.getWidth();
		int leny = bm.getHeight();
		int tone1_r = Color.red(color1);
		int tone1_g = Color.green(color1);
		int tone1_b = Color.blue(color1);
		int f1 = Color.alpha(color1);
		int tone2_r = Color.red(color2);
		int tone2_g = Color.green(color2);
		int tone2_b = Color.blue(color2);
		int f2 = Color.alpha(color2);
		float alpha1 = (float) f1 / 255;
		float alpha2 = (float) f2 / 255;
		for (int i = 0; i < lenx; i++) {
			for (int k = 0; k < leny; k++) {
				int pixel = bm.getPixel(i, k);
				int r = Color.red(pixel);
				int g = Color.green(pixel);
				int b = Color.blue(pixel);
				// Example: leny = 100, k = 25 gives weights 0.75 for tone 1 and 0.25 for tone 2.
				// With r = 0, opaque tone1_r = 200 and opaque tone2_r = 100, the red channel is
				// 0.75 × 200 + 0.25 × 100 = 175.
				float y_percent_tone2 = (float) k / (float) leny;
				float y_percent_tone1 = (1 - y_percent_tone2);
				// Each tinted channel lies between the pixel's channel and the tone's, and the two
				// weights sum to 1, so the mixed result stays within 0..255 without clamping.
				float r_tone1 = r + (tone1_r - r) * alpha1;
				float g_tone1 = g + (tone1_g - g) * alpha1;
				float b_tone1 = b + (tone1_b - b) * alpha1;
				float r_tone2 = r + (tone2_r - r) * alpha2;
				float g_tone2 = g + (tone2_g - g) * alpha2;
				float b_tone2 = b + (tone2_b - b) * alpha2;
				int newRed = (int) (r_tone1 * y_percent_tone1 + r_tone2 * y_percent_tone2);
				int newGreen = (int) (g_tone1 * y_percent_tone1 + g_tone2 * y_percent_tone2);
				int newBlue = (int) (b_tone1 * y_percent_tone1 + b_tone2 * y_percent_tone2);
				bm.setPixel(i, k, Color.rgb(newRed, newGreen, newBlue));
			}
		}
		return bm;
	}

	/**
	 * Same as twoToneVertical, but the tone 2 weight follows the column: the left column is pure
	 * tone 1 and the right column reaches (lenx − 1)/lenx of tone 2.
	 */
	public static Bitmap twoToneHorizontal(Bitmap bm, int color1, int color2) {
		//Tone 1 or 2 horizontal
		int lenx = bm.getWidth();
		int leny = bm.getHeight();
		int tone1_r = Color.red(color1);
		int tone1_g = Color.green(color1);
		int tone1_b = Color.blue(color1);
		int f1 = Color.alpha(color1);
		int tone2_r = Color.red(color2);
		int tone2_g = Color.green(color2);
		int tone2_b = Color.blue(color2);
		int f2 = Color.alpha(color2);
		float alpha1 = (float) f1 / 255;
		float alpha2 = (float) f2 / 255;
		for (int i = 0; i < lenx; i++) {
			for (int k = 0; k < leny; k++) {
				int pixel = bm.getPixel(i, k);
				int r = Color.red(pixel);
				int g = Color.green(pixel);
				int b = Color.blue(pixel);
				// Example: lenx = 200, i = 150 gives 0.75 tone 2 and 0.25 tone 1.
				float x_percent_tone2 = (float) i / (float) lenx;
				float x_percent_tone1 = (1 - x_percent_tone2);
				float r_tone1 = r + (tone1_r - r) * alpha1;
				float g_tone1 = g + (tone1_g - g) * alpha1;
				float b_tone1 = b + (tone1_b - b) * alpha1;
				float r_tone2 = r + (tone2_r - r) * alpha2;
				float g_tone2 = g + (tone2_g - g) * alpha2;
				float b_tone2 = b + (tone2_b - b) * alpha2;
				int newRed = (int) (r_tone1 * x_percent_tone1 + r_tone2 * x_percent_tone2);
				int newGreen = (int) (g_tone1 * x_percent_tone1 + g_tone2 * x_percent_tone2);
				int newBlue = (int) (b_tone1 * x_percent_tone1 + b_tone2 * x_percent_tone2);
				bm.setPixel(i, k, Color.rgb(newRed, newGreen, newBlue));
			}
		}
		return bm;
	}

	/**
	 * Mixes the two tinted versions along a diagonal. The tone 1 weight is the average of the
	 * column fraction and one minus the row fraction, so tone 1 dominates toward the top-right
	 * corner and tone 2 toward the bottom-left. Both tones are equal wherever the column and row
	 * fractions match.
	 */
	public static Bitmap twoToneDiagonalLeft(Bitmap bm, int color1, int color2) {
		//Tone 1 or 2 diagonal left
		int lenx = bm.getWidth();
		int leny = bm.getHeight();
		int tone1_r = Color.red(color1);
		int tone1_g = Color.green(color1);
		int tone1_b = Color.blue(color1);
		int f1 = Color.alpha(color1);
		int tone2_r = Color.red(color2);
		int tone2_g = Color.green(color2);
		int tone2_b = Color.blue(color2);
		int f2 = Color.alpha(color2);
		float alpha1 = (float) f1 / 255;
		float alpha2 = (float) f2 / 255;
		for (int i = 0; i < lenx; i++) {
			for (int k = 0; k < leny; k++) {
				int pixel = bm.getPixel(i, k);
				int r = Color.red(pixel);
				int g = Color.green(pixel);
				int b = Color.blue(pixel);
				float x_percent_tone1 = (float) i / (float) lenx;
				float y_percent_tone1 = 1 - ((float) k / (float) leny);
				// Example: 100 × 100 at (80, 20) gives (0.8 + 0.8) / 2 = 0.8 tone 1; at (0, 0) the
				// weight is (0 + 1) / 2 = 0.5.
				float percent_tone1 = (x_percent_tone1 + y_percent_tone1) / 2;
				float percent_tone2 = (1 - percent_tone1);
				float r_tone1 = r + (tone1_r - r) * alpha1;
				float g_tone1 = g + (tone1_g - g) * alpha1;
				float b_tone1 = b + (tone1_b - b) * alpha1;
				float r_tone2 = r + (tone2_r - r) * alpha2;
				float g_tone2 = g + (tone2_g - g) * alpha2;
				float b_tone2 = b + (tone2_b - b) * alpha2;
				int newRed = (int) (r_tone1 * percent_tone1 + r_tone2 * percent_tone2);
				int newGreen = (int) (g_tone1 * percent_tone1 + g_tone2 * percent_tone2);
				int newBlue = (int) (b_tone1 * percent_tone1 + b_tone2 * percent_tone2);
				bm.setPixel(i, k, Color.rgb(newRed, newGreen, newBlue));
			}
		}
		return bm;
	}

	/**
	 * Like twoToneDiagonalLeft but mirrored: the tone 2 weight averages the column and row
	 * fractions, so the top-left pixel is pure tone 1 and tone 2 grows toward the bottom-right.
	 * Both tones are equal where the two fractions sum to 1.
	 */
	public static Bitmap twoToneDiagonalRight(Bitmap bm, int color1, int color2) {
		//Tone 1 or 2 diagonal right
		int lenx = bm.getWidth();
		int leny = bm.getHeight();
		int tone1_r = Color.red(color1);
		int tone1_g = Color.green(color1);
		int tone1_b = Color.blue(color1);
		int f1 = Color.alpha(color1);
		int tone2_r = Color.red(color2);
		int tone2_g = Color.green(color2);
		int tone2_b = Color.blue(color2);
		int f2 = Color.alpha(color2);
		float alpha1 = (float) f1 / 255;
		float alpha2 = (float) f2 / 255;
		for (int i = 0; i < lenx; i++) {
			for (int k = 0; k < leny; k++) {
				int pixel = bm.getPixel(i, k);
				int r = Color.red(pixel);
				int g = Color.green(pixel);
				int b = Color.blue(pixel);
				float x_percent_tone2 = (float) i / (float) lenx;
				float y_percent_tone2 = (float) k / (float) leny;
				// Example: 100 × 100 at (30, 50) gives (0.3 + 0.5) / 2 = 0.4 tone 2 and 0.6 tone
				// 1.
				float percent_tone2 = (x_percent_tone2 + y_percent_tone2) / 2;
				float percent_tone1 = (1 - percent_tone2);
				float r_tone1 = r + (tone1_r - r) * alpha1;
				float g_tone1 = g + (tone1_g - g) * alpha1;
				float b_tone1 = b + (tone1_b - b) * alpha1;
				float r_tone2 = r + (tone2_r - r) * alpha2;
				float g_tone2 = g + (tone2_g - g) * alpha2;
				float b_tone2 = b + (tone2_b - b) * alpha2;
				int newRed = (int) (r_tone1 * percent_tone1 + r_tone2 * percent_tone2);
				int newGreen = (int) (g_tone1 * percent_tone1 + g_tone2 * percent_tone2);
				int newBlue = (int) (b_tone1 * percent_tone1 + b_tone2 * percent_tone2);
				bm.setPixel(i, k, Color.rgb(newRed, newGreen, newBlue));
			}
		}
		return bm;
	}

	/**
	 * Mixes the two tinted versions radially: the centre is pure tone 1, and the tone 2 weight
	 * grows with distance from the centre until it reaches 1 at the corners.
	 */
	public static Bitmap twoToneCircular(Bitmap bm, int color1, int color2) {
		//Tone 1 or 2 circular
		int lenx = bm.getWidth();
		int leny = bm.getHeight();
		int tone1_r = Color.red(color1);
		int tone1_g = Color.green(color1);
		int tone1_b = Color.blue(color1);
		int f1 = Color.alpha(color1);
		int tone2_r = Color.red(color2);
		int tone2_g = Color.green(color2);
		int tone2_b = Color.blue(color2);
		int f2 = Color.alpha(color2);
		float alpha1 = (float) f1 / 255;
		float alpha2 = (float) f2 / 255;
		for (int i = 0; i < lenx; i++) {
			for (int k = 0; k < leny; k++) {
				int pixel = bm.getPixel(i, k);
				int r = Color.red(pixel);
				int g = Color.green(pixel);
				int b = Color.blue(pixel);
				// The float distance rounds to a whole number, so the gradient advances in
				// whole-pixel rings. Example: 100 × 100 gives max_dist = round(70.71) = 71; pixel
				// (50, 50) gets weight 0, (25, 50) gets 25/71 ≈ 0.35, and (0, 0) gets 71/71 = 1.
				float max_dist = distance(0f, 0f, lenx / 2f, leny / 2f);
				float dist_center = distance(i, k, lenx / 2f, leny / 2f);
				float percent_tone2 = dist_center / max_dist;
				float percent_tone1 = (1 - percent_tone2);
				float r_tone1 = r + (tone1_r - r) * alpha1;
				float g_tone1 = g + (tone1_g - g) * alpha1;
				float b_tone1 = b + (tone1_b - b) * alpha1;
				float r_tone2 = r + (tone2_r - r) * alpha2;
				float g_tone2 = g + (tone2_g - g) * alpha2;
				float b_tone2 = b + (tone2_b - b) * alpha2;
				int newRed = (int) (r_tone1 * percent_tone1 + r_tone2 * percent_tone2);
				int newGreen = (int) (g_tone1 * percent_tone1 + g_tone2 * percent_tone2);
				int newBlue = (int) (b_tone1 * percent_tone1 + b_tone2 * percent_tone2);
				bm.setPixel(i, k, Color.rgb(newRed, newGreen, newBlue));
			}
		}
		return bm;
	}

	/**
	 * Mixes the two tinted versions by closeness to the centre, measured separately on each axis
	 * and then averaged. The corner pixel (0, 0) is pure tone 1 and the centre is pure tone 2, and
	 * lines of equal weight form diamonds around the centre.
	 */
	public static Bitmap twoToneDiamond(Bitmap bm, int color1, int color2) {
		//Tone 1 or 2 diamond
		int lenx = bm.getWidth();
		int leny = bm.getHeight();
		int tone1_r = Color.red(color1);
		int tone1_g = Color.green(color1);
		int tone1_b = Color.blue(color1);
		int f1 = Color.alpha(color1);
		int tone2_r = Color.red(color2);
		int tone2_g = Color.green(color2);
		int tone2_b = Color.blue(color2);
		int f2 = Color.alpha(color2);
		float alpha1 = (float) f1 / 255;
		float alpha2 = (float) f2 / 255;
		for (int i = 0; i < lenx; i++) {
			for (int k = 0; k < leny; k++) {
				int pixel = bm.getPixel(i, k);
				int r = Color.red(pixel);
				int g = Color.green(pixel);
				int b = Color.blue(pixel);
				// Distance to the nearer left or right edge, divided below by half the width or
				// height (integer division) to give a fraction that peaks at the centre.
				float x_distance = Math.min(i, lenx - i);
				float y_distance = Math.min(k, leny - k);
				float x_percent_tone2 = x_distance / (float) (lenx / 2);
				float y_percent_tone2 = y_distance / (float) (leny / 2);
				// Example: 100 × 100 at (25, 50) gives x fraction 25/50 = 0.5 and y fraction 50/50
				// = 1, so 0.75 tone 2.
				float percent_tone2 = (x_percent_tone2 + y_percent_tone2) / 2;
				float percent_tone1 = (1 - percent_tone2);
				float r_tone1 = r + (tone1_r - r) * alpha1;
				float g_tone1 = g + (tone1_g - g) * alpha1;
				float b_tone1 = b + (tone1_b - b) * alpha1;
				float r_tone2 = r + (tone2_r - r) * alpha2;
				float g_tone2 = g + (tone2_g - g) * alpha2;
				float b_tone2 = b + (tone2_b - b) * alpha2;
				int newRed = (int) (r_tone1 * percent_tone1 + r_tone2 * percent_tone2);
				int newGreen = (int) (g_tone1 * percent_tone1 + g_tone2 * percent_tone2);
				int newBlue = (int) (b_tone1 * percent_tone1 + b_tone2 * percent_tone2);
				bm.setPixel(i, k, Color.rgb(newRed, newGreen, newBlue));
			}
		}
		return bm;
	}

	/**
	 * Mixes the two tinted versions in concentric bands. The distance from the centre is
	 * normalised as in twoToneCircular, scaled to 0..20 radians and passed through a sine. The
	 * tone 2 weight therefore swings between 0 and 1 about 3.2 times from centre to corner.
	 */
	public static Bitmap twoToneWave(Bitmap bm, int color1, int color2) {
		//Tone 1 or 2 wave
		int lenx = bm.getWidth();
		int leny = bm.getHeight();
		int tone1_r = Color.red(color1);
		int tone1_g = Color.green(color1);
		int tone1_b = Color.blue(color1);
		int f1 = Color.alpha(color1);
		int tone2_r = Color.red(color2);
		int tone2_g = Color.green(color2);
		int tone2_b = Color.blue(color2);
		int f2 = Color.alpha(color2);
		float alpha1 = (float) f1 / 255;
		float alpha2 = (float) f2 / 255;
		for (int i = 0; i < lenx; i++) {
			for (int k = 0; k < leny; k++) {
				int pixel = bm.getPixel(i, k);
				int r = Color.red(pixel);
				int g = Color.green(pixel);
				int b = Color.blue(pixel);
				float max_dist = distance(0f, 0f, lenx / 2f, leny / 2f);
				float dist_center = distance(i, k, lenx / 2f, leny / 2f);
				float x = 20 * dist_center / max_dist;
				// (1 + sin x) / 2 maps the sine's range −1..1 onto 0..1. Example: at the centre x
				// = 0 gives half of each tone; where x ≈ 1.57 the pixel is pure tone 2, and where
				// x ≈ 4.71 it is pure tone 1.
				float percent_tone2 = (float) (1 + Math.sin(x)) / 2;
				float percent_tone1 = (1 - percent_tone2);
				float r_tone1 = r + (tone1_r - r) * alpha1;
				float g_tone1 = g + (tone1_g - g) * alpha1;
				float b_tone1 = b + (tone1_b - b) * alpha1;
				float r_tone2 = r + (tone2_r - r) * alpha2;
				float g_tone2 = g + (tone2_g - g) * alpha2;
				float b_tone2 = b + (tone2_b - b) * alpha2;
				int newRed = (int) (r_tone1 * percent_tone1 + r_tone2 * percent_tone2);
				int newGreen = (int) (g_tone1 * percent_tone1 + g_tone2 * percent_tone2);
				int newBlue = (int) (b_tone1 * percent_tone1 + b_tone2 * percent_tone2);
				bm.setPixel(i, k, Color.rgb(newRed, newGreen, newBlue));
			}
		}
		return bm;
	}

	/**
	 * Tints each pixel toward three colours, each by its own alpha, and mixes them by row. The top
	 * half fades from tone 1 at the top edge to tone 2 at the middle, and the bottom half fades
	 * from tone 2 to tone 3. At most two of the three weights are non-zero for any pixel, and they
	 * sum to 1.
	 */
	public static Bitmap threeToneVertical(Bitmap bm, int color1, int color2, int color3) {
		//Tone 1, 2 or 3 vertical
		int lenx = bm.getWidth();
		int leny = bm.getHeight();
		int tone1_r = Color.red(color1);
		int tone1_g = Color.green(color1);
		int tone1_b = Color.blue(color1);
		int f1 = Color.alpha(color1);
		int tone2_r = Color.red(color2);
		int tone2_g = Color.green(color2);
		int tone2_b = Color.blue(color2);
		int f2 = Color.alpha(color2);
		int tone3_r = Color.red(color3);
		int tone3_g = Color.green(color3);
		int tone3_b = Color.blue(color3);
		int f3 = Color.alpha(color3);
		float alpha1 = (float) f1 / 255;
		float alpha2 = (float) f2 / 255;
		float alpha3 = (float) f3 / 255;
		for (int i = 0; i < lenx; i++) {
			for (int k = 0; k < leny; k++) {
				int pixel = bm.getPixel(i, k);
				int r = Color.red(pixel);
				int g = Color.green(pixel);
				int b = Color.blue(pixel);
				float percent_tone3;
				float percent_tone2;
				float percent_tone1;
				// leny / 2 is an integer, so the middle row goes to the upper branch. Example:
				// leny = 100 gives k = 0 → pure tone 1, k = 50 → pure tone 2, and k = 75 → (75 −
				// 50)/50 = 0.5 tone 3 plus 0.5 tone 2.
				if (k > leny / 2) {
					percent_tone3 = (float) (k - leny / 2) / (leny / 2f);
					percent_tone2 = (1 - percent_tone3);
					percent_tone1 = 0;
				} else
				{
					percent_tone3 = 0;
					percent_tone2 = (float) k / (leny / 2f);
					percent_tone1 = (1 - percent_tone2);
				}
				float r_tone1 = r + (tone1_r - r) * alpha1;
				float g_tone1 = g + (tone1_g - g) * alpha1;
				float b_tone1 = b + (tone1_b - b) * alpha1;
				float r_tone2 = r + (tone2_r - r) * alpha2;
				float g_tone2 = g + (tone2_g - g) * alpha2;
				float b_tone2 = b + (tone2_b - b) * alpha2;
				float r_tone3 = r + (tone3_r - r) * alpha3;
				float g_tone3 = g + (tone3_g - g) * alpha3;
				float b_tone3 = b + (tone3_b - b) * alpha3;
				int newRed = (int) (r_tone1 * percent_tone1 + r_tone2 * percent_tone2 + r_tone3 * percent_tone3);
				int newGreen = (int) (g_tone1 * percent_tone1 + g_tone2 * percent_tone2 + g_tone3 * percent_tone3);
				int newBlue = (int) (b_tone1 * percent_tone1 + b_tone2 * percent_tone2 + b_tone3 * percent_tone3);
				bm.setPixel(i, k, Color.rgb(newRed, newGreen, newBlue));
			}
		}
		return bm;
	}

	/**
	 * Same as threeToneVertical along the columns: tone 1 at the left edge, tone 2 at the middle
	 * column and tone 3 toward the right edge.
	 */
	public static Bitmap threeToneHorizontal(Bitmap bm, int color1, int color2, int color3) {
		//Tone 1, 2 or 3 horizontal
		int lenx = bm.getWidth();
		int leny = bm.getHeight();
		int tone1_r = Color.red(color1);
		int tone1_g = Color.green(color1);
		int tone1_b = Color.blue(color1);
		int f1 = Color.alpha(color1);
		int tone2_r = Color.red(color2);
		int tone2_g = Color.green(color2);
		int tone2_b = Color.blue(color2);
		int f2 = Color.alpha(color2);
		int tone3_r = Color.red(color3);
		int tone3_g = Color.green(color3);
		int tone3_b = Color.blue(color3);
		int f3 = Color.alpha(color3);
		float alpha1 = (float) f1 / 255;
		float alpha2 = (float) f2 / 255;
		float alpha3 = (float) f3 / 255;
		for (int i = 0; i < lenx; i++) {
			for (int k = 0; k < leny; k++) {
				int pixel = bm.getPixel(i, k);
				int r = Color.red(pixel);
				int g = Color.green(pixel);
				int b = Color.blue(pixel);
				float percent_tone3;
				float percent_tone2;
				float percent_tone1;
				// Example: lenx = 200 gives i = 50 → 0.5 tone 2 and 0.5 tone 1, i = 100 → pure
				// tone 2, and i = 150 → 0.5 tone 3 and 0.5 tone 2.
				if (i > lenx / 2) {
					percent_tone3 = (float) (i - lenx / 2) / (lenx / 2f);
					percent_tone2 = (1 - percent_tone3);
					percent_tone1 = 0;
				} else
				{
					percent_tone3 = 0;
					percent_tone2 = (float) i / (lenx / 2f);
					percent_tone1 = (1 - percent_tone2);
				}
				float r_tone1 = r + (tone1_r - r) * alpha1;
				float g_tone1 = g + (tone1_g - g) * alpha1;
				float b_tone1 = b + (tone1_b - b) * alpha1;
				float r_tone2 = r + (tone2_r - r) * alpha2;
				float g_tone2 = g + (tone2_g - g) * alpha2;
				float b_tone2 = b + (tone2_b - b) * alpha2;
				float r_tone3 = r + (tone3_r - r) * alpha3;
				float g_tone3 = g + (tone3_g - g) * alpha3;
				float b_tone3 = b + (tone3_b - b) * alpha3;
				int newRed = (int) (r_tone1 * percent_tone1 + r_tone2 * percent_tone2 + r_tone3 * percent_tone3);
				int newGreen = (int) (g_tone1 * percent_tone1 + g_tone2 * percent_tone2 + g_tone3 * percent_tone3);
				int newBlue = (int) (b_tone1 * percent_tone1 + b_tone2 * percent_tone2 + b_tone3 * percent_tone3);
				bm.setPixel(i, k, Color.rgb(newRed, newGreen, newBlue));
			}
		}
		return bm;
	}

	/**
	 * Mixes three tones across the diagonal from the bottom-left to the top-right corner, and
	 * pixels on that line are pure tone 2. On the top-left side the tone 1 weight, and on the
	 * bottom-right side the tone 3 weight, is the pixel's distance from the line divided by
	 * Gesamt, the distance of the top-left corner from the line.
	 */
	public static Bitmap threeToneDiagonalRight(Bitmap bm, int color1, int color2, int color3) {
		//Tone 1, 2 or 3 diagonal right
		int lenx = bm.getWidth();
		int leny = bm.getHeight();
		int tone1_r = Color.red(color1);
		int tone1_g = Color.green(color1);
		int tone1_b = Color.blue(color1);
		int f1 = Color.alpha(color1);
		int tone2_r = Color.red(color2);
		int tone2_g = Color.green(color2);
		int tone2_b = Color.blue(color2);
		int f2 = Color.alpha(color2);
		int tone3_r = Color.red(color3);
		int tone3_g = Color.green(color3);
		int tone3_b = Color.blue(color3);
		int f3 = Color.alpha(color3);
		float alpha1 = (float) f1 / 255;
		float alpha2 = (float) f2 / 255;
		float alpha3 = (float) f3 / 255;
		for (int i = 0; i < lenx; i++) {
			for (int k = 0; k < leny; k++) {
				int pixel = bm.getPixel(i, k);
				int r = Color.red(pixel);
				int g = Color.green(pixel);
				int b = Color.blue(pixel);
				// P1 and P2 are the ends of the diagonal, P3 is the current pixel, and P4 is the
				// top-left corner, whose distance from the diagonal sets the full scale. Only P3
				// changes from pixel to pixel.
				float P1_x = 0;
				float P1_y = leny;
				float P2_x = lenx;
				float P2_y = 0;
				float P3_x = i;
				float P3_y = k;
				float P4_x = 0;
				float P4_y = 0;
				// R: projection of the pixel onto the diagonal P1-P2, Q: projection of P4 onto it
				float R_x = P3_x - (P2_y - P1_y)
						* (((P2_y - P1_y) * (P3_x - P1_x) - (P2_x - P1_x) * (P3_y - P1_y)) / (float) (Math.pow(
								(P2_y - P1_y), 2) + Math.pow((P2_x - P1_x), 2)));
				float R_y = P3_y + (P2_x - P1_x)
						* (((P2_y - P1_y) * (P3_x - P1_x) - (P2_x - P1_x) * (P3_y - P1_y)) / (float) (Math.pow(
								(P2_y - P1_y), 2) + Math.pow((P2_x - P1_x), 2)));
				float Q_x = P4_x - (P2_y - P1_y)
						* (((P2_y - P1_y) * (P4_x - P1_x) - (P2_x - P1_x) * (P4_y - P1_y)) / (float) (Math.pow(
								(P2_y - P1_y), 2) + Math.pow((P2_x - P1_x), 2)));
				float Q_y = P4_y + (P2_x - P1_x)
						* (((P2_y - P1_y) * (P4_x - P1_x) - (P2_x - P1_x) * (P4_y - P1_y)) / (float) (Math.pow(
								(P2_y - P1_y), 2) + Math.pow((P2_x - P1_x), 2)));
				// Both distances are rounded to whole numbers. Example: 100 × 100, pixel (25, 25):
				// R = (50, 50), RP3 = round(35.36) = 35 and Gesamt = round(70.71) = 71, giving
				// about 0.49 tone 1 and 0.51 tone 2.
				float RP3 = distance(P3_x, P3_y, R_x, R_y);
				float Gesamt = distance(P4_x, P4_y, Q_x, Q_y);
				float percent_tone1, percent_tone2, percent_tone3;
				// For pixels on the top-left side of the diagonal, the foot point R lies further
				// right, which selects tone 1. Pixels on the line or on the other side take the
				// tone 3 branch, where a distance of 0 still yields pure tone 2.
				if (P3_x < R_x) {
					percent_tone3 = 0;
					percent_tone1 = RP3 / Gesamt;
					percent_tone2 = (1 - percent_tone1);
				} else
				{
					percent_tone1 = 0;
					percent_tone3 = RP3 / Gesamt;
					percent_tone2 = (1 - percent_tone3);
				}
				float r_tone1 = r + (tone1_r - r) * alpha1;
				float g_tone1 = g + (tone1_g - g) * alpha1;
				float b_tone1 = b + (tone1_b - b) * alpha1;
				float r_tone2 = r + (tone2_r - r) * alpha2;
				float g_tone2 = g + (tone2_g - g) * alpha2;
				float b_tone2 = b + (tone2_b - b) * alpha2;
				float r_tone3 = r + (tone3_r - r) * alpha3;
				float g_tone3 = g + (tone3_g - g) * alpha3;
				float b_tone3 = b + (tone3_b - b) * alpha3;
				int newRed = (int) (r_tone1 * percent_tone1 + r_tone2 * percent_tone2 + r_tone3 * percent_tone3);
				int newGreen = (int) (g_tone1 * percent_tone1 + g_tone2 * percent_tone2 + g_tone3 * percent_tone3);
				int newBlue = (int) (b_tone1 * percent_tone1 + b_tone2 * percent_tone2 + b_tone3 * percent_tone3);
				bm.setPixel(i, k, Color.rgb(newRed, newGreen, newBlue));
			}
		}
		return bm;
	}

	/**
	 * Mirror of threeToneDiagonalRight across the diagonal from the top-left to the bottom-right
	 * corner, and pixels on that line are pure tone 2. Pixels toward the bottom-left corner (P4)
	 * blend toward tone 1 and pixels toward the top-right blend toward tone 3, each weighted by
	 * distance from the line over Gesamt.
	 */
	public static Bitmap threeToneDiagonalLeft(Bitmap bm, int color1, int color2, int color3) {
		//Tone 1, 2 or 3 diagonal left
		int lenx = bm.getWidth();
		int leny = bm.getHeight();
		int tone1_r = Color.red(color1);
		int tone1_g = Color.green(color1);
		int tone1_b = Color.blue(color1);
		int f1 = Color.alpha(color1);
		int tone2_r = Color.red(color2);
		int tone2_g = Color.green(color2);
		int tone2_b = Color.blue(color2);
		int f2 = Color.alpha(color2);
		int tone3_r = Color.red(color3);
		int tone3_g = Color.green(color3);
		int tone3_b = Color.blue(color3);
		int f3 = Color.alpha(color3);
		float alpha1 = (float) f1 / 255;
		float alpha2 = (float) f2 / 255;
		float alpha3 = (float) f3 / 255;
		for (int i = 0; i < lenx; i++) {
			for (int k = 0; k < leny; k++) {
				int pixel = bm.getPixel(i, k);
				int r = Color.red(pixel);
				int g = Color.green(pixel);
				int b = Color.blue(pixel);
				float P1_x = 0;
				float P1_y = 0;
				float P2_x = lenx;
				float P2_y = leny;
				float P3_x = i;
				float P3_y = k;
				float P4_x = 0;
				float P4_y = leny;
				// R: projection of the pixel onto the diagonal P1-P2, Q: projection of P4 onto it
				float R_x = P3_x - (P2_y - P1_y)
						* (((P2_y - P1_y) * (P3_x - P1_x) - (P2_x - P1_x) * (P3_y - P1_y)) / (float) (Math.pow(
								(P2_y - P1_y), 2) + Math.pow((P2_x - P1_x), 2)));
				float R_y = P3_y + (P2_x - P1_x)
						* (((P2_y - P1_y) * (P3_x - P1_x) - (P2_x - P1_x) * (P3_y - P1_y)) / (float) (Math.pow(
								(P2_y - P1_y), 2) + Math.pow((P2_x - P1_x), 2)));
				float Q_x = P4_x - (P2_y - P1_y)
						* (((P2_y - P1_y) * (P4_x - P1_x) - (P2_x - P1_x) * (P4_y - P1_y)) / (float) (Math.pow(
								(P2_y - P1_y), 2) + Math.pow((P2_x - P1_x), 2)));
				float Q_y = P4_y + (P2_x - P1_x)
						* (((P2_y - P1_y) * (P4_x - P1_x) - (P2_x - P1_x) * (P4_y - P1_y)) / (float) (Math.pow(
								(P2_y - P1_y), 2) + Math.pow((P2_x - P1_x), 2)));
				float RP3 = distance(P3_x, P3_y, R_x, R_y);
				float Gesamt = distance(P4_x, P4_y, Q_x, Q_y);
				float percent_tone1, percent_tone2, percent_tone3;
				// Example: 100 × 100, pixel (10, 90): R = (50, 50), so 10 < 50 selects tone 1. RP3
				// = round(56.57) = 57 over Gesamt 71 gives ≈ 0.80 tone 1 and 0.20 tone 2.
				if (P3_x < R_x) {
					percent_tone3 = 0;
					percent_tone1 = RP3 / Gesamt;
					percent_tone2 = (1 - percent_tone1);
				} else
				{
					percent_tone1 = 0;
					percent_tone3 = RP3 / Gesamt;
					percent_tone2 = (1 - percent_tone3);
				}
				float r_tone1 = r + (tone1_r - r) * alpha1;
				float g_tone1 = g + (tone1_g - g) * alpha1;
				float b_tone1 = b + (tone1_b - b) * alpha1;
				float r_tone2 = r + (tone2_r - r) * alpha2;
				float g_tone2 = g + (tone2_g - g) * alpha2;
				float b_tone2 = b + (tone2_b - b) * alpha2;
				float r_tone3 = r + (tone3_r - r) * alpha3;
				float g_tone3 = g + (tone3_g - g) * alpha3;
				float b_tone3 = b + (tone3_b - b) * alpha3;
				int newRed = (int) (r_tone1 * percent_tone1 + r_tone2 * percent_tone2 + r_tone3 * percent_tone3);
				int newGreen = (int) (g_tone1 * percent_tone1 + g_tone2 * percent_tone2 + g_tone3 * percent_tone3);
				int newBlue = (int) (b_tone1 * percent_tone1 + b_tone2 * percent_tone2 + b_tone3 * percent_tone3);
				bm.setPixel(i, k, Color.rgb(newRed, newGreen, newBlue));
			}
		}
		return bm;
	}

	/**
	 * Mixes three tones in rings around the centre. Inside half the centre-to-corner distance it
	 * fades from tone 1 at the centre to tone 2, and beyond that from tone 2 to tone 3, reaching
	 * pure tone 3 at the corners.
	 */
	public static Bitmap threeToneCircular(Bitmap bm, int color1, int color2, int color3) {
		//Tone 1, 2 or 3 circular
		int lenx = bm.getWidth();
		int leny = bm.getHeight();
		int tone1_r = Color.red(color1);
		int tone1_g = Color.green(color1);
		int tone1_b = Color.blue(color1);
		int f1 = Color.alpha(color1);
		int tone2_r = Color.red(color2);
		int tone2_g = Color.green(color2);
		int tone2_b = Color.blue(color2);
		int f2 = Color.alpha(color2);
		int tone3_r = Color.red(color3);
		int tone3_g = Color.green(color3);
		int tone3_b = Color.blue(color3);
		int f3 = Color.alpha(color3);
		float alpha1 = (float) f1 / 255;
		float alpha2 = (float) f2 / 255;
		float alpha3 = (float) f3 / 255;
		for (int i = 0; i < lenx; i++) {
			for (int k = 0; k < leny; k++) {
				int pixel = bm.getPixel(i, k);
				int r = Color.red(pixel);
				int g = Color.green(pixel);
				int b = Color.blue(pixel);
				float max_dist = distance(0f, 0f, lenx / 2f, leny / 2f);
				// min_dist marks the ring where tone 2 is pure; with rounded distances, 100 × 100
				// gives max_dist 71 and min_dist 35.5.
				float min_dist = max_dist / 2;
				float dist_center = distance(i, k, lenx / 2f, leny / 2f);
				float dist_inneres_faktor = dist_center / max_dist;
				float percent_tone2 = dist_inneres_faktor;
				float percent_tone1 = (1 - dist_inneres_faktor);
				float percent_tone3;
				// Example for 100 × 100: distance 20 gives 20/35.5 ≈ 0.56 tone 2 and 0.44 tone 1;
				// distance 50 gives (50 − 35.5)/35.5 ≈ 0.41 tone 3 and 0.59 tone 2.
				if (distance(i, k, lenx / 2f, leny / 2f) < min_dist) {
					percent_tone3 = 0;
					percent_tone2 = distance(i, k, lenx / 2f, leny / 2f) / min_dist;
					percent_tone1 = (1 - percent_tone2);
				} else
				{
					percent_tone1 = 0;
					percent_tone3 = (distance(i, k, lenx / 2f, leny / 2f) - min_dist) / (min_dist);
					percent_tone2 = (1 - percent_tone3);
				}
				float r_tone1 = r + (tone1_r - r) * alpha1;
				float g_tone1 = g + (tone1_g - g) * alpha1;
				float b_tone1 = b + (tone1_b - b) * alpha1;
				float r_tone2 = r + (tone2_r - r) * alpha2;
				float g_tone2 = g + (tone2_g - g) * alpha2;
				float b_tone2 = b + (tone2_b - b) * alpha2;
				float r_tone3 = r + (tone3_r - r) * alpha3;
				float g_tone3 = g + (tone3_g - g) * alpha3;
				float b_tone3 = b + (tone3_b - b) * alpha3;
				int newRed = (int) (r_tone1 * percent_tone1 + r_tone2 * percent_tone2 + r_tone3 * percent_tone3);
				int newGreen = (int) (g_tone1 * percent_tone1 + g_tone2 * percent_tone2 + g_tone3 * percent_tone3);
				int newBlue = (int) (b_tone1 * percent_tone1 + b_tone2 * percent_tone2 + b_tone3 * percent_tone3);
				bm.setPixel(i, k, Color.rgb(newRed, newGreen, newBlue));
			}
		}
		return bm;
	}

	/**
	 * Euclidean distance rounded to the nearest integer; roundedEdges compares it against its
	 * radius. Example: (0, 0) to (3, 4) is 5, and (0, 0) to (1, 1) is 1.414, which rounds to 1.
	 */
	public static int distance(int x1, int y1, int x2, int y2) {
		return (int) Math.round((Math.sqrt(Math.pow(x2 - x1, 2) + Math.pow(y2 - y1, 2))));
	}

	/**
	 * Float overload picked by the gradient filters whenever any argument is a float. It also
	 * rounds, so the result is a whole number held in a float, and callers dividing by it get
	 * ratios of whole-pixel distances. Example: (0, 0) to (50, 50) is 70.71, returned as 71.0.
	 */
	public static float distance(float x1, float y1, float x2, float y2) {
		return Math.round((Math.sqrt(Math.pow(x2 - x1, 2) + Math.pow(y2 - y1, 2))));
	}
}
