/*
 * Immutable account record built from a database row, with the flags already turned into booleans.
 */
package com.daldara.utils;

/**
 * 一个本地保存的账号，按最近登录时间排序，最新的在前
 */
public class DaldaRaUserInfo implements Comparable<DaldaRaUserInfo> {
    private final String username;
    private final boolean tourist, bind, phone, smrzSuccess;
    private final long loginTime;

    public DaldaRaUserInfo(String username, boolean tourist, boolean bind, boolean phone,
                           boolean smrzSuccess, long loginTime) {
        this.username = username;
        this.tourist = tourist;
        this.bind = bind;
        this.phone = phone;
        this.smrzSuccess = smrzSuccess;
        this.loginTime = loginTime;
    }

    public String getUsername() {
        return username;
    }

    public boolean isTourist() {
        return tourist;
    }

    public boolean isBind() {
        return bind;
    }

    public boolean isPhone() {
        return phone;
    }

    public boolean isSMRZSuccess() {
        return smrzSuccess;
    }

    @Override
    public int compareTo(DaldaRaUserInfo other) {
        // Arguments are swapped against the usual order: for login times 200 and 100 the 200 entry
        // compares as smaller, so a sort puts it first, and Long.compare avoids the overflow that
        // subtraction could hit.
        return Long.compare(other.loginTime, loginTime);
    }
}
