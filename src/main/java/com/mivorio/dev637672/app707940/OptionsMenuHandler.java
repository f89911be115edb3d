/*
 * Maps one boolean preference, true by default, to one of two themes, and flips it when the
 * background_image item is chosen. A theme only applies in onCreate, so the flip is written first
 * and then the activity is recreated to read the new value.
 */
package com.mivorio.dev637672.app707940;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.MenuItem;

/**
 * Handles the home options menu: its one item turns the background image behind the screens on
 * and off; the choice is kept in SharedPreferences and gives every screen its theme.
 */
public final class OptionsMenuHandler {
    private static final String KEY_BACKGROUND_IMAGE = "background_image";

    private OptionsMenuHandler() {
    }

    public static int getThemeId(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_BACKGROUND_IMAGE, true)
                ? R.style.DetailOverrides_UnpinnedWithBackgroundImage
                : R.style.DetailOverrides_UnpinnedNoImage;
    }

    public static boolean handleItemSelected(Activity activity, MenuItem item) {
        // Any other item is left to the caller, which sees false and can handle it itself.
        if (item.getItemId() != R.id.background_image) {
            return false;
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // When nothing is stored the value reads as true, so the first tap stores false and the
        // NoImage theme follows. commit writes it synchronously, before the recreate below.
        prefs.edit().putBoolean(KEY_BACKGROUND_IMAGE, !prefs.getBoolean(KEY_BACKGROUND_IMAGE, true)).commit();
        activity.recreate();
        return true;
    }
}
