/*
 * Routes a game's account, payment, lifecycle and statistics calls to one channel platform object
 * and reports each outcome to an AnyChannelAdapterListener. setNeadParams picks the platform and
 * reads keys and server URLs. An initPlatform overload then starts the platform and records
 * mInited and mInitResult, which login and later init calls consult. Login and account switches
 * send the platform's user to a server verification post. Payments may fetch a server order ID
 * before the platform pays, and then post an order callback. Statistics reports are encrypted and
 * posted with retries, and failed ones are queued in local tables so enterGame can resend them.
 */
package com.mireto.quickey;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import com.mireto.quickey.callback.AnyChannelAdapterListener;
import com.mireto.quickey.callback.AnyChannelAdapterListener.ANTI_STATE;
import com.mireto.quickey.callback.AnyChannelAdapterListener.EXIT_STATE;
import com.mireto.quickey.callback.AnyChannelAdapterListener.INITIALIZE_STATE;
import com.mireto.quickey.callback.AnyChannelAdapterListener.PAY_STATE;
import com.mireto.quickey.callback.AnyChannelAdapterListener.REAL_NAME_SIGNIN_STATE;
import com.mireto.quickey.callback.AnyChannelAdapterListener.USER_STATE;
import com.mireto.quickey.callback.AnyChannelInitListener;
import com.mireto.quickey.callback.KExitCallback;
import com.mireto.quickey.callback.KLoginCallback;
import com.mireto.quickey.callback.KLogoutCallback;
import com.mireto.quickey.callback.KPayCallback;
import com.mireto.quickey.callback.KPlatformInitCallback;
import com.mireto.quickey.callback.KServerReaultCallback;
import com.mireto.quickey.db.DBOpenHelper;
import com.mireto.quickey.db.KCountStatuService;
import com.mireto.quickey.db.KCountStatusDAO;
import com.mireto.quickey.db.KNetworkDAO;
import com.mireto.quickey.db.PersonDao;
import com.mireto.quickey.exception.HttpException;
import com.mireto.quickey.http.KHttpClient;
import com.mireto.quickey.platform.AbsPlatform;
import com.mireto.quickey.platform.bean.KOrderInfo;
import com.mireto.quickey.platform.bean.KPayInfo;
import com.mireto.quickey.platform.bean.KRechargeInfo;
import com.mireto.quickey.platform.bean.KRoleInfo;
import com.mireto.quickey.platform.bean.KTGuserInfo;
import com.mireto.quickey.platform.bean.KUserInfo;
import com.mireto.quickey.platform.bean.KappInfo;
import com.mireto.quickey.security.Security;
import com.mireto.quickey.utils.AnyChannelParamUtil;
import com.mireto.quickey.utils.KLog;
import com.mireto.quickey.utils.KLog.Tag;
import com.mireto.quickey.utils.KStatistics;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One shared instance holds the chosen platform, its keys and URLs, the current user and order,
 * and the flags that gate statistics, so every caller works on the same state. Most UI work is
 * posted through mActivity, which the lifecycle hooks keep pointing at the latest activity.
 */
public class AnyChannel extends AbsAnyChannel {

    public static final int ACTION_CREATEROLE = 0;
    public static final int ACTION_ROLEUPGRADE = 1;
    public static final int ACTION_SETSERVERID = 2;
    static Activity INactivity;
    /**
     * Success value of the code field in server replies. Any other code is treated as a failure,
     * and the reply's msg is read for the report.
     */
    private static final int OK = 1;
    /**
     * Created eagerly when the class loads, so the private constructor and its native setup run
     * exactly once.
     */
    private static AnyChannel mAnyChannel = new AnyChannel();
    /**
     * Set from the token field of a verified login or switch reply. It stays unchanged when
     * verification is skipped or fails.
     */
    public static String access_token;
    /**
     * Key string passed to checkKey by every initPlatform overload, and by login and pay when no
     * key check has happened yet.
     */
    public static String tempKey = "app_1_1_0";
    /**
     * Version string placed into every KappInfo built for statistics.
     */
    public static String quickeyever ="1.1.0";
    /**
     * Listener used instead of the caller's callback when isSetInit is false in the two-argument
     * initPlatform, paired with the static INactivity.
     */
    public static AnyChannelAdapterListener adapterListener;
    /**
     * Chooses which branch of initPlatform(Activity, AnyChannelAdapterListener) runs. True uses
     * the passed callback and activity; false uses adapterListener and INactivity.
     */
    public static boolean isSetInit = true;
    String count_dataObject;
    /**
     * Plain JSON text of the latest statistics payload, kept so a failed send can be queued
     * through KStatistics.addNetwork. Each report, resend batch or crash overwrites it.
     */
    String count_params;
    /**
     * Sent as the recharge section of crash reports built in onCatchCrash.
     */
    JSONObject kRechargeInfo;
    /**
     * Player details built in enterGame while statistics are on, and reused by recharge and crash
     * reports. It is null until then.
     */
    KTGuserInfo ktGuserInfo;
    /**
     * Activity used for UI-thread posts and for each MyAsyncTas. Every lifecycle hook except
     * onSaveInstanceState replaces it, so a lifecycle call must have happened before login, pay or
     * any other method that posts through it.
     */
    private Activity mActivity = null;
    private Activity iActivity = null;
    /**
     * Key used by Security to encrypt requests and decrypt replies. It is set only in
     * setNeadParams, and only when a platform is found.
     */
    private String mPlatformKey = null;
    private String mAppKey = null;
    private AbsPlatform mPlatform = null;
    /**
     * mInited records that platform init finished, mInitResult whether it succeeded, and mInitMsg
     * the failure text. The init entry points replay these values instead of initialising twice,
     * and login refuses to run until both are true.
     */
    protected boolean mInitResult = false;
    protected String mInitMsg = null;
    protected boolean mInited = false;
    /**
     * Role rank from the latest enterGame, sent as grade when an order ID is requested. It is 0
     * before any enterGame.
     */
    private int mRoleLevel;
    /**
     * Server base that always ends with a slash, so endpoint names such as ordercreate.php can be
     * appended. mLoginUrl, when set, replaces the account verification endpoint.
     */
    private String mServerRootUrl = null;
    private String mLoginUrl = null;
    /**
     * App details for statistics, built in count_init. onCatchCrash queues a crash report only
     * once this is non-null.
     */
    private KappInfo kapp;
    /**
     * Passed to each MyAsyncTas created here, and set through setNeedBusyAnimattion.
     */
    private boolean mNeedAnimation = false;
    private boolean MCOUNT = false;
    /**
     * Set true by count_init and cleared when the status server answers with a status other than
     * "1". enterGame sends game statistics and resends queued records only while it is true.
     */
    private boolean IsCount = false;
    /**
     * Base for every statistics endpoint. setNeadParams replaces it with the configuration's
     * count_url when that key is present.
     */
    private String COUNT_URL = "http://stats.example/";
    /**
     * Receiver for every user, pay, init, exit, real-name and anti-addiction result. It is
     * assigned by the initPlatform overloads, so results produced before init have no listener.
     */
    private AnyChannelAdapterListener mQuickeyCallback = null;
    /**
     * Current user, order and last payment. The user and order getters return an empty string
     * while the matching field is null. getOrderID and notifyServerPaySuccess read the user's ID,
     * so a login must come first.
     */
    protected KUserInfo mKUserInfo = null;
    protected KOrderInfo mKOrderInfo = null;
    protected KPayInfo mKPayInfo = null;

    /**
     * Set for one second after a login request so that repeated calls inside that window are
     * dropped.
     */
    private boolean isLogining = false;// 默认false--并且恢复

    /**
     * Created in setNeadParams on the thread that calls it. login posts its delayed work here, so
     * setNeadParams must run before login.
     */
    public Handler mHandler = null;

    /**
     * Private, so the single instance comes only from getInstance. It loads the native bridge
     * once.
     */
    private AnyChannel() {

        Quickey4cpp.initJNI();
    }

    /**
     * Maps null, empty or whitespace-only input to an empty string and returns any other input
     * untrimmed. For example, " a " stays " a ", while "  " becomes "".
     */
    private String checkHttpString(String check) {
        if (check == null || check.trim().equalsIgnoreCase("")) {
            return "";
        } else {
            return check;
        }
    }

