// Replacement for the ad platform library's process helper.
package org.trade.saturn.stark.core.base.utils;

import android.app.Application;
import android.content.Context;

public class ProcessUtil {
    /** True where this process's name is the package name. */
    public static boolean isMainProcess(Context context) {
        return context.getPackageName().equals(Application.getProcessName());
    }
}
