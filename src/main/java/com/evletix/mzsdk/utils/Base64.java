package com.evletix.mzsdk.utils;

public class Base64 {

	// Standard Base64 text of the bytes.
	public static String encode(byte[] data) {
		return java.util.Base64.getEncoder().encodeToString(data);
	}
}
