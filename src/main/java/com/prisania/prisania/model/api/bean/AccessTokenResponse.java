/*
 * Carries a single JWT access token string, read through its getter.
 */
package com.prisania.prisania.model.api.bean;

public class AccessTokenResponse {
    public String access_token_jwt;

    public String getAccess_token_jwt() {
        return access_token_jwt;
    }
}
