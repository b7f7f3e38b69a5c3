package com.adv.ortb.video.event;

/** What the ad video player tells the ad that started it. */
public enum VideoReportEvent {
    CLICK_EVENT, REWARD_EVENT, COMPLETE_EVENT, CLOSE_EVENT, DISPLAY_EVENT, SHOW_ERROR_EVENT
}
