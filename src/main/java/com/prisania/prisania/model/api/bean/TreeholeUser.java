/*
 * A user profile with id, name, sex, language, year, avatars and post count, Parcelable so it can
 * travel inside TreeholePost and TreeholeComment parcels. The profile fields have setters for
 * editing in place, while th_user_id and post_count have none.
 */
package com.prisania.prisania.model.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TreeholeUser implements Parcelable{

    public String th_user_id;
    public String name;
    public String avatar_url;
    public String avatar_original_url;
    public String sex;
    public String language;
    public String year;
    public int post_count;

    /**
     * Parameters come in a different order from the fields: sex, language and year sit between
     * name and the avatars. All are Strings, so a swapped argument compiles without complaint.
     * post_count is not set here and stays 0.
     */
    public TreeholeUser(String th_user_id, String name, String sex, String language,
            String year,String avatar_url, String avatar_original_url) {
        this.th_user_id = th_user_id;
        this.name = name;
        this.sex = sex;
        this.language = language;
        this.year = year;
        this.avatar_url = avatar_url;
        this.avatar_original_url = avatar_original_url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public void setAvatar_original_url(String avatar_original_url) {
        this.avatar_original_url = avatar_original_url;
    }

    public String getTh_user_id() {
        return th_user_id;
    }

    public String getName() {
        return name;
    }

    public String getLanguage() {
        return language;
    }

    public String getYear() {
        return year;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public int getPost_count() {
        return post_count;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public String getAvatar_original_url() {
        return avatar_original_url;
    }

    public TreeholeUser() {
    }

    /**
     * Reads in the same order writeToParcel writes, with post_count between year and avatar_url.
     * Changing one side without the other misaligns every field after it, and because TreeholePost
     * and TreeholeComment embed this parcel, their later fields would be misread too.
     */
    public TreeholeUser(Parcel in) {
        th_user_id = in.readString();
        name = in.readString();
        sex = in.readString();
        language = in.readString();
        year = in.readString();
        post_count = in.readInt();
        avatar_url = in.readString();
        avatar_original_url = in.readString();
    }

    public static final Creator<TreeholeUser> CREATOR = new Creator<TreeholeUser>() {
        @Override
        public TreeholeUser createFromParcel(Parcel in) {
            return new TreeholeUser(in);
        }

        @Override
        public TreeholeUser[] newArray(int size) {
            return new TreeholeUser[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(th_user_id);
        dest.writeString(name);
        dest.writeString(sex);
        dest.writeString(language);
        dest.writeString(year);
        dest.writeInt(post_count);
        dest.writeString(avatar_url);
        dest.writeString(avatar_original_url);
    }
}
