package com.fendemex.xiaomi.boot.ad.adapter.banner;

public class BannerContent {
    /**
     * showType values for BannerAdapter; any other value attaches no view.
     */
    public static final int SHOW_TYPE_ONE = 1;     //屏幕顶部居中
    public static final int SHOW_TYPE_TWO = 2;     //屏幕底部居中
}
