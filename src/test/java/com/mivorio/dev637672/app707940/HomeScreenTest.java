/*
 * Checks the home screen as a user sees it: its action bar title, the hidden content ad area, and
 * a single Gallery tile that starts Gallery115060. It also checks the share item's plain-text
 * chooser and the background image toggle surviving recreation. On an extra-large landscape
 * screen, the column count must stay the same after the grid is detached and reattached.
 */
package com.mivorio.dev637672.app707940;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Test
    public void startListsSectionsAndTapOpensGallery() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The title comes from app_name, which reads Wallpaper Gallery in these resources.
        assertEquals("Wallpaper Gallery", home.getSupportActionBar().getTitle().toString());
        // The content ad layout must be hidden once setup has finished.
        assertEquals(View.GONE, home.findViewById(R.id.contentAdLayout).getVisibility());
        RecyclerView recycler = home.findViewById(R.id.recycler);
        // Laid out first so the RecyclerView has child views to count and click.
        TestSupport.layOut(recycler);
        // A single tile means activity_000_classes holds a single entry here.
        assertEquals(1, recycler.getChildCount());
        TextView tile = (TextView) recycler.getChildAt(0);
        // The label comes from the entry's _activity_title string.
        assertEquals("Gallery", tile.getText().toString());

        tile.performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        // The tap joins the package name and the entry, giving Gallery115060's full class name.
        assertEquals(Gallery115060.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void shareItemStartsAppShareChooser() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // clickMenuItem returns true only when the activity handled the item.
        assertTrue(shadowOf(home).clickMenuItem(R.id.share));
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // Only the package name is checked in the text, not the full wording of share_app_text.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(home.getPackageName()));
    }

    @Test
    public void optionsItemTogglesThemeAndItStaysAfterRecreation() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // With nothing stored, the default of true selects the background-image theme.
        assertEquals(R.style.DetailOverrides_UnpinnedWithBackgroundImage, controller.get().getThemeResId());

        // The toggle stores false and recreates the activity.
        assertTrue(shadowOf(controller.get()).clickMenuItem(R.id.background_image));
        // controller.recreate builds a new instance, which must read the stored false in onCreate.
        controller.recreate();
        assertEquals(R.style.DetailOverrides_UnpinnedNoImage, controller.get().getThemeResId());
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void largeScreenColumnCountHoldsWhenTilesAreReattached() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView recycler = (RecyclerView) home.findViewById(R.id.recycler);
        int columns = ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount();
        assertTrue(columns > 2);
        ViewGroup parent = (ViewGroup) recycler.getParent();
        // Removing and re-adding the RecyclerView detaches and reattaches it, which must not reset
        // the span count.
        parent.removeView(recycler);
        parent.addView(recycler);
        assertEquals(columns, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
    }
}
