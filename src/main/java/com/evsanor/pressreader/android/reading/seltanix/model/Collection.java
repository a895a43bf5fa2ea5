/*
 * Holds one user collection parsed from JSON or passed between Android components as a Parcelable.
 * The JSON constructor fills the fields, forces the read-later collection to type 1 and
 * capitalizes the names of types 1 and 3. The Parcel constructor and writeToParcel must read and
 * write the same fields in the same order. collectIds gathers the ids of a set of collections.
 */
package com.evsanor.pressreader.android.reading.seltanix.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;

import app.json.JsonUtils;

public class Collection implements Parcelable {

    public int position;
    public String collectionId;
    public String contentCount;
    public String name;
    public boolean isPublic;
    public boolean isSelected;
    public int type;
    /**
     * Stays -1 when the JSON carried an id or no offline_id; it is boxed and written with
     * writeValue, so a null also survives parceling.
     */
    public Long offlineId = -1L;

    /**
     * A null set gives an empty set, and equal ids collapse into one entry.
     */
    public static Set<String> collectIds(Set<Collection> collections) {
        Set<String> ids;
        if (collections != null) {
            ids = new HashSet<>(collections.size());
            for (Collection collection : collections) {
                ids.add(collection.collectionId);
            }
        } else {
            ids = new HashSet<>(0);
        }
        return ids;
    }

    public boolean isReadLater() {
        return "readlater".equals(collectionId);
    }

    @Override
    public String toString() {
        // Falls back to Object's default text when name is null or empty.
        return !TextUtils.isEmpty(name) ? name : super.toString();
    }


    public Collection() {
    }

    public Collection(JsonObject jo) {
        // An online id wins, and offline_id is read only when id is absent.
        if (jo.has("id")) {
            collectionId = JsonUtils.getString(jo, "id");
        } else if (jo.has("offline_id")) {
            offlineId = JsonUtils.getLong(jo, "offline_id");
        }
        contentCount = JsonUtils.getString(jo, "contentCount");
        name = JsonUtils.getString(jo, "name");
        isPublic = JsonUtils.getBoolean(jo, "isPublic");
        type = JsonUtils.getInt(jo, "type");
        if (isReadLater()) {
            type = 1;
        }

        // capitilized
        if (type == 1 || type == 3) {
            // Needs a name of at least one character; for example "news" becomes "News".
            name = name.substring(0, 1).toUpperCase() + name.substring(1);
        }
    }


    public Collection(Parcel in) {
        this.position = in.readInt();
        this.collectionId = in.readString();
        this.contentCount = in.readString();
        this.name = in.readString();
        this.isPublic = in.readByte() != 0;
        this.isSelected = in.readByte() != 0;
        this.type = in.readInt();
        // Read in the order writeToParcel writes: position, id, count, name, the two flags, type,
        // then offlineId.
        this.offlineId = (Long) in.readValue(Long.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.position);
        dest.writeString(this.collectionId);
        dest.writeString(this.contentCount);
        dest.writeString(this.name);
        dest.writeByte(this.isPublic ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
        dest.writeInt(this.type);
        dest.writeValue(this.offlineId);
    }

    public static final Parcelable.Creator<Collection> CREATOR = new Parcelable.Creator<Collection>() {
        @Override
        public Collection createFromParcel(Parcel source) {
            return new Collection(source);
        }

        @Override
        public Collection[] newArray(int size) {
            return new Collection[size];
        }
    };
}
