/*
 * Holds two helpers that need no screen of their own. isRestricted asks UserManager about the
 * wallpaper restriction, and createShareIntent builds a plain-text chooser that shares the app.
 */
package com.mivorio.dev637672.app707940;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.UserManager;

public final class RestrictionChecker {
    private RestrictionChecker() {
    }

    /**
     * True when this user may not set the wallpaper (Android's own user restriction).
     */
    public static boolean isRestricted() {
        // hasUserRestriction exists from API 18 (JELLY_BEAN_MR2), so older devices always report
        // no restriction.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return false;
        }
        // Uses the application singleton, so it needs MivorioApplication.onCreate to have run
        // first.
        UserManager userManager = (UserManager) MivorioApplication.getInstance().getSystemService(Context.USER_SERVICE);
        return userManager.hasUserRestriction(UserManager.DISALLOW_SET_WALLPAPER);
    }

    /**
     * A chooser for a text naming the app and its store page.
     */
    public static Intent createShareIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // share_app_text is formatted with two arguments, the app name and then the package name.
        // HomeScreenTest checks that the package name appears in the text.
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_app_text,
                context.getString(R.string.app_name), context.getPackageName()));
        return Intent.createChooser(intent, context.getString(R.string.share_using));
    }
}
