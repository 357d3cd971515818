/*
 * Abstract facade for the operations a game calls, with six callback slots that the broadcast
 * handlers read back through the getters. manager(Activity) creates one UsdkManager on first use
 * and returns that same object on every later call. Callbacks are plain fields, so each one must
 * be set before its event arrives, or the handler calling it gets null.
 */
package com.ky.com.usdk;

import android.app.Activity;

import com.ky.com.usdk.model.MemInfo;
import com.ky.com.usdk.model.PayParams;
import com.ky.com.usdk.model.RoleParams;

public abstract class USDK {

	
	private InitCallback initCallback;
	private LoginCallback loginCallback;
	private LogoutCallback logoutCallback;
	private PayCallback payCallback;
	private ExitGameCallback exitGameCallback;
	private SwitchAccountCallback switchAccountCallback;
	
	public void setLogoutCallback(LogoutCallback logoutCallback) {
		this.logoutCallback = logoutCallback;
	}
	
	public LogoutCallback getLogoutCallback() {
		return logoutCallback;
	}
	
	public abstract void initSDK();
	public abstract void login();
	public abstract void logout();
	public abstract void switchAccount();
	public abstract void pay(PayParams params);
	public abstract void exitGame();
	public abstract void uploadRoleInfo(RoleParams params);
	
	public void setInitCallback(InitCallback callback){
		this.initCallback = callback;
	}
	
	public void setLoginCallback(LoginCallback callback){
		this.loginCallback = callback;
	}
	
	public void setPayCallback(PayCallback payCallback) {
		this.payCallback = payCallback;
	}
	
	public void setExitGameCallback(ExitGameCallback callback){
		this.exitGameCallback = callback;
	}
	
	public void setSwitchAccountCallback(SwitchAccountCallback switchAccountCallback) {
		this.switchAccountCallback = switchAccountCallback;
	}
	
	private static USDK usdk;
	
	/**
	 * Synchronized so concurrent first calls create a single instance. The Activity passed on
	 * later calls is ignored.
	 */
	public static synchronized USDK manager(Activity activity){
		if(usdk==null){
			usdk = new UsdkManager(activity);
		}
		return usdk;
	}
	
	public abstract void showFloatView();
	public abstract void hideFloatView();
	public abstract void reLogin();
	
	public InitCallback getInitCallback() {
		return initCallback;
	}
	public LoginCallback getLoginCallback() {
		return loginCallback;
	}
	public PayCallback getPayCallback() {
		return payCallback;
	}
	
	public ExitGameCallback getExitGameCallback() {
		return exitGameCallback;
	}
	
	public SwitchAccountCallback getSwitchAccountCallback() {
		return switchAccountCallback;
	}
	
	public static interface InitCallback{
		public void callback();
	}
	
	public static interface LoginCallback{
		public void callbck(MemInfo info);
	}
	
	/**
	 * Receives the MemInfo that was current before logout, after MemInfo.info has already been
	 * cleared.
	 */
	public static interface LogoutCallback{
		public void callbck(MemInfo info);
	}
	
	/**
	 * The order id comes from PayParams.getCpOrderId() of the order being checked.
	 */
	public static interface PayCallback{
		public void callback(boolean success, String cpOrderId);
	}
	
	public static interface ExitGameCallback{
		public void callback();
	}
	
	public static interface SwitchAccountCallback{
		public void callback(MemInfo info);
	}
}
