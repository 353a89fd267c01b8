/*
 * Envelope of every fusion server reply, filled by Gson through reflection. T is fixed by the
 * FusionApi method's return type, and any part missing from the JSON stays null.
 */
package com.belvenor.jqgamesdk.bean.result;

/**
 * 融合服务器的应答：head 带返回码，body 带数据
 */
public class ResultContent<T> {
    private Head head;
    private T body;

    public Head getHead() {
        return head;
    }

    public T getBody() {
        return body;
    }

    public static class Head {
        private String responseCode;

        public String getResponseCode() {
            return responseCode;
        }
    }
}
