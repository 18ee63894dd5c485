/*
 * Role data the game builds once and the channel only reads; the test expects dataType 3 and 4 to
 * be saved and 1 skipped.
 */
package com.evletix.mzsdk;

// The player's role info from the game; dataType tells when it is sent.
public class UserExtraData {

	private int dataType;
	/**
	 * Level is text, as "25" in the test, and is saved as the rank.
	 */
	private String roleName, roleLevel, serverName, partyName;

	public UserExtraData(int dataType, String roleName, String roleLevel, String serverName, String partyName) {
		this.dataType = dataType;
		this.roleName = roleName;
		this.roleLevel = roleLevel;
		this.serverName = serverName;
		this.partyName = partyName;
	}

	public int getDataType() { return dataType; }
	public String getRoleName() { return roleName; }
	public String getRoleLevel() { return roleLevel; }
	public String getServerName() { return serverName; }
	public String getPartyName() { return partyName; }
}
