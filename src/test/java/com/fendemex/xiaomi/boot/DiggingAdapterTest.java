/*
 * Checks DiggingAdapter's placement and teardown on a 1080 by 1920 activity. setUp stocks AD_ID
 * and waits up to 5 s for the load, so each test starts with a loaded adapter. placement then
 * shows the ad with a null show listener, idles the main looper and returns the bounds of the
 * single ad layout.
 */
package com.fendemex.xiaomi.boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.fendemex.xiaomi.boot.ad.adapter.digging.DiggingAdapter;
import com.fendemex.xiaomi.boot.ad.adapter.digging.DiggingContent;
import com.fendemex.xiaomi.boot.ad.adapter.digging.DiggingLoadListener;
import com.miui.zeus.mimo.sdk.NativeAd;
import com.miui.zeus.mimo.sdk.NativeAdData;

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
public class DiggingAdapterTest {

    private static final String AD_ID = "digging_test";

    private final DiggingAdapter adapter = new DiggingAdapter();
    private Activity activity;

    @Before
    public void setUp() throws InterruptedException {
        // AdManager's own ads find no fill here, so only this test's ad reaches the screen.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        NativeAd.stock(AD_ID, new NativeAdData("Title", "Desc", "AD", Collections.<String>emptyList()));
        final CountDownLatch ready = new CountDownLatch(1);
        // onAdFailed is empty, so a failed load shows up only as the 5 s await timing out.
        adapter.load(AD_ID, "test", new DiggingLoadListener() {
            @Override
            public void onAdReady() {
                ready.countDown();
            }

            @Override
            public void onAdFailed() {
            }
        });
        assertTrue(ready.await(5, TimeUnit.SECONDS));
    }

    @After
    public void tearDown() {
        NativeAd.stock(AD_ID, null);
    }

    /** left, top, width and height of the ad after showing it with showType. */
    private List<Integer> placement(float alpha, int showType) {
        adapter.showAd(activity, AD_ID, "test", alpha, showType, null);
        shadowOf(Looper.getMainLooper()).idle();
        List<View> ads = AdViews.find(activity);
        // placesTheAdByShowType shows four times on one adapter, so each show must replace the
        // layout rather than add another.
        assertEquals(1, ads.size());
        View ad = ads.get(0);
        return Arrays.asList(ad.getLeft(), ad.getTop(), ad.getWidth(), ad.getHeight());
    }

    @Test
    public void placesTheAdByShowType() {
        // Worked bounds. Type one's right edge is 692+345=1037, 43 px in, and its bottom is
        // 1440+480=1920. Type four is centred, since (270+810)/2=540, and also ends at 1920. Type
        // eight's right edge is 324+216=540. Type three's bottom is 1056+672=1728, above the
        // screen bottom.
        assertEquals(Arrays.asList(692, 1440, 345, 480), placement(1f, DiggingContent.SHOW_TYPE_ONE));
        assertEquals(Arrays.asList(248, 1056, 540, 672), placement(1f, DiggingContent.SHOW_TYPE_THREE));
        assertEquals(Arrays.asList(270, 1536, 540, 384), placement(1f, DiggingContent.SHOW_TYPE_FOUR));
        assertEquals(Arrays.asList(324, 1440, 216, 480), placement(1f, DiggingContent.SHOW_TYPE_EIGHT));
    }

    @Test
    public void alphaAppliesToTheImageAlone() {
        // Alpha 0.5 must reach only the ad image; the label, the close button and the container
        // keep full opacity.
        placement(0.5f, DiggingContent.SHOW_TYPE_ONE);
        View ad = AdViews.find(activity).get(0);
        assertEquals(0.5f, ad.findViewById(R.id.iv_ad_subject).getAlpha(), 0f);
        assertEquals(1f, ad.findViewById(R.id.iv_ad_label).getAlpha(), 0f);
        assertEquals(1f, ad.findViewById(R.id.ad_close).getAlpha(), 0f);
        assertEquals(1f, ad.getAlpha(), 0f);
    }

    @Test
    public void unknownShowTypeAttachesNothing() {
        // 9 matches none of the show types, and the adapter then attaches nothing.
        adapter.showAd(activity, AD_ID, "test", 1f, 9, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AdViews.find(activity).isEmpty());
    }

    @Test
    public void destroyRemovesTheAd() {
        placement(1f, DiggingContent.SHOW_TYPE_ONE);
        adapter.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AdViews.find(activity).isEmpty());
    }
}
