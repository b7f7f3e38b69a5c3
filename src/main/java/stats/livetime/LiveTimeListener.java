/*
 * Notified with the accumulated total and the seconds just added.
 */
package stats.livetime;

/**
 * 当在线时间更新的时候会触发这个监听器被调用。
 */

public interface LiveTimeListener {

    void onLiveTimeUpdate(Long totalSeconds, int deltaSeconds);
}
