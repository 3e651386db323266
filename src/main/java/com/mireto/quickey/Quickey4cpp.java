/*
 * Connects native game code to the AnyChannel SDK through JNI, in both directions. Native code
 * calls the static entry points here, which replace null strings with empty ones and forward to
 * AnyChannel.getInstance(). SDK results come back through the single listener in mCallback, which
 * turns each state into a call on one of the native callbacks declared at the end. Each callback
 * is routed to the GLSurfaceView's thread if surfaceView is set, else through threadEnqueue if
 * that is set, else it runs on the calling thread. onInitializeResult stores its outcome in
 * initResult, and init() reports that stored outcome, at once if init() already ran. Until init()
 * sets initet, the other listener methods log and return without calling native code.
 */
package com.mireto.quickey;

import android.opengl.GLSurfaceView;
import android.util.Log;

import com.mireto.quickey.callback.AnyChannelAdapterListener;
import com.mireto.quickey.platform.bean.KPayInfo;
import com.mireto.quickey.platform.bean.KRoleInfo;
import com.mireto.quickey.utils.KLog;

public class Quickey4cpp {
	/**
	 * When non-null, callbacks are queued onto this view's GL thread with queueEvent; it takes
	 * precedence over threadEnqueue.
	 */
	public static GLSurfaceView surfaceView = null;
	/**
	 * Used only while surfaceView is null; if both are null, callbacks run directly on whatever
	 * thread invoked the listener.
	 */
	public static GLThreadEnqueue threadEnqueue = null;
	/**
	 * Set to true by init() and never reset here; every listener method except onInitializeResult
	 * returns early while it is false, so results arriving earlier are dropped rather than
	 * buffered.
	 */
	private static volatile boolean initet = false;
	/**
	 * Written by onInitializeResult, often from a queued runnable, and read by init(); null until
	 * the SDK has answered, and any state other than INIT_SUCCESS leaves it false.
	 */
	private static volatile Boolean initResult = null;
	/**
	 * Shared listener returned by getQuickeyAdapterCallback; each override logs, checks initet,
	 * then dispatches to the matching native callback.
	 */
	private static AnyChannelAdapterListener mCallback = new AnyChannelAdapterListener() {
		@Override
		public void onAntiAddictionResult(
				AnyChannelAdapterListener.ANTI_STATE e_state, String errMsg) {
			Log.e("tag", "onAntiAddictionResult----e_state" + e_state);
			Log.e("tag", "onAntiAddictionResult----errMsg" + errMsg);
			// Drops the result when init() has not run yet.
			if (initet == false) {
				return;
			}
			if (e_state == AnyChannelAdapterListener.ANTI_STATE.NOMESSAGE) {
				// 暂不处理
			}
		}

		@Override
		public void onExitResult(final AnyChannelAdapterListener.EXIT_STATE e_state,
				String errMsg) {
			Log.e("tag", "onExitResult----e_state" + e_state);
			Log.e("tag", "onExitResult----errMsg" + errMsg);
			if (initet == false) {
				return;
			}

			// Same three-way routing used throughout: GL surface first, then the custom enqueuer,
			// then inline on the caller's thread; e_state is final so the runnables can capture
			// it.
			if (surfaceView != null) {
				surfaceView.queueEvent(new Runnable() {
					public void run() {
						{
							// Only EXIT calls onRealExit; every other EXIT_STATE value leads to
							// onEnterBBS.
							if (e_state == AnyChannelAdapterListener.EXIT_STATE.EXIT) {
								onRealExit();
							} else {
								onEnterBBS();
							}
						}
					}
				});
			} else if (threadEnqueue != null) {
				threadEnqueue.enqueue(new Runnable() {
					public void run() {
						{
							if (e_state == AnyChannelAdapterListener.EXIT_STATE.EXIT) {
								onRealExit();
							} else {
								onEnterBBS();
							}
						}
					}
				});

			} else {
				if (e_state == AnyChannelAdapterListener.EXIT_STATE.EXIT) {
					onRealExit();
				} else {
					onEnterBBS();
				}
			}

		}

		@Override
		public void onInitializeResult(
				final AnyChannelAdapterListener.INITIALIZE_STATE e_state, String errMsg) {
			Log.e("tag", "onInitializeResult----e_state" + e_state);
			Log.e("tag", "onInitializeResult----errMsg" + errMsg);
			// No initet check here, so the outcome is recorded even before init() runs, and init()
			// can read it later; once init() has run, the stored outcome is reported through it.
			if (surfaceView != null) {
				Log.e("tag", "surfaceView != null");
				surfaceView.queueEvent(new Runnable() {
					public void run() {
						if (e_state == AnyChannelAdapterListener.INITIALIZE_STATE.INIT_SUCCESS) {
							KLog.d(KLog.Tag.KPLATFORM, "onInitializeResult: INIT_SUCCESS" + e_state);
							initResult = true;
						} else {
							initResult = false;
							KLog.d(KLog.Tag.KPLATFORM, "onInitializeResult: INIT_FAILED" + e_state);
						}
						if (initet) {
							init();
						}
					}
				});
			} else if(threadEnqueue != null){
				Log.e("tag", "threadEnqueue != null");
				threadEnqueue.enqueue(new Runnable() {
					@Override
					public void run() {
						if (e_state == AnyChannelAdapterListener.INITIALIZE_STATE.INIT_SUCCESS) {
							KLog.d(KLog.Tag.KPLATFORM, "onInitializeResult: INIT_SUCCESS" + e_state);
							initResult = true;
						} else {
							initResult = false;
							KLog.d(KLog.Tag.KPLATFORM, "onInitializeResult: INIT_FAILED" + e_state);
						}
						if (initet) {
							init();
						}
					}
				});

			} else {
				// Inline branch: initResult is set before this method returns, whereas the queued
				// branches set it only when the runnable runs, so an init() call made in between
				// finds no outcome and leaves the report to the runnable.
				if (e_state == AnyChannelAdapterListener.INITIALIZE_STATE.INIT_SUCCESS) {
					KLog.d(KLog.Tag.KPLATFORM, "onInitializeResult: INIT_SUCCESS" + e_state);
					initResult = true;
				} else {
					initResult = false;
					KLog.d(KLog.Tag.KPLATFORM, "onInitializeResult: INIT_FAILED" + e_state);
				}
				if (initet) {
					init();
				}
			}
		}

		@Override
		public void onPayResult(final AnyChannelAdapterListener.PAY_STATE e_state,
				final String errMsg) {
			Log.e("tag", "onPayResult----e_state" + e_state);
			Log.e("tag", "onPayResult----errMsg" + errMsg);
			if (initet == false) {
				return;
			}
			// Routed like the other callbacks. The order IDs and custom data are read from
			// AnyChannel when the branch runs, not when the SDK fired the callback.
			if (surfaceView != null) {
				surfaceView.queueEvent(new Runnable() {
					public void run() {
						// PAY_STATE resolves unqualified because the anonymous class implements
						// AnyChannelAdapterListener and inherits its member types. PAY_SUCCESS and
						// PAY_SUBMIT pass order ID, platform order ID and custom data;
						// PAY_FAILED_ERROR and PAY_UNLOGIN pass errMsg; any other state makes no
						// native call.
						if (e_state == PAY_STATE.PAY_SUCCESS) {
							onPaySuccess(getOrderID(), getPlatformOrderID(), getCustomData());
						} else if (e_state == PAY_STATE.PAY_FAILED_ERROR) {
							onPayFailed(errMsg);
						} else if (e_state == PAY_STATE.PAY_SUBMIT) {
							onPayUnknown(getOrderID(), getPlatformOrderID(),
									getCustomData());
						} else if(e_state == PAY_STATE.PAY_UNLOGIN) {
							onPayUnLogin(errMsg);
						}
					}
				});
			} else if (threadEnqueue != null) {
				threadEnqueue.enqueue(new Runnable() {
					public void run() {
						if (e_state == PAY_STATE.PAY_SUCCESS) {
							onPaySuccess(getOrderID(), getPlatformOrderID(), getCustomData());
						} else if (e_state == PAY_STATE.PAY_FAILED_ERROR) {
							onPayFailed(errMsg);
						} else if (e_state == PAY_STATE.PAY_SUBMIT) {
							onPayUnknown(getOrderID(), getPlatformOrderID(),
									getCustomData());
						} else if(e_state == PAY_STATE.PAY_UNLOGIN) {
							onPayUnLogin(errMsg);
						}

					}
				});

			} else {
				if (e_state == PAY_STATE.PAY_SUCCESS) {
					onPaySuccess(getOrderID(), getPlatformOrderID(), getCustomData());
				} else if (e_state == PAY_STATE.PAY_FAILED_ERROR) {
					onPayFailed(errMsg);
				} else if (e_state == PAY_STATE.PAY_SUBMIT) {
					onPayUnknown(getOrderID(), getPlatformOrderID(),
							getCustomData());
				} else if(e_state == PAY_STATE.PAY_UNLOGIN) {
					onPayUnLogin(errMsg);
				}
			}

		}

		@Override
		public void onRealNameSignInResult(
				AnyChannelAdapterListener.REAL_NAME_SIGNIN_STATE e_state, String errMsg) {
			Log.e("tag", "onRealNameSignInResult----e_state" + e_state);
			Log.e("tag", "onRealNameSignInResult----errMsg" + errMsg);
			if (initet == false) {
				return;
			}
			if (e_state == AnyChannelAdapterListener.REAL_NAME_SIGNIN_STATE.REAL_NAME_SIGNIN_OVER) {
				// 暂不处理
			}
		}

		@Override
		public void onUserState(final AnyChannelAdapterListener.USER_STATE e_state,
				final String errMsg) {
			Log.e("tag", "onUserState----e_state" + e_state);
			Log.e("tag", "onUserState----errMsg" + errMsg);
			if (initet == false) {
				return;
			}
			// Posts to AnyChannel's handler with a 500 ms delay before routing, so the uid,
			// session and profile getters are read half a second after the SDK reported the state.
			// initet is checked only when the callback arrives, not when the delayed runnable
			// runs.
			AnyChannel.getInstance().mHandler.postDelayed(new Runnable() {
				public void run() {
					if (surfaceView != null) {
						surfaceView.queueEvent(new Runnable() {
							public void run() {
								{
									// LOGIN_SUCC and SWITCH_ACCOUNT_SUCC pass six user fields in
									// the order uid, session, user name, nick name, email, avatar.
									// LOGIN_ERROR passes errMsg, and the three logout states pass
									// nothing.
									if (e_state == USER_STATE.LOGIN_SUCC) {
										onLoginSuccess(getUid(), getSessionID(), getUserName(), getNickName(), getEmail(), getUserAvatar());
										Log.e("tag", getUid());
									} else if (e_state == USER_STATE.LOGIN_ERROR) {
										onLoginFailed(errMsg);
									} else if (e_state == USER_STATE.LOGOUT_SUCC) {
										onLogoutSuccess();
									} else if (e_state == USER_STATE.LOGOUT_FAILED) {
										onLogoutFailed();
									} else if (e_state == USER_STATE.USER_INITIATIVE_LOGOUT_SUCC) {
										onUserLogout();
									} else if (e_state == USER_STATE.SWITCH_ACCOUNT_SUCC) {
										onSwitchUsered(getUid(), getSessionID(), getUserName(), getNickName(), getEmail(), getUserAvatar());
									}
								}
							}
						});

					} else if (threadEnqueue != null) {
						threadEnqueue.enqueue(new Runnable() {
							public void run() {
								{
									if (e_state == USER_STATE.LOGIN_SUCC) {
										onLoginSuccess(getUid(), getSessionID(), getUserName(), getNickName(), getEmail(), getUserAvatar());
										Log.e("tag", getUid());
									} else if (e_state == USER_STATE.LOGIN_ERROR) {
										onLoginFailed(errMsg);
									} else if (e_state == USER_STATE.LOGOUT_SUCC) {
										onLogoutSuccess();
									} else if (e_state == USER_STATE.LOGOUT_FAILED) {
										onLogoutFailed();
									} else if (e_state == USER_STATE.USER_INITIATIVE_LOGOUT_SUCC) {
										onUserLogout();
									} else if (e_state == USER_STATE.SWITCH_ACCOUNT_SUCC) {
										onSwitchUsered(getUid(), getSessionID(), getUserName(), getNickName(), getEmail(), getUserAvatar());
									}

								}
							}
						});

					} else {
						if (e_state == USER_STATE.LOGIN_SUCC) {
							onLoginSuccess(getUid(), getSessionID(), getUserName(), getNickName(), getEmail(), getUserAvatar());
							Log.e("tag", getUid());
						} else if (e_state == USER_STATE.LOGIN_ERROR) {
							onLoginFailed(errMsg);
						} else if (e_state == USER_STATE.LOGOUT_SUCC) {
							onLogoutSuccess();
						} else if (e_state == USER_STATE.LOGOUT_FAILED) {
							onLogoutFailed();
						} else if (e_state == USER_STATE.USER_INITIATIVE_LOGOUT_SUCC) {
							onUserLogout();
						} else if (e_state == USER_STATE.SWITCH_ACCOUNT_SUCC) {
							onSwitchUsered(getUid(), getSessionID(), getUserName(), getNickName(), getEmail(), getUserAvatar());
						}
					}
				}
			}, 500L);

		}
	};
	/**
	 * Lets a host without a GLSurfaceView supply its own queue; the implementation decides which
	 * thread each Runnable runs on.
	 */
	public interface GLThreadEnqueue{
		public void enqueue(Runnable r);
	}
    /**
     * Declared for native code to implement; it is not called anywhere in this class.
     */
    public static native void initJNI();

