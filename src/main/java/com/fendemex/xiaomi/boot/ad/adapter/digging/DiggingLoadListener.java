package com.fendemex.xiaomi.boot.ad.adapter.digging;

/**
 * onAdReady fires only when the SDK returned non-null data.
 */
public interface DiggingLoadListener {

    void onAdReady();

    void onAdFailed();
}
