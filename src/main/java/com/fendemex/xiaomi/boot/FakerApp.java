package com.fendemex.xiaomi.boot;

import android.os.Build;
import android.webkit.WebView;

import com.android.boot.faker.InvokeApp;
import com.fendemex.xiaomi.boot.ad.manager.AdManager;

import org.trade.saturn.stark.core.base.utils.ProcessUtil;

/**
 * Application entry point. The static fields are process-wide state, shared by every user of this
 * class and starting at the values below.
 */
public class FakerApp extends InvokeApp {
    public static int mCutopenNum = 0;

    public static boolean isLoad = true;
    public static boolean isLoadBanner = true;
    public static boolean bannerIsLoad = false;
    public static boolean isShowBanner = true;

    @Override
    public void onCreate() {
        super.onCreate();
        webViewBug();
        // Called after super.onCreate(), so the base class finishes its setup before AdManager
        // receives this application.
        AdManager.getInstance().fakerAppOnCreate(this);
    }

    /** Android 9.0（API 级别 28）及更高版本中，多个进程使用 WebView 时，
     * 为进程名与包名不同的进程设置独立的 WebView 数据目录 */
    private void webViewBug() {
        try {
            if (!ProcessUtil.isMainProcess(this)) {
                if (Build.VERSION.SDK_INT >= 28) {
                    String processName = getProcessName();
                    String packageName = getPackageName();
                    if (!packageName.equals(processName) && processName != null) {
                        WebView.setDataDirectorySuffix(processName);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
