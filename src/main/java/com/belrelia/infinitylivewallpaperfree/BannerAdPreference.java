/*
 * Preference row that carries a RevMob banner: whenever the row's view is built, it starts RevMob
 * with the hosting Activity, sets an age range of 12 to 26 and a fixed interest list, then appends
 * a new banner to the row's own layout.
 */
package com.belrelia.infinitylivewallpaperfree;

import android.app.Activity;
import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.revmob.RevMob;
import com.revmob.ads.banner.RevMobBanner;

import java.util.ArrayList;

public class BannerAdPreference extends Preference {

	private RevMob revmob;

	public BannerAdPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public BannerAdPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BannerAdPreference(Context context) {
		super(context);
	}

	@Override
	protected View onCreateView(ViewGroup parent) {
		View view = super.onCreateView(parent);

		// The context must be an Activity or this cast throws; RevMob is started again, and a new
		// banner made, on every view build.
		Activity context = (Activity) getContext();
		revmob = RevMob.start(context);
		
		revmob.setUserAgeRangeMax(26);
		revmob.setUserAgeRangeMin(12);
		ArrayList<String> userInterests = new ArrayList<String>();
		userInterests.add("android");
		userInterests.add("live wallpaper");
		userInterests.add("photos");
		userInterests.add("pictures");
		userInterests.add("app");
		userInterests.add("apps");
		revmob.setUserInterests(userInterests);

		RevMobBanner banner = revmob.createBanner(context);
		
		// The row's root view must be a LinearLayout for this cast; the banner becomes its last
		// child.
		LinearLayout layout = (LinearLayout) view;
		layout.addView(banner);
		return view;
	}
}