	/**
	 * Boolean capabilities are returned as ints, 1 for true and 0 for false, so native callers
	 * receive a plain integer.
	 */
	public static int hasExitPage() 
	{
		return AnyChannel.getInstance().hasExitPage() ? 1 : 0;
	}

	public static int hasUserCenter() 
	{
		return AnyChannel.getInstance().hasUserCenter() ? 1 : 0;
	}
	public static int hasBBS() 
	{
		return AnyChannel.getInstance().hasBBS() ? 1 : 0;
	}
	public static int hasFeedBack() 
	{
		return AnyChannel.getInstance().hasFeedBack() ? 1 : 0;
	}
	/**
	 * The getters below delegate to AnyChannel with no caching; the callbacks above also use them
	 * to build native callback arguments.
	 */
	public static String getCustomData()
	{
		return AnyChannel.getInstance().getCustomData();
	}

	public static String getUserAvatar()
	{
		return AnyChannel.getInstance().getUserAvatar();
	}

	public static String getOrderID()
	{
		return AnyChannel.getInstance().getOrderID();
	}

	public static String getChannel() {
		return AnyChannel.getInstance().getChannel();
	}

	public static String getPlatformOrderID()
	{
		return AnyChannel.getInstance().getPlatformOrderID();
	}

	public static String getUid()
	{
		return AnyChannel.getInstance().getUid();
	}

