/*
 * Runs a whole game session in Robolectric: start sets up an Activity and both SDKs, then play
 * logs in, saves a role, pays twice and pauses and resumes, printing each listener event and
 * HMSAgent's static state. Posted answers arrive only when the main Looper is idled. HuaWeiSDKTest
 * reuses Game, PLAYER and start.
 */
package com.evletix.mzsdk.huawei;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.provider.Settings;

import com.evletix.mzsdk.*;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.hms.support.api.entity.game.GameUserData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;

import java.util.*;

// The example: a game's session through every job (mvn -q test -Dtest=HuaWeiExample).
@RunWith(RobolectricTestRunner.class)
public class HuaWeiExample {

	/**
	 * isAuth 1 marks a signed-in player; HMSAgent.Game.login answers first with a copy having
	 * isAuth 0, then with this one.
	 */
	static final GameUserData PLAYER = new GameUserData("Player", "900086", 1, 12, "gameAuthSign", "1765000000");

	// The game's listener: prints and keeps every result, the login result decoded from Base64.
	static class Game implements SDKListener {
		/**
		 * Kept in arrival order; HuaWeiSDKTest compares the whole list.
		 */
		final List<String> events = new ArrayList<String>();

		private void got(String event) {
			System.out.println("game got: " + event);
			events.add(event);
		}

		public void onInitSuccess(InitResult result) { got("onInitSuccess"); }
		/**
		 * The result is Base64 of JSON text, decoded with the default charset; text that is not
		 * Base64 throws IllegalArgumentException.
		 */
		public void onLoginSuccess(String result) { got("onLoginSuccess " + new String(Base64.getDecoder().decode(result))); }
		public void onLoginFail(int code, String msg) { got("onLoginFail " + code + " " + msg); }
		public void onSwitchAccount(String result) { got("onSwitchAccount " + result); }
		public void onLogout() { got("onLogout"); }
		public void onPaySuccess(PayResult result) { got("onPaySuccess " + result.getProductID() + " " + result.getProductName() + " " + result.getExtension()); }
		public void onPayFail(int code, String msg) { got("onPayFail " + code + " " + msg); }
	}

	// The game's start: its Activity on a device, MZSDK.init, then HuaWeiSDK.initSDK.
	static Activity start(Game game, String payRsaPublic) {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
		// Must come before initSDK, whose onInitSuccess goes through the listener set here;
		// channel 3 becomes sdkChannel in the order params.
		MZSDK.getInstance().init(activity, 1001, "appkey1001", 3, game);
		HuaWeiSDK.getInstance().initSDK(activity, new SDKParams(Map.of("APP_ID", "10086", "PAY_ID", "890086", "PAY_RSA_PRIVATE", "private",
				"PAY_RSA_PUBLIC", payRsaPublic, "PAY_ORI", "1", "CP_NAME", "Evletix")));
		return activity;
	}

	@Test
	public void play() {
		ShadowLog.stream = System.out;
		// HMSAgent.Game.login reads this only when its posted answer runs, so it must be set
		// before the Looper idles.
		HMSAgent.Game.player = PLAYER;
		Activity activity = start(new Game(), "public");
		System.out.println("order params: " + MZSDK.getInstance().getSdkOrderParam());
		HuaWeiSDK sdk = HuaWeiSDK.getInstance();

		sdk.login(activity);
		// Runs the posted login answer; without it the game gets no login event.
		shadowOf(Looper.getMainLooper()).idle();

		sdk.SubmitExtendData(activity, new UserExtraData(3, "Knight", "25", "Server 1", "Guild"));
		System.out.println("saved role: " + HMSAgent.Game.savedPlayerInfo.role);
		// The second order's extension has no sign, so the test expects it to fail before any
		// request.
		sdk.pay(activity, new PayParams("order1", "gem60", "60 Gems", 650, "{\"sign\":\"c2lnbg==\"}"));
		// 650 cents prints as 6.50.
		System.out.println("PayReq amount: " + HMSAgent.Pay.lastReq.amount);
		sdk.pay(activity, new PayParams("order2", "gem60", "60 Gems", 650, "{}"));
		shadowOf(Looper.getMainLooper()).idle();

		MZSDK.getInstance().onPause();
		System.out.println("float window on pause: " + HMSAgent.Game.floatWindowShown);
		MZSDK.getInstance().onResume();
		System.out.println("float window on resume: " + HMSAgent.Game.floatWindowShown);
	}
}
