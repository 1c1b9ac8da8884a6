package com.fendemex.xiaomi.boot;

import android.app.Activity;
import android.view.View;

import com.fendemex.xiaomi.boot.ad.manager.AdManager;
import com.miui.zeus.mimo.sdk.NativeAd;
import com.miui.zeus.mimo.sdk.NativeAdData;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The start, run by the README's start command and not by the test run. Robolectric plays the
 * host: it creates FakerApp from the manifest; this opens a plain Activity as the host's screen
 * and prints the views that the ads put on its decor view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1080dp-h1920dp")
public class AppStart {

    @Test
    public void start() throws InterruptedException {
        NativeAd.stock(AdManager.BANNER_AD_ID, new NativeAdData("Fresh fruit delivered",
                "Order before noon, get it today", "AD", Collections.<String>emptyList()));
        NativeAd.stock(AdManager.DIGGING_AD_ID, new NativeAdData("Floating offer",
                "Tap to open", "AD", Collections.<String>emptyList()));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        for (View ad : AdViews.await(activity, 2)) {
            System.out.println("ad view " + activity.getResources().getResourceEntryName(ad.getId())
                    + " left/top " + ad.getLeft() + "/" + ad.getTop()
                    + " width/height " + ad.getWidth() + "/" + ad.getHeight()
                    + " texts " + AdViews.texts(ad));
        }
    }
}
