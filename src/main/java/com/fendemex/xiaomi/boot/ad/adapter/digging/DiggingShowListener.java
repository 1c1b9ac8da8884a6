package com.fendemex.xiaomi.boot.ad.adapter.digging;

/**
 * onAdClose only reports the close tap; the view stays attached.
 */
public interface DiggingShowListener {

    void onAdShow();

    void onAdClick();

    void onAdClose();
}
