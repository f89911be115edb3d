/*
 * Helpers that give a view a fixed 1080 by 1920 pixel layout and poll a condition while running
 * the main looper, so that tests can wait for Glide loads that finish off the main thread.
 */
package com.mivorio.dev637672.app707940;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import java.util.concurrent.Callable;

/** Lays views out and waits for Glide's background loads. */
final class TestSupport {
    private TestSupport() {
    }

    static void layOut(View view) {
        // EXACTLY forces this size whatever the view's layout params ask for.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        // The condition is checked before any idling, so one that already holds returns at once.
        // Otherwise the deadline is ten seconds.
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Idling runs main-thread tasks that loads post back, and the sleep lets background
            // threads progress.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
