/*
 * Holds the fields of one announcement request, which same-package code fills through
 * package-private setters. There are no getters, and @Keep keeps the field names intact in a
 * shrunk build, so the JSON keys match them.
 */
package com.common.common.announcement.net;

import androidx.annotation.Keep;

/**
 * The announcement request's fields (sent as JSON).
 */
@Keep
class AnnouncementGetInfoRequest {

    /** 1: test announcements, 2: live ones. */
    private int announcementState;
    private String channelCode;
    private long ctime;
    private String dbtId;
    private String languageCode;
    private int versionNo;

    /**
     * Only 1 and 2 are given a meaning; the setter stores any int unchecked.
     */
    void setAnnouncementState(int announcementState) {
        this.announcementState = announcementState;
    }

    void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    void setCtime(long ctime) {
        this.ctime = ctime;
    }

    void setDbtId(String dbtId) {
        this.dbtId = dbtId;
    }

    void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    void setVersionNo(int versionNo) {
        this.versionNo = versionNo;
    }
}
