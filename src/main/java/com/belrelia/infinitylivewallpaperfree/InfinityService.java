/*
 * Runs a live wallpaper that decodes a set of pictures, either from media-store folders or from
 * bundled drawables, and scrolls them as a grid the user can drag and fling. Settings sit in
 * static fields that the engine fills from shared preferences and that the decoders, filters and
 * drawing code read. On surface creation a LoaderThread starts a manager thread that decodes in
 * batches of worker threads, waits until imagesAllocating clears, then builds a Grid and clears
 * loaderThreadRunning. While visible, CheckGrid applies drag or fling offsets under the grid lock
 * at a fixed frame rate, and DrawRefresh draws the loading screen or the preview's reload button.
 */
package com.belrelia.infinitylivewallpaperfree;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.provider.MediaStore;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

public class InfinityService extends WallpaperService {

	/**
	 * Name of the preferences file that the engine reads at construction and then listens to for
	 * changes.
	 */
	public static final String SHARED_PREFS_NAME = "infinity_settings";
	public static final String TAG = InfinityService.class.getSimpleName();
	/**
	 * Target rate for CheckGrid and DrawRefresh; a tick lasts 1000 / FRAMES_PER_SECOND ms in
	 * integer division, so 16 ms at 60.
	 */
	public static int FRAMES_PER_SECOND = 60;
	/**
	 * Multiplier in the sample-size calculation of readBitmap and readResource; at 1 the sample
	 * size follows source height divided by tile height.
	 */
	public static float IMAGE_QUALITY = 1f;
	/**
	 * Parent directory of the first image the media store returns, set in onCreate; stays null
	 * when the store has no images, and then the engine leaves selectedFolders unset.
	 */
	public static String DEFAULT_FOLDER;
	/**
	 * Factor that decelerate multiplies the fling velocity by on each tick; the engine recomputes
	 * it from slide_duration as (value + 49) / 100, so the default 25 gives 0.74.
	 */
	public static float DECELERATION = .74f;
	
	/**
	 * Border thickness in pixels; both are forced to 0 while the border toggle is off.
	 * BORDER_SIZE_HORIZONTAL also offsets the row hit test in onTouchEvent.
	 */
	public static int BORDER_SIZE_VERTICAL = 2;
	public static int BORDER_SIZE_HORIZONTAL = 2;
	/**
	 * RGB of borderPaint, which is always opaque; a new value reaches the paint only in the engine
	 * constructor or when onVisibilityChanged applies pending changes.
	 */
	public static int BORDER_RED = 255;
	public static int BORDER_GREEN = 255;
	public static int BORDER_BLUE = 255;
	/**
	 * Strength passed to the primary-colour filter, overlay mode 6.
	 */
	public static int OVERLAY_ALPHA = 0;
	/**
	 * RGB that clears the canvas before each grid or shift frame.
	 */
	public static int BACKGROUND_COLOR_RED = 0;
	public static int BACKGROUND_COLOR_GREEN = 0;
	public static int BACKGROUND_COLOR_BLUE = 0;
	/**
	 * Margins read from preferences; a change sets borderToggleWait so the grid is rebuilt on the
	 * next visibility.
	 */
	public static int MARGIN_VERTICAL = 6;
	public static int MARGIN_HORIZONTAL = 6;
	/**
	 * ARGB colours for the overlay filters: modes 0 to 2 use COLOR_1, modes 8 to 14 use two
	 * colours and modes 15 to 19 use all three.
	 */
	public static int COLOR_1 = 0;
	public static int COLOR_2 = 0;
	public static int COLOR_3 = 0;
	/**
	 * Window in milliseconds for a double tap; the preference is stored in hundreds, so 4 gives
	 * 400 ms.
	 */
	public static int DOUBLE_TAP_SPEED = 400;
	
	
	/**
	 * Picks the filter in blendImage, 0 to 19; any other value applies none.
	 */
	public static int OVERLAY_COLOR_MODE = 1;
	/**
	 * Read from preferences; a change triggers a grid rebuild through borderToggleWait.
	 */
	public static int BORDER_MEMORY = 2;
	/**
	 * Upper bound on how many pictures a single load picks.
	 */
	public static int IMAGE_QUANTITY = 50;
	/**
	 * How pictures are picked: 0 in query order from the front, 1 from the end backwards, 2 after
	 * a random shuffle.
	 */
	public static int FOLDER_LOAD_MODE = 2;
	/**
	 * 0 loads media-store pictures and makes a double tap open a viewer chooser; 1 loads bundled
	 * drawables and makes a double tap open the settings screen.
	 */
	public static int ALBUM_TO_DISPLAY = 1;
	/**
	 * 0 moves the whole grid, 1 moves only the touched row sideways, 2 moves alternate rows in
	 * opposite directions.
	 */
	public static int ROW_MODE = 0;
	/**
	 * Stored as 22 minus the preference, so the default 17 gives 5.
	 */
	public static int ROUNDED_EDGE_ROUNDNESS = 17;
	/**
	 * Used first as divisors in onCreate (screen width / 16, height / 12), then overwritten by the
	 * engine as percentages of screen height.
	 */
	public static int IMAGE_WIDTH = 16;
	public static int IMAGE_HEIGHT = 12;
	/**
	 * Tile shape: 0 keeps the aspect ratio at a fixed height, 1 crops square, 2 crops to
	 * IMAGE_WIDTH by IMAGE_HEIGHT percent.
	 */
	public static int IMAGE_SIZE_MODE = 0;
	/**
	 * Progress shown on the loading screen: TOTAL is set when pictures are chosen, CURRENT rises
	 * once per decode, and the LoaderThread sets both back to 0 when done.
	 */
	public static int LOADING_TOTAL = 0;
	public static int LOADING_CURRENT = 0;
	public static int PRIMARY_COLOR_CYCLE = 0;
	/**
	 * Sign applied to the horizontal offset of each row in shiftZigZag; reset to 1 at the start of
	 * every call.
	 */
	public static int ZIG_ZAG_DIRECTION = 1;
	
    /**
     * Screen size in pixels, captured once in onCreate and used for visibility tests and tile
     * sizing.
     */
    private int width;
    private int height;
    /**
     * Current tile size in pixels; decoders scale every bitmap to these values.
     */
    private int imageWidth;
    private int imageHeight;
	/**
	 * The outer service, reachable from the inner thread classes for sizes and image lists.
	 */
	InfinityService serviceContext = this;
	/**
	 * True while a manager thread is decoding; the LoaderThread polls it and only moves on once it
	 * is false.
	 */
	boolean imagesAllocating = false;
	
	/**
	 * Set when a preference that changes the picture set changes; the next onVisibilityChanged
	 * starts a reload.
	 */
	boolean changingImages = false;


	/**
	 * Distinct parent directories of all media-store images, with paths holding the DATA value of
	 * every image, both built in onCreate.
	 */
	FolderName folderNames[];
	String paths[];
	/**
	 * Substrings a media path must contain to be picked; starts as the single default folder.
	 */
	String selectedFolders[];
    private SharedPreferences mPrefs;
	/**
	 * Parallel lists indexed by Box.getPhoto(): the decoded bitmaps, and for media pictures their
	 * paths or for drawables their resource IDs.
	 */
	private List<Bitmap> images;
	private List<String> imagePaths;
	private List<Integer> imageIDs;

    @SuppressLint("NewApi")
	public void onCreate() {
		super.onCreate();
	    WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
	    Display display = wm.getDefaultDisplay();
	    
	    Point size = new Point();
	    // getSize exists from API 13; older platforms read width and height directly.
	    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
	    	display.getSize(size);
	    	width = size.x;
	  	    height = size.y;
	    } else {
	    	width = display.getWidth();  // deprecated
	  	    height = display.getHeight();  // deprecated
	    }
	    // For a 1080 by 1920 screen this gives tiles 160 tall and 67 wide in integer division; the
	    // engine replaces both with percentage values.
	    imageHeight = height/IMAGE_HEIGHT;
	    imageWidth = width/IMAGE_WIDTH;
	    
