package com.fendemex.xiaomi.boot.ad.adapter.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.event.report.AdEventReportUtils;
import com.fendemex.xiaomi.boot.R;
import com.fendemex.xiaomi.boot.ad.utils.DensityTool;
import com.fendemex.xiaomi.boot.ad.utils.LogUtils;
import com.miui.zeus.mimo.sdk.NativeAd;
import com.miui.zeus.mimo.sdk.NativeAdData;
import com.xyz.network.task.TaskManager;
import com.xyz.network.task.Worker;

import java.util.List;

import org.trade.saturn.stark.nativead.api.NVNativeImageView;

/**
 * Loads one native ad and overlays it on the activity's decor view as a banner. An instance holds
 * at most one ad and one view, and a new load replaces mNativeAd.
 */
public class BannerAdapter {

    private static final String TAG = "DiggingAdapter";

    private NativeAd mNativeAd;
    private NativeAdData mNativeAdData;
    private View convertView;
    private int mVisible;

    /**
     * Bound to the main looper, so view removal and visibility changes always run on the UI
     * thread, whichever thread calls destroy() or nativeBannerVisible(). what=1 removes the view;
     * what=3 applies mVisible.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (convertView != null && convertView.getParent() != null) {
                        //从父控件中移除广告视图
                        ((ViewGroup) convertView.getParent()).removeView(convertView);
                        // Dropping the reference makes the next show inflate a fresh layout.
                        convertView = null;
                    }
                    break;
                case 3:
                    if (convertView != null) {
                        convertView.setVisibility(mVisible);
                    }
                    break;
            }
        }
    };

    /**
     * A null or empty adId fails at once on the calling thread. Otherwise the SDK request runs on
     * a TaskManager worker.
     */
    public void load(final String adId, final String adFrom, final BannerLoadListener loadListener) {
        if (TextUtils.isEmpty(adId)) {
            if (loadListener != null) {
                loadListener.onAdFailed();
            }
            return;
        }
        TaskManager.getInstance().run(new Worker() {
            @Override
            public void work() {
                try {
                    mNativeAd = new NativeAd();
                    mNativeAd.load(adId, new NativeAd.NativeAdLoadListener() {
                        //加载成功
                        @Override
                        public void onAdLoadSuccess(NativeAdData data) {
                            LogUtils.e(TAG, "onAdLoadSuccess");
                            // Data is kept only when a listener was passed. Without one, showAd
                            // later returns without showing anything.
                            if (data != null && loadListener != null) {
                                mNativeAdData = data;
                                loadListener.onAdReady();
                            }
                            AdEventReportUtils.requestSuccessNativeAd(adId, adFrom);
                        }

                        //加载失败
                        @Override
                        public void onAdLoadFailed(int errorCode, String errorMsg) {
                            LogUtils.e(TAG, "onAdLoadFailed====" + errorCode + errorMsg);
                            if (loadListener != null) {
                                loadListener.onAdFailed();
                            }
                            AdEventReportUtils.requestFailNativeAd(adId, adFrom, errorMsg);
                        }
                    });
                    // The start event is reported only after load() was called without throwing. A
                    // throw reports a failure instead, and no start event.
                    AdEventReportUtils.requestStartNativeAd(adId, adFrom);
                } catch (Exception e){
                    e.printStackTrace();
                    LogUtils.e(TAG, "onAdLoadFailed====");
                    if (loadListener != null) {
                        loadListener.onAdFailed();
                    }
                    AdEventReportUtils.requestFailNativeAd(adId, adFrom, "onAdLoadFailed new NativeAd");
                }

            }
        });
    }

    /**
     * Does nothing until a load has succeeded, and again after destroy() until the next successful
     * load.
     */
    public void showAd(Activity activity,String adId, String adFrom, int showType, BannerShowListener listener) {
        if (activity == null || mNativeAd == null || mNativeAdData == null) {
            return;
        }
        bindView(activity, adId, adFrom, showType, listener);
    }

