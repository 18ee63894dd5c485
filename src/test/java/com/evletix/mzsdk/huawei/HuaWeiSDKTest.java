/*
 * Checks HuaWeiSDK through the events the Game listener records, the toasts shown and HMSAgent's
 * static fields. MZSDK, HuaWeiSDK and HMSAgent keep state across tests, so setUp resets the
 * HMSAgent fields and reruns start; the RSA pair is made once and reused. Tests drive the main
 * Looper by hand to deliver posted answers.
 */
package com.evletix.mzsdk.huawei;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.evletix.mzsdk.*;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.pay.PaySignUtil;
import com.huawei.hms.support.api.entity.game.GamePlayerInfo;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.pay.PayResultInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

import java.security.*;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class HuaWeiSDKTest {

	private static final String SIGNED = "{\"sign\":\"c2lnbg==\"}";
	private static KeyPair keys;
	private HuaWeiExample.Game game = new HuaWeiExample.Game();
	private HuaWeiSDK sdk = HuaWeiSDK.getInstance();
	private ShadowLooper looper = shadowOf(Looper.getMainLooper());
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		if (keys == null)
			keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
		HMSAgent.Game.player = null;
		HMSAgent.Game.savedPlayerInfo = null;
		HMSAgent.Pay.retCode = 30000;
		HMSAgent.Pay.result = null;
		HMSAgent.Pay.lastReq = null;
		// The public key goes in as Base64 X.509 text, the form PaySignUtil.checkSign decodes.
		activity = HuaWeiExample.start(game, Base64.getEncoder().encodeToString(keys.getPublic().getEncoded()));
	}

	private void events(String... expected) {
		// Compares the whole list in order, so an extra or missing event fails.
		assertEquals(Arrays.asList(expected), game.events);
	}

	private void pay(String extension) {
		sdk.pay(activity, new PayParams("order1", "gem60", "60 Gems", 650, extension));
	}

	private void zmscreorien() {
		Bundle metaData = new Bundle();
		metaData.putString("ZMSCREORIEN", "1");
		// Edits the installed package's meta-data in place, so MZSDK.getMetaData sees ZMSCREORIEN
		// on later reads.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData = metaData;
	}

	@Test
	public void initReportsSuccessAndFillsOrderParams() {
		events("onInitSuccess");
		assertEquals("{country=CN, sdkChannel=3, signType=rsa256, currency=CNY, urlVer=2}", MZSDK.getInstance().getSdkOrderParam().toString());
	}

	@Test
	public void floatWindowHidesOnPauseAndShowsOnResume() {
		// Works through the callback initSDK set on MZSDK, as MZSDK's default adapter does
		// nothing.
		MZSDK.getInstance().onResume();
		assertTrue(HMSAgent.Game.floatWindowShown);
		MZSDK.getInstance().onPause();
		assertFalse(HMSAgent.Game.floatWindowShown);
	}

	@Test
	public void loginReportsOnlyTheAuthorizedAnswer() {
		HMSAgent.Game.player = HuaWeiExample.PLAYER;
		sdk.login(activity);
		looper.idle();
		// Two answers arrive, isAuth 0 then 1, yet only one onLoginSuccess is expected.
		events("onInitSuccess", "onLoginSuccess {\"app\":{\"appid\":1001,\"appkey\":\"appkey1001\",\"sdkid\":3,\"zmuid\":\"a1b2c3d4\"},"
				+ "\"sdk\":{\"displayName\":\"Player\",\"playerSSign\":\"gameAuthSign\",\"isAuth\":1,\"playerId\":\"900086\",\"playerLevel\":12,\"ts\":\"1765000000\"}}");
	}

	@Test
	public void loginFailureIsReportedOrRetriedWithZmscreorien() {
		// No player is set, so the posted answer is code -1.
		sdk.login(activity);
		looper.idle();
		events("onInitSuccess", "onLoginFail -1 登录失败");

		game.events.clear();
		zmscreorien();
		sdk.login(activity);
		// One task at a time: idle would also run each retry, which fails again with no player and
		// posts another.
		looper.runOneTask();
		looper.runOneTask();
		assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
		events();
		assertFalse(looper.isIdle()); // logs in again
	}

	@Test
	public void accountChangeLogsOutOrSwitchesWithZmscreorien() {
		sdk.login(activity);
		// Needs login first, which registers the handler changeAccount calls; the login answer
		// itself never runs here.
		HMSAgent.Game.changeAccount();
		zmscreorien();
		HMSAgent.Game.changeAccount();
		events("onInitSuccess", "onLogout", "onSwitchAccount succ");
	}

	@Test
	public void roleInfoIsSavedForDataTypes3And4Only() {
		// dataType 1 saves nothing; 3 and 4 map roleLevel, roleName, serverName and partyName to
		// rank, role, area and sociaty.
		sdk.SubmitExtendData(activity, new UserExtraData(1, "Knight", "25", "Server 1", "Guild"));
		assertNull(HMSAgent.Game.savedPlayerInfo);
		sdk.SubmitExtendData(activity, new UserExtraData(3, "Knight", "25", "Server 1", "Guild"));
		assertEquals("25", HMSAgent.Game.savedPlayerInfo.rank);
		sdk.SubmitExtendData(activity, new UserExtraData(4, "Hero", "26", "Server 2", "Clan"));
		GamePlayerInfo info = HMSAgent.Game.savedPlayerInfo;
		assertEquals("26 Hero Server 2 Clan", info.rank + " " + info.role + " " + info.area + " " + info.sociaty);
	}

	@Test
	public void payBuildsTheRequestAndReportsAVerifiedResult() throws Exception {
		PayResultInfo result = new PayResultInfo();
		result.orderID = "hw1";
		result.requestId = "order1";
		Signature signer = Signature.getInstance("SHA256withRSA");
		signer.initSign(keys.getPrivate());
		// With amount and time unset, the content is
		// amount=null&orderID=hw1&requestId=order1&returnCode=0&time=null, signed so checkSign
		// with the key from setUp passes.
		signer.update(PaySignUtil.getSignContent(result).getBytes("UTF-8"));
		result.sign = Base64.getEncoder().encodeToString(signer.sign());
		HMSAgent.Pay.retCode = 0;
		HMSAgent.Pay.result = result;
		pay(SIGNED);
		PayReq req = HMSAgent.Pay.lastReq;
		// merchantId and applicationID come from PAY_ID and APP_ID, requestId and extReserved from
		// the orderID, merchantName from CP_NAME, and sign from the extension.
		assertEquals("6.50 890086 10086 order1 order1 Evletix c2lnbg==", req.amount + " " + req.merchantId + " " + req.applicationID + " "
				+ req.requestId + " " + req.extReserved + " " + req.merchantName + " " + req.sign);
		events("onInitSuccess", "onPaySuccess gem60 60 Gems " + SIGNED);
	}

	@Test
	public void payFailsWithoutSignAndOnUnverifiedOrUnpaidAnswers() {
		// An extension without a sign, or not JSON at all, fails before HMSAgent.Pay is reached.
		pay("{}");
		pay("not json");
		assertNull(HMSAgent.Pay.lastReq);
		looper.idle();
		assertEquals("支付失败[signErr]", ShadowToast.getTextOfLatestToast());
		HMSAgent.Pay.retCode = 0;
		// Return code 0 with a sign that does not verify is reported like 30002, with the
		// submitted-order message; 30000 gets the plain failure.
		HMSAgent.Pay.result = new PayResultInfo();
		HMSAgent.Pay.result.sign = "c2lnbg==";
		pay(SIGNED);
		HMSAgent.Pay.retCode = 30002;
		pay(SIGNED);
		HMSAgent.Pay.retCode = 30000;
		pay(SIGNED);
		looper.idle();
		events("onInitSuccess", "onPayFail -1 支付失败", "onPayFail -1 支付失败", "onPayFail -1 订单已提交", "onPayFail -1 订单已提交", "onPayFail -1 支付失败");
		assertEquals(4, ShadowToast.shownToastCount());
		assertEquals("订单已提交,稍后查看账户是否成功！", ShadowToast.getTextOfLatestToast());
	}
}
