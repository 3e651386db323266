/*
 * Application entry point that loads two native libraries when the class loads, then on creation
 * installs a crash handler and turns full logging on or off. Crashes go to the channel singleton
 * first and then to whatever default handler was in place before.
 */
package com.mireto.quickey;

import android.app.Application;
import android.support.multidex.MultiDexApplication;

import com.mireto.quickey.utils.KLog;
import com.mireto.quickey.utils.KUtils;

public class KApplication extends MultiDexApplication {
    static {
        try {
            System.loadLibrary("quickey");
            System.loadLibrary("DorvaZoPlatform");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 全局退出app方法,杀死当前应用程序的进程
     */
    public void Exit() {
        Runtime.getRuntime().runFinalization();
        System.exit(0);
    }

    /**
     * 初始化一些配置
     */
    public void init(Application application) {
        // The old default handler is captured before it is replaced, so the new handler can pass
        // each crash on to it after reporting.
        Thread.UncaughtExceptionHandler uncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();

        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                e.printStackTrace();
                AnyChannel.getInstance().onCatchCrash(thread, e, getApplicationContext());
                uncaughtExceptionHandler.uncaughtException(thread, e);
            }
        });
        // Empty hook that subclasses can override to set parameters before the log flag is set.
        setParams();
        // Logs are shown in debuggable builds and hidden otherwise.
        if (KUtils.isDebuggable(this)) {
            KLog.showAllLogs = true;
        } else {
            KLog.showAllLogs = false;
        }
    }

    public void setParams() {
    }

    @Override
    public void onCreate() {
        // Runs before super.onCreate() so the crash handler and log setting are in place first.
        init(this);
        super.onCreate();
    }
}