	public static String getEmail()
	{
		return AnyChannel.getInstance().getEmail();
	}

	public static String getNickName()
	{
		return AnyChannel.getInstance().getNickName();
	}

	public static String getUserName()
	{
		return AnyChannel.getInstance().getUserName();
	}

	public static String getSessionID()
	{
		return AnyChannel.getInstance().getSessionID();
	}

	/**
	 * Marks the bridge ready and reports the stored initialization outcome. If onInitializeResult
	 * has not stored one yet, nothing is reported here; it calls init() again when it stores it.
	 */
	public static void init() {
		initet = true;
		if (initResult == null) {
			return;
		}
		if(initResult == true)
		{
			if (surfaceView != null) {
				surfaceView.queueEvent(new Runnable() {
					public void run() {
						initSuccess();
					}
				});

			} else if(threadEnqueue!= null){
				threadEnqueue.enqueue(new Runnable() {
					public void run() {
						initSuccess();
					}
				});
			} else {

				// Unlike the listener's inline fallback, init() starts a new Thread when neither
				// surfaceView nor threadEnqueue is set, so the native callback runs off the
				// caller's thread.
				new Thread() {
					public void run() {
						initSuccess();
					};
				}.start();
			}
		}
		else
		{
			if (surfaceView != null) {
				surfaceView.queueEvent(new Runnable() {
					public void run() {
						// The failure message is always empty here; the SDK's error text from
						// onInitializeResult is not kept.
						initFailed("");
					}
				});
			} else if(threadEnqueue!= null){
				threadEnqueue.enqueue(new Runnable() {
					public void run() {
						initFailed("");
					}
				});
			} else {
				new Thread() {
					public void run() {
						initFailed("");
						super.run();
					};
				}.start();
			}
		}
	}

