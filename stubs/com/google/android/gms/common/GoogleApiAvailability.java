// Stand-in for Google Play services (not rebuilt): the services are present.
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {
	private static final GoogleApiAvailability instance = new GoogleApiAvailability();

	public static GoogleApiAvailability getInstance() {
		return instance;
	}
	/** 0: the services are present. */
	public int isGooglePlayServicesAvailable(Context context) {
		// Always 0 here, whatever the device; Play services gives other codes when missing or out
		// of date.
		return 0;
	}
}
