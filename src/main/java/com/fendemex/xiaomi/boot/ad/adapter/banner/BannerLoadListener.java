package com.fendemex.xiaomi.boot.ad.adapter.banner;

/**
 * onAdReady fires only when the SDK returned non-null data.
 */
public interface BannerLoadListener {

    void onAdReady();

    void onAdFailed();
}
