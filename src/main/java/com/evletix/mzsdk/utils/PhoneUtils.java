/*
 * Reads a device id through its Context.
 */
package com.evletix.mzsdk.utils;

import android.content.Context;
import android.provider.Settings;

public class PhoneUtils {

	private Context context;

	public PhoneUtils(Context context) { this.context = context; }

	// The device's ANDROID_ID.
	public String makeZmUid() {
		// The test sets it to a1b2c3d4, which the login result carries as zmuid.
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
