package com.ralrerel.extend.magazine.bean;

/**
 * The store module's signed-in user, kept as JSON (Gson) by AccountInfoHelper: its id, user name and
 * the time of the last token fetch.
 */
public class UserInfo {

    private int id;
    private String username;
    private long loginTime;

    public int getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }
}
