// HMS Agent stand-in (not rebuilt): a handler.
package com.huawei.android.hms.agent.common.handler;

public interface CheckUpdateHandler {
	void onResult(int rst);
}
