/*
 * Runs Robolectric tests on the photo pager activity, Gallery115060_Content, reached the way a
 * user reaches it: the grid from GalleryTest is opened, its second thumbnail is clicked, and the
 * intent the grid started builds the pager. Before any page is inspected, show lays the pager out
 * and polls until every attached page has a photo drawable. page then finds an attached page by
 * its title text, and the tests read its caption and photo views. The tests cover the starting
 * item, captions toggled from the menu on all pages and kept across recreation, sharing and
 * set-as-wallpaper from both the menu and a long press, and a fallback to the system wallpaper
 * picker.
 */
package com.mivorio.dev637672.app707940;

import static com.mivorio.dev637672.app707940.GalleryTest.assertSetAsChooserStarted;
import static com.mivorio.dev637672.app707940.GalleryTest.assertSharesPhoto;
import static com.mivorio.dev637672.app707940.GalleryTest.longPressAndChoose;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PhotoPagerTest {

    /** Opens the pager as a user does: a tap on the grid's second thumbnail. */
    static ActivityController<Gallery115060_Content> openPager() throws Exception {
        Gallery115060 grid = GalleryTest.openGrid();
        // Thumbnail index 1 is tapped, so the pager is expected to open at item 1, the page titled
        // Green.
        grid.recyclerView.getChildAt(1).performClick();
        ActivityController<Gallery115060_Content> controller =
                Robolectric.buildActivity(Gallery115060_Content.class, shadowOf(grid).getNextStartedActivity()).setup();
        show(controller.get());
        return controller;
    }

    /** Lays the pager out and waits until every live page shows its photo. */
    static Gallery115060_Content show(Gallery115060_Content content) throws Exception {
        final ViewPager pager = pager(content);
        // The pager is laid out first so its pages are attached and sized before the check below,
        // which looks only at attached children.
        TestSupport.layOut(pager);
        TestSupport.waitFor(() -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                // Any attached page still without a drawable keeps the wait going; a pager with no
                // children passes at once.
                if (((ImageView) pager.getChildAt(i).findViewById(R.id.photo)).getDrawable() == null) {
                    return false;
                }
            }
            return true;
        });
        return content;
    }

    static ViewPager pager(Gallery115060_Content content) {
        return content.findViewById(R.id.pager);
    }

    /** The live page that shows the given title. */
    static View page(Gallery115060_Content content, String title) {
        ViewPager pager = pager(content);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // Only the pager's current children are searched, so a title that is not attached
            // fails with an AssertionError instead of returning null.
            if (title.equals(((TextView) page.findViewById(R.id.title)).getText().toString())) {
                return page;
            }
        }
        throw new AssertionError("no page " + title);
    }

    static int captionVisibility(Gallery115060_Content content, String title) {
        return page(content, title).findViewById(R.id.caption).getVisibility();
    }

    @Test
    public void pagerStartsAtTappedPhotoAndSwipesThroughAll() throws Exception {
        Gallery115060_Content content = openPager().get();
        assertEquals(R.style.DetailOverrides_PinnedWithBackgroundImage, content.getThemeResId());
        ViewPager pager = pager(content);
        // The index matches the thumbnail tapped in openPager.
        assertEquals(1, pager.getCurrentItem());
        View green = page(content, "Green");
        assertEquals("A plain green placeholder photo.", ((TextView) green.findViewById(R.id.caption)).getText().toString());
        assertEquals(View.VISIBLE, green.findViewById(R.id.caption).getVisibility());

        pager.setCurrentItem(2);
        // After the item changes, newly attached pages need laying out and loading before their
        // photos can be checked.
        show(content);
        assertNotNull(((ImageView) page(content, "Blue").findViewById(R.id.photo)).getDrawable());
        pager.setCurrentItem(0);
        show(content);
        assertEquals("A plain red placeholder photo.", ((TextView) page(content, "Red").findViewById(R.id.caption)).getText().toString());
    }

    @Test
    public void pagerWithoutIndexStartsAtFirstPhoto() throws Exception {
        // The activity is built with Robolectric's default intent, not the grid's, so nothing
        // picks an item and the pager starts at 0.
        Gallery115060_Content content = show(Robolectric.buildActivity(Gallery115060_Content.class).setup().get());
        assertEquals(0, pager(content).getCurrentItem());
    }

    @Test
    public void captionsToggleOnEveryPageAndSurviveRecreation() throws Exception {
        ActivityController<Gallery115060_Content> controller = openPager();
        // clickMenuItem returns true when the activity handled the item.
        assertTrue(shadowOf(controller.get()).clickMenuItem(R.id.captions));
        assertEquals(View.GONE, captionVisibility(controller.get(), "Green"));
        // Red is not the current item, so one click hides captions on every attached page, not
        // only the visible one.
        assertEquals(View.GONE, captionVisibility(controller.get(), "Red"));

        // Recreation rebuilds the activity as a configuration change does, and the new views need
        // layout and photo loads again before captions are read.
        show(controller.recreate().get());
        assertEquals(View.GONE, captionVisibility(controller.get(), "Green"));
        assertEquals(View.GONE, captionVisibility(controller.get(), "Blue"));

        // A second click toggles the captions back on, on the recreated activity.
        assertTrue(shadowOf(controller.get()).clickMenuItem(R.id.captions));
        assertEquals(View.VISIBLE, captionVisibility(controller.get(), "Green"));
        assertEquals(View.VISIBLE, captionVisibility(controller.get(), "Blue"));
    }

    @Test
    public void shareItemAndLongPressShareSendCurrentPhoto() throws Exception {
        Gallery115060_Content content = openPager().get();
        assertTrue(shadowOf(content).clickMenuItem(R.id.share));
        // Green is the current item, so its file is the one shared.
        assertSharesPhoto(content, "green.jpg");

        // The photo's long-press context menu must send the same photo as the menu item.
        longPressAndChoose(page(content, "Green").findViewById(R.id.photo), R.string.photo_context_menu_share);
        assertSharesPhoto(content, "green.jpg");
    }

    @Test
    public void wallpaperItemAndLongPressStartSetAsChooser() throws Exception {
        // The wallpaper actions are tested with the storage permission granted.
        GalleryTest.grantStoragePermission();
        Gallery115060_Content content = openPager().get();
        assertTrue(shadowOf(content).clickMenuItem(R.id.set_as_wallpaper));
        assertSetAsChooserStarted(content, "green.jpg");

        longPressAndChoose(page(content, "Green").findViewById(R.id.photo), R.string.photo_context_menu_wallpaper);
        assertSetAsChooserStarted(content, "green.jpg");
    }

    @Test
    public void wallpaperFallsBackToSystemPickerWhenNoAppTakesTheChooser() throws Exception {
        GalleryTest.grantStoragePermission();
        ComponentName picker = new ComponentName("com.example.wallpaper", "com.example.wallpaper.Picker");
        // The fake picker is registered with an ACTION_SET_WALLPAPER filter in the DEFAULT
        // category, so an implicit ACTION_SET_WALLPAPER intent resolves to it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(picker);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(picker, filter);
        Gallery115060_Content content = openPager().get();
        // From here on, a start with no matching activity throws. The set-as chooser therefore
        // fails, and only the registered picker can take the fallback. This is turned on after the
        // grid has already started the pager, so that earlier start is not checked.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(shadowOf(content).clickMenuItem(R.id.set_as_wallpaper));
        // The next started activity is the fallback, not the chooser.
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(content).getNextStartedActivity().getAction());
    }
}
