/*
 * Loads jqgame.properties from the classpath once, on the first getInstance, and answers each
 * getter with the raw property text. A key the file lacks gives null. RetrofitUtils takes its base
 * URL from here.
 */
package com.belvenor.jqgamesdk.utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 渠道与游戏配置，读自 jqgame.properties
 */
public class AppInfo {
    /**
     * Volatile, so a thread that sees it non-null also sees the settings the constructor loaded.
     */
    private static volatile AppInfo instance;
    private final Properties settings = new Properties();

    private AppInfo() {
        try (InputStream in = AppInfo.class.getResourceAsStream("/jqgame.properties")) {
            settings.load(in);
        } catch (IOException e) {
            // Turns a read failure into an unchecked error. instance then stays null, so the next
            // getInstance tries the load again.
            throw new IllegalStateException("jqgame.properties cannot be read", e);
        }
    }

    public static AppInfo getInstance() {
        if (instance == null) {
            synchronized (AppInfo.class) {
                if (instance == null) {
                    instance = new AppInfo();
                }
            }
        }
        return instance;
    }

    public String getChannelId() {
        return settings.getProperty("channelId");
    }

    public String getAppId() {
        return settings.getProperty("appId");
    }

    public String getAppKey() {
        return settings.getProperty("appKey");
    }

    public String getGameId() {
        return settings.getProperty("gameId");
    }

    public String getSdkVersion() {
        return settings.getProperty("sdkVersion");
    }

    public String getProductKeyPrefix() {
        return settings.getProperty("productKeyPrefix");
    }

    public String getProductKeySuffix() {
        return settings.getProperty("productKeySuffix");
    }

    public String getFusionBaseUrl() {
        return settings.getProperty("fusionBaseUrl");
    }
}
