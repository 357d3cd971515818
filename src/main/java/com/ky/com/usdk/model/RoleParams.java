/*
 * Role and server details the game reports, held with placeholder defaults until set and turned
 * into a JSONObject by toJson. Timestamps are passed in as milliseconds and stored as seconds, so
 * the getters and the JSON carry seconds.
 */
package com.ky.com.usdk.model;

import org.json.JSONException;
import org.json.JSONObject;

public class RoleParams {

	// 玩家角色创建时间（秒）
	private long roleCreateTime;
	// 角色等级提升时间（秒）
	private long roleLevelUpTime;
	// 角色id
	private String roleid = "0";
	// 角色VIP等级
	private String roleVip = "0";
	// 角色昵称
	private String roleName = "未知";
	// 服务器id
	private String serverId = "0";
	// 游戏服名称
	private String serverName = "未知";
	// 工会名称
	private String partyName = "未知";
	// 用户的游戏货币
	private String roleBalance = "0";
	// 构建类型
	private int dataType;
	// 代币名称
	private String currencyName = "0";

	// 角色等级
	private String roleLevel = "1";

	/**
	 * Returns seconds, not the milliseconds passed to the setter.
	 */
	public long getRoleCreateTime() {
		return roleCreateTime;
	}

	/**
	 * Integer division truncates: 5500 ms is stored as 5, and 999 ms as 0.
	 */
	public void setRoleCreateTime(long roleCreateTime) {
		this.roleCreateTime = roleCreateTime / 1000;
	}

	public long getRoleLevelUpTime() {
		return roleLevelUpTime;
	}

	/**
	 * Same millisecond-to-second conversion as setRoleCreateTime.
	 */
	public void setRoleLevelUpTime(long roleLevelUpTime) {
		this.roleLevelUpTime = roleLevelUpTime / 1000;
	}

	public String getRoleid() {
		return roleid;
	}

	public void setRoleid(String roleid) {
		this.roleid = roleid;
	}

	public String getRoleVip() {
		return roleVip;
	}

	public void setRoleVip(String roleVip) {
		this.roleVip = roleVip;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getPartyName() {
		return partyName;
	}

	public void setPartyName(String partyName) {
		this.partyName = partyName;
	}

	public String getRoleLevel() {
		return roleLevel;
	}

	/**
	 * Levels, ids and balances are strings, written to JSON as given and not converted to numbers.
	 */
	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public String getRoleBalance() {
		return roleBalance;
	}

	public void setRoleBalance(String roleBalence) {
		this.roleBalance = roleBalence;
	}

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public String getCurrencyName() {
		return currencyName;
	}

	public void setCurrencyName(String currencyName) {
		this.currencyName = currencyName;
	}

	/**
	 * Key names differ from field names: roleid goes under roleId and dataType under type. roleVip
	 * is written twice, as roleVip and vipLevel.
	 */
	public JSONObject toJson() {
		JSONObject jsonObject = new JSONObject();
		// JSONException is only printed, so the object returned may be partly filled.
		try {
			jsonObject.put("roleId", roleid);
			jsonObject.put("roleVip", roleVip);
			jsonObject.put("vipLevel", roleVip);
			jsonObject.put("roleName", roleName);
			jsonObject.put("serverId", serverId);
			jsonObject.put("serverName", serverName);
			jsonObject.put("partyName", partyName);
			jsonObject.put("roleLevel", roleLevel);
			jsonObject.put("roleBalance", roleBalance);
			jsonObject.put("type", dataType);
			jsonObject.put("currencyName", currencyName);
			// Times are emitted as the stored seconds, and unset times appear as 0.
			jsonObject.put("roleCreateTime", roleCreateTime);
			jsonObject.put("currencyName", currencyName);
			jsonObject.put("roleLevelUpTime", roleLevelUpTime);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

}
