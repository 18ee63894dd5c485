// Stand-in for Huawei's HMS Agent (sign-in and billing, not rebuilt): answers from the player signed
// in on the device, and pays only where a test sets a paid answer.
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.huawei.android.hms.agent.common.handler.*;
import com.huawei.android.hms.agent.game.handler.*;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.hms.support.api.entity.game.*;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.pay.PayResultInfo;

public class HMSAgent {

	public static void connect(Activity activity, ConnectHandler handler) { handler.onConnect(0); }
	public static void checkUpdate(Activity activity, CheckUpdateHandler handler) { handler.onResult(0); }

	public static class Game {
		public static boolean floatWindowShown;
		// The player signed in on the device (isAuth 1), or null.
		public static GameUserData player;
		public static GamePlayerInfo savedPlayerInfo;
		private static LoginHandler loginHandler;

		public static void showFloatWindow(Activity activity) { floatWindowShown = true; }
		public static void hideFloatWindow(Activity activity) { floatWindowShown = false; }

		// Answers later on the main Looper: twice (isAuth 0, then the player) where one is signed in, else an error.
		public static void login(final LoginHandler handler, int forceLogin) {
			loginHandler = handler;
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					GameUserData p = player;
					if (p == null)
						handler.onResult(-1, null);
					else {
						handler.onResult(0, new GameUserData(p.getDisplayName(), p.getPlayerId(), 0, p.getPlayerLevel(), p.getGameAuthSign(), p.getTs()));
						handler.onResult(0, p);
					}
				}
			});
		}

		// The player switched accounts on the device.
		public static void changeAccount() { loginHandler.onChange(); }

		public static void savePlayerInfo(GamePlayerInfo info, SaveInfoHandler handler) {
			savedPlayerInfo = info;
			handler.onResult(0);
		}
	}

	public static class Pay {
		// Unpaid unless a test sets a paid answer: 30000 is cancelled.
		public static int retCode = 30000;
		public static PayResultInfo result;
		public static PayReq lastReq;

		public static void pay(PayReq req, PayHandler handler) {
			lastReq = req;
			handler.onResult(retCode, result);
		}
	}
}
