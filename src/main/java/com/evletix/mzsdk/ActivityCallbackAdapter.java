package com.evletix.mzsdk;

// Lifecycle calls of the game's Activity; empty unless overridden.
public class ActivityCallbackAdapter {
	public void onPause() {}
	public void onResume() {}
}
