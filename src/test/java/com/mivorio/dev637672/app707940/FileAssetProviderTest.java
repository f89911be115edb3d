/*
 * Uses the app's content provider through the ContentResolver, as a receiving app would, with a
 * URI made of the provider authority plus an asset path. One test checks that query, getType and
 * both open calls describe and return exactly the asset's bytes. The other checks that a missing
 * asset still gets a cursor row but no size column, and that opening it throws
 * FileNotFoundException naming the URI.
 */
package com.mivorio.dev637672.app707940;

import static com.mivorio.dev637672.app707940.GalleryTest.read;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;

@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {
    private static final String PATH = "Gallery115060/gallery_707940_637672_115060/blue.jpg";
    private static final String AUTHORITY = "content://com.mivorio.dev637672.app707940.provider.FileAssetProvider/";

    @Test
    public void shareTargetReadsNameSizeTypeAndBytes() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri uri = Uri.parse(AUTHORITY + PATH);
        // The expected bytes come straight from the APK assets, independent of the provider under
        // test.
        byte[] photo = read(RuntimeEnvironment.getApplication().getAssets().open(PATH));

        // try-with-resources closes the cursor even when an assertion inside fails.
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("blue.jpg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)));
            // The reported SIZE must equal the asset's byte count, so a file of N bytes must
            // report N.
            assertEquals(photo.length, cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.SIZE)));
            assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)));
        }
        assertEquals("image/jpeg", resolver.getType(uri));
        assertArrayEquals(photo, read(resolver.openAssetFileDescriptor(uri, "r").createInputStream()));
        assertArrayEquals(photo, read(resolver.openTypedAssetFileDescriptor(uri, "image/*", null).createInputStream()));
    }

    @Test
    public void missingPhotoGivesFileNotFoundNamingTheUri() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri uri = Uri.parse(AUTHORITY + "Gallery115060/missing.jpg");
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            // The row still exists for a missing file; only SIZE is left out, so getColumnIndex
            // gives -1.
            assertTrue(cursor.moveToFirst());
            assertEquals(-1, cursor.getColumnIndex(MediaStore.MediaColumns.SIZE));
        }
        try {
            resolver.openAssetFileDescriptor(uri, "r");
            // Reached only if the open did not throw, which fails the test.
            fail();
        } catch (FileNotFoundException e) {
            // The message must be exactly Unable to open followed by the URI.
            assertEquals("Unable to open " + uri, e.getMessage());
        }
    }
}
