/*
 * Builds the JSON bodies that RetrofitUtils posts: build makes a fresh map of the five common
 * fields, and each request method adds its own keys on top. The common values are read from
 * GameConfig at call time, so a token set by init shows in every request built after it.
 */
package com.belvenor.jqgamesdk.utils;

import com.belvenor.jqgamesdk.bean.cp.PaymentInfo;
import com.belvenor.jqgamesdk.bean.cp.RoleInfo;
import com.belvenor.jqgamesdk.config.GameConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 融合接口请求参数。A null value is left out of the request.
 */
public class ParamsBuilder {
    /**
     * The builder holds no state, so one eagerly created instance is shared.
     */
    private static final ParamsBuilder instance = new ParamsBuilder();

    public static ParamsBuilder getInstance() {
        return instance;
    }

    /**
     * 公共参数
     */
    public Map<String, String> build() {
        // A new map on each call, so one request's keys never leak into another.
        Map<String, String> params = new HashMap<>();
        params.put("channelId", GameConfig.channelId);
        params.put("appId", GameConfig.appId);
        params.put("gameId", GameConfig.gameId);
        params.put("sdkVersion", GameConfig.sdkVersion);
        params.put("gameToken", GameConfig.gameToken);
        return params;
    }

    public Map<String, String> fusionLoginParams(String uid, String sessionId) {
        Map<String, String> params = build();
        // Added after build's keys. A key equal to a common one would replace it, which none here
        // does.
        params.put("uid", uid);
        params.put("sessionId", sessionId);
        return params;
    }

    public Map<String, String> addOrderParams(PaymentInfo info) {
        Map<String, String> params = build();
        // The access token comes from GameConfig, not from the PaymentInfo.
        params.put("accessToken", GameConfig.accessToken);
        params.put("orderAmount", info.getOrderAmount());
        params.put("subject", info.getSubject());
        params.put("roleName", info.getRoleName());
        params.put("cpBillNo", info.getCpBillNo());
        params.put("uid", info.getUid());
        params.put("serverId", info.getServerId());
        params.put("extraInfo", info.getExtraInfo());
        params.put("remark", info.getRemark());
        params.put("roleLevel", info.getRoleLevel());
        params.put("roleId", info.getRoleId());
        params.put("partyName", info.getPartyName());
        params.put("serverName", info.getServerName());
        return params;
    }

    /**
     * Example: a RoleInfo with only uid set yields the five common keys, uid, and three null
     * values that the request leaves out.
     */
    public Map<String, String> roleInfoParams(RoleInfo info) {
        Map<String, String> params = build();
        params.put("uid", info.getUid());
        params.put("gameServerId", info.getGameServerId());
        params.put("roleLev", info.getRoleLev());
        params.put("roleName", info.getRoleName());
        return params;
    }
}
