/*
 * Turns EventBus video report events into calls on a VideoInteractionListener given at
 * construction.
 */
package app.video.event;

import com.adv.ortb.video.event.VideoReportEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ads.video.VideoInteractionListener;

/**
 * 视频广告事件处理器
 */
public class VideoEventHandler {

    private VideoInteractionListener listener;

    public VideoEventHandler(VideoInteractionListener videoInteractionListener) {
        this.listener = videoInteractionListener;
    }

    /**
     * EventBus calls this on the main thread, and only while this object is registered with a bus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoReportEvent(VideoReportEvent event) {
        // A value not listed here falls through with no listener call.
        switch(event){
            case CLICK_EVENT:
                listener.onClick();
                break;
            case REWARD_EVENT:
                listener.onReward();
                break;
            case COMPLETE_EVENT:
                listener.onComplete();
                break;
            case CLOSE_EVENT:
                listener.onClose();
                break;
            case DISPLAY_EVENT:
                listener.onDisplay();
                break;
            case SHOW_ERROR_EVENT:
                listener.onShowError();
                break;
        }

    }
}
