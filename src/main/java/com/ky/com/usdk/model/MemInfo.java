/*
 * Plain holder of a member's account and channel identifiers and tokens, exposed through getters
 * and setters with no checks.
 */
package com.ky.com.usdk.model;

public class MemInfo {
	/**
	 * Static slot shared across the process; this class never assigns it, so it is null until
	 * other code sets it.
	 */
	public static MemInfo info;
	private String agent;
	private String mem_id;
	private String channel_id;
	private String player_id;
	private String player_token;
	private String accessToken;
	public String getChannel_id() {
		return channel_id;
	}
	public void setChannel_id(String channel_id) {
		this.channel_id = channel_id;
	}
	public String getPlayer_id() {
		return player_id;
	}
	public void setPlayer_id(String player_id) {
		this.player_id = player_id;
	}
	public String getPlayer_token() {
		return player_token;
	}
	public void setPlayer_token(String player_token) {
		this.player_token = player_token;
	}
	public String getAgent() {
		return agent;
	}
	public void setAgent(String agent) {
		this.agent = agent;
	}
	public String getMem_id() {
		return mem_id;
	}
	public void setMem_id(String mem_id) {
		this.mem_id = mem_id;
	}
	public String getAccessToken() {
		return accessToken;
	}
	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

}
