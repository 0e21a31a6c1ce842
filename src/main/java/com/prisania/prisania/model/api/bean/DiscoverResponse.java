/*
 * Response for a discover screen. It holds three lists of link entries and a list of banners. Both
 * entry types are non-static inner classes, so each instance is tied to an enclosing
 * DiscoverResponse.
 */
package com.prisania.prisania.model.api.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DiscoverResponse {

    public List<Discover> game_links;
    public List<Discover> more_links;
    public List<Discover> links;
    public List<Banner> banners;

    public List<Discover> getGame_links() {
        return game_links;
    }

    public List<Discover> getMore_links() {
        return more_links;
    }

    public List<Discover> getLinks() {
        return links;
    }

    public List<Banner> getBanners() {
        return banners;
    }

    /**
     * Code outside this class can only build a Discover through an existing DiscoverResponse,
     * because the inner class needs an outer instance. This method supplies that instance, this.
     */
    public Discover newDiscoverInstance(String url, String icon, String title){
        return new Discover(url, icon, title);
    }

    /**
     * more_info is never set by this constructor, and unread starts at 0 until set.
     */
    public class Discover {

        public Discover(String url, String icon, String title) {
            this.url = url;
            this.icon = icon;
            this.title = title;
        }

        public String url;
        public String icon;
        public String more_info;
        public String title;
        /**
         * new is a Java keyword, so the JSON key "new" is mapped onto unread.
         */
        @SerializedName("new")
        public int unread;

        public int getUnread() {
            return unread;
        }

        /**
         * The only mutator in Discover. It lets callers change the unread count after loading.
         */
        public void setUnread(int unread) {
            this.unread = unread;
        }

        public String getUrl() {
            return url;
        }


        public String getIcon() {
            return icon;
        }


        public String getMore_info() {
            return more_info;
        }


        public String getTitle() {
            return title;
        }

    }

    /**
     * An image and its link. Like Discover, it is an inner class and holds a reference to its
     * outer response.
     */
    public class Banner {
        public String img;
        public String link;

        public String getImg() {
            return img;
        }

        public String getLink() {
            return link;
        }
    }
}
