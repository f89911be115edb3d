// Stand-in for the ad service: content ads go through AdLoader, which has no ad network to ask.
package com.mivorio.dev637672.app707940;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdHelper {
    private AdHelper() {
    }

    public static void showContentAd(Activity activity, LinearLayout adLayout) {
        AdLoader.loadAd(activity, adLayout, AdSizes.Placement.CONTENT);
    }

    /**
     * The ad service refreshes its ads here; with no ad network there is nothing to refresh.
     */
    public static void refresh() {
    }
}
