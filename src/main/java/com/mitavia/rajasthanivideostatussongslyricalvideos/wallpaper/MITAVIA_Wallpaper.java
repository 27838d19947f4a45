/*
 * Holds one wallpaper entry, made Parcelable: its title, path, size text and whether it came from
 * the server. writeToParcel and the Parcel constructor must use the same field order: title, path,
 * size, then the online flag as one byte. CREATOR rebuilds instances through that constructor.
 */
package com.mitavia.rajasthanivideostatussongslyricalvideos.wallpaper;

import android.os.Parcel;
import android.os.Parcelable;

public class MITAVIA_Wallpaper implements Parcelable {
    private String title;
    private String path;
    /**
     * Size is text: a byte count for local files, or the server's filesize value for online ones.
     */
    private String size;
    private boolean isOnline;

    public MITAVIA_Wallpaper(String title, String path, String size, boolean isOnline) {
        this.title = title;
        this.path = path;
        this.size = size;
        this.isOnline = isOnline;
    }

    protected MITAVIA_Wallpaper(Parcel in) {
        title = in.readString();
        path = in.readString();
        size = in.readString();
        // Any non-zero byte reads as true; writeToParcel writes only 1 or 0.
        isOnline = in.readByte() != 0;
    }

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }

    public String getSize() {
        return size;
    }

    public boolean isOnline() {
        return isOnline;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(path);
        dest.writeString(size);
        dest.writeByte((byte) (isOnline ? 1 : 0));
    }

    public static final Creator<MITAVIA_Wallpaper> CREATOR = new Creator<MITAVIA_Wallpaper>() {
        @Override
        public MITAVIA_Wallpaper createFromParcel(Parcel in) {
            return new MITAVIA_Wallpaper(in);
        }

        @Override
        public MITAVIA_Wallpaper[] newArray(int size) {
            return new MITAVIA_Wallpaper[size];
        }
    };
}
