/*
 * Holds a voice clip's URL and float duration, exposed through two plain getters.
 */
package com.prisania.prisania.model.im.bean;

public class VoiceInfo {

    public String url;

    public float voice_duration;

    public String getUrl() {
        return url;
    }

    public float getDuration() {
        return voice_duration;
    }
}