    /**
     * Attaches convertView to the decor view and reuses the inflated view across shows. Any
     * showType other than the two BannerContent values attaches nothing.
     */
    private void setContentView(Activity activity, int showType) {
        // The cast relies on the decor view being a FrameLayout; any other type throws
        // ClassCastException.
        FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();
        int screenWidth = DensityTool.getScreenWidth(activity);
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.aap_native_banner_ad_layout,
                    null);
        }
        //添加时需要判断是否已经有了父控件 否则App会崩溃
        ViewGroup parent = (ViewGroup) convertView.getParent();
        if (parent != null) {
            parent.removeView(convertView);
        }
        switch (showType) {
            case BannerContent.SHOW_TYPE_ONE:
                // Equal side margins cancel out in the centring but cap the wrapped width. At 1080
                // px width each margin is 216 px, leaving at most 648 px.
                int margin_one = (int) (screenWidth * 0.20f);
                FrameLayout.LayoutParams paramsTop = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, DensityTool.dp2px(activity,70f));
                paramsTop.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                paramsTop.setMargins(margin_one,0,margin_one,0);
                decorView.addView(convertView,paramsTop);
                break;
            case BannerContent.SHOW_TYPE_TWO:
                // Same rule at 24%: 259 px per side at 1080 px width, leaving at most 562 px.
                int margin_two = (int) (screenWidth * 0.24f);
                FrameLayout.LayoutParams paramsBottom = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, DensityTool.dp2px(activity,70f));
                paramsBottom.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                paramsBottom.setMargins(margin_two,0,margin_two,0);
                decorView.addView(convertView,paramsBottom);
                break;
        }
    }

    /**
     * setContentView must run first, because it inflates convertView before the lookups below.
     * Each child view is optional and is skipped when missing.
     */
    private void bindView(Activity activity,  String adId, String adFrom, int showType, BannerShowListener showListener) {
        setContentView(activity, showType);
        NVNativeImageView iv_ad_subject = convertView.findViewById(R.id.iv_ad_subject);
        ImageView ad_close = convertView.findViewById(R.id.ad_close);
        TextView iv_ad_label = convertView.findViewById(R.id.iv_ad_label);
        TextView banner_title_text = convertView.findViewById(R.id.banner_title_text);
        TextView banner_desc_text = convertView.findViewById(R.id.banner_desc_text);

        RelativeLayout native_ad_container = convertView.findViewById(R.id.native_ad_container);

        if (ad_close != null) {
            ad_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.e(TAG, "adClose：关闭广告");
                    // The close button only notifies the listener. Removing the view is left to
                    // destroy().
                    if (showListener != null) {
                        showListener.onAdClose();
                    }
                }
            });
        }

        // Only the first image is used. Every branch passes the same default drawable; a null
        // list, an empty list and an empty first entry all take the non-URL path.
        if (iv_ad_subject != null) {
            List<String> imageUrlList = mNativeAdData.getImageList();
            if (imageUrlList != null && !imageUrlList.isEmpty()) {
                String imageUrl = imageUrlList.get(0);
                if (TextUtils.isEmpty(imageUrl)) {
                    iv_ad_subject.setImage("sssss", R.drawable.aap_ad_default);
                } else {
                    iv_ad_subject.setImage(imageUrl, R.drawable.aap_ad_default);
                }
            } else {
                iv_ad_subject.setImage("sssss", R.drawable.aap_ad_default);
            }
        }
        if (iv_ad_label != null) {
            iv_ad_label.setText(mNativeAdData.getAdMark());
        }
        if (banner_title_text != null) {
            banner_title_text.setText(mNativeAdData.getTitle());
        }

        if (banner_desc_text != null) {
            banner_desc_text.setText(mNativeAdData.getDesc());
        }

        // The container receives clicks and impressions when it exists; otherwise the whole
        // inflated view is registered.
        mNativeAd.registerAdView(native_ad_container == null ? convertView : native_ad_container, new NativeAd.NativeAdInteractionListener() {
            @Override
            public void onAdClick() {
                LogUtils.e(TAG, "onAdClick");
                if (showListener != null) {
                    showListener.onAdClick();
                }
                AdEventReportUtils.adClickNativeAd(adId, adFrom);
            }

            @Override
            public void onAdShow() {
                LogUtils.e(TAG, "onAdShow");
                if (showListener != null) {
                    showListener.onAdShow();
                }
                AdEventReportUtils.adExposedNativeAd(adId, adFrom);
            }
        });
    }

    /**
     * Clears the ad so that showAd is a no-op until the next successful load. View removal is
     * posted to the main thread and happens after this method returns.
     */
    public void destroy() {
        try {
            if (mNativeAd != null) {
                mNativeAd.destroy();
                mNativeAd = null;
            }
            if (mNativeAdData != null) {
                mNativeAdData = null;
            }
            mHandler.sendEmptyMessage(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The value is stored before posting, so each queued message applies whatever value was set
     * last at the time it runs.
     */
    public void nativeBannerVisible(int visible) {
        this.mVisible = visible;
        mHandler.sendEmptyMessage(3);
    }
    public NativeAdData getNativeAdData() {
        return mNativeAdData;
    }
}
