/*
 * Lists the login methods, each with a string code as its loginType, the numeric type and subType
 * sent to the login server, and a display name; LoginUpgradeManager reads type and subType from
 * these constants to build its requests.
 */
package com.common.account.utils;

public enum LoginFormat {
    ATM("-1", 1, 0,"auto"),
    TU("0", 5, 0, "游客"),
    PHONE("1", 4, 0, "手机"),
    EMAIL("2", 3, 0, "邮箱"),
    /**
     * From here on every constant shares type 2 and differs only in subType.
     */
    QQ("3", 2, 2,"QQ"),
    WT("4", 2, 1, "微信"),
    FB("5", 2, 3, "Facebook"),
    GOOGLE("6", 2, 7, "谷歌"),
    HUAWEI("7", 2, 0, "huawei"),
    LINE("8", 2, 5, "Line" ),
    GOOGLE_GAME_SERVICE("9", 2, 8, "谷歌游戏"),

    WT_UNION("10", 2, 13, "微信unionId"),
    ;
    String loginType;
    int type;
    int subType;
    String loginName;

    public String getLoginName() {
        return loginName;
    }

    public String getLoginType() {
        return loginType;
    }

    public int getSubType() {
        return subType;
    }

    public int getType() {
        return type;
    }

    LoginFormat(String loginType, int type, int subType, String loginName) {
        this.loginType = loginType;
        this.type = type;
        this.subType = subType;
        this.loginName = loginName;
    }
}
