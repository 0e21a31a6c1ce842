/*
 * Groups an emotion package's icon with its list of EmotionResource entries.
 */
package com.prisania.prisania.model.api.bean;

import com.prisania.prisania.model.im.bean.EmotionResource;

import java.util.List;

/**
 *  表情包模型
 */
public class EmotionPackage {
    public String icon;
    public List<EmotionResource> list;

    public String getIcon() {
        return icon;
    }

    public List<EmotionResource> getList() {
        return list;
    }
}
