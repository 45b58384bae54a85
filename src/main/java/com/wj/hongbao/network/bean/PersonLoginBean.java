/*
 * Holds a numeric user id and a string user key, with plain getters and setters.
 */
package com.wj.hongbao.network.bean;

public class PersonLoginBean {
    private long userId;
    private String userKey;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserKey() {
        return userKey;
    }

    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }
}
