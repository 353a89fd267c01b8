/*
 * Mutable order description that the game fills in before JqGame.pay. Every field is a String and
 * starts as null, and no setter checks its input. ParamsBuilder.addOrderParams copies each getter
 * to the request key of the same name, so a new field here also needs its own put there.
 */
package com.belvenor.jqgamesdk.bean.cp;

/**
 * 支付信息，金额为十进制字符串
 */
public class PaymentInfo {
    /**
     * Decimal text such as "6.99". ChannelManagerTest pays "6.99" and expects the game-center
     * payment to be logged with amount 6 rather than 6.99.
     */
    private String orderAmount;
    private String subject;
    private String roleName;
    /**
     * The game's own bill number. ChannelManagerTest makes a new one for each payment from
     * System.nanoTime.
     */
    private String cpBillNo;
    private String uid;
    private String serverId;
    private String extraInfo;
    private String remark;
    private String roleLevel;
    private String roleId;
    private String partyName;
    private String serverName;

    public String getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getCpBillNo() {
        return cpBillNo;
    }

    public void setCpBillNo(String cpBillNo) {
        this.cpBillNo = cpBillNo;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }
}
