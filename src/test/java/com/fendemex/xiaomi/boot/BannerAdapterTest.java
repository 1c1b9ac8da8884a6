/*
 * Drives BannerAdapter by hand on a plain activity with a 1080 by 1920 screen. Each test loads
 * under AD_ID, which setUp stocks, waits on the latch, and shows the banner. It then idles the
 * main looper so that AdViews.find reads the decor view after any posted work. The calls list
 * records the callbacks in order. The tests cover placement, taps, visibility, destroy and both
 * failure paths.
 */
package com.fendemex.xiaomi.boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.fendemex.xiaomi.boot.ad.adapter.banner.BannerAdapter;
import com.fendemex.xiaomi.boot.ad.adapter.banner.BannerContent;
import com.fendemex.xiaomi.boot.ad.adapter.banner.BannerLoadListener;
import com.fendemex.xiaomi.boot.ad.adapter.banner.BannerShowListener;
import com.miui.zeus.mimo.sdk.NativeAd;
import com.miui.zeus.mimo.sdk.NativeAdData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1080dp-h1920dp")
public class BannerAdapterTest {

    private static final String AD_ID = "banner_test";

    /**
     * Failure entries carry the thread name, which lets the empty-id test tell a direct callback
     * from one run on a worker.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * Count 1: whichever of ready or failed comes first releases the await.
     */
    private final CountDownLatch loaded = new CountDownLatch(1);
    private final BannerAdapter adapter = new BannerAdapter();
    private Activity activity;

    private final BannerLoadListener loadListener = new BannerLoadListener() {
        @Override
        public void onAdReady() {
            calls.add("ready");
            loaded.countDown();
        }

        @Override
        public void onAdFailed() {
            calls.add("failed on " + Thread.currentThread().getName());
            loaded.countDown();
        }
    };

    private final BannerShowListener showListener = new BannerShowListener() {
        @Override
        public void onAdShow() {
            calls.add("show");
        }

        @Override
        public void onAdClick() {
            calls.add("click");
        }

        @Override
        public void onAdClose() {
            calls.add("close");
        }
    };

    @Before
    public void setUp() {
        // AdManager's own ads find no fill here, so only this test's banner reaches the screen.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        NativeAd.stock(AD_ID, new NativeAdData("Title", "Desc", "AD", Collections.<String>emptyList()));
    }

    @After
    public void tearDown() {
        // The stock map is static, so removing the ad keeps it from giving later tests a fill.
        NativeAd.stock(AD_ID, null);
    }

    /**
     * Fails the test if load does not finish within 5 s, or if showing leaves anything other than
     * exactly one ad layout.
     */
    private View loadAndShow(int showType) throws InterruptedException {
        adapter.load(AD_ID, "test", loadListener);
        assertTrue(loaded.await(5, TimeUnit.SECONDS));
        adapter.showAd(activity, AD_ID, "test", showType, showListener);
        shadowOf(Looper.getMainLooper()).idle();
        List<View> ads = AdViews.find(activity);
        assertEquals(1, ads.size());
        return ads.get(0);
    }

    @Test
    public void showsAtTopOrBottomWithMarginsAndAdTexts() throws Exception {
        View top = loadAndShow(BannerContent.SHOW_TYPE_ONE);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) top.getLayoutParams();
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.TOP, params.gravity);
        assertEquals(Arrays.asList(216, 216, 70), Arrays.asList(params.leftMargin, params.rightMargin, params.height));
        assertEquals(0, top.getTop());
        assertEquals(Arrays.asList("AD", "Title", "Desc"), AdViews.texts(top));
        assertEquals(Arrays.asList("ready", "show"), calls);

        // A second showAd with the bottom type must reuse the same view and only move it: bottom
        // gravity, 259 px margins, and its bottom edge on the screen's 1920.
        adapter.showAd(activity, AD_ID, "test", BannerContent.SHOW_TYPE_TWO, showListener);
        shadowOf(Looper.getMainLooper()).idle();
        View bottom = AdViews.find(activity).get(0);
        assertSame(top, bottom);
        params = (FrameLayout.LayoutParams) bottom.getLayoutParams();
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, params.gravity);
        assertEquals(Arrays.asList(259, 259), Arrays.asList(params.leftMargin, params.rightMargin));
        assertEquals(1920, bottom.getBottom());
        // Because the view is reused, a repeated show does not stack a second container.
        assertEquals(1, AdViews.find(activity).size());
    }

    @Test
    public void tapReportsClickAndCloseOnlyNotifies() throws Exception {
        View ad = loadAndShow(BannerContent.SHOW_TYPE_TWO);
        // The click is reported through the event log; awaitEvents polls it for up to 5 s and
        // requires exactly one matching event.
        ad.performClick();
        AdViews.awaitEvents("adClickNativeAd adId=" + AD_ID + " adFrom=test", 1);
        // The close tap only reaches the listener and the banner stays attached; removal is left
        // to the caller, which is what AdManager's onAdClose does.
        ad.findViewById(R.id.ad_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("ready", "show", "click", "close"), calls);
        assertEquals(1, AdViews.find(activity).size());
    }

    @Test
    public void visibilityHidesAndShowsTheBanner() throws Exception {
        View ad = loadAndShow(BannerContent.SHOW_TYPE_TWO);
        // The same view is hidden and then shown again without being detached.
        adapter.nativeBannerVisible(View.GONE);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, ad.getVisibility());
        adapter.nativeBannerVisible(View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, ad.getVisibility());
    }

    @Test
    public void destroyRemovesTheBannerAndShowAdThenShowsNothing() throws Exception {
        loadAndShow(BannerContent.SHOW_TYPE_TWO);
        // After destroy, a later showAd on this adapter attaches nothing, so each new banner needs
        // a new adapter and a new load.
        adapter.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AdViews.find(activity).isEmpty());
        adapter.showAd(activity, AD_ID, "test", BannerContent.SHOW_TYPE_TWO, showListener);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AdViews.find(activity).isEmpty());
    }

    @Test
    public void emptyAdIdFailsAtOnceOnTheCallingThread() {
        // An empty id fails synchronously on the calling thread, so calls is checked at once
        // without waiting on the latch.
        adapter.load("", "test", loadListener);
        assertEquals(Collections.singletonList("failed on " + Thread.currentThread().getName()), calls);
    }

    @Test
    public void noFillReportsFailureAndTheFailEvent() throws Exception {
        // This id is never stocked, so the load ends in onAdFailed and in a fail event that
        // reports no fill.
        adapter.load("banner_no_fill", "test", loadListener);
        assertTrue(loaded.await(5, TimeUnit.SECONDS));
        assertEquals(1, calls.size());
        assertTrue(calls.get(0).startsWith("failed"));
        AdViews.awaitEvents("requestFailNativeAd adId=banner_no_fill adFrom=test error=no fill", 1);
    }
}
