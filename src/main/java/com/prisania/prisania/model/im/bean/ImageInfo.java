package com.prisania.prisania.model.im.bean;

/**
 * The image of an image message: original and thumbnail URLs, pixel size and the upload hash.
 */
public class ImageInfo {
    public String original_img_url;
    public String thumbnail_img_url;
    public int width;
    public int height;
    public String hash;

    public String getOriginal_img_url() {
        return original_img_url;
    }

    public String getThumbnail_img_url() {
        return thumbnail_img_url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getHash() {
        return hash;
    }
}
