/*
 * Holds a user profile that is used three ways: as an ObjectBox entity, as a Parcelable, and as a
 * value with its own equality. UserCursor stores only the fields it reads through getters.
 * writeToParcel and the Parcel constructor carry a larger set in one fixed order. equals and
 * hashCode use a third set of ten profile strings. getDisplayName picks a name to show, in
 * priority order, and may consult the DataCenter singleton. Changing a field may mean updating
 * each of these places separately.
 */
package com.prisania.prisania.model.api.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.prisania.prisania.model.data.DataCenter;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

import java.util.List;

@Entity
public class User implements Parcelable {

    /**
     * Key in the ObjectBox store; 0 marks a user that has not been stored yet, and UserCursor.put
     * writes the key it gets back through setId.
     */
    @Id public long id;
    public String user_id;
    /**
     * Not written by UserCursor.put and not written to the parcel, so a User read from either
     * comes back with roles null.
     */
    public List<CircleRole> roles;
    public String name;
    public String cellphone;
    public String unique_id;
    public String avatar_url;
    public String avatar_original_url;
    public String sex;
    public String country;
    public String city;
    /**
     * Still written to and read from the parcel, so it survives passing between components.
     */
    public boolean is_friend;  //ignore in data table
    public String background_url;
    public String background_original_url;
    public String email;
    public String friend_token;
    public boolean is_system;
    public boolean is_admin;
    public boolean is_in_blacklist;
    public boolean is_ban;
    public long create_time;
    public int active_level;
    public int is_join_circle_public;
    /**
     * Checked first by getDisplayName; the setter lets callers override the name shown for this
     * user.
     */
    public String remark_name;
    public String display_name;
    public boolean is_csr;

    /**
     * Returns the first non-empty choice from remark_name, then display_name, then the DataCenter
     * remark for user_id, then name. TextUtils.isEmpty treats null and "" alike. So with
     * remark_name "" and display_name null, the DataCenter lookup decides. If it returns null,
     * name is returned, and that may itself be null.
     */
    public String getDisplayName(){
        if(!TextUtils.isEmpty(remark_name))
            return remark_name;
        else if(!TextUtils.isEmpty(display_name))
            return display_name;
        else{
            // Calls the DataCenter singleton on every use once both local fields are empty.
            String newName = DataCenter.getInstance().getRemarkName(user_id);
            // Only null is rejected here, so an empty string from DataCenter is returned as is
            // rather than falling through to name.
            if(newName != null){
              return  newName;
            }
            return name;
        }
    }

    public String getDisplay_name() {
        return display_name;
    }

    public String getRemark_name() {
        return remark_name;
    }

    public void setRemark_name(String remark_name) {
        this.remark_name = remark_name;
    }

    public boolean isIs_csr() {
        return is_csr;
    }

