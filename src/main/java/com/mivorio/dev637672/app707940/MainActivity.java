/*
 * Answers its dashboard parent's hooks for the home screen. It reports itself as home and returns
 * true for both ad hooks, with shouldShowAds following showsContentAd. Its screen name is Home.
 */
package com.mivorio.dev637672.app707940;

/**
 * The home screen: the app's sections (R.array.activity_000_classes), titled with the app's name.
 */
public class MainActivity extends DashboardActivity {

    @Override
    protected boolean isHomeScreen() {
        return true;
    }

    @Override
    protected boolean showsContentAd() {
        return true;
    }

    @Override
    protected boolean shouldShowAds() {
        return showsContentAd();
    }

    @Override
    protected String getScreenName() {
        return "Home";
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.app_name);
    }
}
