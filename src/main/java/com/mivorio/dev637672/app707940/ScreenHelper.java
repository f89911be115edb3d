/*
 * Two display queries for layout code: a size-class test on the configuration, and the shorter
 * side of the display in pixels.
 */
package com.mivorio.dev637672.app707940;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

public final class ScreenHelper {
    private ScreenHelper() {
    }

    public static boolean isLargeScreen(Context context) {
        // The mask keeps only the size bits of screenLayout. The size constants rise with the
        // size, so both LARGE and XLARGE pass.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * The display's shorter side in pixels: its width in portrait.
     */
    public static int getReferenceWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Taking the minimum gives the same value in either orientation, so 1080×1920 gives 1080
        // in portrait and in landscape.
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }
}