	    paths =  getPaths();
		folderNames = getFolderNames(paths);
       	 // With an empty media store this is skipped, so DEFAULT_FOLDER and selectedFolders stay
       	 // null.
       	 if (folderNames.length > 0) {
	    	 DEFAULT_FOLDER = folderNames[0].getValue();
	    	 selectedFolders = new String[1];
	    	 selectedFolders[0] = DEFAULT_FOLDER;
	         Log.d(TAG, "DEFAULT FOLDER: " + selectedFolders[0]);
		 }
	}


	public int getImageHeight() {
		return imageHeight;
	}
	public int getImageWidth() {
		return imageWidth;
	}
	
	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void onDestroy() {
		super.onDestroy();
	}

	public Engine onCreateEngine() {
		return new Infinity();
	}

	/**
	 * Shrinks the magnitude by DECELERATION and restores the sign, snapping anything under 0.005
	 * to 0 so the fling ends. From -10 at 0.74 it gives -7.4, then -5.48, and it reaches 0 after
	 * 26 calls.
	 */
	public float decelerate(float num) {
		int mod = 1;
		float changeNum = Math.abs(num);
		if (num < 0) {
			mod = -1;
		}
		changeNum = changeNum * DECELERATION;
		if (changeNum < 0.005) {
			changeNum = 0;
		}
		return changeNum*mod;
	}
			
	/**
	 * Wallpaper engine holding touch state, paints, the grid and the threads that tick, draw and
	 * load; it also reacts to preference changes.
	 */
	class Infinity extends Engine implements SharedPreferences.OnSharedPreferenceChangeListener {
		/**
		 * Pressed and released reload-button bitmaps, decoded only in the system preview.
		 */
		Bitmap buttonUp;
		Bitmap buttonDown;
		SurfaceHolder holder = null;
		boolean visible = false;
		Infinity engine = this;
		/**
		 * xChange and yChange hold drag distance not yet applied; the Decel pair holds the
		 * per-tick fling velocity used once the finger is up.
		 */
		float xChange = 0;
		float yChange = 0;
		float xChangeDecel = 0;
		float yChangeDecel = 0;
		Canvas scratchCanvas;
		String reloadText;
		float reloadTextWidth;
		int reloadLeft;
		int reloadTop;
		int reloadRight;
		int reloadBottom;
		boolean isDrawing;
		Paint previewPaint;
		Paint loaderPaint;
		Paint bitmapPaint;
		/**
		 * Current layout and also the lock for every move and draw; it is replaced on each
		 * rebuild.
		 */
		Grid grid;
		/**
		 * Flat list of every box, refilled by CheckGrid on each tick for shiftGrid.
		 */
		List<Box> boxes;
		DrawRefresh drawRefresh;
		CheckGrid checkGrid;
		boolean touching = false;
		boolean reloadTouching = false;
		/**
		 * True until the first load finishes; while true, pending changes in onVisibilityChanged
		 * wait.
		 */
		boolean loading = true;
		/**
		 * Starts true so CheckGrid does nothing and DrawRefresh shows the loading screen until the
		 * first load ends.
		 */
		boolean loaderThreadRunning = true;
		boolean borderToggle = true;
		/**
		 * Set by layout-only preferences; the next visibility rebuilds the grid from the bitmaps
		 * already loaded.
		 */
		boolean borderToggleWait = false;
		boolean overlayToggle = false;
		
		
		/**
		 * Which axes a drag moves, set from movement_axis.
		 */
		boolean xAxis = true;
		boolean yAxis = true;
		
		/**
		 * Release times compared against DOUBLE_TAP_SPEED, and the box the previous tap landed on.
		 */
		long actionUpTime = 0;
		long lastActionUpTime = 0;
		Box doubleTapBox = null;
		
		/**
		 * False in the system preview, where no pictures are loaded.
		 */
		boolean running = false;
		/**
		 * Copies of the down event, the latest move and a release waiting for CheckGrid.
		 */
		MotionEvent swipePointer;
		MotionEvent pendingEvent;
		MotionEvent swipePointerMotion;
		/**
		 * Row under the finger at touch-down, moved alone in row mode 1.
		 */
		GridRow swipeRow = null;
		/**
		 * Last two cumulative drag values per axis; actionUp averages them into the fling
		 * velocity.
		 */
		List<Float> touchArrayX;
		List<Float> touchArrayY;
		Paint borderPaint;
		boolean surfaceCreated = false;
		final int buttonWidth = 300;
		final int buttonHeight = 50;
		
		/**
		 * Keeps CheckGrid ticking while all four offsets are 0, such as between touch-down and the
		 * first move; cleared once the offsets have all reached 0.
		 */
		boolean actionMade = false;
		/**
		 * Tells CheckGrid that pendingEvent holds a release to replay.
		 */
		boolean upAction = false;
		
		
		Infinity () {
			
			// The listener is registered before the values are read, so onSharedPreferenceChanged
			// can run on later edits.
			mPrefs = getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
            mPrefs.registerOnSharedPreferenceChangeListener(this);
			
 		    // A value containing #ALL# keeps the default selection from onCreate; otherwise the
 		    // comma-separated list becomes the folder substrings.
 		    if (DEFAULT_FOLDER != null && !mPrefs.getString("folders", DEFAULT_FOLDER).matches(".*#ALL#.*")) {
		        selectedFolders = createStringArray(mPrefs.getString("folders", DEFAULT_FOLDER));
		    }
		    // List preferences are stored as strings, so each is parsed to an int here.
		    ALBUM_TO_DISPLAY = Integer.parseInt(mPrefs.getString("album_display_mode", "1"));
			 FOLDER_LOAD_MODE = Integer.parseInt(mPrefs.getString("folder_mode", "2"));
		    IMAGE_SIZE_MODE = Integer.parseInt(mPrefs.getString("image_size_mode", "0"));
		    
		    // Tile size is a percentage of screen height: 12 on a 1920-pixel screen gives 230
		    // pixels. In mode 2 the width also comes from height, so 16 gives 307.
		    switch (IMAGE_SIZE_MODE) {
		    case 0:
		    	IMAGE_HEIGHT = mPrefs.getInt("image_size", 12);
			    imageHeight = (int)((float)getHeight()*IMAGE_HEIGHT/100f);
		    	break;
		    case 1:
		    	IMAGE_HEIGHT = mPrefs.getInt("square_image_size", 12);
			    imageHeight = (int)((float)getHeight()*IMAGE_HEIGHT/100f);
		    	break;
		    case 2:
		    	IMAGE_HEIGHT = mPrefs.getInt("rectangle_image_height", 12);
		    	IMAGE_WIDTH = mPrefs.getInt("rectangle_image_width", 16);
			    imageHeight = (int)((float)getHeight()*IMAGE_HEIGHT/100f);
			    imageWidth = (int)((float)getHeight()*IMAGE_WIDTH/100f);
		    	break;
		    }
		    
		    borderToggle = mPrefs.getBoolean("border_toggle", true);
			// With borders off the sizes are 0 and the colour fields keep their defaults.
			if (borderToggle) {
				// The default, opaque white, matches the 255 defaults of BORDER_RED, BORDER_GREEN and
				// BORDER_BLUE.
				int borderColorTemp = Color.parseColor(ColorPickerPreference.
						convertToARGB(mPrefs.getInt("border_color", Color.WHITE)));
			   BORDER_SIZE_VERTICAL = mPrefs.getInt("border_size_vertical", 2);
			   BORDER_SIZE_HORIZONTAL = mPrefs.getInt("border_size_horizontal", 2);
			   BORDER_RED = Color.red(borderColorTemp);
			   BORDER_GREEN = Color.green(borderColorTemp);
			   BORDER_BLUE = Color.blue(borderColorTemp);
			} else {
				   BORDER_SIZE_VERTICAL = 0;
				   BORDER_SIZE_HORIZONTAL = 0;
			}
			
			// Background colour is always read, whatever the border setting.
			int backgroundColorTemp = Color.parseColor(ColorPickerPreference.
					convertToARGB(mPrefs.getInt("background_color", Color.BLACK)));
		   MARGIN_VERTICAL = mPrefs.getInt("margin_vertical", 6);
		   MARGIN_HORIZONTAL = mPrefs.getInt("margin_horizontal", 6);
		   BACKGROUND_COLOR_RED = Color.red(backgroundColorTemp);
		   BACKGROUND_COLOR_GREEN = Color.green(backgroundColorTemp);
		   BACKGROUND_COLOR_BLUE = Color.blue(backgroundColorTemp);
		   
		   overlayToggle = mPrefs.getBoolean("overlay_toggle", false);
		   OVERLAY_COLOR_MODE = Integer.parseInt(mPrefs.getString("overlay_color_mode", "1"));
			// Only the values used by the current overlay mode are read; modes 3 to 5 need none.
			if (overlayToggle) {
				 switch (OVERLAY_COLOR_MODE) {
				 case 0:
				 case 1:
				 case 2:
					 COLOR_1 = Color.parseColor(ColorPickerPreference.
							 convertToARGB(mPrefs.getInt("color_1", Color.BLACK)));
					 break;
				 case 3:
					 break;
				 case 4:
					 break;
				 case 5:
					 break;
				 case 6:
					 OVERLAY_ALPHA = mPrefs.getInt("alpha_only", 0);
					 break;
				 case 7:
					// 22 minus the preference, so 17 gives 5 and 20 gives 2.
					ROUNDED_EDGE_ROUNDNESS = (20 - mPrefs.getInt("rounded_edge_roundness", 17))+2;
					 break;
				 case 8:
				 case 9:
				 case 10:
				 case 11:
				 case 12:
				 case 13:
				 case 14:
					 COLOR_1 = Color.parseColor(ColorPickerPreference.
							 convertToARGB(mPrefs.getInt("color_1", Color.BLACK)));
					 COLOR_2 = Color.parseColor(ColorPickerPreference.
							 convertToARGB(mPrefs.getInt("color_2", Color.BLACK)));
					break;
				 case 15:
				 case 16:
				 case 17:
				 case 18:
				 case 19:
					 COLOR_1 = Color.parseColor(ColorPickerPreference.
							 convertToARGB(mPrefs.getInt("color_1", Color.BLACK)));
					 COLOR_2 = Color.parseColor(ColorPickerPreference.
							 convertToARGB(mPrefs.getInt("color_2", Color.BLACK)));
					 COLOR_3 = Color.parseColor(ColorPickerPreference.
							 convertToARGB(mPrefs.getInt("color_3", Color.BLACK)));
					 break;

				 }
			 }
		    
		    // 0 moves horizontally only, 1 vertically only, 2 both, 3 neither.
		    int movementAxis = Integer.parseInt(mPrefs.getString("movement_axis", "0"));
			 switch (movementAxis) {
			 case 0:
				 xAxis = true;
				 yAxis = false;
				 break;
			 case 1:
				 xAxis = false;
				 yAxis = true;
				 break;
			 case 2:
				 xAxis = true;
				 yAxis = true;
				 break;
			 case 3:
				 xAxis = false;
				 yAxis = false;
				 break;
			 }
		    ROW_MODE = Integer.parseInt(mPrefs.getString("row_mode", "0"));
		    BORDER_MEMORY = mPrefs.getInt("border_memory", 2);
		    IMAGE_QUANTITY = mPrefs.getInt("image_quantity", 50);
		    // Default 25 gives 0.74; a larger preference keeps more speed each tick and so slides
		    // longer.
		    DECELERATION = (mPrefs.getInt("slide_duration", 25)+49)/100f;
		    DOUBLE_TAP_SPEED = mPrefs.getInt("double_tap_speed", 4)*100;
		    
			// Created after the colour fields are set, so it starts with the chosen border colour.
			borderPaint = new Paint();
			borderPaint.setARGB(255, BORDER_RED, BORDER_GREEN, BORDER_BLUE);
		}

		
		public void onCreate(SurfaceHolder surfaceHolder) {
			// In the system preview no images are loaded and only the reload button is drawn.
			running = !isPreview();
			if (!running) {
				buttonUp = BitmapFactory.decodeResource(getResources(), R.drawable.button);
				buttonUp = Bitmap.createScaledBitmap(buttonUp, buttonWidth, buttonHeight, false);
				buttonDown = BitmapFactory.decodeResource(getResources(), R.drawable.buttondown);
				buttonDown = Bitmap.createScaledBitmap(buttonDown, buttonWidth, buttonHeight, false);
				}
			// Touch lists and box snapshot are made here, before any touch event or tick can use
			// them.
			touchArrayX = new ArrayList<Float>();
			touchArrayY = new ArrayList<Float>();
			boxes = new ArrayList<Box>();	
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			this.surfaceCreated = true;
		    this.holder = holder;
		    this.holder.setFormat(PixelFormat.RGBA_8888);

            bitmapPaint = new Paint();
            bitmapPaint.setDither(false);
            bitmapPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
            
            loaderPaint = new Paint();
            loaderPaint.setColor(Color.WHITE);
            loaderPaint.setTextSize(30f);
            
            previewPaint = new Paint();
            previewPaint.setColor(Color.BLACK);
            previewPaint.setTextSize(30f);

            if (!running) {
            	
	            reloadText = "Reload Images";	
	            
	            // Label width is the sum of its character widths, used to centre the text on the
	            // button.
	            float widths[] = new float[reloadText.length()];
	            previewPaint.getTextWidths(reloadText, widths);
	            reloadTextWidth = 0;
	            for(float w : widths)
	            	reloadTextWidth += w;
	            
	            // The button, buttonWidth by buttonHeight, centred on the screen.
	            reloadLeft = getWidth()/2 - buttonWidth/2;
	            reloadTop = getHeight()/2 - buttonHeight/2;
	            reloadRight = reloadLeft + buttonWidth;
	            reloadBottom = reloadTop + buttonHeight;
	            
            } else {
	            // loading is still true, so this thread performs the first load and builds the
	            // first grid.
	            LoaderThread load = new LoaderThread();
	            load.start();
            }
            
            
            scratchCanvas = new Canvas();
            // When already visible, start the loading-screen drawer and the tick thread now;
            // otherwise onVisibilityChanged starts them.
            if (visible && running) {
            	drawFrame();
            	
            	checkGrid = new CheckGrid();
            	checkGrid.start();
            }
            
		
		}

		public void onSharedPreferenceChanged(SharedPreferences prefs, String
				key) {
			Log.d(TAG, "PREFERENCE CHANGED: " + key);
			 // Keys are matched as substrings, so one change can enter several branches below.
			 // "image_size" is matched whole, as the other size keys contain it.
			 if (key.matches(".*folders.*")) {
				 // A value containing #ALL# leaves the previous selection as it was.
				 if (!mPrefs.getString("folders", DEFAULT_FOLDER).matches(".*#ALL#.*")) {
					 selectedFolders = createStringArray(mPrefs.getString("folders", DEFAULT_FOLDER));
				 }
				 // An empty folders string splits into one empty element, which would match every
				 // path; it is replaced by the default folder.
				 if (selectedFolders.length == 1 && "".equals(selectedFolders[0])) {
					 selectedFolders = new String[1];
					 selectedFolders[0] = DEFAULT_FOLDER;
				 }
				 // In the preview nothing loads, so the flag is only raised for the running
				 // wallpaper.
				 if (running)
					 changingImages = true;
				 for (String str : selectedFolders) {
					 Log.d(TAG, "FOLDER PREFERENCE: " + str);
				 }
				 
			}
			 if (key.matches(".*album_display_mode.*")) {
				 ALBUM_TO_DISPLAY = Integer.parseInt(mPrefs.getString("album_display_mode", "1"));
				 changingImages = true;
			 }
			 if (key.matches(".*border_toggle.*")) {
				 borderToggle = mPrefs.getBoolean("border_toggle", true);
				if (!borderToggle) {
					   BORDER_SIZE_VERTICAL = 0;
					   BORDER_SIZE_HORIZONTAL = 0;
				} else {
				   BORDER_SIZE_VERTICAL = mPrefs.getInt("border_size_vertical", 2);
				   BORDER_SIZE_HORIZONTAL = mPrefs.getInt("border_size_horizontal", 2);
				}
				// Layout-only changes rebuild the grid from the bitmaps already decoded instead of
				// decoding again.
				borderToggleWait = true;
			 }
			 if (key.matches(".*border_size_vertical.*")) {
				 if (borderToggle)
					 BORDER_SIZE_VERTICAL = mPrefs.getInt("border_size_vertical", 6);
				
				borderToggleWait = true;
			 }
			 if (key.matches(".*border_size_horizontal.*")) {
				 if (borderToggle)
					 BORDER_SIZE_HORIZONTAL = mPrefs.getInt("border_size_horizontal", 6);
				borderToggleWait = true;
			 }
			 if (key.matches(".*background_color.*")) {
				int backgroundColorTemp = Color.parseColor(ColorPickerPreference.
	 					convertToARGB(mPrefs.getInt("background_color", Color.BLACK)));
				BACKGROUND_COLOR_RED = Color.red(backgroundColorTemp);
				BACKGROUND_COLOR_GREEN = Color.green(backgroundColorTemp);
				BACKGROUND_COLOR_BLUE = Color.blue(backgroundColorTemp);

				borderToggleWait = true;
			 }
			 if (key.matches(".*margin_vertical.*")) {
				 MARGIN_VERTICAL = mPrefs.getInt("margin_vertical", 6);
				borderToggleWait = true;
			 }
			 if (key.matches(".*margin_horizontal.*")) {
				 MARGIN_HORIZONTAL = mPrefs.getInt("margin_horizontal", 6);
				borderToggleWait = true;
			 }
			 if (key.matches(".*border_color.*")) {
				 int borderColorTemp = Color.parseColor(ColorPickerPreference.
	 					convertToARGB(mPrefs.getInt("border_color", Color.WHITE)));
				BORDER_RED = Color.red(borderColorTemp);
				BORDER_GREEN = Color.green(borderColorTemp);
				BORDER_BLUE = Color.blue(borderColorTemp);
				borderToggleWait = true;
			 }
			 
			 
			 // The engine read only the overlay values of the mode in force at start, so turning
			 // the overlay on or changing its mode reads them all again below.
			 boolean overlayChanged = key.matches("overlay_.*");
			 if (key.matches(".*overlay_toggle.*")) {
				 overlayToggle = mPrefs.getBoolean("overlay_toggle", false);
				 changingImages = true;
			 }
			 // Any key starting with overlay_ re-reads every overlay value, since the constructor
			 // read only those of the mode in force then.
			 if (overlayChanged || key.matches(".*color_1.*")) {
				 COLOR_1 = Color.parseColor(ColorPickerPreference.
	 					convertToARGB(mPrefs.getInt("color_1", Color.BLACK)));
				changingImages = true;
			 }
			 if (overlayChanged || key.matches(".*color_2.*")) {
				 COLOR_2 = Color.parseColor(ColorPickerPreference.
	 					convertToARGB(mPrefs.getInt("color_2", Color.BLACK)));
				changingImages = true;
			 }
			 if (overlayChanged || key.matches(".*color_3.*")) {
				 COLOR_3 = Color.parseColor(ColorPickerPreference.
	 					convertToARGB(mPrefs.getInt("color_3", Color.BLACK)));
				changingImages = true;
			 }
			 if (overlayChanged || key.matches(".*alpha_only.*")) {
				 OVERLAY_ALPHA = mPrefs.getInt("alpha_only", 0);	
				 changingImages = true;
			 }
			 if (overlayChanged || key.matches(".*rounded_edge_roundness.*")) {
				 ROUNDED_EDGE_ROUNDNESS = 20 - mPrefs.getInt("rounded_edge_roundness", 17)+2;	
				 changingImages = true;
			 }
			 if (key.matches(".*movement_axis.*")) {
				 int movementAxis = Integer.parseInt(mPrefs.getString("movement_axis", "0"));
				switch (movementAxis) {
				 case 0:
					 xAxis = true;
					 yAxis = false;
					 break;
				 case 1:
					 xAxis = false;
					 yAxis = true;
					 break;
				 case 2:
					 xAxis = true;
					 yAxis = true;
					 break;
				 case 3:
					 xAxis = false;
					 yAxis = false;
					 break;
				 }
			 }
			 // Row mode needs no rebuild; the next tick picks its shift method from this value.
			 if (key.matches(".*row_mode.*")) {
				 ROW_MODE = Integer.parseInt(mPrefs.getString("row_mode", "0"));	
			 } 
			 if (key.matches(".*overlay_color_mode.*")) {
				 OVERLAY_COLOR_MODE = Integer.parseInt(mPrefs.getString("overlay_color_mode", "1"));	
				 changingImages = true;
			 } 
			 if (key.matches(".*border_memory.*")) {
				 BORDER_MEMORY = mPrefs.getInt("border_memory", 2);
				borderToggleWait = true;
			 }
			 if (key.matches(".*image_quantity.*")) {
				 IMAGE_QUANTITY = mPrefs.getInt("image_quantity", 50);	
				 changingImages = true;
			 }
			 // Switching the size mode re-derives the tile size from the stored value that mode
			 // uses and forces new bitmaps at that size.
			 if (key.matches(".*image_size_mode.*")) {
				    IMAGE_SIZE_MODE = Integer.parseInt(mPrefs.getString("image_size_mode", "0"));
				    
				    switch (IMAGE_SIZE_MODE) {
				    case 0:
				    	IMAGE_HEIGHT = mPrefs.getInt("image_size", 12);
					    imageHeight = (int)((float)getHeight()*IMAGE_HEIGHT/100f);
				    	break;
				    case 1:
				    	IMAGE_HEIGHT = mPrefs.getInt("square_image_size", 12);
					    imageHeight = (int)((float)getHeight()*IMAGE_HEIGHT/100f);
				    	break;
				    case 2:
				    	IMAGE_HEIGHT = mPrefs.getInt("rectangle_image_height", 12);
				    	IMAGE_WIDTH = mPrefs.getInt("rectangle_image_width", 16);
				    	imageHeight = (int)((float)getHeight()*IMAGE_HEIGHT/100f);
					    imageWidth = (int)((float)getHeight()*IMAGE_WIDTH/100f);
				    	break;
				    }
					 changingImages = true;
			 }
			 if (key.equals("image_size")) {
				IMAGE_HEIGHT = mPrefs.getInt("image_size", 12);
			    imageHeight = (int)((float)getHeight()*IMAGE_HEIGHT/100f);
				changingImages = true;
			 }
			 if (key.matches(".*square_image_size.*")) {
				IMAGE_HEIGHT = mPrefs.getInt("square_image_size", 12);
			    imageHeight = (int)((float)getHeight()*IMAGE_HEIGHT/100f);
				changingImages = true;
		     }
			 if (key.matches(".*rectangle_image_width.*")) {
				 IMAGE_WIDTH = mPrefs.getInt("rectangle_image_width", 16);
				 // Rectangle width is also a percentage of screen height, not of width.
				 imageWidth = (int)((float)getHeight()*IMAGE_WIDTH/100f);
				changingImages = true;
		     }
			 if (key.matches(".*rectangle_image_height.*")) {
				 IMAGE_HEIGHT = mPrefs.getInt("rectangle_image_height", 12);
				 imageHeight = (int)((float)getHeight()*IMAGE_HEIGHT/100f);
				changingImages = true;
			     }
			 if (key.matches(".*folder_mode.*")) {
				 FOLDER_LOAD_MODE = Integer.parseInt(mPrefs.getString("folder_mode", "2"));	
				 changingImages = true;
			 }
			 // Fling decay and the double-tap window apply at once, with no reload.
			 if (key.matches(".*slide_duration.*")) {
			    DECELERATION = (mPrefs.getInt("slide_duration", 25)+49)/100f;
			 }
			 if (key.matches(".*double_tap_speed.*")) {
			    DOUBLE_TAP_SPEED = mPrefs.getInt("double_tap_speed", 4)*100;
			 }
		}
		
		
		/**
		 * Stores visibility, applies pending changes when the running wallpaper shows again,
		 * starts a tick thread and asks DrawRefresh to draw. A CheckGrid from an earlier showing
		 * ends its loop once visible goes false.
		 */
		public void onVisibilityChanged(boolean visible) {
			this.visible = visible;
			
			if (visible && running) {
				// Changes made during the first load wait until loading clears.
				if ((changingImages || borderToggleWait) && !loading) {

					
		            // A picture change needs a full reload, which also rebuilds the grid, so it
		            // takes priority over a layout-only change.
		            if (changingImages) {
		            	// Set before the thread starts, so the CheckGrid started below skips ticks
		            	// from the very first one.
		            	loaderThreadRunning = true;
		            	borderPaint.setARGB(255, BORDER_RED, BORDER_GREEN, BORDER_BLUE);
		            	LoaderThread load = new LoaderThread();
			            load.start();
		            } else if (borderToggleWait) {
		            	loaderThreadRunning = true;
		            	// Rebuilds under the current grid's lock so no tick moves the old grid
		            	// meanwhile, then draws the new layout at once.
		            	synchronized (grid) {
		            		borderPaint.setARGB(255, BORDER_RED, BORDER_GREEN, BORDER_BLUE);
			            	Log.d(TAG, "UPDATING BORDER: ");
							grid = new Grid(serviceContext);
							draw();
						}
		            	borderToggleWait = false;
		            	loaderThreadRunning = false;
		            }
				}
            	// A new tick thread each time the wallpaper becomes visible in the running mode.
            	checkGrid = new CheckGrid();
            	checkGrid.start();
			}
			// DrawRefresh loops only while loading or in the preview; otherwise it ends without
			// drawing.
			drawFrame();
		}

		public void onDestroy() {
			super.onDestroy();
			// Stops preference callbacks once the engine is gone.
			mPrefs.unregisterOnSharedPreferenceChangeListener(this);
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			// In the running wallpaper an ACTION_UP is not handled here. It is stored in
			// pendingEvent and replayed by CheckGrid at the end of a tick, so the release is
			// processed under the grid lock after that tick's shift. The system preview runs no
			// CheckGrid, so there it is handled at once.
			actionMade = true;
			int action = event.getAction();
			switch (action) {
			// A new touch stops any fling: offsets and velocities reset, and both histories
			// restart at 0.
			case MotionEvent.ACTION_DOWN:
				this.actionMade = true;
				this.touching = true;
				this.xChange = 0;
				this.yChange = 0;
				this.xChangeDecel = 0;
				this.yChangeDecel = 0;
				this.swipePointer = MotionEvent.obtain(event);
				this.touchArrayX.clear();
				this.touchArrayX.add(xChange);
				this.touchArrayY.clear();
				this.touchArrayY.add(yChange);
				
				
				// In the preview a press inside the button marks a reload and shows the pressed
				// image.
				if (!running) {
					if (event.getX() > reloadLeft && event.getX() < reloadRight &&
							event.getY() > reloadTop && event.getY() < reloadBottom) {
							changingImages = true;
							this.reloadTouching = true;
					}
				}
				// A row is hit when the touch lies between its offset plus the border and that
				// plus a tile height; if several match, the last one found wins.
				if (grid != null) {
					synchronized (grid) {
						for (GridRow row : grid.getImageGrid().values()) {
							if (row.getHeight() + BORDER_SIZE_HORIZONTAL < event.getY() && row.getHeight() + 
									BORDER_SIZE_HORIZONTAL + getImageHeight() > event.getY()) {
								swipeRow = row;
							}		
						}
					}
				}
				break;
			// Each move adds its distance to both the pending drag and the velocity, on enabled
			// axes only.
			case MotionEvent.ACTION_MOVE:
				this.actionMade = true;
				if (!running) {
					if (event.getX() > reloadLeft && event.getX() < reloadRight &&
							event.getY() > reloadTop && event.getY() < reloadBottom) {
						changingImages = true;
						this.reloadTouching = true;
					} else {
						this.reloadTouching = false;
					}
				}
				// The first move measures from the down event, later ones from the previous move;
				// a finger going from x 100 to 110 then 115 adds 10 and then 5.
				if (swipePointerMotion == null) {
					swipePointerMotion = MotionEvent.obtain(event);
					float touchChangeX = event.getX() - swipePointer.getX();
					float touchChangeY = event.getY() - swipePointer.getY();
					if (xAxis) {
						xChange = xChange + touchChangeX;
						xChangeDecel = xChangeDecel + touchChangeX;
					}
					if (yAxis) {
						yChange = yChange + touchChangeY;
						yChangeDecel = yChangeDecel + touchChangeY;
					}
				} else {
					float touchChangeX = event.getX() - swipePointerMotion.getX();
					float touchChangeY = event.getY() - swipePointerMotion.getY();
					if (xAxis) {
					xChange = xChange + touchChangeX;
					xChangeDecel = xChangeDecel + touchChangeX;
					}
					if (yAxis) {
						yChange = yChange + touchChangeY;
						yChangeDecel = yChangeDecel + touchChangeY;
					}
					// The stored move is replaced, so the next delta is measured from here.
					swipePointerMotion = MotionEvent.obtain(event);
				}
				// Keeps only the latest two values, for example [10, 14] after a third move.
				this.touchArrayX.add(xChange);
				if (touchArrayX.size() > 2) {
					touchArrayX.remove(0);
				}
				this.touchArrayY.add(yChange);
				if (touchArrayY.size() > 2) {
					touchArrayY.remove(0);
				}
				break;
			case MotionEvent.ACTION_UP:
				if (!running) {
					actionUp(event);
					break;
				}
				// A copy is kept because the replay happens later, on the tick thread.
				pendingEvent = MotionEvent.obtain(event);
				upAction = true;
				break;
			}
		}
		
		/**
		 * Ends a touch: checks for a double tap on the same box, then turns the recent drag into a
		 * fling velocity and discards the unused drag.
		 */
		public void actionUp(MotionEvent event) {
			actionMade = true;
			if (!running)
			this.reloadTouching = false;
			this.touching = false;
			swipePointerMotion = null;
			this.actionUpTime = System.currentTimeMillis();
			long intentStart = 0;
			long intentEnd = 0;
			long boxStart = 0;
			long boxEnd = 0;
			if (grid != null) {
				// A second release within DOUBLE_TAP_SPEED ms counts only when it lands inside the
				// box recorded by the previous tap and no load is running.
				if (actionUpTime-lastActionUpTime < DOUBLE_TAP_SPEED) {
					intentStart = System.currentTimeMillis();
					for (GridRow row : grid.getImageGrid().values()) {
						for (Box box : row.getRow().values()) {
							if (event.getX() > box.getImgLeft() && event.getX() < box.getImgRight() &&
									event.getY() > box.getImgTop() && event.getY() < box.getImgBottom() && box == doubleTapBox &&
									!loaderThreadRunning) {
								switch (ALBUM_TO_DISPLAY) {
								case 0:
									Intent intent = new Intent(Intent.ACTION_VIEW);
									// The path is looked up with the box's photo index, which
									// keeps it paired with the drawn bitmap.
									intent.setDataAndType(Uri.fromFile(new File(imagePaths.get(box.getPhoto()))), "image/*");
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									// The chooser offers viewers for the file plus two extra
									// entries, share and settings.
									LabeledIntent share = setShareIntent(box);
									LabeledIntent settings = setSettingsIntent(box);
									Intent chooser = Intent.createChooser(intent, "View");
									chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[] { share, settings });
									chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									startActivity(chooser);
									break;
								case 1:
									Intent settingsIntent = new Intent(serviceContext, InfinitySettings.class);
									settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									startActivity(settingsIntent);
									break;
								}
							}
						}
					}
					intentEnd = System.currentTimeMillis();
				} else {
					// A single tap records the box under the finger for the next tap to match.
					boxStart = System.currentTimeMillis();
					for (GridRow row : grid.getImageGrid().values()) {
						for (Box box : row.getRow().values()) {
							if (event.getX() > box.getImgLeft() && event.getX() < box.getImgRight() &&
									event.getY() > box.getImgTop() && event.getY() < box.getImgBottom()) {
								doubleTapBox = box;
							}
						}
					}
					boxEnd = System.currentTimeMillis();
				}
			}
			long trailStart = System.currentTimeMillis();
			
			
			// Fling velocity is the mean of the kept history: [10, 14] gives 12 px per tick. The
			// history always has at least the 0 added on touch-down.
			float tempChangeX = 0;
			float tempChangeY = 0;
			for (int i = 0; i < touchArrayX.size(); i++) {
				tempChangeX = tempChangeX + touchArrayX.get(i);
				tempChangeY = tempChangeY + touchArrayY.get(i);
			}
			this.xChangeDecel = tempChangeX/touchArrayX.size();
			this.yChangeDecel = tempChangeY/touchArrayY.size();
			// Drag not yet applied is dropped; only the velocity carries on.
			this.xChange = 0;
			this.yChange = 0;
			// Saved so the next release can be timed against this one.
			this.lastActionUpTime = this.actionUpTime;		
			upAction = false;
			long trailEnd = System.currentTimeMillis();
			Log.d(TAG, "INTENT time: " + (intentEnd-intentStart) + " TOTAL time: " + (trailEnd-actionUpTime));
			Log.d(TAG, "BOX time: " + (boxEnd-boxStart) + " TRAIL time: " + (trailEnd-trailStart));
			Log.d(TAG, "-----------------------");
		}
		
		
		/**
		 * Draw the current frame
		 */
		public void drawFrame() {
			// Drawing happens on a new DrawRefresh thread, and only while visible.
			if (visible) {
				drawRefresh = new DrawRefresh();
				drawRefresh.start();
			}

		}

		/**
		 * Clears the canvas and draws every on-screen box from its current coordinates; it locks
		 * the grid itself, and callers may already hold the same lock.
		 */
		public void draw() {
			Canvas c = holder.lockCanvas();
			if (c != null) {
				c.drawRGB(BACKGROUND_COLOR_RED, BACKGROUND_COLOR_GREEN, BACKGROUND_COLOR_BLUE);
				synchronized (grid) {
					GridRow row[] = grid.getImageGrid().values().toArray(new 
							GridRow[grid.getImageGrid().values().size()]);
					for (int i = 0; i < row.length; i++) {
						Box box[] = row[i].getRow().values().toArray(new 
								Box[row[i].getRow().values().size()]);
						for (int k = 0; k < box.length; k++) {
							// A box counts as on screen when its rectangle overlaps the screen in
							// both axes.
							if (box[k].getLeft() < getWidth() && box[k].getTop() < getHeight() &&
									box[k].getRight() > 0 && box[k].getBottom() > 0) {
								if (borderToggle)
								c.drawRect(new RectF(
										box[k].getLeft(), box[k].getTop(),
										box[k].getRight(), box[k].getBottom()), borderPaint);
							}
							if (box[k].getImgLeft() < getWidth() && box[k].getImgTop() < getHeight() &&
									box[k].getImgRight() > 0 && box[k].getImgBottom() > 0) {
								if (borderToggle) {
									c.drawRect(new RectF(
											box[k].getLeft(), box[k].getTop(),
											box[k].getRight(), box[k].getBottom()), borderPaint);
								}
								// Bitmaps are drawn at rounded integer positions from the box's
								// image rectangle.
								c.drawBitmap(getImages().get(box[k].getPhoto()),
										Math.round(box[k].getImgLeft()), Math.round(box[k].getImgTop()),
										bitmapPaint);
							}
						}
					}
				}
				holder.unlockCanvasAndPost(c);
			}
		}
		
		/**
		 * Tick loop that runs while visible: it moves and draws the grid, applies fling decay and
		 * replays releases, then sleeps for the rest of the frame.
		 */
		class CheckGrid extends Thread {
			public void run() {
				while (visible) {
					long startTime = System.currentTimeMillis();
					// Nothing is done while a load runs, or when idle with every offset at 0 and
					// no recent action.
					if (!loaderThreadRunning && (actionMade || xChange != 0 || yChange != 0 || xChangeDecel != 0 || yChangeDecel != 0)) {
					long shiftStart;
					long shiftEnd;
					synchronized (grid) {
						
					// The flat box list is refilled under the lock, so it matches the grid being
					// shifted.
					boxes.clear();
					for (GridRow row : grid.getImageGrid().values()) {
						for (Box box : row.getRow().values()) {
							boxes.add(box);
						}
					}				
					
						shiftStart = System.currentTimeMillis();
						// While touching, the pending drag is applied; after release, the fling
						// velocity is applied.
						switch (ROW_MODE) {
						case 0:
							if (touching) {
								shiftGrid(xChange, yChange);
							} else {
								shiftGrid(xChangeDecel, yChangeDecel);
							}
							break;
						case 1:
							if (swipeRow != null) {
								if (touching) {
									shiftRow(swipeRow, xChange, yChange);
								} else {
									shiftRow(swipeRow, xChangeDecel, yChangeDecel);
								}
							}
							break;
						case 2:
							if (touching) {
								shiftZigZag(xChange, yChange);
							} else {
								shiftZigZag(xChangeDecel, yChangeDecel);
							}
							break;
						}

						shiftEnd = System.currentTimeMillis();
						// The grid's own checks run after the shift, still under the lock.
						grid.checkGridTop();
						grid.checkGridBottom();
						grid.checkHorizontal();
						// Velocity decays every tick, for example 12, 8.88, 6.57, until decelerate
						// snaps it to 0.
						xChangeDecel = decelerate(xChangeDecel);
						yChangeDecel = decelerate(yChangeDecel);
						// A release from onTouchEvent is handled here, after this tick's shift, so
						// its velocity applies from the next tick.
						if (upAction) {
							actionUp(pendingEvent);
						}
					}
						long checkEnd = System.currentTimeMillis();
						// Once everything is at rest, actionMade clears and further ticks skip
						// work.
						if (actionMade && xChange == 0 && yChange == 0 && xChangeDecel == 0 && yChangeDecel == 0) {
							actionMade = false;
						}
						
						Log.d(TAG, "Draw Time: " + (shiftEnd-shiftStart) + " Check Grid Time: " + (checkEnd-startTime-(shiftEnd-shiftStart)) + " Total Time: " + (checkEnd-startTime));
					
					}
					long endTime = System.currentTimeMillis();
					// Sleeps the rest of the frame: a 5 ms tick at 60 fps sleeps 11 ms, and a tick
					// longer than 16 ms sleeps not at all.
					long sleeptime = (1000 / FRAMES_PER_SECOND) - (endTime-startTime);
					if (sleeptime > 0) {
						try {
							Thread.sleep(sleeptime);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					
				}
			}
		}

		/**
		 * Moves every row offset by changeY and every box by both changes, drawing each box in the
		 * same pass; it relies on boxes being filled and the grid lock being held by CheckGrid.
		 */
		public void shiftGrid(float changeX, float changeY) {
			Canvas c = holder.lockCanvas();
			// lockCanvas returns null when the surface is not ready; the grid still moves.
			if (c != null)
			c.drawRGB(BACKGROUND_COLOR_RED, BACKGROUND_COLOR_GREEN, BACKGROUND_COLOR_BLUE);
			for (GridRow row : grid.getImageGrid().values()) {
				row.setHeight(row.getHeight() + changeY);
			}
			for(int i = 0; i < boxes.size(); i++) {
				Box box = boxes.get(i);
				box.skewBox(changeX, changeY);
				if (box.getLeft() < getWidth() && box.getTop()	< getHeight() &&
						box.getRight() > 0 && box.getBottom() > 0) {
					if (c != null && borderToggle)
						c.drawRect(new RectF(
							box.getLeft(), box.getTop(),
							box.getRight(), box.getBottom()), borderPaint);
				}
				if (c != null && box.getImgLeft() < getWidth() && box.getImgTop() < getHeight() &&
						box.getImgRight() > 0 && box.getImgBottom() > 0) {
					c.drawBitmap(getImages().get(box.getPhoto()),
							Math.round(box.getImgLeft()), Math.round(box.getImgTop()),
							bitmapPaint);
				}
			}
			if (c != null)
			holder.unlockCanvasAndPost(c);
			// xChange and yChange hold drag distance not yet applied. Subtracting the amount just
			// applied uses it up, so a drag of 12 px is applied once and then reads 0. After release
			// both are 0 and this is skipped.
			if (xChange != 0)
				this.xChange = xChange - changeX;
			if (yChange != 0)
				this.yChange = yChange - changeY;
		}
		
		/**
		 * Every row moves vertically together, but only the selected row also moves sideways, so
		 * one strip slides while the rest stay put horizontally.
		 */
		public void shiftRow(GridRow selectedRow, float changeX, float changeY) {
			Canvas c = holder.lockCanvas();
			if (c != null)
			c.drawRGB(BACKGROUND_COLOR_RED, BACKGROUND_COLOR_GREEN, BACKGROUND_COLOR_BLUE);
			for (GridRow row : grid.getImageGrid().values()) {
				row.setHeight(row.getHeight() + changeY);
				for (Box box : row.getRow().values()) {
					if (row == selectedRow) {
						box.skewBox(changeX, changeY);
					} else {
						box.skewY(changeY);
					}
					if (box.getLeft() < getWidth() && box.getTop()	< getHeight() &&
							box.getRight() > 0 && box.getBottom() > 0) {
						if (c != null && borderToggle)
							c.drawRect(new RectF(
								box.getLeft(), box.getTop(),
								box.getRight(), box.getBottom()), borderPaint);
					}
					if (c != null && box.getImgLeft() < getWidth() && box.getImgTop() < getHeight() &&
							box.getImgRight() > 0 && box.getImgBottom() > 0) {
						c.drawBitmap(getImages().get(box.getPhoto()),
								Math.round(box.getImgLeft()), Math.round(box.getImgTop()),
								bitmapPaint);
					}
				}
			}
			if (c != null)
			holder.unlockCanvasAndPost(c);
			// Pending drag is used up here in the same way as in shiftGrid.
			if (xChange != 0)
				this.xChange = xChange - changeX;
			if (yChange != 0)
				this.yChange = yChange - changeY;
		}
		
		/**
		 * Like shiftGrid, but each row's horizontal move is flipped relative to the row above it.
		 */
		public void shiftZigZag(float changeX, float changeY) {
			Canvas c = holder.lockCanvas();
			if (c != null)
			c.drawRGB(BACKGROUND_COLOR_RED, BACKGROUND_COLOR_GREEN, BACKGROUND_COLOR_BLUE);
			// Reset on each call so the topmost row always moves with the finger.
			ZIG_ZAG_DIRECTION = 1;
			
			
			List<GridRow> sortedRows = new ArrayList<GridRow>(grid.getImageGrid().values());
			// rows top to bottom, so the direction alternates row by row
			Collections.sort(sortedRows,new Comparator<GridRow>() {
			      public int compare(GridRow row1, GridRow row2) {
			          // The height difference is cast to int, so rows under one pixel apart
			          // compare as equal.
			          return (int) (row1.getHeight() - row2.getHeight());
			      }
			});
			for (GridRow row : sortedRows) {
				row.setHeight(row.getHeight() + changeY);
				for (Box box : row.getRow().values()) {
						// A 10 px drag moves the rows +10, -10, +10 and so on, while all rows move
						// the same vertically.
						box.skewBox(ZIG_ZAG_DIRECTION * changeX, changeY);
					if (box.getLeft() < getWidth() && box.getTop()	< getHeight() &&
							box.getRight() > 0 && box.getBottom() > 0) {
						if (c != null && borderToggle)
							c.drawRect(new RectF(
								box.getLeft(), box.getTop(),
								box.getRight(), box.getBottom()), borderPaint);
					}
					if (c != null && box.getImgLeft() < getWidth() && box.getImgTop() < getHeight() &&
							box.getImgRight() > 0 && box.getImgBottom() > 0) {
						c.drawBitmap(getImages().get(box.getPhoto()),
								Math.round(box.getImgLeft()), Math.round(box.getImgTop()),
								bitmapPaint);
					}
				}
			
				ZIG_ZAG_DIRECTION = ZIG_ZAG_DIRECTION * -1;
		    }
			if (c != null)
			holder.unlockCanvasAndPost(c);
			if (xChange != 0)
				this.xChange = xChange - changeX;
			if (yChange != 0)
				this.yChange = yChange - changeY;
		}
		
		/**
		 * Waits for a surface, then redraws the loading screen or the preview button once per
		 * frame until the load finishes or the wallpaper is hidden.
		 */
		class DrawRefresh extends Thread {
			public void run() {
				
				// Polls once per frame until onSurfaceCreated has stored a holder.
				while (holder == null || !surfaceCreated) {
					try {
						Thread.sleep(1000 / FRAMES_PER_SECOND);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

				}
				
				// In the running wallpaper this ends when loaderThreadRunning clears, and the
				// loader draws the grid itself; in the preview it runs until hidden.
				while (visible && (!running || loaderThreadRunning)) {
					// The holder is fetched again each pass, so a replaced surface is picked up.
					holder = getSurfaceHolder();
					if (holder.getSurface().isValid() && surfaceCreated && visible) {
						isDrawing = true;
						try {
							if(running) {
								drawLoadingScreen();
							} else {
								drawPreview();
							} 
						} catch (IllegalArgumentException e) {
							Log.d(TAG, "CAUGHT EXCEPTION DEQUEUEBUFFER FAILED");
						}
						isDrawing = false;
					}
					
					
					long sleeptime = 1000 / FRAMES_PER_SECOND;
					if (sleeptime > 0) {
						try {
							Thread.sleep(sleeptime);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						
					}
					
				}
			}
			
			/**
			 * Draws the button, pressed or released, and centres the label on it; the pressed
			 * image moves the text 2 px lower.
			 */
			public void drawPreview() {
				Canvas c = holder.lockCanvas();
				if (c != null) {
				c.drawColor(Color.BLACK);
				int buttonAdjust = -4;
				if (reloadTouching) {
					c.drawBitmap(buttonDown, reloadLeft, reloadTop, previewPaint);
					buttonAdjust = -2;
				} else {
					c.drawBitmap(buttonUp, reloadLeft, reloadTop, previewPaint);
				}
	            // The baseline is the screen centre plus half the text size, which roughly centres
	            // the text vertically.
	            c.drawText(reloadText, (getWidth()/2 - reloadTextWidth/2),
	            (getHeight()/2+previewPaint.getTextSize()/2) + buttonAdjust,
	            previewPaint);
				holder.unlockCanvasAndPost(c);
				}
			}
			
			/**
			 * Shows centred loading text and, once a total is known, a progress line such as 12/50
			 * one text height below it.
			 */
			public void drawLoadingScreen() {
				Canvas c = holder.lockCanvas();
				if (c != null) {
				c.drawColor(Color.BLACK);
				
	            String loading = "Loading";
	            float widths[] = new float[loading.length()];
	            loaderPaint.getTextWidths(loading, widths);
	            int width = 0;
	            // Widths are summed into an int, so each character width is truncated as it is
	            // added.
	            for(float w : widths)
	            	width += w;
	            c.drawText(loading, (serviceContext.getWidth()/2 - width/2), serviceContext.getHeight()/2,
	            		loaderPaint);
	            
	            
				
				if (LOADING_TOTAL > 0) {
		            String picNumbers = LOADING_CURRENT + "/" + LOADING_TOTAL;
		            float widths2[] = new float[picNumbers.length()];
		            loaderPaint.getTextWidths(picNumbers, widths2);
		            int width2 = 0;
		            for(float w : widths2)
		            	width2 += w;
		            c.drawText(picNumbers, (serviceContext.getWidth()/2 - width2/2), 
		            		serviceContext.getHeight()/2+loaderPaint.getTextSize(), loaderPaint);
	            }
				holder.unlockCanvasAndPost(c);
				}
			}

		}
		
		/**
		 * Builds a share entry for the chooser: it resolves which activity would handle sending
		 * this image, then points a send intent at that activity with the file as its stream.
		 */
		public LabeledIntent setShareIntent(Box box) {
			  Intent shareIntent = new Intent(Intent.ACTION_SEND);
			  Uri imageURI = Uri.fromFile(new File(imagePaths.get(box.getPhoto())));
			  shareIntent.putExtra(Intent.EXTRA_STREAM, imageURI);
			  shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Sent with Infinity Photo Live Wallpaper");
			  shareIntent.putExtra(Intent.EXTRA_TEXT, "Sent with Infinity Photo Live Wallpaper");
			  shareIntent.setType("image/*");
			  PackageManager pm = getPackageManager();
			  ComponentName launchname = shareIntent.resolveActivity(pm);

			  Intent launchIntent = new Intent();
			  launchIntent.setComponent(launchname);
			  launchIntent.setAction(Intent.ACTION_SEND);
			  launchIntent.putExtra(Intent.EXTRA_STREAM,
			  Uri.fromFile(new File(imagePaths.get(box.getPhoto()))));
			  launchIntent.setType("image/*");
			  
			  
			  LabeledIntent labeledIntent = new LabeledIntent(launchIntent, getPackageName(), "Share",
					  android.R.drawable.ic_menu_share);
			
			  return labeledIntent;
			  }
		
		/**
		 * Builds the settings entry for the chooser, labelled with this package and a preferences
		 * icon.
		 */
		public LabeledIntent setSettingsIntent(Box box) {
		  Intent settingsIntent = new Intent(serviceContext, InfinitySettings.class);
		  PackageManager pm = getPackageManager();
		  ComponentName launchname = settingsIntent.resolveActivity(pm);

		  Intent launchIntent = new Intent(serviceContext, InfinitySettings.class);
		  launchIntent.setComponent(launchname);
			  
			  
			  LabeledIntent labeledIntent = new LabeledIntent(launchIntent, getPackageName(), "Settings",
					  android.R.drawable.ic_menu_preferences);
			
			  return labeledIntent;
			  }
		
		/**
		 * Builds a labelled entry for the features screen in the same way as the settings entry.
		 */
		public LabeledIntent setFeaturesIntent(Box box) {
		  Intent featuresIntent = new Intent(serviceContext, Features.class);
		  PackageManager pm = getPackageManager();
		  ComponentName launchname = featuresIntent.resolveActivity(pm);

		  Intent launchIntent = new Intent(serviceContext, Features.class);
		  launchIntent.setComponent(launchname);
			  
			  
			  LabeledIntent labeledIntent = new LabeledIntent(launchIntent, getPackageName(), "More Features",
					  android.R.drawable.btn_star_big_on);
			
			  return labeledIntent;
			  }

		/**
		 * One load: allocates new lists, starts the right decoder, waits for it, rebuilds the grid
		 * and draws it. When both loading and changingImages are set, only the first load runs,
		 * changingImages stays set and a reload follows on the next visibility.
		 */
		class LoaderThread extends Thread {
			public void run () {
				long startTime = System.currentTimeMillis();
				loaderThreadRunning = true;
				// Emptied only when a load below fills them again.
				if (loading || changingImages) {
					images = new ArrayList<Bitmap>();
					imagePaths = new ArrayList<String>();
					imageIDs = new ArrayList<Integer>();
				}
            	if (loading) {
					// Set before the decoder starts, so the wait below cannot pass before the
					// manager has begun.
					imagesAllocating = true;
					switch (ALBUM_TO_DISPLAY) { 
					case 0:
						getImagesFromStorage(selectedFolders, overlayToggle);
						break;
					case 1:
						generateFlagImages(overlayToggle);
						break;
	            	}
					// Polls every 2 ms until the manager thread has published the new lists.
					while (imagesAllocating) {
						try {
							Thread.sleep(2);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					// On the first load the grid may still be null, so it is built without a lock.
					grid = new Grid(serviceContext);
             		if (selectedFolders != null)
             		for (String str : selectedFolders) {
       					 Log.d(TAG, "FOLDER PREFERENCE: " + str);
       				}
             		// From now on preference changes are applied in onVisibilityChanged.
             		loading = false;
             		
            	
            	} else if (changingImages) {
					
            		imagesAllocating = true;
					switch (ALBUM_TO_DISPLAY) { 
					case 0:
						getImagesFromStorage(selectedFolders, overlayToggle);
						break;
					case 1:
						generateFlagImages(overlayToggle);
						break;
	            	}
					while (imagesAllocating) {
						try {
							Thread.sleep(2);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
        		// The lock is on the old grid, so no tick moves it while the reference is swapped.
        		synchronized (grid) {
            		grid = new Grid(serviceContext);
				}
           		changingImages = false;
          	
            	}
            	// Clearing this lets CheckGrid tick and ends the DrawRefresh loading loop.
            	loaderThreadRunning = false;
            	LOADING_CURRENT = 0;
            	LOADING_TOTAL = 0;
            	long endTime = System.currentTimeMillis();
            	Log.d(TAG, "Loading TIme: " + (endTime-startTime) + " ms");
            	// The finished grid is drawn once at once, with no need for a tick.
            	synchronized (grid) {
            	draw();
            	}
         	
            }
            
        }
			
	}
	
	/**
	 * Decodes one file in two passes: bounds only, then a sampled decode that is scaled to the
	 * tile size of the current mode, with the overlay filter applied after when asked.
	 */
	public Bitmap readBitmap(String selectedImage, boolean overlay) {
		long startTime = System.currentTimeMillis();
		BitmapFactory.Options options = new BitmapFactory.Options();
	    options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(selectedImage, options);
		int imageHeight = options.outHeight;
		int imageWidth = options.outWidth;
		// For a source 3000 tall and a 230 tile, scaler is 13 and the loop gives 16, so the decode
		// is about 187 tall before scaling to 230. A source 200 tall gives 0, which becomes 2.
		int scaler = (int)(imageHeight*IMAGE_QUALITY/serviceContext.getImageHeight());
		// round the sample size up to a power of two, at least 2
		int scalerTemp;
		for (scalerTemp = 2; scaler > scalerTemp; scalerTemp *= 2) {
		}
		scaler = scalerTemp;
	    options.inJustDecodeBounds = false;
	    options.inSampleSize = scaler;
	    options.inPurgeable = true;
	    options.inInputShareable = true;
		options.inPreferredConfig=Bitmap.Config.ARGB_8888;
	    Bitmap bm = null;
	    boolean decoded = true;
	    try {
	    switch(IMAGE_SIZE_MODE) {
	    case 1:
	 	    bm = Utility.cropBitmap(this, BitmapFactory.decodeFile(selectedImage, options));
	    	bm = Bitmap.createScaledBitmap(bm, serviceContext.getImageHeight(),
	    			serviceContext.getImageHeight(), false);
	    	break;
	    case 2:
	 	    bm = Utility.cropBitmap(this, BitmapFactory.decodeFile(selectedImage, options));
	    	bm = Bitmap.createScaledBitmap(bm, serviceContext.getImageWidth(),
	    			serviceContext.getImageHeight(), false);
	    	break;
	    default :
	 	    bm = BitmapFactory.decodeFile(selectedImage, options);
	 	    // Keeps the aspect ratio using the original bounds: a 4000 by 3000 source at a 230
	 	    // tile height becomes 306 by 230.
	 	    bm = Bitmap.createScaledBitmap(bm, (int)(imageWidth*((float)serviceContext.getImageHeight()/imageHeight)),
	    			serviceContext.getImageHeight(), false);
	    	break;
	    }
	    } catch (Exception e) {
	    	decoded = false;
	    }
	    if (overlay && decoded) {
	    	blendImage(bm, OVERLAY_COLOR_MODE);
	    } 
	 	// Counted for failed decodes too, so progress reaches the total.
	 	LOADING_CURRENT++;
		long endTime = System.currentTimeMillis();
		Log.d(TAG, "readBitmap time: " + (endTime-startTime) + " ms");
	    return bm;
	}
	
	/**
	 * Queries every media image in _ID order, keeps those whose path contains any selected folder
	 * string, picks up to IMAGE_QUANTITY by load mode and starts ReadBitmapManager. It returns
	 * without waiting; the caller waits on imagesAllocating.
	 */
	public void getImagesFromStorage(String[] folderNames, boolean overlay) {
		long startTime = System.currentTimeMillis();
		String[] projection = { MediaStore.Images.Media._ID, 
				MediaStore.Images.Media.DATA
	      };
		Cursor cursor = serviceContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				projection, null, null, MediaStore.Images.Media._ID);

		int count = cursor.getCount();
		Log.d(TAG, "Count: " + count);
		List<Integer> imagePositions = new ArrayList<Integer>();
		int imageCount = 0;
		
		for (int i = 0; i < cursor.getCount(); i++) {
			cursor.moveToPosition(i);
	    	boolean imageFound = false;

	    	// Matching is by substring, so a folder /Pictures/Trip also matches paths in
	    	// /Pictures/Trip2. Checking stops at the first match.
	    	for (String folderName : folderNames) {
	    		if (!imageFound) {
			    	int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			    	String path = cursor.getString(column_index);
			    	if (path.contains(folderName)) {
			    		imageFound = true;
			    	}
	    		}
	    	}
	    	
	    	if (imageFound) {
 	    	imageCount++;
	    	imagePositions.add(i);
	    	}
		}
		
		int k = 0;
		List<String> chosenPaths = new ArrayList<String>();
		// Mode 1 walks from the highest _ID down; a mode other than 0, 1 or 2 picks nothing.
		switch(FOLDER_LOAD_MODE) {
		case 0:
			while (k < imagePositions.size() && k < IMAGE_QUANTITY) {
				cursor.moveToPosition(imagePositions.get(k));
				String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
				chosenPaths.add(path);
				k++;
			}
			break;
		case 1:
			int u = imagePositions.size()-1;
			while (u >= 0 && k < IMAGE_QUANTITY) {
				cursor.moveToPosition(imagePositions.get(u));
				String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
				chosenPaths.add(path);
				u--;
				k++;
			}
			break;
		case 2:
			Random randomizer = new Random(System.currentTimeMillis());
			Collections.shuffle(imagePositions, randomizer);
			while (k < imagePositions.size() && k < IMAGE_QUANTITY) {
				cursor.moveToPosition(imagePositions.get(k));
				String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
				chosenPaths.add(path);
				k++;
			}
			break;
		}

		// The count actually picked, at most IMAGE_QUANTITY, sets the progress total.
		LOADING_TOTAL = k;
		ReadBitmapManager readBitmapManager = new ReadBitmapManager(k, chosenPaths, overlay);
		readBitmapManager.start();
		
		
		// The chosen paths were already copied into chosenPaths, so the cursor can be closed while
		// the manager decodes.
		cursor.close();
		long endTime = System.currentTimeMillis();
		Log.d(TAG, "Images in folder: " + imageCount);
		Log.d(TAG, "getImagesFromStorage time: " + (endTime-startTime) + " ms");
	}
	
	/**
	 * Picks up to IMAGE_QUANTITY of the bundled drawable IDs by the same load modes, then starts
	 * ReadResourceManager without waiting.
	 */
	public void generateFlagImages(boolean overlay) {
		List<Integer> flags = setFlagImageResources();
		int k = 0;
		List<Integer> IDs = new ArrayList<Integer>();
		switch(FOLDER_LOAD_MODE) {
		case 0:
			while (k < flags.size() && k < IMAGE_QUANTITY) {
				IDs.add(flags.get(k));
				k++;
			}
			break;
		case 1:
			int u = flags.size()-1;
			while (u >= 0 && k < IMAGE_QUANTITY) {
				IDs.add(flags.get(u));
				u--;
				k++;
			}
			break;
		case 2:
			Random randomizer = new Random(System.currentTimeMillis());
			Collections.shuffle(flags, randomizer);
			while (k < flags.size() && k < IMAGE_QUANTITY) {
				IDs.add(flags.get(k));
				k++;
			}
			break;
		}

		LOADING_TOTAL = k;
		ReadResourceManager readResourceManager = new ReadResourceManager(k, IDs, overlay);
		readResourceManager.start();
	} 
	
	
	/**
	 * Same two-pass decode and sizing as readBitmap, but from a drawable resource and with no
	 * failure handling.
	 */
	public Bitmap readResource(int selectedImage, boolean overlay) {
		long startTime = System.currentTimeMillis();
		BitmapFactory.Options dimensions = new BitmapFactory.Options();
		dimensions.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(
				getResources(), selectedImage, dimensions);
		int imageHeight = dimensions.outHeight;
		int imageWidth = dimensions.outWidth;
		int scaler = (int)(imageHeight*IMAGE_QUALITY/serviceContext.getImageHeight());
		// round the sample size up to a power of two, at least 2
		int scalerTemp;
		for (scalerTemp = 2; scaler > scalerTemp; scalerTemp *= 2) {
		}
		scaler = scalerTemp;
		dimensions.inJustDecodeBounds = false;
		dimensions.inSampleSize = scaler;
	    dimensions.inPurgeable = true;
	    dimensions.inInputShareable = true;
		dimensions.inPreferredConfig=Bitmap.Config.ARGB_8888;
		Bitmap bm = null;
	    switch(IMAGE_SIZE_MODE) {
	    case 1:
	 	    bm = Utility.cropBitmap(this, BitmapFactory.decodeResource(
					getResources(), selectedImage, dimensions));
	    	bm = Bitmap.createScaledBitmap(bm, serviceContext.getImageHeight(),
	    			serviceContext.getImageHeight(), false);
	    	break;
	    case 2:
	 	    bm = Utility.cropBitmap(this, BitmapFactory.decodeResource(
					getResources(), selectedImage, dimensions));
	    	bm = Bitmap.createScaledBitmap(bm, serviceContext.getImageWidth(),
	    			serviceContext.getImageHeight(), false);
	    	break;
	    default :
	 		bm = BitmapFactory.decodeResource(
					getResources(), selectedImage, dimensions);
	    	bm = Bitmap.createScaledBitmap(bm, (int)(imageWidth*((float)serviceContext.getImageHeight()/imageHeight)),
	    			serviceContext.getImageHeight(), false);
	    	break;
	    }
	    
	    if (overlay) {
    	blendImage(bm, OVERLAY_COLOR_MODE);
	    }
	 	LOADING_CURRENT++;
		long endTime = System.currentTimeMillis();
		Log.d(TAG, "readResource time: " + (endTime-startTime) + " ms");
	    return bm;
	}
	
	/**
	 * Applies the filter for the given mode to the bitmap passed in; the filters return nothing,
	 * so that bitmap is what gets stored. Modes outside 0 to 19 leave it as it was.
	 */
	public void blendImage(Bitmap bm, int overlayColorMode) {
		switch (overlayColorMode) {
		case 0:
			Filters.overlayFlatten(bm, COLOR_1);
			break;
		case 1:
			Filters.overlayLighten(bm, COLOR_1);
			break;
		case 2:
			Filters.overlayDarken(bm, COLOR_1);
			break;
		case 3:
			Filters.overlaySepia(bm);
			break;
		case 4:
			Filters.overlayInverted(bm);
			break;
		case 5:
			Filters.overlayBlackAndWhite(bm);
			break;
		case 6:
			Filters.overlayPrimary(bm, OVERLAY_ALPHA);
			break;
		case 7:
			Filters.roundedEdges(bm);
			break;
		case 8:
			Filters.twoToneVertical(bm, COLOR_1, COLOR_2);
			break;
		case 9:
			Filters.twoToneHorizontal(bm, COLOR_1, COLOR_2);
			break;
		case 10:
			Filters.twoToneDiagonalLeft(bm, COLOR_1, COLOR_2);
			break;
		case 11:
			Filters.twoToneDiagonalRight(bm, COLOR_1, COLOR_2);
			break;
		case 12:
			Filters.twoToneCircular(bm, COLOR_1, COLOR_2);
			break;
		case 13:
			Filters.twoToneWave(bm, COLOR_1, COLOR_2);
			break;
		case 14:
			Filters.twoToneDiamond(bm, COLOR_1, COLOR_2);
			break;
		case 15:
			Filters.threeToneVertical(bm, COLOR_1, COLOR_2, COLOR_3);
			break;
		case 16:
			Filters.threeToneHorizontal(bm, COLOR_1, COLOR_2, COLOR_3);
			break;
		case 17:
			Filters.threeToneDiagonalRight(bm, COLOR_1, COLOR_2, COLOR_3);
			break;
		case 18:
			Filters.threeToneDiagonalLeft(bm, COLOR_1, COLOR_2, COLOR_3);
			break;
		case 19:
			Filters.threeToneCircular(bm, COLOR_1, COLOR_2, COLOR_3);
			break;
			
		}
	}

	/**
	 * Returns the DATA path of every media-store image in _ID order, one element per row.
	 */
	public String[] getPaths() {			
		long startTime = System.currentTimeMillis();
		String[] projection = { MediaStore.Images.Media._ID, 
				MediaStore.Images.Media.DATA
				
	      };
		Cursor cursor = serviceContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				projection, null, null, MediaStore.Images.Media._ID);
		int count = cursor.getCount();
		
		String[] paths = new String[count];
		
		for (int i = 0; i < count; i++) {
			cursor.moveToPosition(i);
			int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			paths[i] = cursor.getString(column_index);
	   }
	   cursor.close();
	   long endTime = System.currentTimeMillis();
		Log.d(TAG, "getPaths time: " + (endTime-startTime) + " ms");
	return paths;
    }
    
   
	/**
	 * Collects distinct parent directories in first-seen order; a file
	 * /storage/Pictures/Trip/a.jpg gives the name Trip with the value /storage/Pictures/Trip.
	 */
	public FolderName[] getFolderNames (String paths[]) {
		long startTime = System.currentTimeMillis();
		List<FolderName> folders = new ArrayList<FolderName>();
		for (int i = 0; i < paths.length; i++) {
			File file = new File(paths[i]);
			File parent = file.getParentFile();
			String pathTemp = file.getParent();
			String nameTemp = parent.getName();
			boolean folderExists = false;
			for (FolderName folder : folders) {
				if (folder.getValue().equals(pathTemp)) {
					folderExists = true;
				}
			}
			if (!folderExists) {
				folders.add(new FolderName(nameTemp, pathTemp));
			}
		}
		
		FolderName folderNames[] = new FolderName[folders.size()];
		for (int k = 0; k < folders.size(); k++) {
			folderNames[k] = folders.get(k);
		}
		long endTime = System.currentTimeMillis();
		Log.d(TAG, "getFolderNames time: " + (endTime-startTime) + " ms");
		return folderNames;
	}
		
	/**
	 * Splits on commas: "a,b" gives two elements, and an empty string gives one empty element.
	 */
	public String[] createStringArray (String params) {
		return params.split(",");
	}

	public List<Bitmap> getImages() {
		return this.images;
	}
	
	public void setImages(List<Bitmap> img) {
		this.images = img;
	}
	
	/**
	 * Looks up drawables named a0 to a199 by name; getIdentifier returns 0 for any name with no
	 * such resource.
	 */
	public List<Integer> setFlagImageResources() {
		List<Integer> resources = new ArrayList<Integer>();
		for (int i = 0; i < 200; i++) {
			resources.add(getResources().getIdentifier("a" + Integer.toString(i), "drawable", this.getPackageName()));
		}
		
		return resources;
	}	
	
	/**
	 * Decodes the chosen drawables with one thread each, 15 running at a time, keeping bitmaps in
	 * ID order, then publishes the new lists and clears imagesAllocating.
	 */
	private class ReadResourceManager extends Thread {
		int count;
		List<Integer> ids;
		List<Bitmap> bmps;
		boolean overlay;
		
		ReadResourceManager(int count, List<Integer> IDs, boolean overlay) {
			this.count = count;
			this.ids = IDs;
			this.overlay = overlay;
		}
		
		public void run() {
			imagesAllocating = true;
			bmps = new ArrayList<Bitmap>();
			ReadResourceThread threads[] = new ReadResourceThread[count];
			for (int i = 0; i < count; i++) {
				threads[i] = new ReadResourceThread(ids.get(i), overlay);
			}
			int upperBound;
			// decode in batches of 15 threads
			for (int counter = 0; counter <= count; counter+=15) {
				upperBound = counter + 15;
				if (upperBound > count) {
					upperBound = count;
				}
				for (int i = counter; i < upperBound; i++) {
					threads[i].start();
				}
				for (int i = counter; i < upperBound; i++)	{
					try {
						threads[i].join();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					bmps.add(threads[i].getBitmap());
				}
			}
			     
			// The lists the LoaderThread allocated serve as locks while their references are
			// replaced.
			synchronized (serviceContext.getImages()) {
			  	serviceContext.setImages(bmps);
			}

			synchronized (serviceContext.imageIDs) {
	        	serviceContext.imageIDs = ids;
	        }
			imagesAllocating = false;
		}

	}
	
	/**
	 * Worker that decodes one drawable; its bitmap is read only after join.
	 */
	private class ReadResourceThread extends Thread {
		Bitmap bm;
		int _id;
		boolean overlay;
		
		ReadResourceThread(int _id, boolean overlay) {
			this._id = _id;
			this.overlay = overlay;
		}
		
		public void run() {
			Looper.prepare();
			bm = readResource(_id, overlay);
		}
		
		Bitmap getBitmap() {
			return this.bm;
		}

	}
	
	/**
	 * Decodes the chosen files with one thread each, 15 at a time, then publishes the bitmaps and
	 * their paths in matching order and clears imagesAllocating.
	 */
	private class ReadBitmapManager extends Thread {
		int count;
		List<String> paths;
		List<Bitmap> bmps;
		boolean overlay;
		
		ReadBitmapManager(int count, List<String> paths, boolean overlay) {
			this.count = count;
			this.paths = paths;
			this.overlay = overlay;
		}
		
		public void run() {
			imagesAllocating = true;
			bmps = new ArrayList<Bitmap>();
			List<String> decodedPaths = new ArrayList<String>();
			ReadBitmapThread threads[] = new ReadBitmapThread[count];
			for (int i = 0; i < count; i++) {
				threads[i] = new ReadBitmapThread(paths.get(i), overlay);
			}
			int upperBound;
			// decode in batches of 15 threads
			for (int counter = 0; counter <= count; counter+=15) {
				upperBound = counter + 15;
				if (upperBound > count) {
					upperBound = count;
				}
				for (int i = counter; i < upperBound; i++) {
					threads[i].start();
				}
				for (int i = counter; i < upperBound; i++)	{
					try {
						threads[i].join();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					Bitmap bm = threads[i].getBitmap();
					// Failed decodes are left out, with their paths, so both lists stay in step.
					if (bm != null) {
						bmps.add(bm);
						decodedPaths.add(paths.get(i));
					}
				}
			}
			     
			synchronized (serviceContext.getImages()) {
			  	serviceContext.setImages(bmps);
			}

			synchronized (serviceContext.imagePaths) {
	        	serviceContext.imagePaths = decodedPaths;
	        }
			imagesAllocating = false;
		}

	}
	
	/**
	 * Worker that decodes one file; its result, possibly null, is read only after join.
	 */
	private class ReadBitmapThread extends Thread {
		Bitmap bm;
		String path;
		boolean overlay;
		ReadBitmapThread(String path, boolean overlay) {
			this.path = path;
			this.overlay = overlay;
		}
		
		public void run() {
			bm = readBitmap(path, overlay);
		}
		
		Bitmap getBitmap() {
			return this.bm;
		}

	}

}
