// HMS Agent stand-in (not rebuilt): a handler.
package com.huawei.android.hms.agent.game.handler;

public interface SaveInfoHandler {
	void onResult(int retCode);
}
