/*
 * Response holding a user_partner_id and two User objects, user and partner, each exposing a name
 * and an avatar_url.
 */
package com.prisania.prisania.model.api.bean;

public class PartnerUserResponse {
    public String user_partner_id;
    public User user;
    public User partner;

    public String getUser_partner_id() {
        return user_partner_id;
    }

    public User getUser() {
        return user;
    }

    public User getPartner() {
        return partner;
    }

    /**
     * This is a non-static inner class, so creating one with new needs an enclosing
     * PartnerUserResponse instance.
     */
    public class User {
        public String name;
        public String avatar_url;

        public String getName() {
            return name;
        }

        public String getAvatar_url() {
            return avatar_url;
        }
    }
}
