/*
 * Declares feed ad widgets that most calls address by an int id together with an int type.
 * createFeedWidget and the icon-and-streamer loader return ints, and the rest load, show, move,
 * hide and remove ads.
 */
package com.common.route.feednative;

import android.view.ViewGroup;

import router.LoginBaseType;

/**
 * Native feed ads and the game-over big ad.
 */
public interface FeedNativeProvider extends LoginBaseType {
    int loadAndShowNewIconAndStreamerAdsStatic(String adzId, int x, int y, int width, int height, int type);

    /**
     * Takes six int arrays of rectangles in one call.
     */
    int showFeedStatic(int id, int type, int[] rect1, int[] rect2, int[] rect3, int[] rect4, int[] rect5, int[] rect6);

    void removeNativeWidget(int id);

    int createFeedWidget();

    int canLoadAdsDataStatic(int id, int type);

    boolean loadFeedNative(int id, int type, int count);

    void showFeedNative(int id, int type, int index);

    void requestGameOverBigAdsStatic();

    /**
     * The color is given both as a string and as separate r, g, b ints.
     */
    void setBigFeedViewColor(int id, String color, int r, int g, int b);

    void removeFeedWidgetStatic(int id);

    void setFeedVisible(int id, boolean visible);

    /**
     * Has the same signature as setFeedVisible.
     */
    void setFeedVisibleStatic(int id, boolean visible);

    void initFeedAdsStatic(int id, int type);

    int getFeedStatusStatic(int id, int type);

    /**
     * Unlike setFeedWidgetRect, this call also takes an adzId string ahead of the rectangle.
     */
    void setFeedWidgetRectNew(int id, String adzId, int x, int y, int width, int height);

    void setFeedWidgetRect(int id, int x, int y, int width, int height);

    void removeNewIconAndStreamerAdsStatic(String adzId, int type);

    void removeAdsStatic(int id, int type, ViewGroup container);

    void initGameOverBigAdsStatic();

    /**
     * Takes the same arguments as loadFeedNative but returns an int instead of a boolean.
     */
    int loadFeedNativeNew(int id, int type, int count);
}
