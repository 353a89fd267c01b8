/*
 * Holds SDK-wide settings as statics. The final ones are read once from AppInfo when the class
 * first loads, with productKey joining prefix and suffix by "_" ("ab" and "cd" give "ab_cd").
 * ChannelManager rewrites the mutable login fields on login, failure and logout.
 */
package com.belvenor.jqgamesdk.config;

import com.belvenor.jqgamesdk.utils.AppInfo;

/**
 * 游戏全局静态变量，用于获取渠道id/app id/app key 等信息
 */
public class GameConfig {
    public static final String channelId = AppInfo.getInstance().getChannelId();
    public static final String appId = AppInfo.getInstance().getAppId();
    public static final String appKey = AppInfo.getInstance().getAppKey();
    public static final String gameId = AppInfo.getInstance().getGameId();
    public static final String sdkVersion = AppInfo.getInstance().getSdkVersion();
    public static final String productKey = AppInfo.getInstance().getProductKeyPrefix() + "_" + AppInfo.getInstance().getProductKeySuffix();
    public static String accessToken;
    public static String sessionId;
    public static String accountName;
    public static String supportEmail = "";
    public static String supportPhone = "";
    public static String gameToken;
    public static boolean isFloatDisabled;
}
