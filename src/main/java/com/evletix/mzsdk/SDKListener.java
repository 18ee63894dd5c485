package com.evletix.mzsdk;

// The game's side: receives every result of the channel SDK.
public interface SDKListener {
	void onInitSuccess(InitResult result);
	void onLoginSuccess(String result);
	void onLoginFail(int code, String msg);
	void onSwitchAccount(String result);
	void onLogout();
	void onPaySuccess(PayResult result);
	void onPayFail(int code, String msg);
}
