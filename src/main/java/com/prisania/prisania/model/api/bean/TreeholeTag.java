/*
 * A tag with id, name, avatar urls, translation and a list of child tags, Parcelable so a whole
 * tree of tags can be passed between components. Each child is written through writeList and so
 * goes through this same writeToParcel recursively.
 */
package com.prisania.prisania.model.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class TreeholeTag implements Parcelable {

    public String hole_id;
    public String name;
    public String avatar_url;
    public String avatar_original_url;
    public String translate;
    public List<TreeholeTag> children;

    public String getHole_id() {
        return hole_id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public String getAvatar_original_url() {
        return avatar_original_url;
    }

    public String getTranslate() {
        return translate;
    }

    public List<TreeholeTag> getChildren() {
        return children;
    }

    public TreeholeTag() {
    }

    /**
     * Reads in the order writeToParcel writes. children is always a fresh ArrayList here, so a tag
     * sent with null children arrives with an empty list, not null; readList uses this class's
     * loader to rebuild each child.
     */
    public TreeholeTag(Parcel parcel) {
        hole_id = parcel.readString();
        name = parcel.readString();
        avatar_url = parcel.readString();
        avatar_original_url = parcel.readString();
        translate = parcel.readString();
        children = new ArrayList<>();
        parcel.readList(children, TreeholeTag.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(hole_id);
        parcel.writeString(name);
        parcel.writeString(avatar_url);
        parcel.writeString(avatar_original_url);
        parcel.writeString(translate);
        // writeList records each child's class name along with its data, which is what lets
        // readList rebuild TreeholeTag children given only a class loader.
        parcel.writeList(children);
    }

    public static final Parcelable.Creator<TreeholeTag> CREATOR = new Parcelable.Creator<TreeholeTag>() {
        @Override
        public TreeholeTag createFromParcel(Parcel source) {
            return new TreeholeTag(source);
        }

        @Override
        public TreeholeTag[] newArray(int size) {
            return new TreeholeTag[size];
        }
    };
}
