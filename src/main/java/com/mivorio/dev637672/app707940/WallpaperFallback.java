/*
 * Checks for and starts the system's ACTION_SET_WALLPAPER screen; isChooserForced always answers
 * false.
 */
package com.mivorio.dev637672.app707940;

import android.app.Activity;
import android.content.Intent;

/**
 * The system's own wallpaper picker, used when no app takes the "set as" chooser.
 */
public final class WallpaperFallback {
    private WallpaperFallback() {
    }

    public static boolean isChooserForced() {
        return false;
    }

    public static boolean isAvailable() {
        // A null result means no installed activity handles the action. show does not check this,
        // so it should be called only when this returns true.
        return new Intent(Intent.ACTION_SET_WALLPAPER)
                .resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
    }

    public static void show(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
