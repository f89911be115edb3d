/*
 * Checks that an AudioItem written to and read back from a Parcel comes out as a new, non-null
 * object. The original item is itself made from an empty Parcel.
 */
package com.mivorio.dev637672.app707940;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AudioItemTest {

    @Test
    public void parcelRoundTripGivesFreshInstance() {
        AudioItem item = AudioItem.CREATOR.createFromParcel(Parcel.obtain());
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(item, 0);
        // Rewinds to the start so readParcelable reads what was just written.
        parcel.setDataPosition(0);
        AudioItem copy = parcel.readParcelable(AudioItem.class.getClassLoader());
        assertNotNull(copy);
        // assertNotSame requires a new object from unparcelling, not the original reference.
        assertNotSame(item, copy);
        parcel.recycle();
    }
}
