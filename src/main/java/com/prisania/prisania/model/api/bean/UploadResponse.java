/*
 * Result of a file, image or voice upload, with ids, hash, urls, voice duration and size all held
 * as Strings.
 */
package com.prisania.prisania.model.api.bean;

public class UploadResponse {
    public String file_id;
    public String img_id;
    public String hash;
    public String original_img_url;
    public String url;
    public String voice_id;
    public String voice_duration;
    public String size;

    /**
     * Sets only file_id; every other field stays null, so reading img_id or url from an object
     * built this way gives null.
     */
    public UploadResponse(String file_id) {
        this.file_id = file_id;
    }

    public String getImg_id() {
        return img_id;
    }

    public String getHash() {
        return hash;
    }

    public String getOriginal_img_url() {
        return original_img_url;
    }

    public String getUrl() {
        return url;
    }

    public String getVoice_id() {
        return voice_id;
    }

    public String getFile_id() {
        return file_id;
    }

}
