/*
 * Plays the system's side for the wallpaper under Robolectric. registerMediaStore fills the static
 * PICTURES list, which the provider serves under authority media. The host then builds
 * InfinityService and takes its engine. By reflection it gives the engine a Screen as its surface
 * holder and a wrapper that carries the preview flag, and only then calls the lifecycle methods in
 * the system's order. Screen counts posts and keeps the time of the last one, which settle polls
 * to know that drawing has finished. touch and drag feed synthetic MotionEvents straight into the
 * engine.
 */
package com.belrelia.infinitylivewallpaperfree;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.Surface;

import com.android.internal.view.BaseSurfaceHolder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The system's part, for the start and the tests: a media store that lists picture files, and a
 * host that binds InfinityService, attaches its engine as the system would and gives it a screen.
 */
class WallpaperHost {

	/**
	 * Stand-in for the device's media store (authority "media"): the given picture files, as rows
	 * of _id and _data in _id order.
	 */
	public static class MediaStoreStandIn extends ContentProvider {
		/**
		 * Static, so every provider instance and every test shares it; registerMediaStore clears
		 * and refills it, and query serves it in list order.
		 */
		static final List<String> PICTURES = new ArrayList<String>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			// The uri, selection and sort order are ignored, so every query gets all listed
			// pictures as rows shaped by the requested projection.
			MatrixCursor cursor = new MatrixCursor(projection);
			for (int i = 0; i < PICTURES.size(); i++) {
				Object[] row = new Object[projection.length];
				for (int c = 0; c < projection.length; c++) {
					// Any column but _data gets the 1-based list position, so for projection {_id,
					// _data} two files give rows (1, first path) and (2, second path).
					row[c] = "_data".equals(projection[c]) ? PICTURES.get(i) : Integer.valueOf(i + 1);
				}
				cursor.addRow(row);
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Writes are not kept: insert gives null, and delete and update report no rows.
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}

	/**
	 * The wallpaper's screen: a screen-sized bitmap that lockCanvas draws on.
	 */
	static class Screen extends BaseSurfaceHolder {
		final Bitmap bitmap;
		/**
		 * Starts at construction time, so settle's quiet period can pass before the first post if
		 * nothing is drawn.
		 */
		volatile long lastPost = System.currentTimeMillis();
		final AtomicInteger posts = new AtomicInteger();
		/** While set, the surface is not ready: lockCanvas gives null. */
		volatile boolean gone;

		Screen(int width, int height) {
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			// a surface that is always there, as the system's is while the wallpaper shows
			mSurface = new Surface() {
				@Override
				public boolean isValid() {
					return true;
				}
			};
		}

		@Override
		public Canvas lockCanvas() {
			if (gone) {
				return null;
			}
			// The lock stays held until unlockCanvasAndPost, so snapshot never copies a half-drawn
			// frame.
			mSurfaceLock.lock();
			return new Canvas(bitmap);
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			// Both values are recorded before unlocking, so a settle that sees the new frame also
			// sees its post.
			lastPost = System.currentTimeMillis();
			posts.incrementAndGet();
			mSurfaceLock.unlock();
		}

		/** What the screen shows now. */
		Bitmap snapshot() {
			// Takes the drawing lock, so the copy waits for a frame in progress; the copy is
			// immutable and later frames do not change it.
			mSurfaceLock.lock();
			try {
				return bitmap.copy(Bitmap.Config.ARGB_8888, false);
			} finally {
				mSurfaceLock.unlock();
			}
		}

		/**
		 * These overrides fill BaseSurfaceHolder's abstract methods: the holder never resizes or
		 * relays out, and isCreating false means no surface is being created.
		 */
		@Override
		public boolean onAllowLockCanvas() {
			return true;
		}

		@Override
		public void onUpdateSurface() {
		}

		@Override
		public void onRelayoutContainer() {
		}

		@Override
		public boolean isCreating() {
			return false;
		}

		@Override
		public void setKeepScreenOn(boolean screenOn) {
		}
	}

	/** The wallpaper's settings file, as the service and the settings screen use it. */
	static SharedPreferences settings() {
		// Mode 0 is MODE_PRIVATE; the name comes from the service, so the tests write the same
		// file that the engine reads.
		return RuntimeEnvironment.getApplication().getSharedPreferences(InfinityService.SHARED_PREFS_NAME, 0);
	}

	/** Lists the picture files of the given folders on the media store, in name order. */
	static void registerMediaStore(File... folders) {
		// Cleared first, so each call replaces the list; calling with no folders leaves the media
		// store empty.
		MediaStoreStandIn.PICTURES.clear();
		for (File folder : folders) {
			// Every entry is listed with no filter on type, so a file that is not a picture gets
			// an id too.
			File[] files = folder.listFiles();
			// File order is by path, and folders keep their argument order: DCIM then Camera lists
			// DCIM's files first. "p0-broken.png" sorts before "p0.png" because '-' precedes '.'.
			Arrays.sort(files);
			for (File file : files) {
				MediaStoreStandIn.PICTURES.add(file.getAbsolutePath());
			}
		}
		// Registers a fresh provider instance under authority media on each call; it reads the
		// static list, so it sees the new files.
		Robolectric.buildContentProvider(MediaStoreStandIn.class).create("media");
		// A device fills the native runtime's class cache at boot; here the first file decode does,
		// and on a background thread (the wallpaper's loaders) that aborts the JVM.
		if (!MediaStoreStandIn.PICTURES.isEmpty()) {
			BitmapFactory.decodeFile(MediaStoreStandIn.PICTURES.get(0));
		}
	}

