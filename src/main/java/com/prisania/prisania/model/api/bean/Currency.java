/*
 * Holds a coin's code and display name, read through two getters.
 */
package com.prisania.prisania.model.api.bean;

/**
 * 虚拟币代号
 */
public class Currency {
    public String code;
    public String name;

    public String getCode() {
        return code;
    }


    public String getName() {
        return name;
    }

}