    public List<CircleRole> getRoles() {
        return roles;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getName() {
        return name;
    }

    public String getCellphone() {
        return cellphone;
    }

    public String getUnique_id() {
        return unique_id;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public String getAvatar_original_url() {
        return avatar_original_url;
    }

    public String getSex() {
        return sex;
    }

    public String getCountry() {
        return country;
    }

    public String getCity() {
        return city;
    }

    public String getBackground_url() {
        return background_url;
    }

    public void setBackground_url(String background_url) {
        this.background_url = background_url;
    }

    public String getBackground_original_url() {
        return background_original_url;
    }

    public void setBackground_original_url(String background_original_url) {
        this.background_original_url = background_original_url;
    }

    public void setUnique_id(String unique_id) {
        this.unique_id = unique_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public boolean isFriend() {
        return is_friend;
    }

    public void setIs_friend(boolean is_friend) {
        this.is_friend = is_friend;
    }

    public String getFriend_token() {
        return friend_token;
    }

    public boolean isIs_system() {
        return is_system;
    }

    public boolean isIs_admin() {
        return is_admin;
    }

    public boolean isIs_in_blacklist() {
        return is_in_blacklist;
    }

    public void setIs_in_blacklist(boolean is_in_blacklist) {
        this.is_in_blacklist = is_in_blacklist;
    }

    public boolean isIs_ban() {
        return is_ban;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public long getCreate_time() {
        return create_time;
    }

    public int getActive_level() {
        return active_level;
    }

    public void setActive_level(int active_level) {
        this.active_level = active_level;
    }

    public int getIs_join_circle_public() {
        return is_join_circle_public;
    }

    public User() {

    }

    /**
     * Light constructors that set only the identity fields; every other field keeps its Java
     * default (null, false or 0).
     */
    public User(String userId, String name) {
        this.user_id = userId;
        this.name = name;

    }

    public User(String userId, String name, String avatarUrl) {
        this.user_id = userId;
        this.name = name;
        this.avatar_url = avatarUrl;

    }

    /**
     * Two users are equal when ten profile strings match, each null-safely. These are user_id,
     * unique_id, name, cellphone, avatar_url, sex, country, background_url, email and city. id,
     * the flags, roles, remark_name and display_name are ignored, so a stored and an unstored copy
     * with the same profile are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact User class, so a subclass instance is never equal to a plain User.
        if (o == null || User.class != o.getClass()) return false;

        User user = (User) o;

        if (user_id != null ? !user_id.equals(user.user_id) : user.user_id != null) return false;
        if (unique_id != null ? !unique_id.equals(user.unique_id) : user.unique_id != null)
            return false;
        if (name != null ? !name.equals(user.name) : user.name != null) return false;
        if (cellphone != null ? !cellphone.equals(user.cellphone) : user.cellphone != null)
            return false;
        if (avatar_url != null ? !avatar_url.equals(user.avatar_url) : user.avatar_url != null)
            return false;
        if (sex != null ? !sex.equals(user.sex) : user.sex != null) return false;
        if (country != null ? !country.equals(user.country) : user.country != null) return false;
        if (background_url != null ? !background_url.equals(user.background_url) : user.background_url != null)
            return false;
        if (email != null ? !email.equals(user.email) : user.email != null) return false;
        return city != null ? city.equals(user.city) : user.city == null;
    }

    /**
     * Combines the same ten fields equals compares, so equal users get equal hashes; with all ten
     * null the result is 0, and int overflow in the 31 multiplications simply wraps.
     */
    @Override
    public int hashCode() {
        int result = user_id != null ? user_id.hashCode() : 0;
        result = 31 * result + (unique_id != null ? unique_id.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (cellphone != null ? cellphone.hashCode() : 0);
        result = 31 * result + (avatar_url != null ? avatar_url.hashCode() : 0);
        result = 31 * result + (sex != null ? sex.hashCode() : 0);
        result = 31 * result + (country != null ? country.hashCode() : 0);
        result = 31 * result + (city != null ? city.hashCode() : 0);
        result = 31 * result + (background_url != null ? background_url.hashCode() : 0);
        result = 31 * result + (email != null ? email.hashCode() : 0);
        return result;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order here is the read order in User(Parcel); a field moved, added or removed must
     * change both methods at the same position, or every later field is read into the wrong slot.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.user_id);
        dest.writeString(this.unique_id);
        dest.writeString(this.name);
        dest.writeString(this.cellphone);
        dest.writeString(this.avatar_url);
        dest.writeString(this.avatar_original_url);
        dest.writeString(this.sex);
        dest.writeString(this.country);
        dest.writeString(this.city);
        dest.writeString(this.background_url);
        dest.writeString(this.background_original_url);
        dest.writeString(this.email);
        // Booleans go out as one byte, 1 for true and 0 for false.
        dest.writeByte(this.is_system ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_admin ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_in_blacklist ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_ban ? (byte) 1 : (byte) 0);
        dest.writeString(this.friend_token);
        dest.writeByte(this.is_friend ? (byte) 1 : (byte) 0);
        dest.writeLong(this.create_time);
        dest.writeInt(this.active_level);
        dest.writeInt(this.is_join_circle_public);
        dest.writeByte(this.is_csr ? (byte) 1 : (byte) 0);
        dest.writeString(this.remark_name);
        dest.writeString(this.display_name);
    }


    /**
     * Reads fields in exactly the order writeToParcel wrote them, starting with the long id.
     */
    public User(Parcel in) {
        this.id = in.readLong();
        this.user_id = in.readString();
        this.unique_id = in.readString();
        this.name = in.readString();
        this.cellphone = in.readString();
        this.avatar_url = in.readString();
        this.avatar_original_url = in.readString();
        this.sex = in.readString();
        this.country = in.readString();
        this.city = in.readString();
        this.background_url = in.readString();
        this.background_original_url = in.readString();
        this.email = in.readString();
        // Any non-zero byte reads as true, matching the 1 written for true.
        this.is_system = in.readByte() != 0;
        this.is_admin = in.readByte() != 0;
        this.is_in_blacklist = in.readByte() != 0;
        this.is_ban = in.readByte() != 0;
        this.friend_token = in.readString();
        this.is_friend = in.readByte() != 0;
        this.create_time = in.readLong();
        this.active_level = in.readInt();
        this.is_join_circle_public = in.readInt();
        this.is_csr = in.readByte() != 0;
        this.remark_name = in.readString();
        this.display_name = in.readString();
    }

    /**
     * Used by Android to rebuild User objects from a parcel through the Parcel constructor.
     */
    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
