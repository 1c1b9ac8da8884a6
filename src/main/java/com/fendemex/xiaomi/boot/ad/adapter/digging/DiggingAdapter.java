package com.fendemex.xiaomi.boot.ad.adapter.digging;

import android.app.Activity;
import android.os.Handler;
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
 * Native ad shown as a floating panel on the activity's decor view, placed according to the
 * DiggingContent showType. An instance holds at most one ad and one view at a time.
 */
public class DiggingAdapter {

    private static final String TAG = "DiggingAdapter";

    private NativeAd mNativeAd;
    private NativeAdData mNativeAdData;
    private View convertView;

    /**
     * Uses the looper of the constructing thread, so the adapter must be created on a thread that
     * has a Looper. Removal then runs on that thread, and only what=1 is handled.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (convertView != null && convertView.getParent() != null) {
                        //从父控件中移除广告视图
                        ((ViewGroup) convertView.getParent()).removeView(convertView);
                        convertView = null;
                    }
                    break;
            }
        }
    };

    /**
     * A null or empty adId fails at once on the calling thread. Otherwise the SDK request runs on
     * a TaskManager worker.
     */
    public void load(final String adId, final String adFrom, final DiggingLoadListener loadListener) {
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
                    // throw reports a failure instead.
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
     * Returns silently until a load has succeeded. The alpha is applied to the ad image only, not
     * to the label or the close button.
     */
    public void showAd(Activity activity, String adId, String adFrom, float alpha, int showType, DiggingShowListener listener) {
        if (activity == null || mNativeAd == null || mNativeAdData == null) {
            return;
        }
        bindView(activity, adId, adFrom, alpha, showType, listener);
    }

    /**
     * Sizes and margins are fractions of the screen width and height from DensityTool. An unknown
     * showType attaches nothing, but binding still proceeds on the detached view.
     */
    private void setContentView(Activity activity, int showType) {
        // The cast relies on the decor view being a FrameLayout; any other type throws
        // ClassCastException.
        FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();
        int screenHeight = DensityTool.getScreenHeight(activity);
        int screenWidth = DensityTool.getScreenWidth(activity);
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.aap_home_digging_ad_layout, null);
        }
        //添加时需要判断是否已经有了父控件 否则App会崩溃
        ViewGroup parent = (ViewGroup) convertView.getParent();
        if (parent != null) {
            parent.removeView(convertView);
        }
        switch (showType) {
            //右下角
            case DiggingContent.SHOW_TYPE_ONE:
                // At 1080×1920 the view is 345×480 px, with a right margin of 4% of the width,
                // which is 43 px.
                FrameLayout.LayoutParams paramsRight = new FrameLayout.LayoutParams((int) (screenWidth * 0.32f), (int) (screenHeight * 0.25f));
                paramsRight.gravity =  Gravity.BOTTOM | Gravity.RIGHT;
                paramsRight.setMargins(0,0, (int) (screenWidth * (0.08f / 2)),0);
                decorView.addView(convertView, paramsRight);
                break;
            //屏幕居中
            case DiggingContent.SHOW_TYPE_TWO:
                FrameLayout.LayoutParams paramsScreenCenter = new FrameLayout.LayoutParams((int) (screenWidth * 0.5f), (int) (screenHeight * 0.4f));
                paramsScreenCenter.gravity =  Gravity.CENTER;
                paramsScreenCenter.setMargins(0,0,0,0);
                decorView.addView(convertView, paramsScreenCenter);
                break;
            //左下角
            case DiggingContent.SHOW_TYPE_THREE:
                // At 1080×1920 the view is 540×672 px, placed 248 px from the left and 192 px
                // above the bottom.
                FrameLayout.LayoutParams paramsLeft = new FrameLayout.LayoutParams((int) (screenWidth * 0.5f), (int) (screenHeight * 0.35f));
                paramsLeft.gravity =  Gravity.BOTTOM | Gravity.LEFT;
                paramsLeft.setMargins((int) (screenWidth * 0.23f),0,0, (int) (screenHeight * 0.1f));
                decorView.addView(convertView, paramsLeft);
                break;
            //横向底部
            case DiggingContent.SHOW_TYPE_FOUR:
                FrameLayout.LayoutParams paramsHorizontal = new FrameLayout.LayoutParams((int) (screenWidth * 0.5f), (int) (screenHeight * 0.2f));
                paramsHorizontal.gravity =  Gravity.BOTTOM | Gravity.LEFT;
                // A 25% left margin plus a 50% width leaves 25% on the right, which centres the
                // view: 270 + 540 + 270 px at 1080 px width.
                paramsHorizontal.setMargins((int) (screenWidth * 0.25f),0,0,0);
                decorView.addView(convertView, paramsHorizontal);
                break;
            //竖向左边
            case DiggingContent.SHOW_TYPE_FIVE:
                FrameLayout.LayoutParams paramsVertical = new FrameLayout.LayoutParams((int) (screenWidth * 0.25f), (int) (screenHeight * 0.5f));
                paramsVertical.gravity =  Gravity.BOTTOM | Gravity.LEFT;
                paramsVertical.setMargins(0,0,0,0);
                decorView.addView(convertView, paramsVertical);
                break;
            //右横向底部
            case DiggingContent.SHOW_TYPE_SIX:
                FrameLayout.LayoutParams paramsRightHorizontal = new FrameLayout.LayoutParams((int) (screenWidth * 0.5f), (int) (screenHeight * 0.2f));
                paramsRightHorizontal.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                paramsRightHorizontal.setMargins(0,0,0,0);
                decorView.addView(convertView, paramsRightHorizontal);
                break;
            //底部中间
            case DiggingContent.SHOW_TYPE_SEVEN:
                FrameLayout.LayoutParams paramsCenter = new FrameLayout.LayoutParams((int) (screenWidth * 0.2f), (int) (screenHeight * 0.25f));
                paramsCenter.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                paramsCenter.setMargins(0,0,0,0);
                decorView.addView(convertView, paramsCenter);
                break;
            //底部右边
            case DiggingContent.SHOW_TYPE_EIGHT:
                FrameLayout.LayoutParams paramsRightCenter = new FrameLayout.LayoutParams((int) (screenWidth * 0.2f), (int) (screenHeight * 0.25f));
                // With CENTER_HORIZONTAL, FrameLayout shifts the centred position by leftMargin
                // minus rightMargin. This right margin therefore moves the view left of centre, by
                // 108 px at 1080 px width.
                paramsRightCenter.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                paramsRightCenter.setMargins(0,0, (int) (screenWidth * 0.1f),0);
                decorView.addView(convertView, paramsRightCenter);
                break;
        }
    }

    /**
     * setContentView must run first, because it inflates convertView before the lookups below.
     * Each child view is optional and is skipped when missing.
     */
    private void bindView(Activity activity, String adId, String adFrom, float alpha, int showType, DiggingShowListener showListener) {
        setContentView(activity, showType);
        NVNativeImageView iv_ad_subject = convertView.findViewById(R.id.iv_ad_subject);
        ImageView ad_close = convertView.findViewById(R.id.ad_close);
        TextView iv_ad_label = convertView.findViewById(R.id.iv_ad_label);
        RelativeLayout native_ad_container = convertView.findViewById(R.id.native_ad_container);

        if (ad_close != null) {
            ad_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.e(TAG, "adClose：关闭广告");
                    if (showListener != null) {
                        // The close button only notifies the listener. Removing the view is left
                        // to destroy().
                        showListener.onAdClose();
                    }
                }
            });
        }

        // Only the first image URL is used. Every branch passes the same default drawable.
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
            iv_ad_subject.setAlpha(alpha);
        }
        if (iv_ad_label != null) {
            iv_ad_label.setText(mNativeAdData.getAdMark());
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
     * posted to the handler's thread and runs after this method returns.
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
            handler.sendEmptyMessage(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public NativeAdData getNativeAdData() {
        return mNativeAdData;
    }
}
