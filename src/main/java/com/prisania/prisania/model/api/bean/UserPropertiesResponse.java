/*
 * Holds a user id with a nested properties object whose is_system and is_ban values arrive as
 * strings, not booleans.
 */
package com.prisania.prisania.model.api.bean;

public class UserPropertiesResponse {
    public String user_id;

    public Property getProperties() {
        return properties;
    }

    public String getUser_id() {
        return user_id;
    }

    public Property properties;

    /**
     * Non-static inner class, so creating one in Java code needs an enclosing
     * UserPropertiesResponse instance.
     */
    public class Property {
        public String getIs_system() {
            return is_system;
        }

        public String getIs_ban() {
            return is_ban;
        }

        public String is_system;
        public String is_ban;
    }
}
