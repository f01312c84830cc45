// Stand-in for the Appodeal ad SDK, which no registry serves: it shows no ad.
package com.appodeal.ads;

import android.app.Activity;

public class Appodeal {

	public static final int BANNER = 4;

	public static void onResume(Activity activity, int adTypes) {
	}
}
