/*
 * Immutable real-name status handed to the game. CallbackRegistry builds it from isLoggedIn, so
 * verified is false before any successful login.
 */
package com.belvenor.jqgamesdk.bean.cp;

/**
 * 实名认证状态
 */
public class AuthInfo {
    private final boolean verified;

    public AuthInfo(boolean verified) {
        this.verified = verified;
    }

    public boolean isVerified() {
        return verified;
    }

    @Override
    public String toString() {
        return "{verified=" + verified + "}";
    }
}
