/*
 * Chooses pixel sizes from the shorter screen side and a text size from whether the device is a
 * tablet.
 */
package app.jaltefen.utils;

import com.blankj.utilcode.util.ScreenUtils;

public abstract class DisplayDimens {

    /**
     * Fixed when the class loads, so a later screen change leaves them as they were.
     */
    public static final int smallSize = computeSize(false);
    public static final int largeSize = computeSize(true);

    public static int computeSize(boolean large) {
        int v = Math.min(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
        if(v > 720) {
            if(large) return 700;
            else return 400;
        }
        if(large) return 400;
        else return 250;
    }

    public static float getTextSize() {
        if(com.blankj.utilcode.util.DeviceUtils.isTablet())
            return 130f;
        else return 72f;
    }
}
