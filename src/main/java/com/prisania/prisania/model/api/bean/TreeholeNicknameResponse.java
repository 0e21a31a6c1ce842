/*
 * Holds the last used nickname and a list of the most used ones; both are plain public fields with
 * no default, so either may be null.
 */
package com.prisania.prisania.model.api.bean;

import java.util.List;

public class TreeholeNicknameResponse {

    public TreeholeNickname last_use;
    public List<TreeholeNickname> most_use_list;

    public TreeholeNickname getLast_use() {
        return last_use;
    }

    public List<TreeholeNickname> getMost_use_list() {
        return most_use_list;
    }
}
