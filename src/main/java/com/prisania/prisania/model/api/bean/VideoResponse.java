/*
 * Holds a list of strings under coldwallet_intro, possibly null if absent.
 */
package com.prisania.prisania.model.api.bean;

import java.util.List;

public class VideoResponse {
    public List<String> getColdwallet_intro() {
        return coldwallet_intro;
    }

    public List<String> coldwallet_intro;

}
