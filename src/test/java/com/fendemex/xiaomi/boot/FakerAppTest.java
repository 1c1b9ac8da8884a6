/*
 * Tests the app as Robolectric creates it from the manifest, relying on AdManager's lifecycle
 * callbacks being in place when each activity resumes. Each test stocks AdManager's ids or leaves
 * them empty, builds a plain activity, and asserts on the ad layouts, the report log and
 * FakerApp.bannerIsLoad. The last test reruns the application's onCreate under chosen process
 * names and reads back the WebView data directory suffix.
 */
package com.fendemex.xiaomi.boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.fendemex.xiaomi.boot.ad.manager.AdManager;
import com.miui.zeus.mimo.sdk.NativeAd;
import com.miui.zeus.mimo.sdk.NativeAdData;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

/** FakerApp as Robolectric creates it from the manifest, with AdManager driving the adapters. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1080dp-h1920dp")
public class FakerAppTest {

    @After
    public void tearDown() {
        NativeAd.stock(AdManager.BANNER_AD_ID, null);
        NativeAd.stock(AdManager.DIGGING_AD_ID, null);
        // This static flag is set false by the hidden-banner test and reset here so later tests
        // show banners.
        FakerApp.isShowBanner = true;
    }

    private static void stockBoth() {
        NativeAd.stock(AdManager.BANNER_AD_ID, new NativeAdData("Banner title", "Banner desc", "AD",
                Collections.<String>emptyList()));
        NativeAd.stock(AdManager.DIGGING_AD_ID, new NativeAdData("Float title", "Float desc", "FLOAT",
                Collections.<String>emptyList()));
    }

    @Test
    public void resumedActivityShowsBannerAndFloatingAdUntilPaused() throws Exception {
        stockBoth();
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        List<View> ads = AdViews.await(controller.get(), 2);
        assertEquals(2, ads.size());
        // The order of the two layouts on the decor view is not fixed, so the floating ad is
        // picked out by its FLOAT mark.
        View floating = AdViews.texts(ads.get(0)).contains("FLOAT") ? ads.get(0) : ads.get(1);
        View banner = ads.get(ads.get(0) == floating ? 1 : 0);

        assertEquals(Arrays.asList("AD", "Banner title", "Banner desc"), AdViews.texts(banner));
        // A bottom edge of 1920 and a midpoint of 540 on the 1080 px width mean the banner is
        // centred at the screen bottom.
        assertEquals(1920, banner.getBottom());
        assertEquals(540, (banner.getLeft() + banner.getRight()) / 2);
        assertEquals(Collections.singletonList("FLOAT"), AdViews.texts(floating));
        assertEquals(1920, floating.getBottom());
        // 1037 is the same 43 px inset that DiggingAdapterTest gives type one.
        assertEquals(1080 - 43, floating.getRight());

        // The pause runs AdManager's destroys; idling lets any posted removal finish before the
        // check.
        controller.pause();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AdViews.find(controller.get()).isEmpty());
    }

    @Test
    public void closeTapRemovesThatAdAndHiddenBannerIsNotShown() throws Exception {
        stockBoth();
        FakerApp.isShowBanner = false;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Both success events mean both loads finished, so finding a single layout shows the
        // banner was held back, not still loading.
        AdViews.awaitEvents("requestSuccessNativeAd ", 2);
        List<View> ads = AdViews.await(activity, 1);
        assertEquals(1, ads.size());
        assertTrue(FakerApp.bannerIsLoad);
        assertEquals(Collections.singletonList("FLOAT"), AdViews.texts(ads.get(0)));

        // Through AdManager the close tap removes the ad, whereas on a bare adapter it only
        // notifies.
        ads.get(0).findViewById(R.id.ad_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AdViews.find(activity).isEmpty());
    }

    @Test
    public void adIdsWithNoFillShowNothing() throws Exception {
        // Nothing is stocked after tearDown, so both of AdManager's loads fail with no fill.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdViews.awaitEvents("requestFailNativeAd ", 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AdViews.find(activity).isEmpty());
        assertEquals(false, FakerApp.bannerIsLoad);
    }

    @Test
    public void otherProcessGetsItsNameAsWebViewDataDirectorySuffix() throws Exception {
        // A secondary process gets its full process name as the suffix; the main process, named
        // after the package, sets none.
        assertEquals("com.fendemex.mi:remote", webViewSuffixAfterOnCreateIn("com.fendemex.mi:remote"));
        assertNull(webViewSuffixAfterOnCreateIn("com.fendemex.mi"));
    }

    private static String webViewSuffixAfterOnCreateIn(String processName) throws Exception {
        Class<?> factory = Class.forName("android.webkit.WebViewFactory");
        // The suffix is static; clearing it first stops a value left by an earlier onCreate from
        // passing the check.
        ReflectionHelpers.setStaticField(factory, "sDataDirectorySuffix", null);
        ShadowApplication.setProcessName(processName);
        RuntimeEnvironment.getApplication().onCreate();
        return ReflectionHelpers.getStaticField(factory, "sDataDirectorySuffix");
    }
}
