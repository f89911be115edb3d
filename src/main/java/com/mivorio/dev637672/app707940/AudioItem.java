/*
 * A Parcelable that carries no state: writeToParcel writes nothing and CREATOR builds a new
 * instance without reading the parcel. The constructor is private, so outside this class only
 * CREATOR creates instances.
 */
package com.mivorio.dev637672.app707940;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {
	public static final Parcelable.Creator<AudioItem> CREATOR = new Parcelable.Creator<AudioItem>() {
		@Override
		public final AudioItem[] newArray(int size) {
			return new AudioItem[size];
		}

		@Override
		public final AudioItem createFromParcel(Parcel parcel) {
			return new AudioItem();
		}
	};

	private AudioItem() {
	}

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final void writeToParcel(Parcel parcel, int flags) {
	}
}
