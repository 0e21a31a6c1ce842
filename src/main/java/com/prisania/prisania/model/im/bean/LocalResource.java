/*
 * Stores a URL paired with a local path as an ObjectBox entity keyed by a long id, with the
 * getters and setters that LocalResourceCursor calls.
 */
package com.prisania.prisania.model.im.bean;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class LocalResource {
    @Id public long id;
    public String url;
    public String local_path;

    public LocalResource(long id, String url, String local_path) {
        this.id = id;
        this.url = url;
        this.local_path = local_path;
    }

    public LocalResource(long id) {
        this.id = id;
    }

    /**
     * Leaves id at 0, which ObjectBox treats as a new object and replaces with an assigned id on
     * put.
     */
    public LocalResource(String url, String local_path) {
        this.url = url;
        this.local_path = local_path;
    }

    public long getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getLocal_path() {
        return local_path;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setLocal_path(String local_path) {
        this.local_path = local_path;
    }
}
