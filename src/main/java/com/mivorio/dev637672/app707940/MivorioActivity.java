/*
 * Subclasses supply the layout, the title, the toolbar choice and the ad hooks. onCreate only
 * applies the theme taken from the preference. A subclass must call initViews after super.onCreate
 * to inflate the screen and set its title. initViews runs initLayout first because the toolbar
 * lookup and setTitle need the content view in place.
 */
package com.mivorio.dev637672.app707940;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of every screen: applies the chosen theme, sets up the layout, toolbar and title, and
 * declares the ads hooks.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * Whether a screen with the given ad type shows ads; the type "none" shows none.
     */
    public static class AdsHelper {
        public boolean shouldShow(Activity activity, String adType) {
            // Comparing against the literal keeps a null adType from throwing, and null counts as
            // showing ads.
            return !"none".equals(adType);
        }
    }

    protected abstract boolean shouldShowAds();

    /**
     * True when the screen's layout brings its own Toolbar (id toolbar) to use as the action bar.
     */
    protected abstract boolean isToolbarEnabled();

    protected abstract String getScreenName();

    /**
     * The app's sections, as class names relative to the package.
     */
    public String[] getActivityClasses() {
        // The dashboard adds the package name to each entry, so each entry must name an activity
        // in this package.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    protected abstract String getActivityTitle();

    protected abstract void initLayout();

    public void refreshAdLayout() {
    }

    public int getThemeResId() {
        // The preference is read on every call, so after the toggle the recreated activity gets
        // the other theme.
        return OptionsMenuHandler.getThemeId(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before the window is created in super.onCreate.
        setTheme(getThemeResId());
        super.onCreate(savedInstanceState);
    }

    protected void initViews() {
        initLayout();
        if (isToolbarEnabled()) {
            setSupportActionBar(findViewById(R.id.toolbar));
        }
        setTitle(getActivityTitle());
    }
}
