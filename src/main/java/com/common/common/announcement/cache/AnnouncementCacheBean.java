package com.common.common.announcement.cache;

import androidx.annotation.Keep;

/**
 * An announcement that was shown: its id, its frequency type and when it was shown.
 */
@Keep
public class AnnouncementCacheBean {

    private int id;
    private int type;
    private long showTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getShowTime() {
        return showTime;
    }

    public void setShowTime(long showTime) {
        this.showTime = showTime;
    }

    @Override
    public String toString() {
        return "AnnouncementCacheBean{id=" + id + ", type=" + type + ", showTime=" + showTime + '}';
    }
}