	public static void login() {
		Log.i("my4cpp", "call from unity login");
		AnyChannel.getInstance().login();
	}

	/**
	 * Each string argument that is null becomes "" and is then rebuilt with new String before
	 * being packed into KPayInfo; price, multiple and roleRank pass through unchanged. In the
	 * debug log, price follows customField4Server with no separator, so "abc" and 6.0 print as
	 * "customField4Server=abc6.0".
	 */
	public static void pay(String serverID, String gameUserID,
						   String productID, String productName, double price,
						   int multiple, String customField4Server, String extraData, int roleRank) {
		KLog.d(KLog.Tag.QUICKEY, "4cpp pay price: serverID="+ serverID + "gameUserID=" + gameUserID +
				"productName=" + productName + "customField4Server=" +
				customField4Server + price);
		if (serverID == null) {
			serverID = "";
		}
		// new String(serverID) yields a distinct String object holding the same characters; the
		// same step is repeated for each string argument below.
		serverID = new String(serverID);
		if (gameUserID == null) {
			gameUserID = "";
		}
		gameUserID = new String(gameUserID);
		if (productID == null) {
			productID = "";
		}
		productID = new String(productID);
		if (extraData == null) {
			extraData = "";
		}
		extraData = new String(extraData);
		if (productName == null) {
			productName = "";
		}
		productName = new String(productName);
		if (customField4Server == null) {
			customField4Server = "";
		}
		customField4Server = new String(customField4Server);
		// The constructor takes its arguments in this order: server, game user, product ID,
		// product name, price, multiple, server custom field, extra data, role rank.
		KPayInfo info = new KPayInfo(serverID, gameUserID, productID,
				productName, price, multiple, customField4Server, extraData, roleRank);
		AnyChannel.getInstance().pay(info);
		KLog.d(KLog.Tag.QUICKEY, "4cpp pay end");
	}

