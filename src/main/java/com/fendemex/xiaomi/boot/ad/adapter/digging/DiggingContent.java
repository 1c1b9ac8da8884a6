package com.fendemex.xiaomi.boot.ad.adapter.digging;

/**
 * showType values for DiggingAdapter; any other value attaches no view. Sizes scale with screen
 * width and height.
 */
public class DiggingContent {
    public static final int SHOW_TYPE_ONE = 1;                 //右下角
    public static final int SHOW_TYPE_TWO = 2;                 //屏幕居中
    public static final int SHOW_TYPE_THREE = 3;               //左下角
    public static final int SHOW_TYPE_FOUR = 4;                //横向底部位置
    public static final int SHOW_TYPE_FIVE = 5;                //竖向左边位置
    public static final int SHOW_TYPE_SIX = 6;                 //右横向底部位置
    public static final int SHOW_TYPE_SEVEN = 7;               //底部中间
    public static final int SHOW_TYPE_EIGHT = 8;               //底部右边
}