    /**
     * Verifies a platform login against the server and reports LOGIN_SUCC or LOGIN_ERROR.
     * mustcheck decides the fallback. When it is false, a missing, failed or malformed reply still
     * accepts the platform's userInfo. When it is true, only a reply with code OK whose data
     * decrypts to complete account JSON succeeds, and that decrypted account then replaces the
     * stored user and access_token.
     */
    private void checkLogin(final KUserInfo userInfo, final JSONObject jsonExt, final boolean mustcheck) {

        // The task is created and executed from mActivity's UI thread. The platform callback that
        // calls this may arrive on another thread.
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                new MyAsyncTas(mActivity, mNeedAnimation, "checkLogin", new KRunnable() {

                    @Override
                    public void onResutl(String result) {
                        // No reply means every post attempt threw. The platform user is trusted
                        // only when verification is optional.
                        if (result == null) {
                            if (mustcheck == false) {
                                mKUserInfo = userInfo;
                                mQuickeyCallback.onUserState(USER_STATE.LOGIN_SUCC, null);
                            } else {
                                mQuickeyCallback.onUserState(USER_STATE.LOGIN_ERROR, null);
                            }
                        } else {
                            // -10000 marks a reply that could not be parsed. It never equals OK,
                            // so such replies fall to the failure branch below, where msg is still
                            // null.
                            int code = -10000;
                            String msg = null;
                            try {
                                JSONObject obj = new JSONObject(result);
                                code = obj.getInt("code");
                                if (code != OK) {
                                    msg = obj.getString("msg");
                                }
                            } catch (JSONException e) {
                                KLog.w(e);
                            }
                            // Code OK means data holds the encrypted account. It is decrypted with
                            // the platform key and read field by field. Any missing field throws
                            // and lands in the catch below.
                            if (code == OK) {
                                try {
                                    JSONObject obj = new JSONObject(result);
                                    String data = obj.getString("data");
                                    String decryption = Security.decryption(getPlatformKey(), data, null);
                                    // Decryption failed. Both mustcheck cases report LOGIN_ERROR
                                    // with msg appended, and msg is null here because it is only
                                    // read when code is not OK.
                                    if (decryption == null) {
                                        if (mustcheck == false)
                                            mQuickeyCallback
                                                    .onUserState(USER_STATE.LOGIN_ERROR, "客户端登录成功,但是验证失败! 解密有问题!\n" + msg);
                                        else
                                            mQuickeyCallback
                                                    .onUserState(USER_STATE.LOGIN_ERROR, "客户端登录成功,但是验证失败! 解密有问题!\n" + msg);
                                    } else {
                                        // Each of the six fields is required. One absent field
                                        // discards the whole verified account and takes the catch
                                        // path.
                                        KUserInfo mUserInfo = new KUserInfo();
                                        JSONObject jsonAccount = new JSONObject(decryption);
                                        mUserInfo.setUser_ID(jsonAccount.getString("uid"));
                                        mUserInfo.setUser_name(jsonAccount.getString("username"));
                                        mUserInfo.setUser_nickname(jsonAccount.getString("nickname"));
                                        mUserInfo.setUser_token(jsonAccount.getString("token"));
                                        mUserInfo.setUser_email(jsonAccount.getString("email"));
                                        mUserInfo.setUser_avatar(jsonAccount.getString("avatar"));
                                        // The server's account replaces the platform's userInfo,
                                        // so the getters report the verified values from here on.
                                        mKUserInfo = mUserInfo;

                                        access_token = jsonAccount.getString("token");
                                        mQuickeyCallback.onUserState(USER_STATE.LOGIN_SUCC, null);
                                    }
                                } catch (JSONException e) {
                                    KLog.w(e);
                                    if (mustcheck == false) {

                                        mKUserInfo = userInfo;
                                        mQuickeyCallback.onUserState(USER_STATE.LOGIN_SUCC, "客户端登录成功,但是验证失败!\n"
                                                + msg);
                                    } else {
                                        mQuickeyCallback.onUserState(USER_STATE.LOGIN_ERROR, "客户端登录成功,但是验证失败! 返回数据有问题!\n"
                                                + msg);
                                    }
                                }

                            } else {
                                // A non-OK code or an unparsable reply takes the same mustcheck
                                // fallback as a missing reply, but this time a message is
                                // attached.
                                if (mustcheck == false) {
                                    mKUserInfo = userInfo;
                                    mQuickeyCallback.onUserState(USER_STATE.LOGIN_SUCC, "客户端登录成功,但是验证失败!");
                                } else {
                                    mQuickeyCallback.onUserState(USER_STATE.LOGIN_ERROR,
                                            "客户端登录成功,但是验证失败!Bad channel id");
                                }
                            }
                        }
                    }

                    @Override
                    public void onCancel() {
                        mQuickeyCallback.onUserState(USER_STATE.LOGIN_ERROR, "客户取消登录验证!");
                    }

                    @Override
                    public String getResponse() {
                        String datastr = "";

                        JSONObject jsonData = null;
                        try {
                            jsonData = new JSONObject();
                            jsonData.put("uid", checkHttpString(userInfo.getUser_ID()));// String
                            jsonData.put("username", checkHttpString(userInfo.getUser_name()));// String
                            jsonData.put("nickname", checkHttpString(userInfo.getUser_nickname()));// String
                            jsonData.put("token", checkHttpString(userInfo.getUser_token()));
                            jsonData.put("email", checkHttpString(userInfo.getUser_email()));// String
                            jsonData.put("avatar", checkHttpString(userInfo.getUser_avatar()));// String
                            // ext is sent as JSON text inside the encrypted object, or as an empty
                            // string when the platform gave none.
                            jsonData.put("ext", checkHttpString(jsonExt == null ? null : jsonExt.toString()));
                            // A null encryption result, or a JSON error while building, sends an
                            // empty data field instead of aborting the request.
                            datastr = Security.encryption(AnyChannel.getInstance().getPlatformKey(),
                                    jsonData.toString(), null);
                            if (datastr == null) {
                                datastr = "";
                            }
                        } catch (JSONException e) {
                            KLog.w(e);
                            datastr = "";
                        }
                        KHttpClient client = new KHttpClient();
                        Map<String, String> ps = new HashMap<String, String>();
                        ps.put("data", datastr);
                        ps.put("pid", mPlatform.getPlatformID());
                        ps.put("v", AnyChannel.getInstance().getVersion());
                        // Attempts run with i at 3, 2, 1 and 0; then i becomes -1 and the break
                        // fires, so at most four posts are made with no pause. The warning is
                        // logged only when triesLeft is 0, which is the attempt made with i at 1.
                        int i = 3;
                        boolean flag = false;
                        String tempresult = null;
                        while (!flag) {
                            int triesLeft = i - 1;
                            if (i < 0) {
                                break;
                            }
                            try {
                                // mLoginUrl, when configured, is used in place of
                                // accountverify.php under mServerRootUrl.
                                if (mLoginUrl == null) {
                                    tempresult = client.post(mServerRootUrl + "accountverify.php", null, ps, null);
                                } else {
                                    tempresult = client.post(mLoginUrl, null, ps, null);
                                    Log.d("mLoginUrl", mLoginUrl + "mLoginUrl");
                                }

                                flag = true;
                                Log.d("mServerRootUrl", mServerRootUrl);

                            } catch (HttpException e) {
                                if (triesLeft == 0) {
                                    KLog.w(e);
                                }
                            }
                            i = triesLeft;
                        }

                        return tempresult;
                    }
                }).execute();
            }
        });
    }

    /**
     * Verifies an account switch raised by a platform init callback, reporting SWITCH_ACCOUNT_SUCC
     * or SWITCH_ACCOUNT_FAILED. The reply handling and the mustcheck fallbacks follow checkLogin
     * case by case.
     */
    private void checkSwitchLogin(final KUserInfo userInfo, final JSONObject jsonExt, final boolean mustcheck) {

        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                new MyAsyncTas(mActivity, mNeedAnimation, "checkLogin", new KRunnable() {

                    @Override
                    public void onResutl(String result) {
                        // No reply: the switched user is accepted only when verification is
                        // optional.
                        if (result == null) {
                            if (mustcheck == false) {
                                mKUserInfo = userInfo;
                                mQuickeyCallback.onUserState(USER_STATE.SWITCH_ACCOUNT_SUCC, null);
                            } else {
                                mQuickeyCallback.onUserState(USER_STATE.SWITCH_ACCOUNT_FAILED, null);
                            }
                        } else {
                            // Same -10000 marker as in checkLogin, so an unparsable reply takes
                            // the non-OK branch.
                            int code = -10000;
                            String msg = null;
                            try {
                                JSONObject obj = new JSONObject(result);
                                code = obj.getInt("code");
                                if (code != OK) {
                                    msg = obj.getString("msg");
                                }
                            } catch (JSONException e) {
                                KLog.w(e);
                            }
                            // Code OK: data is decrypted and the user is rebuilt from it, which
                            // also updates access_token. A missing field falls to the catch.
                            if (code == OK) {
                                try {
                                    JSONObject obj = new JSONObject(result);
                                    String data = obj.getString("data");
                                    String decryption = Security.decryption(getPlatformKey(), data, null);
                                    // Decryption failed. Both branches report
                                    // SWITCH_ACCOUNT_FAILED, so mustcheck makes no difference
                                    // here.
                                    if (decryption == null) {
                                        if (mustcheck == false)
                                            mQuickeyCallback.onUserState(USER_STATE.SWITCH_ACCOUNT_FAILED,
                                                    "客户切换账号成功,但是验证失败! 解密有问题!\n" + msg);
                                        else
                                            mQuickeyCallback.onUserState(USER_STATE.SWITCH_ACCOUNT_FAILED,
                                                    "客户切换账号成功,但是验证失败! 解密有问题!\n" + msg);
                                    } else {
                                        KUserInfo mUserInfo = new KUserInfo();
                                        JSONObject jsonAccount = new JSONObject(decryption);
                                        mUserInfo.setUser_ID(jsonAccount.getString("uid"));
                                        mUserInfo.setUser_name(jsonAccount.getString("username"));
                                        mUserInfo.setUser_nickname(jsonAccount.getString("nickname"));
                                        mUserInfo.setUser_token(jsonAccount.getString("token"));
                                        mUserInfo.setUser_email(jsonAccount.getString("email"));
                                        mUserInfo.setUser_avatar(jsonAccount.getString("avatar"));
                                        mKUserInfo = mUserInfo;

                                        access_token = jsonAccount.getString("token");
                                        mQuickeyCallback.onUserState(USER_STATE.SWITCH_ACCOUNT_SUCC, null);
                                    }
                                } catch (JSONException e) {
                                    KLog.w(e);
                                    // Malformed decrypted data still keeps the switched user when
                                    // verification is optional.
                                    if (mustcheck == false) {

                                        mKUserInfo = userInfo;
                                        mQuickeyCallback.onUserState(USER_STATE.SWITCH_ACCOUNT_SUCC, "客户切换成功,但是验证失败!\n"
                                                + msg);
                                    } else {
                                        mQuickeyCallback.onUserState(USER_STATE.SWITCH_ACCOUNT_FAILED,
                                                "客户端切换成功,但是验证失败! 返回数据有问题!\n" + msg);
                                    }
                                }

                            } else {
                                // A non-OK code or an unparsable reply keeps the switched user
                                // only when verification is optional.
                                if (mustcheck == false) {
                                    mKUserInfo = userInfo;
                                    mQuickeyCallback.onUserState(USER_STATE.SWITCH_ACCOUNT_SUCC, "客户端切换成功,但是验证失败!");
                                } else {
                                    mQuickeyCallback.onUserState(USER_STATE.SWITCH_ACCOUNT_FAILED,
                                            "客户端切换成功,但是验证失败!Bad channel id");
                                }
                            }
                        }
                    }

                    @Override
                    public void onCancel() {
                        // Cancelling the switch check reports SWITCH_ACCOUNT_FAILED and keeps the
                        // previous user.
                        mQuickeyCallback.onUserState(USER_STATE.SWITCH_ACCOUNT_FAILED, "客户取消登录验证!");
                    }

                    @Override
                    public String getResponse() {
                        String datastr = "";

                        JSONObject jsonData = null;
                        try {
                            jsonData = new JSONObject();
                            jsonData.put("uid", checkHttpString(userInfo.getUser_ID()));// String
                            jsonData.put("username", checkHttpString(userInfo.getUser_name()));// String
                            jsonData.put("nickname", checkHttpString(userInfo.getUser_nickname()));// String
                            jsonData.put("token", checkHttpString(userInfo.getUser_token()));
                            jsonData.put("email", checkHttpString(userInfo.getUser_email()));// String
                            jsonData.put("avatar", checkHttpString(userInfo.getUser_avatar()));// String
                            jsonData.put("ext", checkHttpString(jsonExt == null ? null : jsonExt.toString()));
                            datastr = Security.encryption(AnyChannel.getInstance().getPlatformKey(),
                                    jsonData.toString(), null);
                            if (datastr == null) {
                                datastr = "";
                            }
                        } catch (JSONException e) {
                            KLog.w(e);
                            datastr = "";
                        }
                        KHttpClient client = new KHttpClient();
                        Map<String, String> ps = new HashMap<String, String>();
                        ps.put("data", datastr);
                        ps.put("pid", mPlatform.getPlatformID());
                        ps.put("v", AnyChannel.getInstance().getVersion());
                        int i = 3;
                        boolean flag = false;
                        String tempresult = null;
                        while (!flag) {
                            int triesLeft = i - 1;
                            if (i < 0) {
                                break;
                            }
                            try {
                                if (mLoginUrl == null) {
                                    tempresult = client.post(mServerRootUrl + "accountverify.php", null, ps, null);
                                } else {
                                    tempresult = client.post(mLoginUrl, null, ps, null);
                                }
                                flag = true;

                            } catch (HttpException e) {
                                if (triesLeft < 0) {
                                    mQuickeyCallback.onUserState(USER_STATE.LOGIN_ERROR, e.getMessage());
                                    KLog.w(e);
                                }
                            }
                            i = triesLeft;
                        }

                        return tempresult;
                    }
                }).execute();
            }
        });
    }

    /**
     * Returns the eagerly created instance, so every caller shares one set of fields.
     */
    public static AnyChannel getInstance() {
        return mAnyChannel;
    }

    /**
     * Tells the server about a completed or pending payment through ordercallback.php and passes
     * the reply's code and msg to callback. It stores payinfo in mKPayInfo first. The uid comes
     * from mKUserInfo, so a user must be stored.
     */
    private void notifyServerPaySuccess(final Activity act, final KPayInfo payinfo, final KOrderInfo porderid,
                                        final KServerReaultCallback callback) {

        mKPayInfo = payinfo;
        // Created with busy animation off and started directly from the caller's thread, unlike
        // the tasks that go through runOnUiThread.
        new MyAsyncTas(act, false, "notifyServerPaySuccess", new KRunnable() {

            @Override
            public void onResutl(String result) {
                // A null reply means getResponse already called back with -10010 or -1, so nothing
                // more is reported.
                if (result != null) {
                    int code = -10000;
                    String msg = "";
                    try {
                        JSONObject json = new JSONObject(result);
                        code = json.getInt("code");
                        msg = json.getString("msg");
                    } catch (JSONException e) {
                        KLog.w(e);
                    }
                    // code stays -10000 when the reply is not JSON, and that value is passed to
                    // callback unchanged.
                    if (code == OK) {
                        callback.onResult(OK, msg, null);
                    } else {
                        callback.onResult(code, msg, null);
                    }
                }

            }

            @Override
            public String getResponse() {
                // Order fields are encrypted with the platform key. Price and count are sent as
                // given, description is a single space, and a missing platform order ID becomes an
                // empty string.
                String datastr = "";
                JSONObject jsonData = null;
                try {
                    jsonData = new JSONObject();
                    jsonData.put("status", checkHttpString(porderid.getStatus()));// String
                    jsonData.put("uid", checkHttpString(mKUserInfo.getUser_ID()));// String
                    jsonData.put("server", checkHttpString(payinfo.getServer_ID()));// String
                    jsonData.put("order", porderid.getOrderID());
                    jsonData.put("porder", porderid.getPlatformOrderID() == null ? "" : porderid.getPlatformOrderID());
                    jsonData.put("amount", payinfo.getProduct_price());
                    jsonData.put("count", payinfo.getProduct_count());
                    jsonData.put("product", checkHttpString(payinfo.getProduct_name()));// String
                    jsonData.put("description", " ");// String
                    jsonData.put("custom", checkHttpString(payinfo.getCustom_define()));// String
                    datastr = Security.encryption(AnyChannel.getInstance().getPlatformKey(), jsonData.toString(), null);
                    if (datastr == null) {
                        datastr = "";
                    }
                } catch (JSONException e) {
                    // A JSON error aborts before any post. Returning null keeps the result handler
                    // silent.
                    callback.onResult(-10010, "ordercallback 请求数据不全!", null);
                    KLog.w(e);
                    return null;
                }
                KHttpClient client = new KHttpClient();
                Map<String, String> ps = new HashMap<String, String>();
                ps.put("data", datastr);
                ps.put("pid", mPlatform.getPlatformID());
                ps.put("v", AnyChannel.getInstance().getVersion());
                boolean flag = false;
                String tempresult = null;
                // Posts happen with i at 3, 2, 1 and 0, and the first post has no wait. If every
                // post fails, the waits of 1, 5 and 10 minutes add up to about 16 minutes before
                // null is returned. Only the failure at i = 0 reports -1 to callback.
                int i = 3;// 约定 3为服务器错误重试次数
                while (!flag && i >= 0) {
                    if ((i - 2) == 0) {// 第一次重试
                        SystemClock.sleep(1 * 60 * 1000);// 等待1分钟;
                    } else if ((i - 1) == 0) {// 第二次重试
                        SystemClock.sleep(5 * 60 * 1000);
                    } else if ((i - 0) == 0) {// 第三次重试
                        SystemClock.sleep(10 * 60 * 1000);
                    }
                    try {
                        tempresult = client.post(mServerRootUrl + "ordercallback.php", null, ps, null);
                        flag = true;
                    } catch (HttpException e) {
                        if (i == 0) {// 重试三次之后服务器还是出错
                            callback.onResult(-1, e.getMessage(), null);
                            KLog.w(e);
                        }
                    }

                    i--;
                }
                return tempresult;
            }

            @Override
            public void onCancel() {
            }
        }).execute();
    }

    /**
     * Asks the statistics server whether counting is enabled for the app id, channel and package
     * version in obj, and writes the returned status into the local count table with the count
     * reset to 1. Status "1" also starts statistics through count_init; any other status clears
     * IsCount.
     */
    public void CountStatus(final JSONObject obj, final Activity activity) {
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                new MyAsyncTas(activity, mNeedAnimation, "CountStatus", new KRunnable() {
                    @Override
                    public void onResutl(String result) {
                        String getreturnStatus = null;
                        if (result != null) {
                            // A null reply leaves the table as it was, so the next IsCountStatus
                            // call asks the server again if the count is still at 10 or more.
                            KCountStatuService dao = new KCountStatusDAO(activity);
                            try {
                                JSONObject order = new JSONObject(result);
                                getreturnStatus = order.getString("status");
                                // status is read as a string, so a numeric 1 in the reply also
                                // matches "1" through JSONObject's string conversion.
                                if (getreturnStatus.equals("1")) {
                                    Log.d("TAB", "错误成功呢");
                                    // Values are in the same order as in IsCountStatus, where the
                                    // second value is the count, so the count restarts at 1.
                                    Object[] p = { order.getString("status"), 1, 1 };
                                    count_init(mActivity);
                                    dao.updatePerson(p);
                                } else {
                                    IsCount = false;
                                    Object[] p = { order.getString("status"), 1, 1 };
                                    dao.updatePerson(p);
                                }
                            } catch (JSONException e) {
                                KLog.w(e);
                            }
                        }
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public String getResponse() {
                        try {
                            List<NameValuePair> pairs = new ArrayList<NameValuePair>();
                            pairs.add(new BasicNameValuePair("id", obj.getString("id")));
                            pairs.add(new BasicNameValuePair("channel", obj.getString("channel")));
                            pairs.add(new BasicNameValuePair("pakgever", obj.getString("pakgever")));
                            // 生成Entity
                            UrlEncodedFormEntity data = new UrlEncodedFormEntity(pairs, "UTF-8");
                            HttpClient tempclient = new DefaultHttpClient();
                            HttpPost tmppost = new HttpPost(COUNT_URL + "syn/api/status/index.php");
                            tmppost.setEntity(data);
                            HttpResponse tmpResp = tempclient.execute(tmppost);
                            HttpEntity tmpentity = tmpResp.getEntity();
                            InputStream in = tmpentity.getContent();
                            post = readString(in);
                            // The client is shut down only after the body has been read, because
                            // reading needs the open connection. An exception skips this line.
                            tempclient.getConnectionManager().shutdown();
                            System.out.println(post + "post" + "====");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (ClientProtocolException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return post;
                    }
                }).execute();
            }
        });
    }

    /**
     * Decides from the local count table whether statistics may run without asking the server. If
     * the row's kcount is below 10, kcount is increased, and a stored status of 1 starts
     * count_init and returns true. At 10 or more the server is asked through CountStatus. An empty
     * table gets a new row and a server query. Every path except the stored-status-1 case returns
     * false, even when the server later enables counting.
     */
    public boolean IsCountStatus(Activity activity) {
        JSONObject obj = null;
        // Opening a writable database and closing it again lets the helper create the tables
        // before the DAO reads them.
        DBOpenHelper opeDatabase = new DBOpenHelper(activity);
        opeDatabase.getWritableDatabase();
        opeDatabase.close();
        KCountStatuService dao = new KCountStatusDAO(activity);
        List<Map<String, String>> persons = dao.listPersonMaps(null);
        int Kcount = 0;
        String kstatus;
        if (!persons.isEmpty()) {
            String jsonstr = "";
            try {
                // Each row map is turned into text and parsed as JSON, and only the last row is
                // kept in obj.
                for (Map<String, String> p : persons) {
                    jsonstr = p + "";
                    System.out.println(jsonstr);
                    obj = new JSONObject(jsonstr);
                }
                Kcount = Integer.valueOf(obj.getString("kcount"));
                // For example, kcount "9" is stored as 10, so the next call takes the server
                // branch instead.
                if (Kcount < 10) {
                    Kcount = Integer.valueOf(obj.getString("kcount")) + 1;
                    kstatus = obj.getString("kstatus");
                    KCountStatusDAO kstatusDAO = new KCountStatusDAO(activity);
                    kstatusDAO.updatePerson(new Object[] { kstatus, Kcount, 1 });
                    // The stored status is parsed as an integer, so a non-numeric value throws
                    // NumberFormatException out of this method.
                    if (Integer.valueOf(kstatus) == 1) {
                        count_init(activity);
                        return true;
                    } else {
                        return false;

                    }

                } else {
                    CountStatus(obj, activity);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            // On first run the row is written before the server answers, so later calls take the
            // counter path even if this query fails.
            dao.addPersion(new Object[] { getInstance().getAppKey(), mPlatform.getPlatformID(),
                    KStatistics.getAppVersionName(activity), 0, 1 });
            // The same three values that identify the row are sent to the server, as CountStatus
            // expects id, channel and pakgever.
            JSONObject jsonData = new JSONObject();
            try {
                jsonData.put("id", getInstance().getAppKey());
                jsonData.put("channel", mPlatform.getPlatformID());
                jsonData.put("pakgever", KStatistics.getAppVersionName(activity));// String
            } catch (JSONException e) {
                e.printStackTrace();
            }
            CountStatus(jsonData, activity);
        }

        return false;

    }

    /**
     * Reads the stream to its end in 1 KB chunks and decodes the collected bytes once as UTF-8, so
     * a multibyte character split across two chunks still decodes whole. The stream is not closed
     * here.
     */
    protected String readString(InputStream in) throws Exception {
        byte[] buffer = new byte[1024];
        int len = -1;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        while ((len = in.read(buffer)) != -1) {
            baos.write(buffer, 0, len);
        }
        String value = new String(baos.toByteArray(), "UTF-8");

        return value;
    }

    @Override
    public void antiAddiction() {
        if (mPlatform.isLogin()) {
            mActivity.runOnUiThread(new KRunOnUIRunnable(mActivity) {
                @Override
                public void run() {
                    mPlatform.antiAddiction();
                }
            });
        } else {
            mQuickeyCallback.onAntiAddictionResult(ANTI_STATE.NOMESSAGE, "未登录");
        }
    }

    /**
     * Posts an encrypted health report made of device, app, the given json and an other section
     * tagged "health", then counts the send or failure through KStatistics. It works with
     * mActivity and the kapp field. A missing reply is neither counted nor queued.
     */
    public void count_Health(final JSONObject ktGuserInfo, final JSONObject json, final Activity activity) {
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                new MyAsyncTas(mActivity, mNeedAnimation, "TG_enterGame", new KRunnable() {

                    @Override
                    public void onResutl(String result) {
                        if (result != null) {
                            JSONObject obj;
                            try {
                                obj = new JSONObject(result);
                                String getreturnStatus = obj.getString("status");
                                if (getreturnStatus.equals("1")) {
                                    Log.d("TAB", "健康成功呢");
                                    KStatistics.upAsend(mActivity);

                                } else {
                                    Log.d("TAB", "健康失败呢");
                                    KStatistics.upAfail(mActivity);
                                }
                            } catch (JSONException e) {
                                KLog.w(e);
                                KStatistics.upAfail(mActivity);
                            }
                        }

                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public String getResponse() {
                        String datastr = "";
                        JSONObject jsonData = null;
                        try {
                            jsonData = new JSONObject();
                            jsonData.put("device", KStatistics.getDevice(mActivity));
                            jsonData.put("app", KStatistics.getApp(mActivity, kapp));
                            jsonData.put("health", json);
                            jsonData.put("other", KStatistics.getother("health"));
                            // Health reports are encrypted with encryption_tg, like the device and
                            // recharge reports.
                            datastr = Security.encryption_tg(getInstance().getPlatformKey(), jsonData.toString(), null);
                            if (datastr == null) {
                                datastr = "";
                            }
                        } catch (JSONException e) {
                            KLog.w(e);
                            datastr = "";
                        }
                        KHttpClient client = new KHttpClient();
                        Map<String, String> ps = new HashMap<String, String>();
                        ps.put("data", datastr);

                        // Up to four posts with no pause. Failures are ignored and null is
                        // returned if all of them fail.
                        int i = 3;
                        boolean flag = false;
                        String tempresult = null;
                        while (!flag) {
                            int triesLeft = i - 1;
                            if (i < 0) {
                                break;
                            }
                            try {
                                tempresult = client.post(COUNT_URL + "syn/api/health/index.php", null, ps, null);
                                flag = true;
                            } catch (HttpException e) {

                            }
                            i = triesLeft;
                        }
                        return tempresult;
                    }
                }).execute();
            }
        });

    }

    /**
     * Sends the device report when statistics start. A missing reply, a non-"1" status or an
     * unparsable reply each count a device failure and queue the plain payload as type "1"; status
     * "1" counts a sent device report.
     */
    public void count_InitenterGame(final KappInfo kappInfo, final Activity activity) {
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                new MyAsyncTas(activity, mNeedAnimation, "TG_enterGame", new KRunnable() {

                    @Override
                    public void onResutl(String result) {
                        if (result == null) {

                            KStatistics.upDfail(activity);
                            KStatistics.addNetwork(activity, "1", count_params);
                        } else {
                            JSONObject obj;
                            try {
                                obj = new JSONObject(result);
                                String getreturnStatus = obj.getString("status");
                                if (getreturnStatus.equals("1")) {
                                    KStatistics.upDsend(activity);
                                } else {
                                    Log.d("TAB", "失败呢");
                                    KStatistics.upDfail(activity);
                                    KStatistics.addNetwork(activity, "1", count_params);
                                }
                            } catch (JSONException e) {
                                KStatistics.upDfail(activity);
                                KStatistics.addNetwork(activity, "1", count_params);
                            }
                        }
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public String getResponse() {
                        String datastr = "";
                        JSONObject jsonData = null;
                        try {
                            jsonData = new JSONObject();
                            jsonData.put("device", KStatistics.getDevice(activity));
                            jsonData.put("app", KStatistics.getApp(activity, kappInfo));
                            jsonData.put("other", KStatistics.getother("device"));
                            // The plain payload is saved to count_params before encryption so that
                            // the failure paths can queue it.
                            count_params = jsonData.toString();
                            datastr = Security.encryption_tg(getInstance().getPlatformKey(), jsonData.toString(), null);
                            if (datastr == null) {
                                datastr = "";
                            }
                        } catch (JSONException e) {
                            KLog.w(e);
                            datastr = "";
                        }
                        KHttpClient client = new KHttpClient();
                        Map<String, String> ps = new HashMap<String, String>();
                        ps.put("data", datastr);
                        // Up to four posts with no pause between them. The last HttpException is
                        // dropped and null is returned.
                        int i = 3;
                        boolean flag = false;
                        String tempresult = null;
                        while (!flag) {
                            int triesLeft = i - 1;
                            if (i < 0) {
                                break;
                            }
                            try {
                                tempresult = client.post(COUNT_URL + "syn/api/device/index.php", null, ps, null);
                                flag = true;
                            } catch (HttpException e) {
                            }
                            i = triesLeft;
                        }
                        return tempresult;
                    }
                }).execute();
            }
        });

    }

    /**
     * Posts a recharge report built by getRecharge. Status "1" counts a send and deletes the
     * stored order under its corder value. Any other status counts a failure and queues the
     * payload as type "3". No reply queues it as type "2" without counting. The app section comes
     * from the kapp field and the user section from ktGuserInfo.
     */
    public void count_Recharge(final KappInfo kappInfo, final JSONObject kRechargeInfo, final Activity activity) {

        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                new MyAsyncTas(mActivity, mNeedAnimation, "TG_enterGame", new KRunnable() {

                    @Override
                    public void onResutl(String result) {
                        if (result == null) {
                            KStatistics.addNetwork(mActivity, "2", count_params);

                        } else {
                            JSONObject obj;
                            try {
                                obj = new JSONObject(result);
                                String getreturnStatus = obj.getString("status");
                                if (getreturnStatus.equals("1")) {
                                    Log.d("TAB", "成功呢");
                                    KStatistics.upAsend(mActivity);
                                    // corder must be present in the recharge JSON. Without it the
                                    // delete throws and the catch counts a failure after the send
                                    // was already counted.
                                    KStatistics.deletePerson(mActivity, kRechargeInfo.getString("corder"));
                                } else {
                                    Log.d("TAB", "失败呢");
                                    KStatistics.upAfail(mActivity);
                                    KStatistics.addNetwork(mActivity, "3", count_params);
                                }
                            } catch (JSONException e) {
                                KLog.w(e);
                                KStatistics.upAfail(mActivity);
                            }
                        }

                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public String getResponse() {
                        String datastr = "";
                        JSONObject jsonData = null;

                        try {
                            jsonData = new JSONObject();
                            jsonData.put("device", KStatistics.getDevice(mActivity));
                            jsonData.put("app", KStatistics.getApp(mActivity, kapp));
                            jsonData.put("user", KStatistics.getUser(ktGuserInfo, mActivity));
                            jsonData.put("recharge", kRechargeInfo);
                            jsonData.put("other", KStatistics.getother("user"));
                            // count_params holds this recharge payload, which the failure paths
                            // queue.
                            count_params = jsonData.toString();
                            datastr = Security.encryption_tg(getInstance().getPlatformKey(), jsonData.toString(), null);
                            if (datastr == null) {
                                datastr = "";
                            }
                        } catch (JSONException e) {
                            KLog.w(e);
                            datastr = "";
                        }
                        KHttpClient client = new KHttpClient();
                        Map<String, String> ps = new HashMap<String, String>();
                        ps.put("data", datastr);

                        int i = 3;
                        boolean flag = false;
                        String tempresult = null;
                        while (!flag) {
                            int triesLeft = i - 1;
                            if (i < 0) {
                                break;
                            }
                            try {
                                tempresult = client.post(COUNT_URL + "syn/api/app/index.php", null, ps, null);
                                flag = true;
                            } catch (HttpException e) {

                            }
                            i = triesLeft;
                        }
                        return tempresult;
                    }
                }).execute();
            }
        });
    }

    /**
     * Posts the game-entry report with device, app and user sections, the other section tagged
     * "app". Status "1" counts a send. Any other status, an unparsable reply or no reply queue the
     * payload as type "2", and only the non-"1" and unparsable cases count a failure.
     */
    public void count_enterGame(final KappInfo kappInfo, final KTGuserInfo ktGuserInfo, final Activity activity) {
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                new MyAsyncTas(mActivity, mNeedAnimation, "TG_enterGame", new KRunnable() {

                    @Override
                    public void onResutl(String result) {

                        if (result == null) {
                            KStatistics.addNetwork(mActivity, "2", count_params);
                        } else {
                            JSONObject obj;
                            try {
                                obj = new JSONObject(result);
                                String getreturnStatus = obj.getString("status");
                                if (getreturnStatus.equals("1")) {
                                    Log.d("TAB", "成功呢");
                                    KStatistics.upGsend(mActivity);
                                } else {
                                    Log.d("TAB", "失败呢");
                                    KStatistics.upGfail(mActivity);
                                    KStatistics.addNetwork(mActivity, "2", count_params);
                                }
                            } catch (JSONException e) {
                                KLog.w(e);
                                KStatistics.upGfail(mActivity);
                                KStatistics.addNetwork(mActivity, "2", count_params);
                            }
                        }

                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public String getResponse() {
                        String datastr = "";
                        JSONObject jsonData = null;

                        try {
                            jsonData = new JSONObject();
                            jsonData.put("device", KStatistics.getDevice(mActivity));
                            jsonData.put("app", KStatistics.getApp(mActivity, kapp));
                            jsonData.put("user", KStatistics.getUser(ktGuserInfo, mActivity));
                            jsonData.put("other", KStatistics.getother("app"));
                            count_params = jsonData.toString();
                            // Unlike the device, health and recharge reports, this payload is
                            // encrypted with Security.encryption.
                            datastr = Security.encryption(getInstance().getPlatformKey(), jsonData.toString(), null);
                            if (datastr == null) {
                                datastr = "";
                            }
                        } catch (JSONException e) {
                            KLog.w(e);
                            datastr = "";
                        }

                        KHttpClient client = new KHttpClient();
                        Map<String, String> ps = new HashMap<String, String>();
                        ps.put("data", datastr);

                        int i = 3;
                        boolean flag = false;
                        String tempresult = null;
                        while (!flag) {
                            int triesLeft = i - 1;
                            if (i < 0) {
                                break;
                            }
                            try {
                                tempresult = client.post(COUNT_URL + "syn/api/game/index.php", null, ps, null);
                                flag = true;
                            } catch (HttpException e) {

                            }
                            i = triesLeft;
                        }
                        return tempresult;
                    }
                }).execute();
            }
        });
    }

    /**
     * Switches statistics on. It sets IsCount, loads the stored health state, builds kapp for
     * later reports, and sends the device report. Its callers are CountStatus and IsCountStatus
     * when the server or the table allows counting.
     */
    public void count_init(final Activity activity) {
        IsCount = true;
        KStatistics.Healthe(activity);
        // kapp must be set here because the later recharge, health and crash reports read the
        // field instead of taking it as an argument.
        kapp = new KappInfo("id", mPlatform.getPlatformID(), mPlatform.getPlatformVersion(), quickeyever, "");
        count_InitenterGame(
                new KappInfo("id", mPlatform.getPlatformID(), mPlatform.getPlatformVersion(), quickeyever, ""),
                activity);// 初始化统计
    }

    /**
     * Resends queued records as one encrypted array. Status "1" counts a network send and deletes
     * those records from the queue. No reply, another status or an unparsable reply each count a
     * failure and update the records where they are.
     */
    public void count_network(final JSONArray json) {

        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                new MyAsyncTas(mActivity, mNeedAnimation, "TG_enterGame", new KRunnable() {

                    @Override
                    public void onResutl(String result) {

                        if (result == null) {
                            KStatistics.upNfail(mActivity);
                            KStatistics.UdapateNetwork(mActivity, json);
                        } else {
                            JSONObject obj;
                            try {
                                obj = new JSONObject(result);
                                String getreturnStatus = obj.getString("status");
                                if (getreturnStatus.equals("1")) {
                                    Log.d("TAB", "成功呢");
                                    KStatistics.upNsend(mActivity);
                                    KStatistics.DeleteNetwork(mActivity, json);
                                } else {
                                    Log.d("TAB", "失败呢");
                                    KStatistics.upNfail(mActivity);
                                    KStatistics.UdapateNetwork(mActivity, json);
                                }
                            } catch (JSONException e) {
                                KStatistics.upNfail(mActivity);
                                KStatistics.UdapateNetwork(mActivity, json);
                                KLog.w(e);
                            }
                        }
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public String getResponse() {
                        // An encryption failure sends an empty data field. The records then stay
                        // queued when the server rejects it.
                        String datastr = Security.encryption_array(getInstance().getPlatformKey(), json.toString(), null);
                        if (datastr == null) {
                            datastr = "";
                        }
                        count_params = json.toString();
                        KHttpClient client = new KHttpClient();
                        Map<String, String> ps = new HashMap<String, String>();
                        ps.put("data", datastr);
                        int i = 3;
                        boolean flag = false;
                        String tempresult = null;
                        while (!flag) {
                            int triesLeft = i - 1;
                            if (i < 0) {
                                break;
                            }
                            try {
                                tempresult = client.post(COUNT_URL + "syn/api/network/index.php", null, ps, null);
                                flag = true;
                                KLog.d(Tag.QUICKEY, "MyAsyncTas logincheck getResponse: " + tempresult);

                            } catch (HttpException e) {

                            }
                            i = triesLeft;
                        }
                        return tempresult;
                    }
                }).execute();
            }
        });
    }

    /**
     * Forwarded straight to the platform on the calling thread. mPlatform must have been set by
     * setNeadParams.
     */
    @Override
    public void createRole(KRoleInfo roleinfo) {
        mPlatform.createRole(roleinfo);
    }

    @Override
    public void enterBBS() {
        mPlatform.enterBBS();
    }

    /**
     * Records the role rank for later order requests and forwards to the platform. With statistics
     * on, it also sends the game-entry report, refreshes the stored game-end time when KgametDate
     * accepts the current time, and resends every queued network record as one array.
     */
    @Override
    public void enterGame(KRoleInfo roleinfo) {

        mRoleLevel = roleinfo.getRole_rank();
        mPlatform.enterGame(roleinfo);
        if (IsCount) {
            // The game user ID fills both the first and the third KTGuserInfo slots, and the rank
            // is passed as a string.
            ktGuserInfo = new KTGuserInfo(roleinfo.getGameUser_ID(), roleinfo.getRole_name(), roleinfo.getGameUser_ID(),
                    roleinfo.getRole_rank() + "", roleinfo.getServer_name());
            count_enterGame(
                    new KappInfo("id", mPlatform.getPlatformID(), mPlatform.getPlatformVersion(), quickeyever, ""),
                    ktGuserInfo, mActivity);

            // Seconds since the epoch, the same unit as the ctimeend value it is compared with.
            String n_Date = System.currentTimeMillis() / 1000 + "";
            JSONObject main;
            main = KStatistics.Healthe(mActivity);
            try {
                // Errors while reading ctimeend are only printed, so the resend step below still
                // runs.
                if (KStatistics.KgametDate(main.getString("ctimeend"), n_Date)) {

                    KStatistics.upCtimeend(mActivity);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            KNetworkDAO dao = new KNetworkDAO(mActivity);
            List<Map<String, String>> persons = dao.listNetworkMaps(null);
            Log.i("TAG", "---补发查询所有记录--->> " + persons.toString());
            String jsonstr = "";
            JSONArray array = new JSONArray();
            int i = 0;
            // Rows become JSON through their map text. A row that fails to parse is skipped and
            // the index advances only for parsed rows, so the array has no gaps. An empty queue
            // sends nothing.
            if (!persons.isEmpty()) {
                for (Map<String, String> p : persons) {
                    jsonstr = p + "";
                    try {
                        array.put(i, new JSONObject(jsonstr));
                        i++;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                count_network(array);
            }
        }

    }

    /**
     * Shows the platform's exit page on the UI thread. An exitCallback set on the base class
     * receives the result directly; otherwise EXIT or ENTER_BBS goes to mQuickeyCallback.
     */
    @Override
    public void exitPage() {
        mActivity.runOnUiThread(new KRunOnUIRunnable(mActivity) {
            @Override
            public void run() {
                if (exitCallback != null) {
                    mPlatform.exitPage(exitCallback);
                } else {
                    mPlatform.exitPage(new KExitCallback() {

                        @Override
                        public void exit() {
                            mQuickeyCallback.onExitResult(EXIT_STATE.EXIT, null);
                        }

                        @Override
                        public void enterBBS() {
                            mQuickeyCallback.onExitResult(EXIT_STATE.ENTER_BBS, null);
                        }
                    });
                }
            }
        });

    }

    @Override
    public String getAppKey() {
        return mAppKey;
    }

    /**
     * Platform ID, or an empty string before setNeadParams has found a platform.
     */
    @Override
    public String getChannel() {
        return mPlatform == null ? "" : mPlatform.getPlatformID();
    }

    /**
     * The order getters read the order saved by the last successful or unknown-result payment, and
     * return an empty string before any payment.
     */
    @Override
    public String getCustomData() {
        return mKOrderInfo == null ? "" : mKOrderInfo.getCustomFields();
    }

    /**
     * The user getters read the user stored by checkLogin or checkSwitchLogin, which is either the
     * verified server account or the accepted platform user.
     */
    @Override
    public String getEmail() {
        return mKUserInfo == null ? "" : mKUserInfo.getUser_email();
    }

    @Override
    public String getNickName() {
        return mKUserInfo == null ? "" : mKUserInfo.getUser_nickname();
    }

    @Override
    public String getOrderID() {
        return mKOrderInfo == null ? "" : mKOrderInfo.getOrderID();
    }

    /**
     * Requests a server order ID before a platform payment. callback gets OK with an order string
     * and the paycallback URL, or a failure code with a message. The order string is order//ext
     * when ext is present, otherwise order//submit_time, otherwise the id field for three listed
     * platform IDs, otherwise the bare order. For example, order A1 with ext x gives "A1//x". A
     * stored user is needed for uid.
     */
    public void getOrderID(final KPayInfo payinfo, final KServerReaultCallback callback) {
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                new MyAsyncTas(mActivity, mNeedAnimation, "getOrderID", new KRunnable() {

                    @Override
                    public void onResutl(String result) {
                        if (result != null) {
                            int code = -10000;
                            JSONObject obj;
                            try {
                                obj = new JSONObject(result);
                                code = obj.getInt("code");
                                if (code != OK) {
                                    obj.getString("msg");
                                }
                            } catch (JSONException e) {
                                // A reply that is not JSON reports -10000, or the parsed code if
                                // only msg was missing, and stops, because obj may be unset below.
                                callback.onResult(code, "orderid 返回的json有问题! " + "JSONException" + e.getMessage(), null);
                                KLog.w(e);
                                return;
                            }
                            if (code == OK) {// 成功
                                try {
                                    String data = obj.getString("data");
                                    // The reply data is decrypted with mPlatformKey, the same key
                                    // getPlatformKey returns.
                                    String decryption = Security.decryption(mPlatformKey, data, null);
                                    if (decryption != null) {
                                        obj = new JSONObject(decryption);
                                        String myorder = "";
                                        String myparames = "";
                                        String myclass = "";
                                        String paycallback = "";
                                        myorder = obj.getString("order");
                                        myparames = obj.has("ext") ? obj.getString("ext") : null;
                                        myclass = obj.has("submit_time") ? obj.getString("submit_time") : null;
                                        // paycallback is required. Without it the catch below
                                        // reports -1, even when an order was returned.
                                        paycallback = obj.getString("paycallback");

                                        if (myparames != null) {
                                            callback.onResult(OK, myorder + "//" + myparames, paycallback);
                                        } else if (myclass != null) {
                                            callback.onResult(OK, myorder + "//" + myclass, paycallback);
                                        } else if (mPlatform.getPlatformID().equals("heandroid")) {
                                            callback.onResult(OK, obj.getString("id"), paycallback);
                                        } else if (mPlatform.getPlatformID().equals("unicomandroid")) {
                                            callback.onResult(OK, obj.getString("id"), paycallback);
                                        } else if (mPlatform.getPlatformID().equals("hemmandroid")) {
                                            callback.onResult(OK, obj.getString("id"), paycallback);
                                        } else {
                                            callback.onResult(OK, myorder, paycallback);
                                        }
                                    } else {// 返回数据解密有问题

                                        // A decryption failure is reported as -1 with no URL.
                                        callback.onResult(-1,
                                                "getOrderid 成功,但是返回data验证失败! decryption = null", null);

                                    }
                                } catch (JSONException e) {
                                    callback.onResult(-1, "getOrderid JSONException! ", null);
                                    KLog.w(e);
                                }
                            } else {
                                // A non-OK code passes the server's msg, or null if it has none,
                                // to callback with -1.
                                String msg = null;
                                try {
                                    msg = obj.getString("msg");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                Log.e("quickey", "cant get orderid: "+msg);
                                callback.onResult(-1, msg, null);
                            }
                        }
                    }

                    @Override
                    public void onCancel() {
                        // Cancelling the request is reported as a failed payment with -1.
                        callback.onResult(-1, "用户取消支付", null);
                    }

                    @Override
                    public String getResponse() {
                        String datastr = "";
                        JSONObject jsonData;
                        String aroleId = payinfo.getRole_ID();
                        String agrade = mRoleLevel + "";
                        // The total is price times count, formatted with the pattern .00. Price 6
                        // and count 2 give "12.00", while price 0.5 and count 1 give ".50" because
                        // the pattern requires no integer digit.
                        float price = (float) (payinfo.getProduct_price() * payinfo.getProduct_count());
                        DecimalFormat df = new DecimalFormat(".00");
                        String amount = df.format(price);
                        String aaccountId = payinfo.getGameUser_ID();
                        try {
                            jsonData = new JSONObject();
                            jsonData.put("uid", checkHttpString(mKUserInfo.getUser_ID() == null ? "" : mKUserInfo
                                    .getUser_ID()));// String
                            jsonData.put("server", checkHttpString(payinfo.getServer_ID()));// String
                            jsonData.put("custom", checkHttpString(payinfo.getCustom_define()));// String
                            // The platform's package name, product version and custom value are
                            // sent alongside the SDK version under v.
                            jsonData.put("package", checkHttpString(mPlatform.PakgeName()));
                            jsonData.put("ProductVersion", checkHttpString(mPlatform.ProductVersion()));
                            jsonData.put("Pcustom", checkHttpString(mPlatform.Pcustom()));
                            jsonData.put("v", checkHttpString(mPlatform.getPlatformVersion()));// 渠道sdk版本
                            JSONObject jsonExt = new JSONObject();
                            jsonExt.put("callbackInfo", "");// String
                            jsonExt.put("serverId", "0");// String
                            // The role ID fills both roleId and roleName. serverId is fixed at
                            // "0", while the real server ID is sent as server.
                            jsonExt.put("roleId", aroleId);// String
                            jsonExt.put("roleName", aroleId);// String
                            jsonExt.put("grade", agrade);// String
                            jsonExt.put("notifyUrl", "");// String
                            jsonExt.put("amount", amount);// 角色充值金额
                            jsonExt.put("accountId", aaccountId);
                            // ext is stored as JSON text, not as a nested object.
                            jsonData.put("ext", jsonExt.toString());
                            Log.i("myparames", "ext" + jsonExt);

                            // 渠道可选的 platformHandleOrder 方法提供订单描述
                            Method[] methods = mPlatform.getClass().getMethods();
                            // Every public method named platformHandleOrder on the platform class
                            // is tried. The first call that succeeds supplies description and ends
                            // the search, and failed calls are only logged. Without such a method,
                            // no description is sent.
                            for (Method method : methods) {
                                if (method.getName().equals("platformHandleOrder")) {
                                    try {
                                        String description = (String) method.invoke(mPlatform, payinfo);
                                        jsonData.put("description", description);
                                        break;
                                    } catch (IllegalArgumentException e) {
                                        e.printStackTrace();
                                        KLog.w(e);
                                    } catch (IllegalAccessException e) {
                                        e.printStackTrace();
                                        KLog.w(e);
                                    } catch (InvocationTargetException e) {
                                        e.printStackTrace();
                                        KLog.w(e);
                                    }
                                }
                            }

                            datastr = Security.encryption(getInstance().getPlatformKey(), jsonData.toString(), null);
                            if (datastr == null) {
                                datastr = "";
                            }
                        } catch (JSONException e) {
                            // A JSON error aborts before any post and reports -1, and the null
                            // return keeps the result handler silent.
                            callback.onResult(-1,
                                    "getOrderID 请求数据不全! JSONException", null);
                            KLog.w(e);
                            return null;
                        }
                        KHttpClient client = new KHttpClient();
                        Map<String, String> ps = new HashMap<String, String>();
                        ps.put("data", datastr);
                        ps.put("pid", mPlatform.getPlatformID());
                        ps.put("v", AnyChannel.getInstance().getVersion());

                        // Up to four posts with no pause. callback gets -1 only on the failure
                        // where triesLeft is 0, which is the attempt made with i at 1.
                        int i = 3;
                        boolean flag = false;
                        String tempresult = null;
                        while (!flag) {
                            int triesLeft = i - 1;
                            if (i < 0) {
                                break;
                            }
                            try {
                                tempresult = client.post(mServerRootUrl + "ordercreate.php", null, ps, null);
                                flag = true;
                            } catch (HttpException e) {
                                if (triesLeft == 0) {
                                    callback.onResult(-1, e.getMessage(), null);
                                    KLog.w(e);
                                }
                            }
                            i = triesLeft;
                        }

                        return tempresult;
                    }
                }).execute();

            }
        });

    }

    @Override
    public String getPlatformKey() {
        return mPlatformKey;
    }

    @Override
    public String getPlatformOrderID() {
        return mKOrderInfo == null ? "" : mKOrderInfo.getPlatformOrderID();
    }

    /**
     * Polls orderstatus.php for an order after a payment and feeds the outcome into statistics. On
     * code OK with pstatus "1", the order's times are turned into epoch seconds and sent through
     * count_Recharge. In every other parsed case, a status of 0 adds the order to the PersonDao
     * table and counts a send, and any other status updates that record with the status and custom
     * fields and counts a failure.
     */
    public void getRecharge(final KOrderInfo orderInfo, final int status) {
    	
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                new MyAsyncTas(mActivity, mNeedAnimation, "TG_enterGame", new KRunnable() {

                    @Override
                    public void onResutl(String result) {
                        if (result != null) {
                            int code = -10000;
                            String msg = "";
                            JSONObject obj;
                            try {
                                obj = new JSONObject(result);
                                try {
                                    code = obj.getInt("code");
                                    msg = obj.getString("msg");
                                } catch (JSONException e) {
                                    KLog.w(e);
                                }
                                // The code and msg read errors are only logged, and code stays
                                // -10000, so such replies take the local-record branch.
                                if (code == OK) {// 成功

                                    String data = obj.getString("data");
                                    // Status data is decrypted with decryption_tg rather than the
                                    // decryption used by the login and order replies.
                                    String decryption = Security.decryption_tg(getPlatformKey(), data, null);
                                    JSONObject tmp = new JSONObject(decryption);
                                    // Times are parsed with this pattern and divided by 1000 to
                                    // give seconds. A ptime of "null" becomes "0", while gtime
                                    // must always parse.
                                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
                                    String pstatus = checkHttpString(tmp.getString("pstatus"));
                                    if (pstatus.equals("1")) {
                                        Log.d("TAB", "成功呢");
                                        String ptime = checkHttpString(tmp.getString("ptime"));
                                        ptime = ptime.equals("null") ? "0" : (dateFormat.parse(tmp.getString("ptime"))
                                                .getTime() / 1000 + "");
                                        String gtime = (dateFormat.parse(tmp.getString("gtime")).getTime() / 1000 + "");
                                        JSONObject jsonData = KStatistics.getrecharge(new KRechargeInfo(checkHttpString(tmp
                                                .getString("order")), checkHttpString(tmp.getString("porder")), checkHttpString(tmp
                                                .getString("amount")), checkHttpString(tmp.getString("pstatus")), ptime,
                                                checkHttpString(tmp.getString("gstatus")), checkHttpString(gtime)));
                                        // Sent with the kapp field, so count_init should have run
                                        // before this point.
                                        count_Recharge(kapp, jsonData, mActivity);
                                    } else if (!pstatus.equals("1")) {
                                        Log.d("TAB", "失败呢");
                                         if (status == 0) {
			                                Log.i("TAG_统计", "addPersion--->" + new PersonDao(mActivity).addPersion(new Object[] { orderInfo.getOrderID(), 0}));
			                                Log.d("TAB", "成功呢");
			                                KStatistics.upGsend(mActivity);

                                        	
                                        } else {
                                        	Log.i("TAG_统计", "updatePerson--->" + new PersonDao(mActivity).updatePerson(new Object[] { orderInfo.getOrderID(), status, orderInfo.getCustomFields()}));
			                                Log.d("TAB", "失败呢");
			                                KStatistics.upGfail(mActivity);
                                        }
                                    }

                                } else {
                                    if (status == 0) {
                                    	Log.i("TAG_统计", "addPersion--->" + new PersonDao(mActivity).addPersion(new Object[] { orderInfo.getOrderID(), 0}));
                                		
		                                Log.d("TAB", "成功呢");
		                                KStatistics.upGsend(mActivity);

                                    	
                                    } else {
                                    	Log.i("TAG_统计", "updatePerson--->" + new PersonDao(mActivity).updatePerson(new Object[] { orderInfo.getOrderID(), status, orderInfo.getCustomFields()}));
		                                Log.d("TAB", "失败呢");
		                                KStatistics.upGfail(mActivity);
                                    }
                                }
                            } catch (JSONException e) {
                                // JSON and date parse errors are only logged, and nothing is
                                // recorded or queued.
                                KLog.w(e);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                        }
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public String getResponse() {
                        String datastr = "";
                        JSONObject jsonData;
                        try {
                            jsonData = new JSONObject();
                            jsonData.put("order", orderInfo.getOrderID() + "");// String
                            datastr = Security.encryption(getInstance().getPlatformKey(), jsonData.toString(), null);
                            if (datastr == null) {
                                datastr = "";
                            }
                        } catch (JSONException e) {
                            KLog.w(e);
                            datastr = "";
                        }
                        KHttpClient client = new KHttpClient();
                        Map<String, String> ps = new HashMap<String, String>();
                        ps.put("data", datastr);
                        ps.put("pid", mPlatform.getPlatformID());
                        ps.put("v", AnyChannel.getInstance().getVersion());
                        // The waits grow before each post: 10 s, 30 s and 70 s before the first
                        // three, and none before the fourth. triesLeft is 2, 1 and 0 for those
                        // first three posts. If every post fails, the method waits 110 s in all
                        // and returns null, which the result handler ignores.
                        int i = 3;// 约定 3为服务器错误重试次数
                        boolean flag = false;
                        String tempresult = null;
                        while (!flag) {
                            int triesLeft = i - 1;
                            if (i < 0) {
                                break;// 重试都完成退出
                            }
                            if ((triesLeft - 2) == 0) {

                                SystemClock.sleep(10 * 1000);// 等待10秒;

                            } else if ((triesLeft - 1) == 0) {
                                SystemClock.sleep(30 * 1000);
                            } else if ((triesLeft) == 0) {
                                SystemClock.sleep(70 * 1000);
                            }
                            try {
                                tempresult = client.post(mServerRootUrl + "orderstatus.php", null, ps, null);
                                flag = true;// 如果成功了就跳出 不做无用循环
                            } catch (HttpException e) {

                            }

                            i--;// 重试次数减少
                        }

                        return tempresult;
                    }
                }).execute();

            }
        });

    }

    @Override
    public String getSessionID() {
        return mKUserInfo == null ? "" : mKUserInfo.getUser_token();
    }

    @Override
    public String getUid() {
        return mKUserInfo == null ? "" : mKUserInfo.getUser_ID();
    }

    @Override
    public String getUserAvatar() {
        return mKUserInfo == null ? "" : mKUserInfo.getUser_avatar();
    }

    @Override
    public String getUserName() {
        return mKUserInfo == null ? "" : mKUserInfo.getUser_name();
    }

    /**
     * Fixed version sent as the v parameter of every server post made here.
     */
    @Override
    public String getVersion() {
        return "1.0";
    }

    /**
     * The feature checks are answered by the platform and need mPlatform to be set.
     */
    @Override
    public boolean hasBBS() {
        return mPlatform.hasBBS();
    }

    @Override
    public boolean hasExitPage() {
        return mPlatform.hasExitPage();
    }

    @Override
    public boolean hasFeedBack() {
        return mPlatform.hasFeedBack();
    }

    @Override
    public boolean hasUserCenter() {
        return mPlatform.hasUserCenter();
    }

    /**
     * Init entry for callers that use a GL surface. It stores the surface for Quickey4cpp and
     * takes the listener from it. Then it either replays an earlier init result to initListener
     * and the listener, or runs the platform's init when the platform's init location is the
     * activity. A platform that initialises in the application reports nothing here until
     * setNeadParams has recorded a result.
     */
    @Override
    public void initPlatform(final Activity activity, GLSurfaceView surfaceView,

    final AnyChannelInitListener initListener) {

        checkKey(activity, tempKey);
        Quickey4cpp.surfaceView = surfaceView;
        mQuickeyCallback = Quickey4cpp.getQuickeyAdapterCallback();

        // A replayed failure passes null to onFailed, not the stored mInitMsg.
        if (mInited && mInitResult) {
            initListener.onSuccess();
            mQuickeyCallback.onInitializeResult(INITIALIZE_STATE.INIT_SUCCESS, null);

        } else if (mInited) {
            initListener.onFailed(null);
            mQuickeyCallback.onInitializeResult(INITIALIZE_STATE.INIT_FAILED, null);

        } else if (mPlatform.getInitLocation() == AbsPlatform.INIT_LOCATION_ACTIVITY) {
            mPlatform.init(activity, new KPlatformInitCallback() {

                @Override
                public void onUserLogout() {
                    mQuickeyCallback.onUserState(USER_STATE.USER_INITIATIVE_LOGOUT_SUCC, null);

                }

                @Override
                public void onSwitchUsered(KUserInfo userInfo, JSONObject jsonExt, boolean mustcheck) {
                    checkSwitchLogin(userInfo, jsonExt, mustcheck);
                }

                @Override
                public void onRealNameSignInResult(REAL_NAME_SIGNIN_STATE state, String msg) {
                    mQuickeyCallback.onRealNameSignInResult(state, msg);
                }

                @Override
                public void onExitResult(EXIT_STATE state, String msg) {
                    // An exitCallback set on the base class takes the exit result. Any state other
                    // than EXIT is treated as enterBBS.
                    if (exitCallback != null) {
                        if (state == EXIT_STATE.EXIT) {
                            exitCallback.exit();
                        } else {
                            exitCallback.enterBBS();
                        }
                    } else {
                        mQuickeyCallback.onExitResult(state, msg);
                    }

                }

                @Override
                public void onAntiAddictionResult(ANTI_STATE state, String msg) {
                    mQuickeyCallback.onAntiAddictionResult(state, msg);
                }

                @Override
                public void initSuccess() {
                    // The flags are set before the listeners are told, so a listener that calls
                    // login right away passes the init checks.
                    mInited = true;
                    mInitResult = true;
                    initListener.onSuccess();

                    mQuickeyCallback.onInitializeResult(INITIALIZE_STATE.INIT_SUCCESS, null);

                }

                @Override
                public void initFailed(String msg) {
                    mInited = true;
                    mInitResult = false;
                    mInitMsg = msg;
                    initListener.onFailed(msg);
                    mQuickeyCallback.onInitializeResult(INITIALIZE_STATE.INIT_FAILED, null);

                }
            });
        }
    }

    /**
     * Two-argument init. With isSetInit true, the passed callback becomes the listener and the
     * passed activity is used. With it false, the static adapterListener and INactivity are used
     * instead. In both cases a null callback skips every branch. An earlier result is replayed;
     * otherwise the platform initialises here when its init location is the activity.
     */
    @Override
    public void initPlatform(final Activity activity, final AnyChannelAdapterListener callback) {

        if (isSetInit) {
            mQuickeyCallback = callback;
            checkKey(activity, tempKey);
            if (mInited && mInitResult && callback != null) {
                callback.onInitializeResult(INITIALIZE_STATE.INIT_SUCCESS, null);
            } else if (mInited && callback != null) {
                callback.onInitializeResult(INITIALIZE_STATE.INIT_FAILED, null);

            } else if (callback != null && mPlatform.getInitLocation() == AbsPlatform.INIT_LOCATION_ACTIVITY) {
                mPlatform.init(activity, new KPlatformInitCallback() {
                    @Override
                    public void onUserLogout() {
                        callback.onUserState(USER_STATE.USER_INITIATIVE_LOGOUT_SUCC, null);

                    }

                    @Override
                    public void onSwitchUsered(KUserInfo info, JSONObject jsonExt, boolean mustcheck) {
                        // Switch events go through server verification before the listener hears
                        // of them.
                        checkSwitchLogin(info, jsonExt, mustcheck);

                    }

                    @Override
                    public void onRealNameSignInResult(REAL_NAME_SIGNIN_STATE state, String msg) {
                        mQuickeyCallback.onRealNameSignInResult(state, msg);

                    }

                    @Override
                    public void onExitResult(EXIT_STATE state, String msg) {
                        mQuickeyCallback.onExitResult(state, msg);
                    }

                    @Override
                    public void onAntiAddictionResult(ANTI_STATE state, String msg) {
                        mQuickeyCallback.onAntiAddictionResult(state, msg);
                    }

                    @Override
                    public void initSuccess() {
                        mInited = true;
                        mInitResult = true;
                        callback.onInitializeResult(INITIALIZE_STATE.INIT_SUCCESS, null);
                    }

                    @Override
                    public void initFailed(String msg) {
                        mInited = true;
                        mInitResult = false;
                        mInitMsg = msg;
                        callback.onInitializeResult(INITIALIZE_STATE.INIT_FAILED, null);

                    }
                });
            }
        } else {
            // Static setup branch: callback only gates the checks, and every result goes to
            // adapterListener.
            mQuickeyCallback = adapterListener;

            checkKey(INactivity, tempKey);
            if (mInited && mInitResult && callback != null) {
                mQuickeyCallback.onInitializeResult(INITIALIZE_STATE.INIT_SUCCESS, null);
            } else if (mInited && callback != null) {
                mQuickeyCallback.onInitializeResult(INITIALIZE_STATE.INIT_FAILED, null);

            } else if (callback != null && mPlatform.getInitLocation() == AbsPlatform.INIT_LOCATION_ACTIVITY) {
                mPlatform.init(INactivity, new KPlatformInitCallback() {
                    @Override
                    public void onUserLogout() {
                        mQuickeyCallback.onUserState(USER_STATE.USER_INITIATIVE_LOGOUT_SUCC, null);

                    }

                    @Override
                    public void onSwitchUsered(KUserInfo info, JSONObject jsonExt, boolean mustcheck) {
                        checkSwitchLogin(info, jsonExt, mustcheck);
                    }

                    @Override
                    public void onRealNameSignInResult(REAL_NAME_SIGNIN_STATE state, String msg) {
                        mQuickeyCallback.onRealNameSignInResult(state, msg);

                    }

                    @Override
                    public void onExitResult(EXIT_STATE state, String msg) {
                        mQuickeyCallback.onExitResult(state, msg);
                    }

                    @Override
                    public void onAntiAddictionResult(ANTI_STATE state, String msg) {
                        mQuickeyCallback.onAntiAddictionResult(state, msg);

                    }

                    @Override
                    public void initSuccess() {
                        mInited = true;
                        mInitResult = true;
                        mQuickeyCallback.onInitializeResult(INITIALIZE_STATE.INIT_SUCCESS, null);
                    }

                    @Override
                    public void initFailed(String msg) {
                        mInited = true;
                        mInitResult = false;
                        mInitMsg = msg;
                        mQuickeyCallback.onInitializeResult(INITIALIZE_STATE.INIT_FAILED, null);

                    }
                });
            }

        }
    }

    /**
     * Same as the surface variant without a surface. Among the init paths here, it is the only one
     * that runs IsCountStatus after a successful platform init, which may start statistics.
     */
    @Override
    public void initPlatform(final Activity activity, final AnyChannelInitListener initListener) {
        checkKey(activity, tempKey);
        mQuickeyCallback = Quickey4cpp.getQuickeyAdapterCallback();

        if (mInited && mInitResult) {
            initListener.onSuccess();
            mQuickeyCallback.onInitializeResult(INITIALIZE_STATE.INIT_SUCCESS, null);

        } else if (mInited) {
            initListener.onFailed(null);
            mQuickeyCallback.onInitializeResult(INITIALIZE_STATE.INIT_FAILED, null);

        } else if (mPlatform.getInitLocation() == AbsPlatform.INIT_LOCATION_ACTIVITY) {
            mPlatform.init(activity, new KPlatformInitCallback() {

                @Override
                public void onUserLogout() {
                    mQuickeyCallback.onUserState(USER_STATE.USER_INITIATIVE_LOGOUT_SUCC, null);

                }

                @Override
                public void onSwitchUsered(KUserInfo userInfo, JSONObject jsonExt, boolean mustcheck) {
                    checkSwitchLogin(userInfo, jsonExt, mustcheck);

                }

                @Override
                public void onRealNameSignInResult(REAL_NAME_SIGNIN_STATE state, String msg) {
                    mQuickeyCallback.onRealNameSignInResult(state, msg);

                }

                @Override
                public void onExitResult(EXIT_STATE state, String msg) {
                    if (exitCallback != null) {
                        if (state == EXIT_STATE.EXIT) {
                            exitCallback.exit();
                        } else {
                            exitCallback.enterBBS();
                        }
                    } else {
                        mQuickeyCallback.onExitResult(state, msg);
                    }

                }

                @Override
                public void onAntiAddictionResult(ANTI_STATE state, String msg) {
                    mQuickeyCallback.onAntiAddictionResult(state, msg);
                }

                @Override
                public void initSuccess() {
                    mInited = true;
                    mInitResult = true;
                    initListener.onSuccess();
                    // Statistics are checked after initListener hears of the success but before
                    // the adapter listener does.
                    IsCountStatus(activity);

                    mQuickeyCallback.onInitializeResult(INITIALIZE_STATE.INIT_SUCCESS, null);

                }

                @Override
                public void initFailed(String msg) {
                    mInited = true;
                    mInitResult = false;
                    mInitMsg = msg;
                    initListener.onFailed(msg);
                    mQuickeyCallback.onInitializeResult(INITIALIZE_STATE.INIT_FAILED, null);

                }
            });
        }

    }

    /**
     * Starts a platform login after checking the key, the init state and a one-second guard.
     * Refused cases report LOGIN_ERROR, except a call inside the guard window, which returns
     * silently. The platform login runs 500 ms later through mHandler, and its user is sent to
     * checkLogin for server verification.
     */
    @Override
    public void login() {
        if (!mQUICKEYKeyChecked) {
            checkKey(mActivity, tempKey);
        }
        if (!mInited) {
            mQuickeyCallback.onUserState(USER_STATE.LOGIN_ERROR, "未进行初始化");
            return;
        }
        if (!mInitResult) {
            mQuickeyCallback.onUserState(USER_STATE.LOGIN_ERROR, "初始化失败,不能进行登录");
            return;
        }
        // The guard clears 1000 ms after it is set. For example, calls at 0 ms and 600 ms start
        // one login, and a further call at 1200 ms starts another.
        if (isLogining == false) {
            isLogining = true;

            mHandler.postDelayed(new KRunOnUIRunnable(mActivity) {

                @Override
                public void run() {
                    isLogining = false;
                }
            }, 1000);
        } else {
            return;
        }
        mHandler.postDelayed(new KRunOnUIRunnable(mActivity) {
            @Override
            public void run() {
                mPlatform.login(new KLoginCallback() {

                    @Override
                    public void onSuccess(KUserInfo userInfo, JSONObject jsonExt, boolean mustcheck) {
                        checkLogin(userInfo, jsonExt, mustcheck);
                    }

                    @Override
                    public void onFailed(String msg) {
                        // A platform failure goes straight to the listener, and no server check is
                        // made.
                        mQuickeyCallback.onUserState(USER_STATE.LOGIN_ERROR, msg);
                    }
                });
            }
        }, 500);
    }

    /**
     * Logs out through the platform on the UI thread when the platform reports a login. Otherwise
     * LOGOUT_SUCC is reported at once. The stored user is not cleared by either path.
     */
    @Override
    public void logout() {
        if (mPlatform != null && mPlatform.isLogin()) {
            mActivity.runOnUiThread(new KRunOnUIRunnable(mActivity) {
                @Override
                public void run() {
                    mPlatform.logout(new KLogoutCallback() {

                        @Override
                        public void onSuccess() {
                            mQuickeyCallback.onUserState(USER_STATE.LOGOUT_SUCC, null);
                        }

                        @Override
                        public void onFailed() {
                            mQuickeyCallback.onUserState(USER_STATE.LOGOUT_FAILED, null);
                        }
                    });
                }
            });
        } else {
            mQuickeyCallback.onUserState(USER_STATE.LOGOUT_SUCC, null);
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (mPlatform != null) {
            mPlatform.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    /**
     * Builds a crash report from the device, app, user, recharge and exception sections and keeps
     * its plain text in count_params. The report is queued as type "4" once statistics have built
     * kapp; nothing is posted from here, so the next enterGame resend carries it.
     */
    @Override
    public void onCatchCrash(Thread thread, Throwable ex, Context context) {

        JSONObject jsonData = null;

        try {
            jsonData = new JSONObject();
            jsonData.put("device", KStatistics.getDevice(context));
            jsonData.put("app", KStatistics.getApp(context, kapp));
            jsonData.put("user", KStatistics.getUser(ktGuserInfo, context));
            jsonData.put("recharge", kRechargeInfo);
            jsonData.put("crash", KStatistics.carsh("0", ex));
            jsonData.put("other", KStatistics.getother("crash"));
            Security.encryption_tg(getInstance().getPlatformKey(), jsonData.toString(), null);

            count_params = jsonData.toString();
        } catch (JSONException e) {
            KLog.w(e);
        }
        if (kapp != null) {
            KStatistics.addNetwork(context, "4", count_params);
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (mPlatform != null) {
            mPlatform.onConfigurationChanged(newConfig);
        }
    }

    /**
     * Like the other lifecycle hooks, it first makes the passed activity current, even though this
     * one is being destroyed, and then forwards to the platform.
     */
    @Override
    public void onDestroy(Activity activity) {
        mActivity = activity;
        if (mPlatform != null) {
            mPlatform.onDestory(activity);
        }
        activity.getApplication();
    }

    /**
     * Forwarded only when a platform is set, and it leaves mActivity as it is.
     */
    public void onNewIntent(Intent intent) {
        if (mPlatform != null) {
            mPlatform.onNewIntent(intent);
        }
    }

    @Override
    public void onOpenGl(String version, String type) {
    }

    /**
     * Each of these hooks replaces mActivity with the passed activity before forwarding, so UI
     * posts made later go to the latest activity.
     */
    @Override
    public void onPause(Activity activity) {
        mActivity = activity;
        if (mPlatform != null) {
            mPlatform.onPause(activity);
        }
    }

    @Override
    public void onRestart(Activity activity) {
        mActivity = activity;
        if (mPlatform != null) {
            mPlatform.onRestart(activity);
        }
    }

    @Override
    public void onResume(Activity activity) {
        mActivity = activity;
        if (mPlatform != null) {
            mPlatform.onResume(activity);
        }
    }

    /**
     * Unlike the other hooks, it leaves mActivity unchanged.
     */
    @Override
    public void onSaveInstanceState(Activity activity, Bundle bundle) {
        if (mPlatform != null) {
            mPlatform.onSaveInstanceState(activity, bundle);
        }
    }

    @Override
    public void onStart(Activity activity) {
        mActivity = activity;
        if (mPlatform != null) {
            mPlatform.onStart(activity);
        }
    }

    @Override
    public void onStop(Activity activity) {
        mActivity = activity;
        if (mPlatform != null) {
            mPlatform.onStop(activity);
        }
    }

    /**
     * Payment entry. An expired key reports PAY_FAILED_ERROR. Otherwise payment goes ahead when
     * the platform reports a login and a user is stored, or when the platform lets pay run without
     * a login; the remaining cases report PAY_UNLOGIN. Platforms that need a server order ID get
     * one through getOrderID; others pay with null order and URL. Success and unknown results
     * store the order, tell the listener and notify the server.
     */
    @Override
    public void pay(final KPayInfo payinfo) {
        // The key is checked here only if no earlier call has checked it.
        if (!mQUICKEYKeyChecked) {
            checkKey(mActivity, tempKey);
        }
        if (mQUICKEYKeyChecked && !mQUICKEYKeyAccessable) {
            mQuickeyCallback.onPayResult(PAY_STATE.PAY_FAILED_ERROR, "使用过期,注册会员会提供更加优质的服务");
        } else if (((mPlatform != null) && mPlatform.isLogin() && (mKUserInfo != null))
                || ((mPlatform != null) && !mPlatform.isPayNeedLogin()) || (mPlatform == null)) {

            if (mPlatform.isNeedGetOrderID()) {
                getOrderID(payinfo, new KServerReaultCallback() {
                    @Override
                    public void onResult(final int code, final String msg, final String url) {
                        // msg carries the composed order string and url the paycallback URL
                        // returned by getOrderID.
                        if (code == OK) {
                            mActivity.runOnUiThread(new KRunOnUIRunnable(mActivity) {
                                @Override
                                public void run() {
                                    mPlatform.pay(msg, url, payinfo, new KPayCallback() {

                                        @Override
                                        public void onSuccess(KOrderInfo orderinfo) {
                                            mKOrderInfo = orderinfo;
                                            mQuickeyCallback.onPayResult(PAY_STATE.PAY_SUCCESS, null);
                                            // The server notification result is dropped here
                                            // because the listener already heard PAY_SUCCESS.
                                            notifyServerPaySuccess(mActivity, payinfo, orderinfo,
                                                    new KServerReaultCallback() {

                                                        @Override
                                                        public void onResult(int code, String msg, String notifyUrl) {

                                                        }
                                                    });
                                        }

                                        @Override
                                        public void onUnknownResult(KOrderInfo orderinfo) {
                                            mKOrderInfo = orderinfo;
                                            // A pending result is still reported to the server,
                                            // and a failure of that notification is only logged.
                                            mQuickeyCallback.onPayResult(PAY_STATE.PAY_SUBMIT, "订单提交,但是结果未知");
                                            notifyServerPaySuccess(mActivity, payinfo, orderinfo,
                                                    new KServerReaultCallback() {

                                                        @Override
                                                        public void onResult(int code, String msg, String notifyUrl) {
                                                            KLog.e(Tag.QUICKEY, msg);
                                                        }
                                                    });
                                        }

                                        @Override
                                        public void onFailed(String errormsg) {
                                            mQuickeyCallback.onPayResult(PAY_STATE.PAY_FAILED_ERROR, errormsg);
                                        }
                                    });
                                }
                            });
                        } else {
                            // getOrderID failures reach the listener with the server or error
                            // message, and the platform pay is never started.
                            mQuickeyCallback.onPayResult(PAY_STATE.PAY_FAILED_ERROR, msg);
                        }
                    }
                });
            } else {
                mActivity.runOnUiThread(new KRunOnUIRunnable(mActivity) {
                    @Override
                    public void run() {
                        // Without a server order, the platform pays with null order and URL and
                        // builds its own order.
                        mPlatform.pay(null, null, payinfo, new KPayCallback() {

                            @Override
                            public void onSuccess(KOrderInfo orderinfo) {
                                mKOrderInfo = orderinfo;
                                mQuickeyCallback.onPayResult(PAY_STATE.PAY_SUCCESS, null);
                                notifyServerPaySuccess(mActivity, payinfo, orderinfo, new KServerReaultCallback() {
                                    @Override
                                    public void onResult(int code, String msg, String notifyUrl) {
                                    }

                                });
                            }

                            @Override
                            public void onUnknownResult(KOrderInfo orderinfo) {
                                mKOrderInfo = orderinfo;
                                mQuickeyCallback.onPayResult(PAY_STATE.PAY_SUBMIT, "订单提交,但是结果未知");
                                notifyServerPaySuccess(mActivity, payinfo, orderinfo, new KServerReaultCallback() {
                                    @Override
                                    public void onResult(int code, String msg, String notifyUrl) {
                                    }

                                });
                            }

                            @Override
                            public void onFailed(String errormsg) {
                                mQuickeyCallback.onPayResult(PAY_STATE.PAY_FAILED_ERROR, errormsg);
                            }
                        });

                    }
                });
            }
        } else {
            mQuickeyCallback.onPayResult(PAY_STATE.PAY_UNLOGIN, "未登录");
        }
    }

    /**
     * Runs the platform's real-name flow on the UI thread when the platform reports a login.
     * Otherwise REAL_NAME_SIGNIN_OVER is reported with a message.
     */
    @Override
    public void realNameSignIn() {
        if (mPlatform.isLogin()) {
            mActivity.runOnUiThread(new KRunOnUIRunnable(mActivity) {
                @Override
                public void run() {
                    mPlatform.realNameSignIn();
                }
            });

        } else {
            mQuickeyCallback.onRealNameSignInResult(REAL_NAME_SIGNIN_STATE.REAL_NAME_SIGNIN_OVER, "未登录");
        }

    }

    /**
     * Forwarded to the platform on the calling thread, with no statistics.
     */
    @Override
    public void roleUpgrade(KRoleInfo roleinfo) {
        mPlatform.roleUpgrade(roleinfo);
    }

    /**
     * Replaces the surface that Quickey4cpp holds, the same field the surface init variant sets.
     */
    @Override
    public void setGLSurfaceView(GLSurfaceView mGLSurfaceView) {
        Quickey4cpp.surfaceView = mGLSurfaceView;
    }

    /**
     * Chooses the channel platform and reads the configuration, and must run before initPlatform,
     * login or pay. With no platform, init is marked as done and failed with a message, so
     * initPlatform replays INIT_FAILED. Otherwise the keys, server root, login URL and statistics
     * base come from rootObject. Platforms that initialise in the application start here, and
     * their result is recorded for initPlatform to replay.
     */
    public void setNeadParams(Application activity, boolean neadForceLogin, boolean neadForceLoOut,
                                          String platformKey, String appKey, String channelID) {

        mPlatform = findPlatform(activity, neadForceLogin, neadForceLoOut, platformKey, appKey, channelID);
        System.out.println("platform:" + mPlatform);
        mHandler = new Handler();
        if (mPlatform == null) {
            Log.e("quickey", "mPlatform == null");
            mInited = true;
            mInitResult = false;
            mInitMsg = "请在项目中添加渠道的sdk";
        } else {
            // rootObject is read only when a platform was found, so without one the keys and URLs
            // stay null.
            mPlatformKey = AnyChannelParamUtil.getKKEY(rootObject);
            mAppKey = AnyChannelParamUtil.getAPPKEY(rootObject);
            String serverUrl = AnyChannelParamUtil.getHostUrl(rootObject);
            mLoginUrl = AnyChannelParamUtil.getLoginUrl(rootObject);
            COUNT_URL = rootObject.optString("count_url", COUNT_URL);
            // The root is made to end with one slash so endpoint names can be appended. Both
            // host/api and host/api/ become host/api/, while a blank value leaves mServerRootUrl
            // null.
            if (serverUrl != null && !serverUrl.trim().equals("")) {
                if (!serverUrl.endsWith("/")) {
                    mServerRootUrl = serverUrl + "/";
                } else {
                    mServerRootUrl = serverUrl;
                }
            }

            if (mPlatform.getInitLocation() == AbsPlatform.INIT_LOCATION_APPLICATION) {
                mPlatform.init(activity, new KPlatformInitCallback() {

                    @Override
                    public void onUserLogout() {
                        mQuickeyCallback.onUserState(USER_STATE.USER_INITIATIVE_LOGOUT_SUCC, null);
                    }

                    public void onSwitchUsered(KUserInfo userInfo, JSONObject jsonExt, boolean mustcheck) {
                        checkSwitchLogin(userInfo, jsonExt, mustcheck);
                    }

                    @Override
                    public void onRealNameSignInResult(REAL_NAME_SIGNIN_STATE state, String msg) {
                        mQuickeyCallback.onRealNameSignInResult(state, msg);

                    }

                    @Override
                    public void onExitResult(EXIT_STATE state, String msg) {
                        mQuickeyCallback.onExitResult(state, msg);
                    }

                    @Override
                    public void onAntiAddictionResult(ANTI_STATE state, String msg) {
                        mQuickeyCallback.onAntiAddictionResult(state, msg);
                    }

                    // No listener exists yet at this stage, so only the flags are set, and
                    // initPlatform replays them later.
                    @Override
                    public void initSuccess() {
                        mInited = true;
                        mInitResult = true;
                    }

                    @Override
                    public void initFailed(String msg) {
                        mInited = true;
                        mInitResult = false;
                        mInitMsg = msg;
                    }
                });

            }
        }
    }

    /**
     * Affects only tasks created after this call.
     */
    @Override
    public void setNeedBusyAnimattion(boolean need) {
        mNeedAnimation = need;
    }

    /**
     * Called on the caller's thread, unlike userCenter and showPausePage.
     */
    @Override
    public void showBalance() {
        mPlatform.showBalance();

    }

    @Override
    public void showPausePage() {
        // Posted to mActivity's UI thread before the platform shows the page.
        mActivity.runOnUiThread(new KRunOnUIRunnable(mActivity) {
            @Override
            public void run() {
                mPlatform.showPausePage();
            }
        });
    }

    /**
     * Forwarded directly to the platform.
     */
    @Override
    public void submitExtendData(KRoleInfo roleinfo) {
        mPlatform.submitExtendData(roleinfo);
    }

    @Override
    public void userCenter() {
        // Opens the platform's user center on mActivity's UI thread.
        mActivity.runOnUiThread(new KRunOnUIRunnable(mActivity) {
            @Override
            public void run() {
                mPlatform.userCenter();
            }
        });
    }

    /**
     * Feedback opens the platform's BBS entry, the same call enterBBS makes.
     */
    @Override
    public void userFeedBack() {
        mPlatform.enterBBS();
    }
}
