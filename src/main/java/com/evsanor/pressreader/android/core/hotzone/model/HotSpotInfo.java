/*
 * Holds a location's coordinates, name, code, two URLs and a timestamp, and passes between Android
 * components as a Parcelable. writeToParcel and CREATOR must read and write the fields in the same
 * order: two doubles, four strings, then a long. equals and hashCode use only latitude, longitude
 * and name, so two instances that differ in code, URLs or timestamp are still equal.
 */
package com.evsanor.pressreader.android.core.hotzone.model;

import android.os.Parcel;
import android.os.Parcelable;

public class HotSpotInfo implements Parcelable {
    public static final Creator<HotSpotInfo> CREATOR = new Creator<HotSpotInfo>() { 

        @Override
        public HotSpotInfo createFromParcel(Parcel source) {
            // Reads in exactly the order writeToParcel writes; changing the order on one side
            // shifts values into the wrong fields.
            HotSpotInfo hotSpot = new HotSpotInfo();
            hotSpot.latitude = source.readDouble();
            hotSpot.longitude = source.readDouble();
            hotSpot.name = source.readString();
            hotSpot.code = source.readString();
            hotSpot.url = source.readString();
            hotSpot.imageUrl = source.readString();
            hotSpot.timestamp = source.readLong();
            return hotSpot;
        }

        @Override
        public HotSpotInfo[] newArray(int size) {
            return new HotSpotInfo[size];
        }
    };

    public double latitude;
    public double longitude;
    public String name;
    public String code;
    public String url;
    public String imageUrl;
    public long timestamp = 0;

    @Override
    public boolean equals(Object o) {
        if (o == this)
            return true;
        // The exact class check means a subclass instance never equals a HotSpotInfo.
        // Double.compare treats NaN as equal to itself and 0.0 as different from -0.0.
        if (o != null && o.getClass() == HotSpotInfo.class) {
            HotSpotInfo h = (HotSpotInfo)o;
            if (Double.compare(h.latitude, this.latitude) != 0)
                return false;
            if (Double.compare(h.longitude, this.longitude) != 0)
                return false;
            if (this.name != null ? !this.name.equals(h.name) : h.name != null)
                return false;
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields equals compares, so equal instances always get equal hash
        // codes.
        return java.util.Objects.hash(latitude, longitude, name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(name);
        dest.writeString(code);
        dest.writeString(url);
        dest.writeString(imageUrl);
        dest.writeLong(timestamp);
    }

}
