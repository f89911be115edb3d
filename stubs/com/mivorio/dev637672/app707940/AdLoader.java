// Stand-in for the ad service: no ad network exists here, so a slot is left without an ad and
// collapsed.
package com.mivorio.dev637672.app707940;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

public final class AdLoader {
    private AdLoader() {
    }

    public static void loadAd(Activity activity, LinearLayout adLayout) {
        loadAd(activity, adLayout, AdSizes.Placement.CONTENT);
    }

    public static void loadAd(Activity activity, LinearLayout adLayout, AdSizes.Placement placement) {
        if (adLayout != null) {
            adLayout.removeAllViews();
            adLayout.setVisibility(View.GONE);
        }
    }
}
