/*
 * One shared instance, made on the first getInstance, keeps the Activity and settings from init
 * and forwards each channel result to the listener given there. init must come first: until then
 * the listener and Activity are null, so the on* forwards, getMetaData and getPhoneUtils throw
 * NullPointerException. onPause and onResume reach whichever lifecycle callback was set last.
 */
package com.evletix.mzsdk;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.evletix.mzsdk.utils.PhoneUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The game's entry: holds its settings and hands every channel result on to its listener.
 */
public class MZSDK {

	private static MZSDK instance = null;
	private Activity mActivity;
	private int appID, sdkChannel;
	private String appKey;
	private SDKListener listener;
	private ActivityCallbackAdapter activityCallback = new ActivityCallbackAdapter();
	/**
	 * getSdkOrderParam hands out this same map, so entries callers put in it stay for later reads.
	 */
	private final Map<String, String> sdkOrderParam = new HashMap<String, String>();

	private MZSDK() {}

	public static MZSDK getInstance() {
		if (instance == null)
			instance = new MZSDK();
		return instance;
	}

	public void init(Activity context, int appID, String appKey, int sdkChannel, SDKListener listener) {
		mActivity = context;
		this.appID = appID;
		this.appKey = appKey;
		this.sdkChannel = sdkChannel;
		this.listener = listener;
	}

	public int getAppID() { return appID; }
	public String getAppKey() { return appKey; }
	public int getSDKChannel() { return sdkChannel; }
	public Map<String, String> getSdkOrderParam() { return sdkOrderParam; }
	public PhoneUtils getPhoneUtils() { return new PhoneUtils(mActivity); }

	// The application's manifest meta-data; empty where it has none.
	public Bundle getMetaData() {
		try {
			Bundle data = mActivity.getPackageManager().getApplicationInfo(mActivity.getPackageName(), PackageManager.GET_META_DATA).metaData;
			if (data != null)
				return data;
		} catch (PackageManager.NameNotFoundException e) {}
		// A missing package entry and an app with no meta-data both give an empty Bundle, so
		// callers can read keys such as ZMSCREORIEN without a null check.
		return new Bundle();
	}

	public void runOnMainThread(Runnable r) {
		// Always posts, so r runs on a later turn of the main loop even when this is called from
		// the main thread.
		new Handler(Looper.getMainLooper()).post(r);
	}

	public void setActivityCallback(ActivityCallbackAdapter callback) { activityCallback = callback; }

	// The game's Activity calls these from its own onPause and onResume.
	public void onPause() { activityCallback.onPause(); }
	public void onResume() { activityCallback.onResume(); }

	public void onInitSuccess(InitResult result) { listener.onInitSuccess(result); }
	public void onLoginSuccess(String result) { listener.onLoginSuccess(result); }
	public void onLoginFail(int code, String msg) { listener.onLoginFail(code, msg); }
	public void onSwitchAccount(String result) { listener.onSwitchAccount(result); }
	public void onLogout() { listener.onLogout(); }
	public void onPaySuccess(PayResult result) { listener.onPaySuccess(result); }
	public void onPayFail(int code, String msg) { listener.onPayFail(code, msg); }
}
