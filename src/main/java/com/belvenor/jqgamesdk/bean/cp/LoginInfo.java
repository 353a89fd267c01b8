/*
 * Immutable pair of the fusion server's user id and token, passed to the game's login callback.
 * Neither field is checked, so either may be null.
 */
package com.belvenor.jqgamesdk.bean.cp;

/**
 * 登录结果：融合服务器的用户id与token
 */
public class LoginInfo {
    private final String uid;
    private final String token;

    public LoginInfo(String uid, String token) {
        this.uid = uid;
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "{uid=" + uid + ", token=" + token + "}";
    }
}
