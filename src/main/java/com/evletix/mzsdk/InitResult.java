/*
 * Tells the game at init whether the channel supports switching accounts; fixed once built.
 */
package com.evletix.mzsdk;

public class InitResult {

	private boolean supportSwitchAccount;

	public InitResult(boolean supportSwitchAccount) { this.supportSwitchAccount = supportSwitchAccount; }

	public boolean isSupportSwitchAccount() { return supportSwitchAccount; }
}
