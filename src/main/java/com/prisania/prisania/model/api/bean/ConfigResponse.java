/*
 * Holds the app configuration reply: feature switches, notice texts and links, badge counts, an
 * upload limit, alternative URLs and P2P coin options. The switches mix int and boolean types, so
 * callers must read each one through its matching getter. The nested classes are non-static inner
 * classes, so each exists only inside an enclosing ConfigResponse.
 */
package com.prisania.prisania.model.api.bean;

import java.util.List;

public class ConfigResponse {

    public class AdConfig {
        /**
         * Int flag rather than boolean; getIs_open returns the raw number and leaves its meaning
         * to the caller.
         */
        public int is_open;
        public String url;

        public int getIs_open() {
            return is_open;
        }

        public String getUrl() {
            return url;
        }
    }

    public AdConfig video_ad;

    public AdConfig getVideo_ad() {
        return video_ad;
    }

    public boolean is_kyc_passed;
    public int is_otc_open; // 是否打开C2C

    public boolean isIs_kyc_passed() {
        return is_kyc_passed;
    }

    /**
     * Returns is_otc_open under a different getter name; no getter is named after the field.
     */
    public int getIs_show_otc() {
        return is_otc_open;
    }

    /**
     * Pairs a link with its text; both urgent_notice and hongbao_notice use this shape.
     */
    public class NoticeConfig {
        public String url;
        public String text;

        public String getUrl() {
            return url;
        }

        public String getText() {
            return text;
        }
    }

    public NoticeConfig urgent_notice;

    public NoticeConfig getUrgent_notice() {
        return urgent_notice;
    }

    public NoticeConfig hongbao_notice;

    public NoticeConfig getHongbao_notice() {
        return hongbao_notice;
    }

    // 是否展示圈子推荐
    public int is_show_circle_recommand;
    public String circle_recommand_url;
    public String circle_recommand_info;

    /**
     * Despite the is prefix, this returns the raw int, unlike the boolean group switch below it.
     */
    public int isIs_show_circle_recommand() {
        return is_show_circle_recommand;
    }

    public String getCircle_recommand_url() {
        return circle_recommand_url;
    }

    public String getCircle_recommand_info() {
        return circle_recommand_info;
    }

    // 是否展示群组推荐
    public boolean is_show_group_recommand;
    public String group_recommand_url;
    public String group_recommand_info;

    public boolean isIs_show_group_recommand() {
        return is_show_group_recommand;
    }

    public String getGroup_recommand_url() {
        return group_recommand_url;
    }

    public String getGroup_recommand_info() {
        return group_recommand_info;
    }

    // 是否打开充值奖励
    public boolean is_deposit_reward;
    public String deposit_reward_message;
    public String deposit_reward_url;

    public boolean isIs_deposit_reward() {
        return is_deposit_reward;
    }

    public String getDeposit_reward_message() {
        return deposit_reward_message;
    }

    public String getDeposit_reward_url() {
        return deposit_reward_url;
    }

    // 红包类型
    public String red_envelope_type;

    /**
     * Wraps the list of base coins allowed for P2P, read through getAllow_base_coins.
     */
    public class P2PConfig {
        public List<String> allow_base_coins;

        public List<String> getAllow_base_coins() {
            return allow_base_coins;
        }
    }

    public List<String> main_url;
    public P2PConfig p2p;

    public String getRed_envelope_type() {
        return red_envelope_type;
    }

    /**
     * Badge counts and dot flags: counts are 0 and flags false when never set.
     */
    public int mood_notification_count;
    public boolean tab_contact_dot;
    public boolean tab_explore_dot;

    public int getMood_notification_count() {
        return mood_notification_count;
    }

    public boolean isTab_contact_dot() {
        return tab_contact_dot;
    }

    public boolean isTab_explore_dot() {
        return tab_explore_dot;
    }

    /**
     * Kept as a long, so limits above the int range fit.
     */
    public long upload_max_size;

    public long getUpload_max_size() {
        return upload_max_size;
    }

    public String feedback_user_id;

    public String getFeedback_user_id() {
        return feedback_user_id;
    }

    public List<UrlConfig> alternative_urls;

    public List<UrlConfig> getAlternative_urls() {
        return alternative_urls;
    }

    // The number of new friend request
    public int new_friend_count;

    // New contacts count
    public int contact_new_user_count;

    // New facebook friends count
    public int facebook_new_friend_count;

    public int getNew_friend_count() {
        return new_friend_count;
    }

    public int getContact_new_user_count() {
        return contact_new_user_count;
    }

    public int getFacebook_new_friend_count() {
        return facebook_new_friend_count;
    }

    public List<String> getMain_url() {
        return main_url;
    }

    public P2PConfig getP2p() {
        return p2p;
    }
}