	/** Writes a solid picture of each colour into folder, for the media store; returns folder. */
	static File writePictures(File folder, int... colors) throws IOException {
		folder.mkdirs();
		for (int i = 0; i < colors.length; i++) {
			// Widths alternate between 120 and 160 at a height of 120: p0 is square, p1 is 4:3, p2
			// is square again.
			Bitmap bitmap = Bitmap.createBitmap(120 + 40 * (i % 2), 120, Bitmap.Config.ARGB_8888);
			bitmap.eraseColor(colors[i]);
			save(bitmap, new File(folder, "p" + i + ".png"));
		}
		return folder;
	}

	/** Writes bitmap to file as a PNG. */
	static void save(Bitmap bitmap, File file) throws IOException {
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality argument has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** The settings screen, opened as the wallpaper picker opens it. */
	static InfinitySettings openSettings() {
		return Robolectric.buildActivity(InfinitySettings.class).setup().get();
	}

	final InfinityService service;
	final InfinityService.Infinity engine;
	final Screen screen;
	final boolean preview;

	/**
	 * Binds the service and starts its engine as the system does: attach, onCreate,
	 * onSurfaceCreated and onVisibilityChanged(true). preview is the system preview's isPreview.
	 */
	WallpaperHost(boolean preview) throws Exception {
		// create() runs the service's onCreate before the engine is made.
		this(Robolectric.buildService(InfinityService.class).create().get(), preview);
	}

	private WallpaperHost(InfinityService service, boolean preview) throws Exception {
		this.preview = preview;
		this.service = service;
		engine = (InfinityService.Infinity) service.onCreateEngine();
		// The screen takes the service's own width and height, so the engine draws on a bitmap of
		// the size it expects.
		screen = new Screen(service.getWidth(), service.getHeight());
		// The wrapper is allocated without running a constructor, and only mIsPreview is set on
		// it; once it is placed in mIWallpaperEngine, the engine's isPreview() reads that flag.
		// mSurfaceHolder is swapped for the Screen, so getSurfaceHolder returns it.
		Object wrapper = unsafe().allocateInstance(
				Class.forName("android.service.wallpaper.WallpaperService$IWallpaperEngineWrapper"));
		set(wrapper, "mIsPreview", preview);
		set(engine, WallpaperService.Engine.class, "mIWallpaperEngine", wrapper);
		set(engine, WallpaperService.Engine.class, "mSurfaceHolder", screen);
		// The order matters: create, then surface created, then visible, as the system delivers
		// them.
		engine.onCreate(screen);
		engine.onSurfaceCreated(screen);
		engine.onVisibilityChanged(true);
	}

	/** The system preview's engine, from the same service. */
	WallpaperHost preview() throws Exception {
		// Shares this host's service, so the preview engine and the running one act on the same
		// loaded images and service state.
		return new WallpaperHost(service, true);
	}

	/**
	 * Waits until the screen shows the current state: the system preview has drawn two frames
	 * since; the running wallpaper loads nothing and has not drawn for a while.
	 */
	void settle() throws InterruptedException {
		// The baseline count; preview mode waits for posts made after this point.
		int posts = screen.posts.get();
		long end = System.currentTimeMillis() + 60000;
		while (System.currentTimeMillis() < end) {
			// Preview needs two new posts because the first may be a frame begun before the call.
			// The running wallpaper needs both loading flags clear and no post for 150 ms: with a
			// last post at t=1000 it is done no sooner than t=1150. After 60 s it fails.
			boolean done = preview ? screen.posts.get() >= posts + 2
					: !engine.loaderThreadRunning && !engine.loading && System.currentTimeMillis() - screen.lastPost >= 150;
			if (done) {
				return;
			}
			Thread.sleep(10);
		}
		throw new AssertionError("the wallpaper did not settle");
	}

	/** A tile that lies whole on the screen. */
	Box tileOnScreen() {
		for (GridRow row : engine.grid.getImageGrid().values()) {
			for (Box box : row.getRow().values()) {
				// The strict < keeps the right and bottom edges inside the bitmap; the first fit
				// in map iteration order is returned, not a particular one.
				if (box.getLeft() >= 0 && box.getTop() >= 0 && box.getRight() < screen.bitmap.getWidth()
						&& box.getBottom() < screen.bitmap.getHeight()) {
					return box;
				}
			}
		}
		throw new AssertionError("no tile on the screen");
	}

	/** A drag from (x, y) by (dx, dy) in steps, then the release. */
	void drag(float x, float y, float dx, float dy) throws InterruptedException {
		touch(MotionEvent.ACTION_DOWN, x, y);
		// Each move covers a quarter of the way: for dx = -120 from x = 200 the moves reach 170,
		// 140, 110 and 80, and the release is at 80.
		for (int i = 1; i <= 4; i++) {
			Thread.sleep(20);
			touch(MotionEvent.ACTION_MOVE, x + dx * i / 4, y + dy * i / 4);
		}
		Thread.sleep(20);
		touch(MotionEvent.ACTION_UP, x + dx, y + dy);
	}

	void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are equal and the meta state is 0, so every event looks like
		// the start of a gesture in time.
		engine.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/**
	 * getDeclaredField searches only the named class, so this form finds fields declared on the
	 * target's own class; inherited fields need the owner overload.
	 */
	static void set(Object target, String name, Object value) throws Exception {
		set(target, target.getClass(), name, value);
	}

	static void set(Object target, Class<?> owner, String name, Object value) throws Exception {
		Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		// A boxed value such as a Boolean is unwrapped when the field is primitive, as mIsPreview
		// is set.
		field.set(target, value);
	}

	private static sun.misc.Unsafe unsafe() throws Exception {
		// theUnsafe is a static field, so it is read with a null target.
		Field field = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
		field.setAccessible(true);
		return (sun.misc.Unsafe) field.get(null);
	}
}
