// Working replacement of HMS Agent's pay sign check: verifies a pay result with SHA256withRSA.
package com.huawei.android.hms.agent.pay;

import com.huawei.hms.support.api.pay.PayResultInfo;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

public class PaySignUtil {

	// The result's fields but sign, as key=value sorted by key and joined by '&'.
	public static String getSignContent(PayResultInfo info) {
		return "amount=" + info.amount + "&orderID=" + info.orderID + "&requestId=" + info.requestId
				+ "&returnCode=" + info.returnCode + "&time=" + info.time;
	}

	// True only where the Base64 sign verifies with the Base64 X.509 public key.
	public static boolean checkSign(PayResultInfo info, String publicKey) {
		try {
			Signature signature = Signature.getInstance("SHA256withRSA");
			signature.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(publicKey))));
			signature.update(getSignContent(info).getBytes("UTF-8"));
			return signature.verify(Base64.getDecoder().decode(info.sign));
		} catch (Exception e) {
			return false;
		}
	}
}
