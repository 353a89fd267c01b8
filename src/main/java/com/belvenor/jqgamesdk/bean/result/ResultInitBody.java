/*
 * Init reply filled by Gson. Every setting, flags included, arrives as text and stays null when
 * absent. In InitActivityTest, closeState "1" makes init open closeUrl and fail, and updateState
 * "1" or "2" brings up the update dialog.
 */
package com.belvenor.jqgamesdk.bean.result;

/**
 * 初始化应答：关服、更新、悬浮窗与客服配置
 */
public class ResultInitBody {
    private String closeState;
    private String closeUrl;
    private String updateState;
    private String updateUrl;
    private String isFloatDisable;
    private String linkQq;
    private String linkTel;

    public String getCloseState() {
        return closeState;
    }

    public String getCloseUrl() {
        return closeUrl;
    }

    public String getUpdateState() {
        return updateState;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public String getIsFloatDisable() {
        return isFloatDisable;
    }

    public String getLinkQq() {
        return linkQq;
    }

    public String getLinkTel() {
        return linkTel;
    }
}
