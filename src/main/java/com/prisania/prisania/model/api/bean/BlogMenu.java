/*
 * Represents a blog's menu as a tree: MenuObject holds the top-level buttons, and each MenuItem
 * has a type, a name and a url and may nest further MenuItems.
 */
package com.prisania.prisania.model.api.bean;

import java.util.List;

public class BlogMenu {

    public String menu_id;
    public String blog_id;
    public MenuObject menu;

    public String getMenu_id() {
        return menu_id;
    }

    public String getBlog_id() {
        return blog_id;
    }

    public MenuObject getMenu() {
        return menu;
    }

    public class MenuItem {
        public String type;
        public String name;
        public String url;
        /**
         * Uses the same type as its parent, so menus nest as deep as the data goes.
         */
        public List<MenuItem> sub_button;

        public String getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        public List<MenuItem> getSub_button() {
            return sub_button;
        }
    }

    public class MenuObject {
        /**
         * Holds the first level of the tree, and deeper levels hang off each item's sub_button.
         */
        public List<MenuItem> button;

        public List<MenuItem> getButton() {
            return button;
        }

    }
}
