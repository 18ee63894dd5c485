/*
 * Adapts the Huawei HMS agent to the MZSDK facade: it connects to HMS, logs in, saves role info
 * and runs payments, reporting each outcome back through MZSDK callbacks. Initialization with
 * SDKParams must come first, because it fills the static app, merchant and key fields that
 * createPayReq and the pay callback read later. Login and pay hand their results to MZSDK only
 * from inside asynchronous HMS handlers. Messages for the user go through toast, which posts to
 * the main thread and uses the Activity stored at init.
 */
package com.evletix.mzsdk.huawei;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.CheckUpdateHandler;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.game.handler.LoginHandler;
import com.huawei.android.hms.agent.game.handler.SaveInfoHandler;
import com.huawei.android.hms.agent.pay.PaySignUtil;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.hms.support.api.entity.game.GamePlayerInfo;
import com.huawei.hms.support.api.entity.game.GameUserData;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.pay.PayResultInfo;
import com.evletix.mzsdk.ActivityCallbackAdapter;
import com.evletix.mzsdk.InitResult;
import com.evletix.mzsdk.MZSDK;
import com.evletix.mzsdk.PayParams;
import com.evletix.mzsdk.PayResult;
import com.evletix.mzsdk.SDKParams;
import com.evletix.mzsdk.UserExtraData;
import com.evletix.mzsdk.utils.Base64;

import org.json.JSONException;
import org.json.JSONObject;

public class HuaWeiSDK {

	private static final String TAG = "HuaWeiSDK";
	private static HuaWeiSDK instance = null;
	private Activity mActivity;

	public static String appid,payid,payrsaprivate,cpname;
	private String payrsapublic;
	private int payuiori;

	private PayParams payParams;
	private HuaWeiSDK() {}

	/**
	 * Lazy singleton with no synchronization, so the first call is expected to come from a single
	 * thread.
	 */
	public static HuaWeiSDK getInstance() {
		if (instance == null) {
			instance = new HuaWeiSDK();
		}
		return instance;
	}	
	/**
	 * Copies the channel configuration into fields: appid, payid and cpname later become
	 * applicationID, merchantId and merchantName in each PayReq, and payrsapublic is the key used
	 * to verify payment results.
	 */
	private void parseSDKParams(SDKParams params){
		appid = params.getString("APP_ID");
		payid = params.getString("PAY_ID");
		payrsaprivate = params.getString("PAY_RSA_PRIVATE");
		payrsapublic = params.getString("PAY_RSA_PUBLIC");
		payuiori = params.getInt("PAY_ORI");
		cpname = params.getString("CP_NAME");
		
		Log.i(TAG, "parseSDKParams: appId="+appid+",payid="+payid+",payrsapublic="+payrsapublic+",payuiori="+payuiori+",cpname="+cpname);
	}
	private SDKState state = SDKState.StateDefault;
	enum SDKState{
		StateDefault,
		StateIniting,
		StateInited,
		StateLogin,
		StateLogined,
	}
	