	/**
	 * Normalizes the five strings like pay(), then fills a fresh KRoleInfo through setters and
	 * hands it to AnyChannel.createRole; role_rank is passed as given.
	 */
	public static void createRole(String server_ID, String serverName,
			String roleName, String gameUser_ID, String role_ID, int role_rank) {

		if (server_ID == null) {
			server_ID = "";
		}
		server_ID = new String(server_ID);
		if (serverName == null) {
			serverName = "";
		}
		serverName = new String(serverName);
		if (gameUser_ID == null) {
			gameUser_ID = "";
		}
		gameUser_ID = new String(gameUser_ID);
		if (role_ID == null) {
			role_ID = "";
		}
		role_ID = new String(role_ID);
		if (roleName == null) {
			roleName = "";
		}
		roleName = new String(roleName);
		KRoleInfo gameInfo = new KRoleInfo();
		gameInfo.setServer_ID(server_ID);
		gameInfo.setServer_name(serverName);
		gameInfo.setGameUser_ID(gameUser_ID);
		gameInfo.setRole_ID(role_ID);
		gameInfo.setRole_name(roleName);
		gameInfo.setRole_rank(role_rank);
		// Logs only the server ID and name before forwarding the role.
		Log.e("mylog", "server_ID:" + server_ID + ",serverName:" + serverName);
		AnyChannel.getInstance().createRole(gameInfo);

	}

	/**
	 * Builds the same KRoleInfo as createRole but forwards it to AnyChannel.enterGame, with no log
	 * line.
	 */
	public static void enterGame(String server_ID, String serverName,
			String roleName, String gameUser_ID, String role_ID, int role_rank) {
		if (server_ID == null) {
			server_ID = "";
		}
		server_ID = new String(server_ID);
		if (serverName == null) {
			serverName = "";
		}
		serverName = new String(serverName);
		if (gameUser_ID == null) {
			gameUser_ID = "";
		}
		gameUser_ID = new String(gameUser_ID);
		if (role_ID == null) {
			role_ID = "";
		}
		role_ID = new String(role_ID);
		if (roleName == null) {
			roleName = "";
		}
		roleName = new String(roleName);
		KRoleInfo gameInfo = new KRoleInfo();
		gameInfo.setServer_ID(server_ID);
		gameInfo.setServer_name(serverName);
		gameInfo.setGameUser_ID(gameUser_ID);
		gameInfo.setRole_ID(role_ID);
		gameInfo.setRole_name(roleName);
		gameInfo.setRole_rank(role_rank);

		AnyChannel.getInstance().enterGame(gameInfo);

	}

