/*
 * Holds pixel sizes converted from dp by ConvertUtils when the class initialises. It also builds
 * thumbnail query strings from them in the form thumb=WIDTHxHEIGHT&quality=80, and has two methods
 * returning fixed true and false.
 */
package com.torvelia;

import com.blankj.utilcode.util.ConvertUtils;

public final class Constants {
    /**
     * Returns a constant true, so callers branching on it always take the same path.
     */
    public static boolean isFlagOn() {
        return true;
    }

    /**
     * Returns a constant false, the fixed counterpart of isFlagOn.
     */
    public static boolean isFlagOff() {
        return false;
    }

    /**
     * 常用尺寸，由dp换算为px
     */
    public static final int DP_50 = ConvertUtils.dp2px(50f);
    /**
     * Each value is computed once from the display density at class initialisation and is not
     * updated if the density later changes; with density 2, 71 dp becomes 142 px.
     */
    public static final int DP_71 = ConvertUtils.dp2px(71f);
    public static final int DP_75 = ConvertUtils.dp2px(75f);
    public static final int DP_79 = ConvertUtils.dp2px(79f);
    public static final int DP_86 = ConvertUtils.dp2px(86f);
    public static final int DP_90 = ConvertUtils.dp2px(90f);
    public static final int DP_107 = ConvertUtils.dp2px(107f);
    public static final int DP_66 = ConvertUtils.dp2px(66f);
    public static final int DP_49 = ConvertUtils.dp2px(49f);
    public static final int DP_109 = ConvertUtils.dp2px(109f);
    public static final int DP_140 = ConvertUtils.dp2px(140f);
    public static final int DP_168 = ConvertUtils.dp2px(168f);
    public static final int DP_222 = ConvertUtils.dp2px(222f);
    public static final int DP_335 = ConvertUtils.dp2px(335f);
    public static final int DP_351 = ConvertUtils.dp2px(351f);
    public static final int DP_160 = ConvertUtils.dp2px(160f);
    public static final int DP_100 = ConvertUtils.dp2px(100f);
    public static final int DP_93 = ConvertUtils.dp2px(93f);
    public static final int DP_176 = ConvertUtils.dp2px(176f);
    public static final int DP_375 = ConvertUtils.dp2px(375f);
    public static final int DP_148 = ConvertUtils.dp2px(148f);
    public static final int DP_78 = ConvertUtils.dp2px(78f);
    public static final int DP_165 = ConvertUtils.dp2px(165f);


    /**
     * 缩略图参数：宽x高（px），质量80
     */
    public static final String IMAGE_TYPE_78_AND_148 = "thumb=" + DP_78 + "x" +
            DP_148 + "&quality=80";
    /**
     * Same two sizes as the string above, with width and height swapped.
     */
    public static final String IMAGE_TYPE_148_AND_78 = "thumb=" + DP_148 + "x" +
            DP_78 + "&quality=80";
    public static final String THUMB_100X100_THUMBOR = "thumb=" + DP_100 + "x" +
            DP_100 + "&quality=80";
    /**
     * Square thumbnails such as this one use the same field for both dimensions.
     */
    public static final String IMAGE_TYPE_50_AND_50 = "thumb=" + DP_50 + "x" +
            DP_50 + "&quality=80";
    public static final String IMAGE_TYPE_100_AND_75 = "thumb=" + DP_100 + "x" +
            DP_75 + "&quality=80";
    public static final String IMAGE_TYPE_107_AND_70 = "thumb=" + DP_107 + "x" +
            DP_71 + "&quality=80";
    /**
     * The resulting pixel values depend on the device, so these strings differ between screens of
     * different density.
     */
    public static final String IMAGE_TYPE_335_AND_222 = "thumb=" + DP_335 + "x" +
            DP_222 + "&quality=80";
    public static final String THUMB_375x176_THUMBOR = "thumb=" + DP_375 + "x" +
            DP_176 + "&quality=80";
    public static final String IMAGE_TYPE_375_AND_168 = "thumb=" + DP_375 + "x" +
            DP_168 + "&quality=80";
    public static final String IMAGE_TYPE_165_AND_109 = "thumb=" + DP_165 + "x" +
            DP_109 + "&quality=80";
    public static final String IMAGE_TYPE_165_AND_86 = "thumb=" + DP_165 + "x" +
            DP_86 + "&quality=80";
    public static final String IMAGE_TYPE_79_AND_49 = "thumb=" + DP_79 + "x" +
            DP_49 + "&quality=80";
    public static final String IMAGE_TYPE_140_AND_93 = "thumb=" + DP_140 + "x" +
            DP_93 + "&quality=80";
    public static final String IMAGE_TYPE_90_AND_90 = "thumb=" + DP_90 + "x" +
            DP_90 + "&quality=80";
    public static final String IMAGE_TYPE_109_AND_66 = "thumb=" + DP_109 + "x" +
            DP_66 + "&quality=80";
    /**
     * Like every string here, the quality parameter is fixed at 80, and only the two sizes vary.
     */
    public static final String IMAGE_TYPE_351_AND_160 = "thumb=" + DP_351 + "x" +
            DP_160 + "&quality=80";
}
