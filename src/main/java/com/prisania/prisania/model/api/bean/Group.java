/*
 * Describes one group with its identity, links, counts, per-user flags, join requirement, and
 * nested room, lottery, candy, member and common-friend data. Room, Member and CommonFriends are
 * inner classes rather than static ones, so each instance is tied to an enclosing Group: inside
 * Group they can be created directly, as newRoom does, while other code needs an existing Group to
 * build one. Most fields have getters and some have setters, and the public fields can also be
 * assigned directly.
 */
package com.prisania.prisania.model.api.bean;

import java.math.BigDecimal;
import java.util.List;

public class Group {

    public String group_id;
    public String name;
    public String intro;
    public String unique_id;
    public long unique_id_update_time;
    public String url;
    public String qrcode_url;
    public String creator_user_id;
    public String avatar_url;
    public int member_count;
    public int unread_count;
    public boolean is_pin;
    public boolean is_mute;
    public boolean is_push;
    public boolean is_admin;
    /**
     * is_private is a String, unlike the boolean is_pin, is_mute, is_push and is_admin, so it is
     * read as text rather than tested as a boolean.
     */
    public String is_private;
    public CommonFriends in_group_friends;
    public List<Member> members;
    public Room room;
    public Lottery lottery;
    public Candy candy;
    public String join_require_coin;
    /**
     * The join requirement is spread over join_require_coin and two BigDecimal amounts, each with
     * its own setter, so they can be changed one at a time and nothing keeps them consistent.
     */
    public BigDecimal join_require_coin_amount;
    public BigDecimal join_require_coin_usdt_worth;
    public Member admin_user;
    public String click_url_in_big_group;

    public Lottery getLottery() {
        return lottery;
    }

    public String getClick_url_in_big_group() {
        return click_url_in_big_group;
    }

    public void setClick_url_in_big_group(String click_url_in_big_group) {
        this.click_url_in_big_group = click_url_in_big_group;
    }

    public Member getAdmin_user(){ return admin_user;}

    public Candy getCandy() {
        return candy;
    }

    public void setCandy(Candy candy) {
        this.candy = candy;
    }

    public Group.Room getRoom() {
        return room;
    }

    /**
     * Replaces any current room with a new Room bound to this Group; all its fields start null, so
     * callers fill them afterwards.
     */
    public void newRoom(){
        room = new Group.Room();
    }

    /**
     * Every Room field is a String, including expiry_date and create_time; only code can be
     * changed through a setter.
     */
    public class Room{
        public String url;
        public String room_id;
        public String user_id;
        public String name;
        public String code;
        public String code_unique;
        public String expiry_date;
        public String pairs;
        public String create_time;

        public String getUrl() {
            return url;
        }

        public String getRoom_id() {
            return room_id;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }

        public String getCode_unique() {
            return code_unique;
        }

        public String getExpiry_date() {
            return expiry_date;
        }

        public String getPairs() {
            return pairs;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }

    /**
     * Member holds both a nested user and flat user_id, name and avatar_url; nothing keeps them in
     * step, so code must choose which to read.
     */
    public class Member{
        public String member_id;
        public User user;
        public String name;
        public String user_id;
        public String avatar_url;
        public String online_status;

        public User getUser() {
            return user;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getMember_id() {
            return member_id;
        }

        public String getName() {
            return name;
        }

        public String getOnline_status() {
            return online_status;
        }

        /**
         * online_status is the only Member field with a setter, so it can be refreshed in place.
         */
        public void setOnline_status(String online_status) {
            this.online_status = online_status;
        }

        public String getAvatar_url() {
            return avatar_url;
        }
    }

    /**
     * count is a separate integer and is not derived from the size of users.
     */
    public class CommonFriends{
        public int count;
        public List<User> users;

        public List<User> getUsers() {
            return users;
        }

        public int getCount() {
            return count;
        }
    }

    public String getJoin_require_coin() {
        return join_require_coin;
    }

    public BigDecimal getJoin_require_coin_amount() {
        return join_require_coin_amount;
    }

    public BigDecimal getJoin_require_coin_usdt_worth() {
        return join_require_coin_usdt_worth;
    }

    public void setJoin_require_coin(String join_require_coin) {
        this.join_require_coin = join_require_coin;
    }

    public void setJoin_require_coin_amount(BigDecimal join_require_coin_amount) {
        this.join_require_coin_amount = join_require_coin_amount;
    }

    public void setJoin_require_coin_usdt_worth(BigDecimal join_require_coin_usdt_worth) {
        this.join_require_coin_usdt_worth = join_require_coin_usdt_worth;
    }

    public String getGroup_id() {
        return group_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getUnique_id() {
        return unique_id;
    }

    public long getUnique_id_update_time() {
        return unique_id_update_time;
    }

    public void setUnique_id_update_time(long unique_id_update_time) {
        this.unique_id_update_time = unique_id_update_time;
    }

    public void setUnique_id(String unique_id) {
        this.unique_id = unique_id;
    }

    public String getUrl() {
        return url;
    }

    public String getQrcode_url() {
        return qrcode_url;
    }

    public String getCreator_user_id() {
        return creator_user_id;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public int getMember_count() {
        return member_count;
    }

    public int getUnread_count() {
        return unread_count;
    }

    public boolean isIs_pin() {
        return is_pin;
    }

    public boolean isIs_mute() {
        return is_mute;
    }

    public boolean isIs_push() {
        return is_push;
    }

    public boolean isIs_admin() {
        return is_admin;
    }

    public String getIs_private() {
        return is_private;
    }

    public void setIs_private(String is_private) {
        this.is_private = is_private;
    }

    public Group.CommonFriends getIn_group_friends() {
        return in_group_friends;
    }

    public List<Member> getMembers() {
        return members;
    }
}
