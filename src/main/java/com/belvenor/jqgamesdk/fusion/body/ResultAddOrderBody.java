/*
 * Order reply filled by Gson. Either field stays null when the server leaves it out.
 */
package com.belvenor.jqgamesdk.fusion.body;

/**
 * 下单应答
 */
public class ResultAddOrderBody {
    private String orderId;
    private String notifyUrl;

    public String getOrderId() {
        return orderId;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }
}
