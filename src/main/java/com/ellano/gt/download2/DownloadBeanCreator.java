/*
 * Android's Parcelable factory for DownloadBean: createFromParcel hands the parcel to
 * DownloadBean's parcel constructor, and newArray allocates typed arrays.
 */
package com.ellano.gt.download2;

import android.os.Parcel;
import android.os.Parcelable;

public final class DownloadBeanCreator implements Parcelable.Creator {
    DownloadBeanCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new DownloadBean(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new DownloadBean[i];
    }
}
