/*
 * Stand-in for the RevMob ad SDK: ad services are not rebuilt here. It holds only the members that
 * BannerAdPreference calls; the targeting calls are taken and dropped, and createBanner makes a
 * placeholder banner. It talks to no network.
 */
package com.revmob;

import android.app.Activity;

import com.revmob.ads.banner.RevMobBanner;

import java.util.List;

public class RevMob {

	private RevMob() {
	}

	public static RevMob start(Activity activity) {
		return new RevMob();
	}

	public void setUserAgeRangeMax(int age) {
	}

	public void setUserAgeRangeMin(int age) {
	}

	public void setUserInterests(List<String> interests) {
	}

	public RevMobBanner createBanner(Activity activity) {
		return new RevMobBanner(activity);
	}
}
