/*
 * Places native ads on the foreground activity: after fakerAppOnCreate registers lifecycle
 * callbacks, each resume starts a banner load and a floating-ad load, and each pause destroys
 * both. Each load stores its new adapter in a field. The ready callback runs on the UI thread and
 * shows the ad only while that field still holds the same adapter. The banner path also reads
 * FakerApp.isLoadBanner and isShowBanner and keeps FakerApp.bannerIsLoad in step.
 */
package com.fendemex.xiaomi.boot.ad.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.fendemex.xiaomi.boot.FakerApp;
import com.fendemex.xiaomi.boot.ad.adapter.banner.BannerAdapter;
import com.fendemex.xiaomi.boot.ad.adapter.banner.BannerContent;
import com.fendemex.xiaomi.boot.ad.adapter.banner.BannerLoadListener;
import com.fendemex.xiaomi.boot.ad.adapter.banner.BannerShowListener;
import com.fendemex.xiaomi.boot.ad.adapter.digging.DiggingAdapter;
import com.fendemex.xiaomi.boot.ad.adapter.digging.DiggingContent;
import com.fendemex.xiaomi.boot.ad.adapter.digging.DiggingLoadListener;
import com.fendemex.xiaomi.boot.ad.adapter.digging.DiggingShowListener;

/**
 * Puts the ads on the app's activities: each activity that resumes loads the banner and the
 * floating ad and shows them once ready; pausing it destroys both. Adapters are created and used
 * on the main thread only.
 */
public class AdManager {

    /** Ad unit ids of the native banner and the floating native ad. */
    public static final String BANNER_AD_ID = "native_banner";
    public static final String DIGGING_AD_ID = "native_digging";

    private static AdManager instance;

    /**
     * Holds the adapter from the latest loadBanner, or null after destroyBanner; only the adapter
     * held here may show its ad.
     */
    private BannerAdapter bannerAdapter;
    private DiggingAdapter diggingAdapter;

    /**
     * Synchronized, so concurrent first calls still share one lazily created instance.
     */
    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * Each call registers another callback set, so this belongs once in the application's
     * start-up; only resume and pause do anything.
     */
    public void fakerAppOnCreate(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                loadBanner(activity);
                loadDigging(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                destroyBanner();
                destroyDigging();
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    private void loadBanner(final Activity activity) {
        // With loading off, nothing is requested and bannerIsLoad keeps its last value.
        if (!FakerApp.isLoadBanner) {
            return;
        }
        final BannerAdapter adapter = new BannerAdapter();
        // The activity's class name goes to load and showAd as adFrom, and the reported ad events
        // carry it.
        final String adFrom = activity.getClass().getName();
        // Set before load is called, so even a ready callback delivered at once finds its own
        // adapter here, and a destroyBanner in between cancels the show.
        bannerAdapter = adapter;
        adapter.load(BANNER_AD_ID, adFrom, new BannerLoadListener() {
            @Override
            public void onAdReady() {
                // Readiness may arrive on a worker thread; this moves the field check and the view
                // work to the main thread, where pauses also run.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An adapter destroyed while loading stays off the screen.
                        if (adapter != bannerAdapter) {
                            return;
                        }
                        // Set even when isShowBanner keeps the banner hidden, so the flag means
                        // loaded, not on screen.
                        FakerApp.bannerIsLoad = true;
                        if (FakerApp.isShowBanner) {
                            // SHOW_TYPE_TWO places the banner centred at the bottom of the screen,
                            // as BannerAdapterTest checks.
                            adapter.showAd(activity, BANNER_AD_ID, adFrom, BannerContent.SHOW_TYPE_TWO, new BannerShowListener() {
                                @Override
                                public void onAdShow() {
                                }

                                @Override
                                public void onAdClick() {
                                }

                                @Override
                                public void onAdClose() {
                                    // The close tap only notifies the listener, so removal happens
                                    // here; it also clears bannerIsLoad until the next resume
                                    // loads another banner.
                                    destroyBanner();
                                }
                            });
                        }
                    }
                });
            }

            @Override
            public void onAdFailed() {
                FakerApp.bannerIsLoad = false;
            }
        });
    }

    private void loadDigging(final Activity activity) {
        final DiggingAdapter adapter = new DiggingAdapter();
        final String adFrom = activity.getClass().getName();
        diggingAdapter = adapter;
        adapter.load(DIGGING_AD_ID, adFrom, new DiggingLoadListener() {
            @Override
            public void onAdReady() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter != diggingAdapter) {
                            return;
                        }
                        // SHOW_TYPE_ONE puts the ad at the bottom right, 43 px in from the right
                        // edge of the 1080 px test screen; alpha 1 leaves its image opaque.
                        adapter.showAd(activity, DIGGING_AD_ID, adFrom, 1f, DiggingContent.SHOW_TYPE_ONE, new DiggingShowListener() {
                            @Override
                            public void onAdShow() {
                            }

                            @Override
                            public void onAdClick() {
                            }

                            @Override
                            public void onAdClose() {
                                destroyDigging();
                            }
                        });
                    }
                });
            }

            @Override
            public void onAdFailed() {
            }
        });
    }

    private void destroyBanner() {
        // The field is null when nothing was loaded, when banner loading is off, or when a close
        // already destroyed the adapter; the call is then a no-op.
        if (bannerAdapter != null) {
            bannerAdapter.destroy();
            bannerAdapter = null;
        }
        FakerApp.bannerIsLoad = false;
    }

    private void destroyDigging() {
        if (diggingAdapter != null) {
            diggingAdapter.destroy();
            diggingAdapter = null;
        }
    }
}
