/*
 * Reads channel settings from a key-to-value map.
 */
package com.evletix.mzsdk;

import java.util.Map;

// The channel's settings, by key.
public class SDKParams {

	private Map<String, String> configs;

	public SDKParams(Map<String, String> configs) { this.configs = configs; }

	public String getString(String key) { return configs.get(key); }

	/**
	 * A missing or non-numeric value throws NumberFormatException.
	 */
	public int getInt(String key) { return Integer.parseInt(configs.get(key)); }
}
