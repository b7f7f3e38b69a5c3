/*
 * Callbacks an API ad view gives its adapter: load result, display, click, reward and close, plus
 * the loaded icons and each icon's display and tap.
 */
package com.ixnovio.api.utils;

import android.view.View;

import com.ixnovio.api.icon.IconModel;

import java.util.List;

/** What an API ad view tells its adapter. */
public interface ApiVideoListener {
    void onRecieveSuccess(View view, String creativeId);

    void onRecieveFailed(View view, String error);

    void onDisplayed(View view);

    void onClicked(View view);

    void onCompleted(View view);

    void onSpreadPrepareClosed();

    void onClosedAd(View view);

    /**
     * Empty defaults let video-only listeners leave out the icon callbacks.
     */
    default void onReceiveIconsSuccess(View view, List<IconModel> icons) {
    }

    default void onShowIconView(String creativeId) {
    }

    default void onClickIconView(String creativeId) {
    }
}
