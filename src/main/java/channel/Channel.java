/*
 * Connects the game's AbsPlatform interface to the SFOnlineHelper SDK: login, logout, payment,
 * role reporting, exit and lifecycle calls are forwarded to it. The stored activity and the
 * listeners are set up in init, so init must run before any other call. Login results arrive later
 * through the listener registered in init and are passed to the callback stored by the last login
 * call. The listener also tracks which user id is logged in, so it can spot an account switch.
 */
package channel;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.mireto.quickey.callback.KExitCallback;
import com.mireto.quickey.callback.KLoginCallback;
import com.mireto.quickey.callback.KLogoutCallback;
import com.mireto.quickey.callback.KPayCallback;
import com.mireto.quickey.callback.KPlatformInitCallback;
import com.mireto.quickey.platform.AbsPlatform;
import com.mireto.quickey.platform.bean.KOrderInfo;
import com.mireto.quickey.platform.bean.KPayInfo;
import com.mireto.quickey.platform.bean.KRoleInfo;
import com.mireto.quickey.platform.bean.KUserInfo;
import com.mireto.quickey.utils.KLog;
import com.snowfish.cn.ganga.helper.SFOnlineExitListener;
import com.snowfish.cn.ganga.helper.SFOnlineHelper;
import com.snowfish.cn.ganga.helper.SFOnlineInitListener;
import com.snowfish.cn.ganga.helper.SFOnlineLoginListener;
import com.snowfish.cn.ganga.helper.SFOnlinePayResultListener;
import com.snowfish.cn.ganga.helper.SFOnlineUser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class Channel extends AbsPlatform {

	/**
	 * Stays null until login stores one; the login listener registered in init reports to
	 * whichever callback was stored last.
	 */
	private KLoginCallback mKLoginCallback;

	private KLogoutCallback mKLogoutCallback;
	/**
	 * Becomes true when a login success is reported and false when logout starts or the SDK reports
	 * a logout; isLogin returns it unchanged.
	 */
	private boolean mIsLogin;
	/**
	 * Assigned in init and used by every SDK call, lifecycle forward and the exit dialog,
	 * including calls that pass their own activity.
	 */
	private Activity mActivity = null;
	//false说明已检测到账户切换，等待重新登录
	private boolean mIsUserId = true;
	//当前登录账户的userId
	private String mFirstUserId = "";

	@Override
	public String PakgeName() {
		return null;
	}

	@Override
	public String ProductVersion() {
		return null;
	}

	@Override
	public String Pcustom() {
		return null;
	}

	@Override
	public void init(final Activity activity,
			final KPlatformInitCallback callback) {
		Log.e("klog", "start init");
		// The activity is stored before the SDK is created because the listener registration below
		// and all later calls read it.
		this.mActivity = activity;
		SFOnlineHelper.onCreate(this.mActivity, new SFOnlineInitListener() {

			@Override
			public void onResponse(String status, String msg) {
				// Status is compared without regard to case; any status other than success or fail
				// gets no callback at all.
				if (status.equalsIgnoreCase("success")) {

					callback.initSuccess();

				} else if (status.equalsIgnoreCase("fail")) {

					callback.initFailed("初始化失败" + msg);
				}

			}

		});

		// Registered once during init, this listener handles every later login, login failure and
		// SDK-side logout.
		SFOnlineHelper.setLoginListener(activity,
				new SFOnlineLoginListener() {

					@Override
					public void onLoginFailed(String reason, Object arg1) {
						KLog.e(KLog.Tag.QUICKEY, "登陆失败 reason:" + reason);

						if (mKLoginCallback != null) {
							mKLoginCallback.onFailed("登陆失败" + reason);
						}
					}

					@Override
					public void onLoginSuccess(SFOnlineUser user, Object arg1) {
						try {
							// Channel id, user id and token are URL-encoded before use, so
							// mFirstUserId holds and is compared in encoded form.
							String channelId = URLEncoder.encode(
									user.getChannelId(), "UTF-8");
							String userId = URLEncoder.encode(
									user.getChannelUserId(), "UTF-8");
							String token = URLEncoder.encode(user.getToken(),
									"UTF-8");
							
							KLog.e(KLog.Tag.QUICKEY, "mFirstUserId:" + mFirstUserId + "mUserId" + userId + "mIsUserId=" +mIsUserId);
							
							 // When mIsUserId is true, a repeat login by the stored user does
							 // nothing. The first login, and the first after a logout (empty stored id),
							 // is reported as success.
							 // A different id only triggers a logout. While mIsUserId is false,
							 // the next login is accepted for any id and the flag is reset.
							 if (mIsUserId) {
								if (!mFirstUserId.equals(userId)) {
									if (mFirstUserId.equals("")) {
										mFirstUserId = userId;
										mIsLogin = true;
										mKLoginCallback.onSuccess(new KUserInfo(userId,
												channelId, "", token, "", ""), null,
												true);
									} else {
										//登录了另一个账户，先通知游戏登出
										KLog.e(KLog.Tag.QUICKEY,"切换账户");
										// No success is reported for the new account here; the
										// game is told to log out, and the account is only
										// reported on the next login callback.
										callback.onUserLogout();
										mIsUserId = false;
									}
								}
							} else {									
								// Whatever id arrives is adopted here, even if it matches the
								// previous one.
								mFirstUserId = userId;
								mIsLogin = true;
								mKLoginCallback.onSuccess(new KUserInfo(userId,
										channelId, "", token, "", ""), null, true);
								mIsUserId = true;
							} 

						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onLogout(Object arg0) {
						// A logout that logout() asked for is answered through its callback; any
						// other SDK-side logout goes straight to the game. Both clear mIsLogin and
						// the stored user id, so the next login is reported whatever its account.
						mIsLogin = false;
						mFirstUserId = "";
						if (mKLogoutCallback != null) {
							mKLogoutCallback.onSuccess();
							mKLogoutCallback = null;
							return;
						}
						callback.onUserLogout();

					}
				});

	}

	@Override
	public void login(KLoginCallback callback) {
		mKLoginCallback = callback;

		KLog.e(KLog.Tag.QUICKEY, "start Login");
		SFOnlineHelper.login(mActivity, "Login");
	}

	@Override
	public void logout(KLogoutCallback callback) {
		// The flag is cleared before the SDK confirms the logout.
		mIsLogin = false;
		mKLogoutCallback = callback;
		SFOnlineHelper.logout(mActivity, "LoginOut");
	}

	@Override
	public void pay(String innerOrderID, String serverID, KPayInfo payInfo,
			final KPayCallback callback) {

		// Amount is converted to whole cents and the cast drops any fraction: price 6.0 with count
		// 2 gives 1200.
		int price = (int) ((payInfo.getProduct_price()*payInfo.getProduct_count())*100.0);
		String strName;
		// For any product id other than "1" or "2", the doubled cent amount is put in front of the
		// name as text. With price 600 and name "Gold", the result is "1200Gold".
		if (!("1".equals(payInfo.getProduct_ID()))
				&& !("2".equals(payInfo.getProduct_ID()))) {
			strName = price*2 + payInfo.getProduct_name();
		} else {
			strName = payInfo.getProduct_name();
		}
		// The whole purchase is sent as a single item because the count is already folded into
		// price.
		int product_count = 1;

		KLog.e(KLog.Tag.QUICKEY, "price:" + price + ",strName:" + strName
				+ ",product_count:" + product_count
				+ ",OrderId:" + innerOrderID);

		SFOnlineHelper
				.pay(mActivity,
						price,
						strName,
						product_count,
						innerOrderID,
						"http://pay.game-server.example/channel/quickey/pay/xdwdmxwandroid1/paycallback.php", 
						new SFOnlinePayResultListener() {

						
							@Override
							public void onSuccess(String data) {
								// The success order gets a random UUID in its second field, so
								// repeated success callbacks never share that value.
								KOrderInfo info = new KOrderInfo(innerOrderID, UUID.randomUUID().toString(), payInfo.getCustom_define(), "1");
								callback.onSuccess(info);
							}
							
							@Override
							public void onOderNo(String data) {
								// Both the order-number and failure callbacks report failure with
								// an empty message.
								callback.onFailed("");
								
							}
							
							@Override
							public void onFailed(String data) {
								callback.onFailed("");
								
							}
							
							
						});

	}

	@Override
	public void realNameSignIn() {

	}

	@Override
	public void userFeedBack() {

	}

	@Override
	public void userCenter() {

	}

	@Override
	public void enterBBS() {

	}

	@Override
	public void showPausePage() {

	}

	@Override
	public void submitExtendData(KRoleInfo info) {

	}

	@Override
	public void onNewIntent(Intent intent) {
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {

	}

	@Override
	public void onStart(Activity activity) {
	}

	@Override
	public void onResume(Activity activity) {
		// These lifecycle forwards pass the activity stored in init, not the activity argument.
		SFOnlineHelper.onResume(this.mActivity);
	}

	@Override
	public void onSaveInstanceState(Activity activity, Bundle arg1) {
	}

	@Override
	public void onPause(Activity activity) {
		SFOnlineHelper.onPause(this.mActivity);
	}

	@Override
	public void onStop(Activity activity) {
		SFOnlineHelper.onStop(this.mActivity);
	}

	@Override
	public void onRestart(Activity activity) {
		SFOnlineHelper.onRestart(this.mActivity);
	}

	@Override
	public void onDestory(Activity activity) {
		SFOnlineHelper.onDestroy(this.mActivity);
	}

	@Override
	public void setParam(JSONObject params, boolean isPortrait, boolean isLandscape) {

	}

	/**
	 * Reflects only this class's own flag, not a query to the SDK.
	 */
	@Override
	public boolean isLogin() {
		return mIsLogin;
	}

	@Override
	public boolean hasUserCenter() {
		return false;
	}

	@Override
	public boolean hasFeedBack() {
		return false;
	}

	@Override
	public boolean hasExitPage() {
		return true;
	}

	@Override
	public boolean hasBBS() {
		return false;
	}

	@Override
	public String getPlatformVersion() {
		return "2.7";
	}

	@Override
	public String getPlatformID() {

		return "xdwdmxwandroid1";
	}

	@Override
	public int getInitLocation() {
		return INIT_LOCATION_ACTIVITY;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	}

	@Override
	public void showBalance() {

	}

	@Override
	public void antiAddiction() {

	}

	@Override
	public void roleUpgrade(KRoleInfo info) {
		try {
			// The same JSON shape is built in roleUpgrade, createRole and enterGame; only the
			// setData tag differs.
			JSONObject jo = new JSONObject();
			jo.put("roleId", info.getRole_ID());
			jo.put("roleName", info.getRole_name());
			jo.put("roleLevel", info.getRole_rank());
			jo.put("zoneId", info.getServer_ID());
			jo.put("zoneName", info.getServer_name());
			// Balance, vip, guild name and both times are fixed values, not taken from the role
			// info.
			jo.put("balance", "0");
			jo.put("vip", "1");
			jo.put("partyName", "无帮派");
			jo.put("roleCTime", "0");
			jo.put("roleLevelMTime", "0");
			SFOnlineHelper.setData(mActivity, "levelup", jo.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void createRole(KRoleInfo info) {
		try {
			JSONObject jo = new JSONObject();
			jo.put("roleId", info.getRole_ID());
			jo.put("roleName", info.getRole_name());
			jo.put("roleLevel", info.getRole_rank());
			jo.put("zoneId", info.getServer_ID());
			jo.put("zoneName", info.getServer_name());
			jo.put("balance", "0");
			jo.put("vip", "1");
			jo.put("partyName", "无帮派");
			jo.put("roleCTime", "0");
			jo.put("roleLevelMTime", "0");

			SFOnlineHelper.setData(mActivity, "createrole", jo.toString());
			KLog.e(KLog.Tag.QUICKEY, info.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void enterGame(KRoleInfo info) {
		String role_id = info.getRole_ID();
		String roleName = info.getRole_name();
		int role_power = info.getRole_rank();
		String server_id = info.getServer_ID();
		String server_name = info.getServer_name();
		// Role rank is sent as text here, while the JSON below stores it as a number.
		SFOnlineHelper.setRoleData(mActivity, role_id, roleName, role_power + "",
				server_id, server_name);
		
		
		try {
			JSONObject jo = new JSONObject();
			jo.put("roleId", info.getRole_ID());
			jo.put("roleName", info.getRole_name());
			jo.put("roleLevel", info.getRole_rank());
			jo.put("zoneId", info.getServer_ID());
			jo.put("zoneName", info.getServer_name());
			jo.put("balance", "0");
			jo.put("vip", "1");
			jo.put("partyName", "无帮派");
			jo.put("roleCTime", "0");
			jo.put("roleLevelMTime", "0");

			SFOnlineHelper.setData(mActivity, "enterServer", jo.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void exitPage(final KExitCallback callback) {
		// If the SDK has its own exit page, onSDKExit is called; otherwise onNoExiterProvide shows
		// a local dialog.
		SFOnlineHelper.exit(mActivity, new SFOnlineExitListener() {
			@Override
			public void onNoExiterProvide() {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						mActivity);
				builder.setTitle("退出游戏");
				builder.setMessage("是否退出游戏？");
				builder.setCancelable(true);
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// The game callback runs before the activity is finished so it can
								// react before shutdown.
								callback.exit();
								mActivity.finish();
							}
						});
				// Cancel only closes the dialog; tapping outside also closes it because the dialog
				// is cancelable.
				builder.setNeutralButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
							}
						});
				AlertDialog dialog = builder.create();
				dialog.show();
			}
			@Override
			public void onSDKExit(boolean exit) {
				// On an SDK-confirmed exit the activity finishes without calling the game's exit
				// callback.
				if (exit) {
					mActivity.finish();
				}
			}
			
		});

	}

	@Override
	public void init(Application application, KPlatformInitCallback callback) {
	}

}
