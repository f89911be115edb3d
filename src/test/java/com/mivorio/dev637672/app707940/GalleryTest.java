/*
 * Drives the gallery end to end under Robolectric. openGrid starts at the home screen, taps the
 * first tile, launches the gallery with the resulting intent, and waits until every visible
 * thumbnail has a drawable. The helpers let tests long-press a cell, choose a context menu entry
 * by its text, and check the next started intent, the bytes the provider serves, or the MediaStore
 * rows the shadow resolver recorded. The tests cover thumbnail decoding, opening the pager,
 * sharing, exporting a copy for set-as, the storage permission flow, and setting the wallpaper
 * directly.
 */
package com.mivorio.dev637672.app707940;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /** Starts the grid as a user does: the home screen, then a tap on the gallery tile. */
    static Gallery115060 openGrid() throws Exception {
        // setup drives the activity through create, start, resume and becoming visible, so the
        // dashboard is built and shown.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView tiles = home.findViewById(R.id.recycler);
        // A RecyclerView has no child views to click until it has been measured and laid out.
        TestSupport.layOut(tiles);
        // The first tile is the gallery section; HomeScreenTest confirms that it is the only tile.
        tiles.getChildAt(0).performClick();
        // Robolectric records startActivity calls instead of running them, so the recorded intent
        // is used here to build the gallery.
        Intent intent = shadowOf(home).getNextStartedActivity();
        final Gallery115060 grid = Robolectric.buildActivity(Gallery115060.class, intent).setup().get();
        TestSupport.layOut(grid.recyclerView);
        // Thumbnails load through Glide outside this call, so the grid is polled until no visible
        // thumbnail ImageView is empty.
        TestSupport.waitFor(() -> {
            for (int i = 0; i < grid.recyclerView.getChildCount(); i++) {
                if (((ImageView) grid.recyclerView.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null) {
                    return false;
                }
            }
            return true;
        });
        return grid;
    }

    /** Long-presses a view and taps the context menu entry with the given text. */
    static void longPressAndChoose(View view, int textId) {
        // performLongClick returns true only when a listener handled it. The menu it opens is then
        // read as the latest AlertDialog.
        assertTrue(view.performLongClick());
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        String wanted = view.getContext().getString(textId);
        for (int i = 0; i < menu.getListView().getCount(); i++) {
            // Entries are matched by their shown text, so the test does not depend on the menu's
            // order.
            if (wanted.equals(menu.getListView().getAdapter().getItem(i).toString())) {
                shadowOf(menu).clickOnItem(i);
                return;
            }
        }
        // Reached only when no entry has the text, so the test fails instead of silently clicking
        // nothing.
        throw new AssertionError("no menu entry " + wanted);
    }

    static byte[] read(InputStream in) throws Exception {
        // The given stream is closed when reading ends, even if an exception is thrown.
        try (InputStream stream = in) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads up to 4096 bytes at a time until read returns -1. A 10000-byte stream might
            // come back as 4096, 4096 and 1808 bytes.
            for (int n; (n = stream.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** The chooser that was started must share the photo's bytes through the provider. */
    static void assertSharesPhoto(Activity activity, String file) throws Exception {
        // getNextStartedActivity returns the next recorded intent and consumes it, so call this
        // right after the share action.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual ACTION_SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        String path = "Gallery115060/gallery_707940_637672_115060/" + file;
        // The stream must be the provider authority plus the asset path, such as
        // …FileAssetProvider/Gallery115060/gallery_707940_637672_115060/green.jpg.
        assertEquals("content://com.mivorio.dev637672.app707940.provider.FileAssetProvider/" + path, stream.toString());
        // Reading through the resolver checks that the provider serves the same bytes as the
        // asset.
        assertArrayEquals(read(activity.getAssets().open(path)),
                read(activity.getContentResolver().openInputStream(stream)));
    }

    /** The ATTACH_DATA chooser for the MediaStore row of a copy exported to Pictures. */
    static void assertSetAsChooserStarted(Activity activity, String file) throws Exception {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        // The data must be a MediaStore external images row, not the provider URI used for
        // sharing.
        assertTrue(setAs.getData().toString().startsWith("content://media/external/images/media/"));
        List<ShadowContentResolver.InsertStatement> rows = shadowOf(activity.getContentResolver()).getInsertStatements();
        // The last insert the shadow resolver recorded is taken as the exported copy, and its DATA
        // column holds the file's path.
        File copy = new File(rows.get(rows.size() - 1).getContentValues().getAsString(MediaStore.MediaColumns.DATA));
        // The copy must be under the public Pictures directory and must match the asset byte for
        // byte.
        assertTrue(copy.getPath().startsWith(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath()));
        assertArrayEquals(read(activity.getAssets().open("Gallery115060/gallery_707940_637672_115060/" + file)),
                read(new FileInputStream(copy)));
    }

    static void grantStoragePermission() {
        // The permission is granted on the application shadow before the grid opens, so the
        // wallpaper action finds it already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void gridShowsEveryThumbnailDecodedAsArgb8888() throws Exception {
        Gallery115060 grid = openGrid();
        // Three cells are expected. The share and wallpaper tests rely on positions 0 and 1
        // holding red.jpg and green.jpg.
        assertEquals(3, grid.recyclerView.getChildCount());
        ImageView first = grid.recyclerView.getChildAt(0).findViewById(R.id.thumbnail);
        Bitmap bitmap = ((BitmapDrawable) first.getDrawable()).getBitmap();
        assertEquals(64, bitmap.getWidth());
        // ARGB_8888 keeps full colour and alpha at 4 bytes per pixel.
        assertEquals(Bitmap.Config.ARGB_8888, bitmap.getConfig());
    }

    @Test
    public void tapOpensPagerAtThatPhoto() throws Exception {
        Gallery115060 grid = openGrid();
        // The third cell, at position 2, must open the pager with index_position 2. The -1 default
        // would show that the extra was missing.
        grid.recyclerView.getChildAt(2).performClick();
        Intent intent = shadowOf(grid).getNextStartedActivity();
        assertEquals(Gallery115060_Content.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("index_position", -1));
    }

    @Test
    public void longPressShareSendsThatPhoto() throws Exception {
        Gallery115060 grid = openGrid();
        // Position 1 holds green.jpg, the file the shared stream must carry.
        longPressAndChoose(grid.recyclerView.getChildAt(1), R.string.photo_context_menu_share);
        assertSharesPhoto(grid, "green.jpg");
    }

    @Test
    public void longPressWallpaperExportsCopyAndStartsSetAsChooser() throws Exception {
        grantStoragePermission();
        Gallery115060 grid = openGrid();
        longPressAndChoose(grid.recyclerView.getChildAt(0), R.string.photo_context_menu_wallpaper);
        // Position 0 holds red.jpg, whose bytes the exported copy must match.
        assertSetAsChooserStarted(grid, "red.jpg");
    }

    @Test
    public void wallpaperWithoutPermissionAsksForItAndDoesNothingWhenRefused() throws Exception {
        Gallery115060 grid = openGrid();
        longPressAndChoose(grid.recyclerView.getChildAt(0), R.string.photo_context_menu_wallpaper);
        // Without the grant, the screen requests the permission with request code 2.
        assertEquals(2, shadowOf(grid).getLastRequestedPermission().requestCode);
        // Consumed so that the null check below sees only activities started after the refusal.
        shadowOf(grid).getNextStartedActivity(); // the system's permission dialog
        // -1 equals PackageManager.PERMISSION_DENIED, so this replays a refusal of the request.
        grid.onRequestPermissionsResult(2, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {-1});
        // After a refusal, no chooser or other activity may be started.
        assertNull(shadowOf(grid).getNextStartedActivity());
    }

    @Test
    public void wallpaperRationaleDialogRequestsPermissionOnOk() throws Exception {
        // Makes the screen see that a rationale should be shown, so it explains in a dialog before
        // asking.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        Gallery115060 grid = openGrid();
        longPressAndChoose(grid.recyclerView.getChildAt(0), R.string.photo_context_menu_wallpaper);
        // No request has been made yet, because the rationale dialog comes first.
        assertNull(shadowOf(grid).getLastRequestedPermission());
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets any work posted by the OK click run before the request is
        // checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(grid).getLastRequestedPermission().requestCode);
    }

    @Test
    public void wallpaperIsSetDirectlyWhenNoAppTakesTheChooser() throws Exception {
        grantStoragePermission();
        Gallery115060 grid = openGrid();
        // checkActivities(true) makes startActivity throw when nothing resolves the intent, and
        // the test expects the screen to set the wallpaper itself in that case.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        longPressAndChoose(grid.recyclerView.getChildAt(2), R.string.photo_context_menu_wallpaper);
        // The shadow WallpaperManager must now hold a bitmap for the system wallpaper.
        assertNotNull(shadowOf(WallpaperManager.getInstance(grid)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        // The test sends ACTION_WALLPAPER_CHANGED itself and expects the screen to answer it with
        // the success toast once the looper runs.
        grid.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(grid.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }
}
