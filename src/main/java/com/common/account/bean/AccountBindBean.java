/*
 * Mutable holder for one row of the user center, filled through setters and read through getters.
 * Besides the bind flag, it keeps an icon as an int, a third-party flag, the login type, a display
 * name and a status string.
 */
package com.common.account.bean;

/**
 * One row of the user center: a login type and whether the account is bound to it.
 */
public class AccountBindBean {
    /**
     * The icon is kept as an int, while LoginIconBean keeps icons as drawable names.
     */
    private int iconId;
    private boolean sf;
    private String type;
    private String openId;
    private String unionId;
    private String name;
    private String status;
    /**
     * bind and status are set separately, so nothing in this class keeps them consistent with each
     * other.
     */
    private boolean bind;

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    /** Whether the type is a third-party login. */
    public boolean isSf() {
        return sf;
    }

    public void setSf(boolean sf) {
        this.sf = sf;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isBind() {
        return bind;
    }

    public void setBind(boolean bind) {
        this.bind = bind;
    }
}
