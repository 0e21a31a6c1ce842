/*
 * Plain holder for a file's id, MIME type, local name, URL and size, exposed both as public fields
 * and through matching getters.
 */
package com.prisania.prisania.model.im.bean;

public class FileInfo {
    public String file_id;
    public String mime;
    public String local_name;
    public String url;
    public long size;

    public String getFile_id() {
        return file_id;
    }

    public String getMime() {
        return mime;
    }

    public String getLocal_name() {
        return local_name;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Returns 0 when size was never set.
     */
    public long getSize() {
        return size;
    }
}
