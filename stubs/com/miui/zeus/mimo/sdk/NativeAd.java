// Stand-in for the ad network SDK's native ad (not the SDK's code). It serves no ads of its own:
// load answers no fill for an ad id until the caller's own stock call gives that id an ad.
package com.miui.zeus.mimo.sdk;

import android.view.View;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NativeAd {
    public static final int ERROR_NO_FILL = 204;

    private static final Map<String, NativeAdData> STOCK = new ConcurrentHashMap<>();

    private View adView;
    private View.OnAttachStateChangeListener attachListener;

    /** Gives adId an ad to serve; null takes it away again. */
    public static void stock(String adId, NativeAdData data) {
        if (data == null) {
            STOCK.remove(adId);
        } else {
            STOCK.put(adId, data);
        }
    }

    public void load(String adId, NativeAdLoadListener listener) {
        NativeAdData data = STOCK.get(adId);
        if (data == null) {
            listener.onAdLoadFailed(ERROR_NO_FILL, "no fill for " + adId);
        } else {
            listener.onAdLoadSuccess(data);
        }
    }

    /** A tap on view reports onAdClick; onAdShow comes once view is attached to a window. */
    public void registerAdView(View view, final NativeAdInteractionListener listener) {
        destroy();
        adView = view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClick();
            }
        });
        if (view.isAttachedToWindow()) {
            listener.onAdShow();
            return;
        }
        attachListener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                attachListener = null;
                listener.onAdShow();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        };
        view.addOnAttachStateChangeListener(attachListener);
    }

    public void destroy() {
        if (adView != null) {
            adView.setOnClickListener(null);
            adView.removeOnAttachStateChangeListener(attachListener);
            adView = null;
            attachListener = null;
        }
    }

    public interface NativeAdLoadListener {
        void onAdLoadSuccess(NativeAdData data);

        void onAdLoadFailed(int errorCode, String errorMsg);
    }

    public interface NativeAdInteractionListener {
        void onAdClick();

        void onAdShow();
    }
}
