package com.fendemex.xiaomi.boot.ad.adapter.banner;

/**
 * onAdClose only reports the close tap; the view stays attached.
 */
public interface BannerShowListener {

    void onAdShow();

    void onAdClick();

    void onAdClose();
}
