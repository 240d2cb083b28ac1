// Stand-in for the ad network's SDK, which is not served here: it only lets the app's code run and
// shows no ads.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppSDK {

	public static void init(Context context, String developerId, String appId, boolean returnAds) {
	}
}
