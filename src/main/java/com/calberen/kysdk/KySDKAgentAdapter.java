/*
 * Implements the agent adapter as a simulated channel in which login and payment run through
 * dialogs, and the user's button choice decides success or failure. Login stores the typed account
 * in preferences named "kysdk" under "account" and sets isLogin, which gates showFloatBall.
 * uploadRoleInfo records the role level that pay later shows. Confirming a payment posts order
 * data through PayCallbackUtil, and the result is reported by broadcast from its callback.
 * loginAgentSdk has to run before showFloatBall for the ball to appear, and uploadRoleInfo before
 * pay for the level to be filled in rather than printed as null.
 */
package com.calberen.kysdk;

import android.annotation.TargetApi;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.imuxuan.floatingview.FloatingMagnetView;
import com.imuxuan.floatingview.FloatingView;
import com.imuxuan.floatingview.MagnetViewListener;
import com.calberen.kysdk.dialog.DetailDialog;
import com.calberen.kysdk.dialog.FloatBallDialog;
import com.calberen.kysdk.dialog.LoginDialog;
import com.calberen.kysdk.dialog.PayDialog;
import com.calberen.kysdk.util.PayCallbackUtil;
import com.calberen.kysdk.util.SPUtils;
import com.ky.com.usdk.UsdkManager;
import com.ky.com.usdk.model.AgentAdapter;
import com.ky.com.usdk.model.PayParams;
import com.ky.com.usdk.model.RoleParams;
import com.ky.com.usdk.model.SendBroadcastTool;
import com.ky.com.usdk.net.NetCallBack;
import com.ky.com.usdk.net.NetResultCode;
import com.ky.com.usdk.tool.DialogUtil;
import com.ky.com.usdk.tool.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class KySDKAgentAdapter extends AgentAdapter {
	private LoginDialog dialog;
	/**
	 * Null until uploadRoleInfo runs; it is read only to build the pay summary text.
	 */
	private String roleLevel;
	/**
	 * Created lazily on the first login and reused after that.
	 */
	private SPUtils spUtils;
	/**
	 * Set only by a successful login; pay sends an empty string in its place while it is still
	 * null.
	 */
	private String username;
	/**
	 * Never reset in this class, so once a login succeeds, showFloatBall keeps adding the ball.
	 */
	private boolean isLogin = false;

	@Override
	@TargetApi(Build.VERSION_CODES.M)
	public void initAgentSdk() {
		// Nothing needs setting up for this channel, so success is broadcast at once.
		SendBroadcastTool.sendAgentInitSuccessBroadcast();		
	}

	@Override
	public void loginAgentSdk() {
		if (spUtils == null) {
			spUtils = new SPUtils(context, "kysdk");
		}

		// The end of the chain prefills the username with the stored account, or "" when none is
		// stored, before show.
		final LoginDialog dialog = new LoginDialog(getContext());
		dialog.setTitle("登录").setMessage("提示：使用后台配置的账号，测试支付").setPositive("登录成功")
				.setOnClickBottomListener(new LoginDialog.OnClickBottomListener() {

					@Override
					public void onPositiveClick() {
						// getmTvUsername trims its result and returns "" for blank input, so an
						// entry of only spaces ends in the toast branch instead.
						if (!dialog.getmTvUsername().equals("")) {
							username = dialog.getmTvUsername();
							// Persisted so that the next login dialog opens prefilled with this
							// account.
							spUtils.put("account", username);
							isLogin = true;
							try {
								// The success payload is JSON with channel_id and user_name; on a
								// JSONException nothing is broadcast, but the dialog is still
								// dismissed below.
								JSONObject obj = new JSONObject();
								obj.put("channel_id", getAgentParam("channel_id"));
								obj.put("user_name", username);
								SendBroadcastTool.sendAgentLoginSuccessBroadcast(obj.toString());
							} catch (JSONException e) {
								e.printStackTrace();
							}
							dialog.dismiss();
						} else {
							Toast.makeText(getContext(), "账号不能为空！", Toast.LENGTH_SHORT)
									.show();
						}
					}

					@Override
					public void onNegtiveClick() {
						Toast.makeText(getContext(), "登录失败", Toast.LENGTH_SHORT)
								.show();
						dialog.dismiss();

					}
				}).setNegtive("登录失败").setmTvUsername(spUtils.getString("account", ""))
				.show();
	}

	@Override
	public void uploadRoleInfo(RoleParams roleInfo) {
		// Captured before the call to super so that a later pay can show the level.
		this.roleLevel = roleInfo.getRoleLevel();
		super.uploadRoleInfo(roleInfo);
	}

	@Override
	public void logout() {
		super.logout();
	}

	@Override
	public void switchAccount() {
		super.switchAccount();
	}
	@Override
	public void pay(final PayParams game_orderInfo, final JSONObject usdk_orderInfo) {
		// Each field becomes a tab-prefixed key=value line, and the last one has no newline. With
		// price 6, for example, the price line is "\tprice=6\n". The amount is always 1.0.
		String goodsName = "\tgoodsName=" + game_orderInfo.getProductName() + "\n";
		String goodsID = "\tgoodsID=" + game_orderInfo.getProductId()+ "\n";
		String price = "\tprice=" + game_orderInfo.getPrice() + "\n";
		String amount = "\tamount=" + 1.0 + "\n";
		String gameRoleID = "\tgameRoleID=" + game_orderInfo.getRoleId()+ "\n";
		String gameRoleName = "\tgameRoleName=" + game_orderInfo.getRoleName()+ "\n";
		String gameRoleLevel = "\tgameRoleLevel=" + roleLevel+ "\n";
		String serverID = "\tserverID=" + game_orderInfo.getServerId()+ "\n";
		String serverName = "\tserverName=" + game_orderInfo.getServerName();

		final PayDialog dialog = new PayDialog(getContext());
		dialog.setTitle("支付").setPayParam(goodsName + goodsID + price + amount + gameRoleID + gameRoleName + gameRoleLevel+
							serverID + serverName)
					.setPositive("支付成功").setOnClickBottomListener(new PayDialog.OnClickBottomListener() {
						@Override
						public void onPositiveClick() {
							// The progress dialog is dismissed in both network callbacks.
							DialogUtil.showDialog(context, "正在支付中...");
							Map<String, String> modle = new HashMap<String, String>();
							modle.put("price", ""+game_orderInfo.getPrice());
							modle.put("user_name", TextUtils.isEmpty(username) ? "" : username);
							// getString throws when a key is missing, so every key after the first
							// missing one is left out of the map, which is then still sent.
							try {
								modle.put("game_id", usdk_orderInfo.getString("game_id"));
								modle.put("order_id", usdk_orderInfo.getString("order_id"));
								modle.put("callback_url", usdk_orderInfo.getString("callback_url"));
							} catch (JSONException e) {
								e.printStackTrace();
							}
							PayCallbackUtil payCallbackUtil = new PayCallbackUtil();
							payCallbackUtil.setModle(modle).dowork(context, new NetCallBack<String, NetResultCode>() {
										@Override
										public void onSuccess(String result) {
											DialogUtil.dismissDialog();
											ToastUtil.show(context, "支付成功！");
											SendBroadcastTool.sendAgentPayBroadcast(true, game_orderInfo, usdk_orderInfo, "支付成功");
										}

										@Override
										public void onInitFail(NetResultCode result) {
											DialogUtil.dismissDialog();
											DetailDialog dialog = new DetailDialog(UsdkManager.manager().activity);
											dialog.setTitle("提示").setDetail("请联系技术人员获取测试账号进行支付模拟！").show();
											ToastUtil.show(context, "请使用测试账号进行支付！");
											SendBroadcastTool.sendAgentPayBroadcast(false,game_orderInfo,usdk_orderInfo,"支付失败");
										}
									});
							// The pay dialog closes as soon as the request starts, without waiting
							// for the callback.
							dialog.dismiss();
						}

						@Override
						public void onNegtiveClick() {
							dialog.dismiss();
							SendBroadcastTool.sendAgentPayBroadcast(false,game_orderInfo,usdk_orderInfo,"支付失败");
							ToastUtil.show(context, "支付失败");
						}
					}).setNegtive("支付失败").setCheckdetails("接入要求")
					.setOnClickCheckListener(new PayDialog.OnClickCheckListener() {
						@Override
						public void onCheckClick() {
							DetailDialog dialog = new DetailDialog(context);
							dialog.setTitle("接入要求").show();
						}
					}).show();
		}

	@Override
	public void exitGame() {
		super.exitGame();
	}
	
	@Override
	public void hideFloatView() {
		FloatingView.get().remove();
	}

	@Override
	public boolean showFloatBall() {
		// The ball is added only after a login, but true is returned either way.
		if (isLogin) {
			FloatingView.get().add();
			// The listener is set again on each call, and removing the ball triggers nothing.
			FloatingView.get().listener(new MagnetViewListener() {

				@Override
				public void onRemove(FloatingMagnetView magnetView) {

				}

				@Override
				public void onClick(FloatingMagnetView magnetView) {
					final FloatBallDialog floatDialog = new FloatBallDialog(context);
					floatDialog.setOnClickBottomListener(new FloatBallDialog.OnClickBottomListener() {

						@Override
						public void onSwitchAccountClick() {
							// Both actions only broadcast; the receivers of these broadcasts do
							// the switch or the logout.
							SendBroadcastTool.sendAccountFromSdkBroadcast();
							floatDialog.dismiss();
						}

						@Override
						public void onLogoutClick() {
							SendBroadcastTool.sendLogoutFromGameBroadcast();
							floatDialog.dismiss();
						}

						@Override
						public void onBackGameClick() {
							floatDialog.dismiss();
						}
					}).show();
				}
			});
		}
		return true;
	}
}
