/*
 * Declares the contract each platform adapter implements: forwarding of activity lifecycle events,
 * initialization from an Application or an Activity, and login and logout. It also covers account,
 * feedback and forum pages, payment, role events and hand-off of parameters. Beyond the abstract
 * methods it keeps two payment flags that start true. Subclasses can only clear these flags
 * through the protected setters, and the public getters expose them.
 */
package com.mireto.quickey.platform;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.mireto.quickey.callback.KExitCallback;
import com.mireto.quickey.callback.KLoginCallback;
import com.mireto.quickey.callback.KLogoutCallback;
import com.mireto.quickey.callback.KPayCallback;
import com.mireto.quickey.callback.KPlatformInitCallback;
import com.mireto.quickey.platform.bean.KPayInfo;
import com.mireto.quickey.platform.bean.KRoleInfo;

import org.json.JSONObject;

public abstract class AbsPlatform {

    /**
     * 0 and 1 give the two places initialization can happen, mirroring the Application and
     * Activity overloads of init.
     */
    public static final int INIT_LOCATION_APPLICATION = 0;
    public static final int INIT_LOCATION_ACTIVITY = 1;
    private boolean isNeedGetOrderID = true;//默认支付前需要取订单,有些支付渠道支付前不需要获取订单ID
    /**
     * Starts true like the order-ID flag; setPayNotNeedLogin is the only code that changes it.
     */
    private boolean isPayNeedLogin = true;


    //平台启动时是在Activity还是Application
    public abstract int getInitLocation();

    //平台是否支持退出页面
    public abstract boolean hasExitPage();

    //退出页面回调
    public abstract void exitPage(KExitCallback callback);

    //生命周期
    public abstract void onRestart(Activity activity);

    public abstract void onStart(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onStop(Activity activity);

    public abstract void onDestory(Activity activity);

    public abstract void onNewIntent(Intent intent);

    public abstract void onSaveInstanceState(Activity activity, Bundle outState);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void onConfigurationChanged(Configuration newConfig);

    //初始化，登录，登出，状态信息
    public abstract void init(Application application, KPlatformInitCallback callback);

    public abstract void init(Activity activity, KPlatformInitCallback callback);

    public abstract void login(KLoginCallback callback);

    public abstract void logout(KLogoutCallback callback);

    public abstract boolean isLogin();

    public abstract String getPlatformID();

    public abstract String getPlatformVersion();

    public abstract boolean hasUserCenter();

    public abstract boolean hasFeedBack();

    public abstract boolean hasBBS();

    public abstract void antiAddiction();

    public abstract void realNameSignIn();

    public abstract void userCenter();

    public abstract void userFeedBack();

    public abstract void enterBBS();

    public abstract void showPausePage();

    public abstract void showBalance();

    public abstract void enterGame(KRoleInfo roleInfo);

    //支付 交易信息，自定义信息，支付回调，
    public abstract void pay(String orderId, String productId, KPayInfo payInfo, KPayCallback callback);

    public boolean isNeedGetOrderID() {
        return isNeedGetOrderID;
    }

    /**
     * Neither flag has a way back to true, so once a subclass clears one it stays cleared for the
     * life of that instance.
     */
    protected void setNotNeedOrderID() {
        isNeedGetOrderID = false;
    }

    public boolean isPayNeedLogin() {
        return isPayNeedLogin;
    }

    /**
     * Protected, so only the adapter itself, not outside callers, can drop the login requirement
     * for payment.
     */
    protected void setPayNotNeedLogin() {
        isPayNeedLogin = false;
    }

    //创建角色，角色升级
    public abstract void createRole(KRoleInfo roleInfo);

    public abstract void roleUpgrade(KRoleInfo roleInfo);

    //平台包含的数据，如pcustom，ProductVersion
    public abstract void setParam(JSONObject other, boolean isFinished, boolean isOnClient);//收到cp的参数

    public abstract String Pcustom();

    public abstract String PakgeName();

    public abstract String ProductVersion();

    public abstract void submitExtendData(KRoleInfo roleInfo);
}
