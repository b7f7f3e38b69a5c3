package com.common.common;

import java.util.Locale;

/**
 * The businesses that the SDK's requests belong to; the request statistics and the network layer
 * know them by their business name.
 */
public enum HostConstants {
    ANNOUNCEMENT, CDN, CDN_ARCHIVE, CODEMAN, DADS, DR, EVENT, FENRIREX, PAY, REMOTECFG, SENSITIVEWORDSERV, USERLOGIN;

    public String getBizName() {
        return name().toLowerCase(Locale.ENGLISH);
    }
}
