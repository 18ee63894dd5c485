// HMS stand-in (not rebuilt): an entity.
package com.huawei.hms.support.api.pay;

public class PayResultInfo {
	public int returnCode;
	public String orderID, amount, requestId, time, sign;
}
