// Stand-in for the host framework's base Application.
package com.android.boot.faker;

import android.app.Application;

public class InvokeApp extends Application {
}
