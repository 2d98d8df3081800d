/*
 * Maps a JSON reply for Gson: the "data" array fills mPrayerBooks and "status" fills mStatus, so
 * the m-prefixed field names never appear in the JSON.
 */
package com.synerex.tibetancalendar.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ListPrayerBook {
    @SerializedName("data")
    private ArrayList<PrayerBook> mPrayerBooks;
    @SerializedName("status")
    private int mStatus;

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        this.mStatus = status;
    }

    public ArrayList<PrayerBook> getPrayerBooks() {
        return mPrayerBooks;
    }

    public void setPrayerBooks(ArrayList<PrayerBook> prayerBook) {
        this.mPrayerBooks = prayerBook;
    }
}
