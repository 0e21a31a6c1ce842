/*
 * Response that wraps a Permission object, which groups the circle, channel and basic permission
 * objects.
 */
package com.prisania.prisania.model.api.bean;

public class PermissionResponse {
    public Permission permission;

    public Permission getPermission() {
        return permission;
    }

    /**
     * This is a non-static inner class, so creating one with new needs an enclosing
     * PermissionResponse; any of its three parts may be null.
     */
    public class Permission {
        public PermissionCircle circle_permission;
        public PermissionChannel channel_permission;
        public PermissionBasic basic_permission;

        public PermissionBasic getBasic_permission() {
            return basic_permission;
        }

        public PermissionCircle getCircle_permission() {
            return circle_permission;
        }

        public PermissionChannel getChannel_permission() {
            return channel_permission;
        }
    }
}
