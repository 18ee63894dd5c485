// HMS stand-in (not rebuilt): an entity.
package com.huawei.hms.support.api.entity.game;

public class GamePlayerInfo {
	public String rank, role, area, sociaty;
}