	/**
	 * Same normalization and KRoleInfo setup, forwarded to roleUpgrade; the role ID is logged
	 * after the call returns.
	 */
	public static void roleUpgrade(String server_ID, String serverName,
			String roleName, String gameUser_ID, String role_ID, int role_rank) {

		if (server_ID == null) {
			server_ID = "";
		}
		server_ID = new String(server_ID);
		if (serverName == null) {
			serverName = "";
		}
		serverName = new String(serverName);
		if (gameUser_ID == null) {
			gameUser_ID = "";
		}
		gameUser_ID = new String(gameUser_ID);
		if (role_ID == null) {
			role_ID = "";
		}
		role_ID = new String(role_ID);
		if (roleName == null) {
			roleName = "";
		}
		roleName = new String(roleName);
		KRoleInfo gameInfo = new KRoleInfo();
		gameInfo.setServer_ID(server_ID);
		gameInfo.setServer_name(serverName);
		gameInfo.setGameUser_ID(gameUser_ID);
		gameInfo.setRole_ID(role_ID);
		gameInfo.setRole_name(roleName);
		gameInfo.setRole_rank(role_rank);

		AnyChannel.getInstance().roleUpgrade(gameInfo);
		Log.i("my4cpp", "roleUpgrade" + role_ID);
	}

	/**
	 * Forwards straight to the SDK; this class adds no state change or thread switch on the way
	 * out.
	 */
	public static void logout() {
		Log.i("my4cpp", "call from unity logout");
		AnyChannel.getInstance().logout();
	}

	/**
	 * This and the following entry points forward to AnyChannel with no arguments, checks or
	 * thread switching.
	 */
	public static void realNameSignIn() {
		AnyChannel.getInstance().realNameSignIn();
	}

	public static void userFeedBack() {
		AnyChannel.getInstance().userFeedBack();
	}

	public static void antiAddiction() {
		AnyChannel.getInstance().antiAddiction();
	}

	public static void showBalance() {
		AnyChannel.getInstance().showBalance();
	}

	public static void userCenter() {
		AnyChannel.getInstance().userCenter();
	}

	public static void enterBBS() {
		AnyChannel.getInstance().enterBBS();
	}

	public static void exitPage() {
		AnyChannel.getInstance().exitPage();
	}

	/**
	 * Returns the same static instance on every call, so all SDK results pass through one set of
	 * initet and routing rules.
	 */
	public static AnyChannelAdapterListener getQuickeyAdapterCallback() {
		return mCallback;
	}

	/**
	 * Implemented in native code and invoked only from the runnables and branches above, on
	 * whichever thread the routing chose.
	 */
	private native static void initSuccess();

	private native static void onUserLogout();

	private native static void initFailed(String msg);

	private native static void onLoginSuccess(String uid, String sessionId , String userName, String nickName, String email, String userAvatar);

	private native static void onLoginFailed(String msg);

	private native static void onLogoutSuccess();

	private native static void onLogoutFailed();

	private native static void onSwitchUsered(String uid, String sessionId , String userName, String nickName, String email, String userAvatar);

	/**
	 * quickPayOrder receives getPlatformOrderID() and attach receives getCustomData() at the call
	 * sites above; onPayUnknown takes the same three values.
	 */
	private native static void onPaySuccess(String orderId,
			String quickPayOrder, String attach);

	private native static void onPayUnknown(String orderId,
			String quickPayOrder, String attach);

	private native static void onPayFailed(String msg);

	private native static void onPayUnLogin(String msg);

	private native static void onRealNameSignInResult(int code, String msg);

	private native static void onAntiAddictionResult(int code, String msg);

	private native static void onRealExit();

	private native static void onEnterBBS() ;
}
