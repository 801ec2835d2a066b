/*
 * Stand-in for the RevMob ad SDK's banner: a plain placeholder view in the banner's place. No ad is
 * fetched or shown.
 */
package com.revmob.ads.banner;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class RevMobBanner extends TextView {

	public RevMobBanner(Context context) {
		super(context);
		setText("Ad");
		setGravity(Gravity.CENTER);
		setTextColor(Color.BLACK);
		setBackgroundColor(Color.LTGRAY);
		setMinHeight((int) (50 * context.getResources().getDisplayMetrics().density));
	}
}
