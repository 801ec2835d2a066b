/*
 * Runs the wallpaper once under Robolectric and saves four PNGs: the running wallpaper after
 * loading settles, the same after a 120 px leftward drag, then the settings and features
 * activities drawn from their decor views. An empty folder property counts as unset. The pictures
 * are listed before the host exists, so the engine's first load finds them.
 */
package com.belrelia.infinitylivewallpaperfree;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * The start (README): Robolectric is the host. This does the system's part and no more: the media
 * store lists the pictures of -Dfolder=DIR (or a few it writes into target/pictures), the service
 * is bound and its engine attached and shown, then dragged; the settings and features screens are
 * opened. Each screen is written to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		String folder = System.getProperty("folder");
		File pictures = folder != null && !folder.isEmpty() ? new File(folder)
				: WallpaperHost.writePictures(new File("target/pictures/Camera"), Color.RED, Color.YELLOW, Color.BLUE);
		WallpaperHost.registerMediaStore(pictures);
		File out = new File("target/screens");
		out.mkdirs();

		WallpaperHost host = new WallpaperHost(false);
		host.settle();
		WallpaperHost.save(host.screen.snapshot(), new File(out, "wallpaper.png"));
		// Four moves of -30 px each, 20 ms apart, carry the finger from (200, 200) to (80, 200)
		// before the release.
		host.drag(200, 200, -120, 0);
		host.settle();
		WallpaperHost.save(host.screen.snapshot(), new File(out, "wallpaper-dragged.png"));
		host.engine.onVisibilityChanged(false);

		WallpaperHost.save(screenOf(WallpaperHost.openSettings()), new File(out, "settings.png"));
		WallpaperHost.save(screenOf(Robolectric.buildActivity(Features.class).setup().get()), new File(out, "features.png"));
		System.out.println("Screens written to " + out.getAbsolutePath());
	}

	/**
	 * The decor view must already be laid out, which setup() does; a zero width or height would
	 * make createBitmap throw.
	 */
	private static Bitmap screenOf(Activity activity) {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		return bitmap;
	}
}
