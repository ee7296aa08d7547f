/*
 * Lists the sleep timer choices and sends each one across a Parcel as its ordinal int, which is
 * read back by indexing values().
 */
package com.telteren.tv.service.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public enum EN_SLEEP_TIME_STATE implements Parcelable
{
    STATE_SLEEP_OFF, // 0
    STATE_SLEEP_10MIN, // 1
    STATE_SLEEP_20MIN, // 2
    STATE_SLEEP_30MIN, // 3
    STATE_SLEEP_60MIN, // 4
    STATE_SLEEP_90MIN, // 5
    STATE_SLEEP_120MIN, // 6
    STATE_SLEEP_180MIN, // 7
    STATE_SLEEP_240MIN, // 8
    STATE_SLEEP_TOTAL;// 9

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Only the ordinal is written, so reordering or inserting constants changes how values
        // written by the other side are read.
        dest.writeInt(this.ordinal());
    }
    public static final Parcelable.Creator<EN_SLEEP_TIME_STATE> CREATOR = new Parcelable.Creator<EN_SLEEP_TIME_STATE>()
            {
        @Override
        public EN_SLEEP_TIME_STATE createFromParcel(Parcel in)
        {
            // An int outside 0..9 throws ArrayIndexOutOfBoundsException; for example, 4 reads back
            // as STATE_SLEEP_60MIN.
            return EN_SLEEP_TIME_STATE.values()[in.readInt()];
        }

        @Override
        public EN_SLEEP_TIME_STATE[] newArray(int size)
        {
            return new EN_SLEEP_TIME_STATE[size];
        }
    };
}
