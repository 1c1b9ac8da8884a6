package com.fendemex.xiaomi.boot;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.event.report.AdEventReportUtils;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowLog;

/** Finds the ad views on an activity's decor view, waiting for the task runner's workers. */
final class AdViews {

    /** The decor view's children that are ad layouts, after up to 5 s for count of them. */
    static List<View> await(Activity activity, int count) throws InterruptedException {
        List<View> ads = find(activity);
        long end = System.currentTimeMillis() + 5000;
        while (ads.size() < count && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            ads = find(activity);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return ads;
    }

    /** Waits up to 5 s for count reported events whose message starts with prefix. */
    static void awaitEvents(String prefix, int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (countEvents(prefix) < count && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertEquals(count, countEvents(prefix));
    }

    private static long countEvents(String prefix) {
        return ShadowLog.getLogsForTag(AdEventReportUtils.TAG).stream()
                .filter(item -> item.msg.startsWith(prefix)).count();
    }

    static List<View> find(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        List<View> ads = new ArrayList<>();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i).getId() == R.id.native_ad_container) {
                ads.add(decor.getChildAt(i));
            }
        }
        return ads;
    }

    /** The texts that view and its descendants show. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
