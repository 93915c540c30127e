/*
 * Plain holder of login data as eight String fields, each with a getter and setter and no
 * validation, so any field is null until it has been set.
 */
package com.pribenix.dept.biz.bean;

/**
 * 登录信息
 */
public class MessageBean {
    private String ticket;
    private String userId;
    private String nickName;
    private String headPortrait;
    /**
     * Each id and its name, here and in the version pair below, are set independently; nothing
     * keeps them in step.
     */
    private String officeId;
    private String officeName;
    private String versionId;
    private String versionName;

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }

    public String getOfficeId() {
        return officeId;
    }

    public void setOfficeId(String officeId) {
        this.officeId = officeId;
    }

    public String getOfficeName() {
        return officeName;
    }

    public void setOfficeName(String officeName) {
        this.officeName = officeName;
    }

    public String getVersionId() {
        return versionId;
    }

    public void setVersionId(String versionId) {
        this.versionId = versionId;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
