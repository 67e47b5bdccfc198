// Stand-in for Google Play services' security provider installer (not rebuilt): the platform's provider stays.
package com.google.android.gms.security;

import android.content.Context;
import android.content.Intent;

public class ProviderInstaller {
	public static void installIfNeededAsync(Context context, ProviderInstallListener listener) {
		// Called at once on the caller's thread and never failing here; Play services installs
		// asynchronously and may report failure.
		listener.onProviderInstalled();
	}

	public interface ProviderInstallListener {
		void onProviderInstalled();
		void onProviderInstallFailed(int errorCode, Intent recoveryIntent);
	}
}