	/**
	 * Order matters here: the parameters are parsed before HMS init, and the fixed order values
	 * written to MZSDK's order parameter map match the constants that createPayReq puts into
	 * PayReq.
	 */
	public void initSDK(final Activity context, final SDKParams params) {
		mActivity = context;
		parseSDKParams(params);
		
		initSDK(context);
		try{
			MZSDK.getInstance().getSdkOrderParam().put("signType", "rsa256");
			MZSDK.getInstance().getSdkOrderParam().put("country", "CN");
			MZSDK.getInstance().getSdkOrderParam().put("currency", "CNY");
			MZSDK.getInstance().getSdkOrderParam().put("urlVer", "2");
			MZSDK.getInstance().getSdkOrderParam().put("sdkChannel", "3");
			
			Log.d(TAG, MZSDK.getInstance().getSdkOrderParam().toString());
		}catch(Exception e){}
	}
	/**
	 * MZSDK is told that init succeeded straight after connect and checkUpdate are started, not
	 * from their handlers, so the result codes of those two calls are only logged.
	 */
	private void sdkInit(Activity context){
		Log.i(TAG, "init start...");  
		
		// 初始化接口,HmsAgent初始化
		HMSAgent.connect(context, new ConnectHandler() {
			@Override
			public void onConnect(int rst) {
				Log.i(TAG, "HMS connect end:"+ rst);
			}
		});
		
		HMSAgent.checkUpdate(context, new CheckUpdateHandler() {
			@Override
			public void onResult(int rst) {
				Log.i(TAG, "check app update rst:" + rst);
			}
		});
		MZSDK.getInstance().onInitSuccess(new InitResult(false)); 
	}
	/*
	 * 初始化接口实现
	 * 参数context为当前Activity
	 */
	public void initSDK(final Activity context) {
		sdkInit(context);
		MZSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter(){
			@Override
			public void onPause() {
				HMSAgent.Game.hideFloatWindow(context);
			}
			@Override
			public void onResume() {
				HMSAgent.Game.showFloatWindow(context);
			}					
		});
	}

	/*
	 * 游戏登录接口实现
	 * 参数context为当前Activity
	 */
	public void login(final Activity context) {
		Log.i(TAG, "login start....");
		
		HMSAgent.Game.login(new LoginHandler(){
			@Override
			public void onResult(int retCode, GameUserData userData) {
				Log.i(TAG, "loginret  code=" + retCode+" ;userData="+userData);
				if(retCode == 0 && userData.getIsAuth() == 0)
				{
					//第一次跳转回来
					Log.i(TAG, "登陆第一次回调...");
				}else if (retCode == 0 && userData.getIsAuth() == 1)
				{
					//登录成功
					Log.i(TAG, "game login: onResult: retCode=" + retCode +  "  user=" + userData.getDisplayName()+"|"+userData.getPlayerId()+"|"+userData.getIsAuth()+"|"+userData.getPlayerLevel()+"|"+userData.getGameAuthSign());
					Log.i(TAG, "登陆第二次回调...");
					MZSDK.getInstance().onLoginSuccess(encodeLoginResult(userData));
				}else
				{			
					// When the ZMSCREORIEN metadata key is present, a failed login shows a toast
					// and starts login again instead of reporting a failure, so this case repeats
					// until HMS returns success.
					if(MZSDK.getInstance().getMetaData().containsKey("ZMSCREORIEN")){
						Log.i(TAG, "登录失败。。。");
						toast("登录失败");
						login(context);
					}else{
						//登录失败
						MZSDK.getInstance().onLoginFail(-1, "登录失败");
					}
						
				}
			}

			@Override
			public void onChange() {
				//切换账号
				Log.e(TAG, "game login: login changed!");				
				// The same metadata key decides how an account change is reported: as a
				// switch-account event, or as a plain logout.
				if(MZSDK.getInstance().getMetaData().containsKey("ZMSCREORIEN"))
					MZSDK.getInstance().onSwitchAccount("succ");
				else
					MZSDK.getInstance().onLogout();
			}
		}, 1);
	}
	
	private void toast(final String msg){
		MZSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(mActivity, msg, Toast.LENGTH_LONG).show();
			}
		});
	}
	/**
	 * Builds JSON of the form
	 * {"app":{appid,appkey,sdkid,zmuid},"sdk":{displayName,playerSSign,isAuth,playerId,playerLevel,ts}}
	 * and returns it Base64-encoded, using the platform's default charset for the bytes.
	 */
	private String encodeLoginResult(GameUserData userData) {
		int sdkid = MZSDK.getInstance().getSDKChannel();
		int gameid= MZSDK.getInstance().getAppID();
		String appkey = MZSDK.getInstance().getAppKey();
		String zmuid = MZSDK.getInstance().getPhoneUtils().makeZmUid();

		String result = "";
		try {
			JSONObject params = new JSONObject();
			JSONObject app_param = new JSONObject();
			app_param.put("appid", gameid);
			app_param.put("appkey", appkey);
			app_param.put("sdkid", sdkid);
			app_param.put("zmuid", zmuid);
			params.put("app", app_param);

			JSONObject sdk_param = new JSONObject();
			Log.e(TAG, "设置sdkparam");
			sdk_param.put("displayName", userData.getDisplayName());
			sdk_param.put("playerSSign", userData.getGameAuthSign());
			sdk_param.put("isAuth", userData.getIsAuth());
			sdk_param.put("playerId", userData.getPlayerId());
			sdk_param.put("playerLevel", userData.getPlayerLevel());
			sdk_param.put("ts",userData.getTs());
			params.put("sdk", sdk_param);

			result = params.toString();
			Log.i(TAG, "encodret=" + result);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return Base64.encode(result.getBytes());
	}
	/*
	 * 游戏角色信息接口实现
	 * 参数context为当前Activity
	 * 上传角色信息给平台
	 */
	public void SubmitExtendData(Activity context, final UserExtraData data) {
		Log.i(TAG, data.toString());
		// Role info is sent to HMS only for data types 3 and 4. Every other type is just logged,
		// and the save result is only written to the log.
		if(data.getDataType() == 3 || data.getDataType() == 4)
		{
			GamePlayerInfo pi = new GamePlayerInfo();
			pi.rank = data.getRoleLevel();
			pi.role = data.getRoleName();
			pi.area = data.getServerName();
			pi.sociaty = data.getPartyName();
			HMSAgent.Game.savePlayerInfo(pi, new SaveInfoHandler(){
				@Override
				public void onResult(int retCode) {
					Log.i(TAG, "saveroleinfo retcode="+retCode);
				}
			});
		}
	}
	/*
	 * 游戏支付接口实现
	 * 参数context为当前Activity，data为封装好的支付参数
	 * 支付成功后，在支付的回调中调用平台支付成功接口
	 * 支付失败后，在支付的回调中调用平台支付失败接口
	 */
	public void pay(final Activity context, final PayParams data) {	
		payParams = data;
		Log.i(TAG, "pay start...");
		PayReq payReq = createPayReq(data);
		if(payReq == null)
			MZSDK.getInstance().onPayFail(-1, "支付失败");
		else{
			HMSAgent.Pay.pay(payReq, new PayHandler() {
				@Override
				public void onResult(int retCode, PayResultInfo payInfo) {
					Log.i(TAG, "payend retcode="+retCode + " payinfo=" + payInfo);
					// A successful return code is not enough. The result must also pass the RSA
					// check against payrsapublic before success is reported with the order's
					// extension, product ID and product name.
					if (retCode == 0 && payInfo != null) {
						boolean checkRst = PaySignUtil.checkSign(payInfo, payrsapublic);
						Log.i(TAG, "game pay: onResult: pay success and checksign=" + checkRst);

						if(checkRst){
							PayResult pr = new PayResult();
							pr.setExtension(data.getExtension());
							pr.setProductID(data.getProductId());
							pr.setProductName(data.getProductName());
							MZSDK.getInstance().onPaySuccess(pr);
						}else{
							// A failed signature check, like the codes below, is reported as a
							// failure with an "order submitted" message, and a toast tells the
							// user to check the account later rather than saying the payment
							// failed.
							MZSDK.getInstance().onPayFail(-1, "订单已提交");
							toast("订单已提交,稍后查看账户是否成功！");
						}
					} else if (retCode == -1005
							|| retCode == 30002 
							|| retCode == 30005) {

						MZSDK.getInstance().onPayFail(-1, "订单已提交");
						toast("订单已提交,稍后查看账户是否成功！");				
					} else {
						MZSDK.getInstance().onPayFail(-1, "支付失败");
					}
				}
			});	
		}
	}
	private PayReq createPayReq(PayParams data){
		PayReq payReq = new PayReq();
		payReq.productName = data.getProductName();
		Log.i(TAG, "productName="+payReq.productName);
		
		payReq.productDesc = data.getProductName();
		Log.i(TAG, "productDesc="+payReq.productDesc);
		
		payReq.merchantId = payid;
		Log.i(TAG, "merchantId="+payReq.merchantId);
		
		payReq.applicationID = appid;
		Log.i(TAG, "applicationID="+payReq.applicationID);
		
		// The price is divided by 100 and shown with two decimals, for example 600 becomes "6.00"
		// and 1999 becomes "19.99".
		payReq.amount = String.format("%.2f", data.getPrice()/100.0f);
		Log.i(TAG, "amount="+payReq.amount);
		
		// The order ID is used both as requestId and, below, as extReserved, so the HMS result can
		// be matched back to the order.
		payReq.requestId = data.getOrderID();
		Log.i(TAG, "requestId="+payReq.requestId);
		
		payReq.country = "CN";
		Log.i(TAG, "country="+payReq.country);
		
		payReq.currency = "CNY";
		Log.i(TAG, "currency="+payReq.currency);
		
		payReq.sdkChannel = 3;
		Log.i(TAG, "sdkChannel="+payReq.sdkChannel);
		
		payReq.urlVer = "2";
		Log.i(TAG, "urlVer="+payReq.urlVer);
		
		payReq.merchantName = cpname;
		Log.i(TAG, "merchantName="+payReq.merchantName);
		// 商品所属地
		payReq.serviceCatalog = "X6";
		Log.i(TAG, "serviceCatalog="+payReq.serviceCatalog);
		// 透传参数extReserved，设为订单号
		payReq.extReserved = data.getOrderID();
		Log.i(TAG, "extReserved="+payReq.extReserved);

		// 签名由服务端生成，放在extension的sign字段中
		String huaweisign=null;
		if(!TextUtils.isEmpty(data.getExtension())){
			try {
				JSONObject reserved = new JSONObject(data.getExtension());
				if(reserved.has("sign")){
					huaweisign = reserved.getString("sign");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Log.e(TAG, "signerr="+e.getMessage());
			}
		}
		// In that case a toast is shown and null is returned, which pay turns into a failure
		// callback.
		if(TextUtils.isEmpty(huaweisign)){
			Log.e(TAG, "订单信息签名有误...");
			toast("支付失败[signErr]");
			payReq = null;
		}else{
			payReq.sign = huaweisign;
			Log.i(TAG, "sign="+payReq.sign);
		}
		return payReq;
	}
}
