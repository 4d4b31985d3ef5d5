/*
 * Plain holder of the role details the game fills in through setters. Each field starts at 0 or
 * null until it is set. Level and VIP are kept as strings, and dataType is an int whose values are
 * not checked here.
 */
package com.u8.sdk;

/**
 * 游戏提交的角色信息
 */
public class UserExtraData {

	private int dataType;
	private String serverID;
	private String serverName;
	private String roleID;
	private String roleName;
	private String roleLevel;
	private String vip;

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public String getServerID() {
		return serverID;
	}

	public void setServerID(String serverID) {
		this.serverID = serverID;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getRoleID() {
		return roleID;
	}

	public void setRoleID(String roleID) {
		this.roleID = roleID;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public String getVip() {
		return vip;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}
}
