package com.prisania.prisania.model.api.bean;

import android.text.TextUtils;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Transient;

/**
 * A friend in the contact list. The user fields are stored by ObjectBox; the online state comes
 * with each ContactResponse and firstChar is the list's letter group, so neither is stored.
 */
@Entity
public class Contact {

    @Id
    public long id;
    public String user_id;
    public String unique_id;
    public String name;
    public String avatar_url;
    public boolean is_system;

    @Transient
    public String online_status;
    /**
     * Seconds since the epoch.
     */
    @Transient
    public long last_online_time;
    /**
     * Letter group code, 'A' to 'Z', or '[' for everything else; Gson skips it.
     */
    @Transient
    public transient int firstChar;

    public Contact() {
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

    public String getUnique_id() {
        return unique_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public boolean isIs_system() {
        return is_system;
    }

    public String getOnline_status() {
        return online_status;
    }

    public void setOnline_status(String online_status) {
        this.online_status = online_status;
    }

    public long getLast_online_time() {
        return last_online_time;
    }

    public void setLast_online_time(long last_online_time) {
        this.last_online_time = last_online_time;
    }

    public int getFirstChar() {
        return firstChar;
    }

    public void setFirstChar(int firstChar) {
        this.firstChar = firstChar;
    }

    /**
     * Equal when the stored fields match, so ContactRepo skips writing an unchanged row.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Contact)) return false;
        Contact contact = (Contact) o;
        return id == contact.id
                && is_system == contact.is_system
                && TextUtils.equals(user_id, contact.user_id)
                && TextUtils.equals(unique_id, contact.unique_id)
                && TextUtils.equals(name, contact.name)
                && TextUtils.equals(avatar_url, contact.avatar_url);
    }

    @Override
    public int hashCode() {
        return user_id != null ? user_id.hashCode() : 0;
    }
}
