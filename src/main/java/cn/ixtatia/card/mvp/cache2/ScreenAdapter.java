/*
 * Scales design pixel sizes to the device using a factor of screen width divided by a 750-pixel
 * design width, computed once when the singleton is created.
 */
package cn.ixtatia.card.mvp.cache2;

import cn.ixtatia.card.common.CommonUtils;

public class ScreenAdapter {

    private static ScreenAdapter instance;

    private static float pixelScale = 0;

    public static ScreenAdapter getInstance() {
        if (instance == null) {
            instance = new ScreenAdapter();
        }
        return instance;
    }

    private ScreenAdapter() {
        pixelScale = CommonUtils.getDisplayMetrics().widthPixels / 750.0f;
    }

    /**
     * With a 1500-pixel width the factor is 2.0, so scale(25) gives 50. With a 375-pixel width,
     * scale(1) truncates to 0 and is raised to 1.
     */
    public int scale(int px) {
        int result = (int) (px * pixelScale);
        if (result == 0) {
            result = 1;
        }
        return result;
    }

}
