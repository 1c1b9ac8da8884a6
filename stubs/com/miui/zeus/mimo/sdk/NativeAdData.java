// Stand-in for the ad network SDK's native ad data (not the SDK's code): the ad that a caller
// stocks with NativeAd.stock and that load hands back.
package com.miui.zeus.mimo.sdk;

import java.util.List;

public class NativeAdData {
    private final String title;
    private final String desc;
    private final String adMark;
    private final List<String> imageList;

    public NativeAdData(String title, String desc, String adMark, List<String> imageList) {
        this.title = title;
        this.desc = desc;
        this.adMark = adMark;
        this.imageList = imageList;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getAdMark() {
        return adMark;
    }

    public List<String> getImageList() {
        return imageList;
    }
}
